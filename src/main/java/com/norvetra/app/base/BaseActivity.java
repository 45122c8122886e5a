/*
 * Common activity base: onCreate registers the activity with MyApplication and builds a pay-result
 * presenter, onStart and onStop add and remove a connectivity receiver on the application context,
 * onResume and onPause report to MobclickAgent, and onDestroy removes the activity from
 * MyApplication again. getResources is overridden so resource lookups apply the font scale stored
 * in SharePreManager. Subclasses set mPayModule and mPayOutTradeNo, then call searchPayResult; the
 * presenter answers through showPayResult, which clears both fields.
 */
package com.norvetra.app.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;
import com.norvetra.app.MyApplication;
import com.norvetra.app.R;
import com.norvetra.app.broadcast.NetworkChangeReceiver;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.enumVal.AuthMessageEnum;
import com.norvetra.app.module.options.DialogOptions;
import com.norvetra.app.pay.result.PayResultContract;
import com.norvetra.app.pay.result.PayResultPresenter;
import com.norvetra.app.pay.result.SearchPayResultBean;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.wode.activity.IdentityAuthenticationActivity;

public abstract class BaseActivity extends AppCompatActivity implements PayResultContract.View{
    public MyApplication application;

    protected NetworkChangeReceiver networkChangeReceiver;

    private SharePreManager mSharePreManager;

    /**
     * Pay query inputs set by subclasses; both must be non-empty for searchPayResult to send
     * anything, and showPayResult resets them to null.
     */
    protected String mPayModule ;
    protected String mPayOutTradeNo ;
    /**
     *  存储用户支付结果查询的接口类
     */
    private PayResultPresenter mPayResultPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = MyApplication.myApplication;
        application.addActivity(this);
        mSharePreManager = MyApplication.sharePreManager;

        // The presenter runs its query through this activity's loader manager and reports back to
        // this activity as the PayResultContract.View.
        mPayResultPresenter = new PayResultPresenter(this, getSupportLoaderManager(), this);
    }

    /**
     * 设置状态栏背景
     * @param colorId
     */
    protected void setupStatusBarBackground(int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(colorId));
        }
        // The light-status-bar flag asks for dark status icons to suit a light colour;
        // setSystemUiVisibility replaces any flags already set on the decor view.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 网络广播
     */
    @Override
    protected void onStart() {
        // 动态注册网络连接广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        // Registered on the application context, so onStop must unregister on that same context.
        this.getApplicationContext().registerReceiver(networkChangeReceiver, intentFilter);
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        // 取消广播注册
        if(networkChangeReceiver != null) {
            // Nulling the field after unregistering keeps a later onStop from unregistering a
            // receiver that is no longer registered, which would throw.
            this.getApplicationContext().unregisterReceiver(networkChangeReceiver);
            networkChangeReceiver = null;
        }
        super.onStop();
    }

    /**
     * 初始化View
     */
    protected abstract void initView();
    /**
     * 初始化数据
     */
    protected abstract void initData();
    /**
     * 初始化事件监听
     */
    protected abstract void addListener();


    protected Context getContext(){
        return this;
    }

    protected String getSString(int sid){
        return getResources().getString(sid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        application.removeActivity_(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 用于动态修改系统字体大小
     * 原理：还是调用的android的DisplayMetric做的基础修改
     * @return
     */
    @Override
    public Resources getResources() {
        Resources resource = super.getResources();

        // mSharePreManager is only assigned in onCreate, so lookups made before that return
        // resources without the stored font scale.
        if(mSharePreManager != null){
            Configuration configuration = resource.getConfiguration();
            configuration.fontScale = mSharePreManager.getConfigTextSize();
            // Writes the stored fontScale into the configuration on every call, so a changed
            // setting takes effect on the next lookup.
            resource.updateConfiguration(configuration, resource.getDisplayMetrics());
        }

        return resource;
    }

    /**
     *  dp 转化成 px
     *  @param sp
     */
    protected int dp2px(float sp) {
        // The float result is truncated by the cast: at density 1.5, 15dp gives 22.5 and returns
        // 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sp, getResources().getDisplayMetrics()) ;
    }

    /**
     *  检测认证授权
     *  @param targetClass 相关逻辑操作
     * @param message      提示消息
     */
    protected void startToCheckAuth(final Class targetClass, AuthMessageEnum message) {
        // Certified users go straight to targetClass; others see a prompt whose positive button
        // opens IdentityAuthenticationActivity, and targetClass is not opened on that path.
        if(Utils.isUserCertified()){// 已实名认证
            startActivity(new Intent(BaseActivity.this, targetClass));
        }else{
            new DialogOptions.Builder(this, (dialog, which) -> {
                Intent identify = new Intent(BaseActivity.this, IdentityAuthenticationActivity.class);
                startActivity(identify);
            })
                    .setTitle(getString(R.string.str_warm_prompt))
                    .setMessage(getString(message.textId))
                    .setButtonText("前往认证", "稍后认证")
                    .build()
                    .show();
        }
    }

    /**
     * 统一的查询用户支付结果流程
     */
    protected void searchPayResult(){
        // Returns without querying unless both pay fields were set, so calling this when no
        // payment is pending does nothing.
        if(TextUtils.isEmpty(mPayModule)
                || TextUtils.isEmpty(mPayOutTradeNo)){
            return;
        }

        // 查询支付结果
        Bundle bundle = new Bundle();
        bundle.putString("ctype", mPayModule);
        bundle.putString("outTradeNo", mPayOutTradeNo);
        mPayResultPresenter.searchPayResult(bundle);
    }

    /**
     * 返回查询支付的接口回调接口
     */
    @Override
    public void showPayResult(SearchPayResultBean.ResultObjectBean data) {
        // 不管数据是成功，还是其他状态 都重置 支付Module信息
        mPayModule = null;
        mPayOutTradeNo = null;
    }
}

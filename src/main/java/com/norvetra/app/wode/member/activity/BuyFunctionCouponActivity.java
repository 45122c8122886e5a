/*
 * Lets the user buy function coupons: MemberPresenter fetches the coupon price details, which fill
 * the list and supply the bean total and bean price that each purchase dialog needs. Tapping a row
 * builds a FixedPayOptions dialog for the FUNCTION_STAMPS module, which pays through PayPresenter.
 * The screen closes on any of three success signals: a PayEvent with "paySuccess" on EventBus, a
 * direct showPaySuccess, or a "SUCCESS" answer in showPayResult. onResume calls searchPayResult
 * each time the screen comes back to the foreground, so the payment status is checked again after
 * the payment screen.
 */
package com.norvetra.app.wode.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.event.PayEvent;
import com.norvetra.app.module.FixedPayOptions;
import com.norvetra.app.module.pay.bean.PayResultBean;
import com.norvetra.app.pay.PayContract;
import com.norvetra.app.pay.PayPresenter;
import com.norvetra.app.pay.result.PayResultContract;
import com.norvetra.app.pay.result.SearchPayResultBean;
import com.norvetra.app.utils.ActivityUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.wode.activity.MemberRulesActivity;
import com.norvetra.app.wode.member.adapter.FunctionCouponAdapter;
import com.norvetra.app.wode.member.bean.CouponGiftBean;
import com.norvetra.app.wode.member.contract.MemberContract;
import com.norvetra.app.wode.member.presenter.MemberPresenter;
import com.norvetra.app.yizhifu.PayModuleEnum;
import com.norvetra.app.yizhifu.YizhifuResultBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BuyFunctionCouponActivity extends BaseActivity implements MemberContract.DView, PayContract.View, PayResultContract.View {

    private CustomTitleViewWhite mTitleView;
    private RecyclerView mRecyclerView;
    private MemberPresenter mPresenter;
    private PayPresenter mPayPresenter;

    private FunctionCouponAdapter mFcAdapter;

    /**
     * Null until showCouponDetail runs; the adapter is built with this null value in initData and
     * refreshed later through updateAdapterUI.
     */
    private CouponGiftBean.ResultObjectBean mResultObjectBean;

    /**
     * Both strings stay null until the coupon details arrive, so a row tapped before then hands
     * null values to the payment dialog.
     */
    private String mTotalBean;
    private String mBeanPrice;

    /**
     * Only builds the Intent; the caller has to start it.
     */
    public static Intent start(Context context) {
        return new Intent(context, BuyFunctionCouponActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBarBackground(R.color.whiteMain);
        setContentView(R.layout.activity_buy_function_coupon);
        // Registered here and unregistered in onDestroy, so payment events reach this screen for
        // its whole lifetime.
        EventBus.getDefault().register(this);
        mPresenter = new MemberPresenter(this, getSupportLoaderManager(), this);
        // Both presenters take this activity as their view and share its loader manager.
        mPayPresenter = new PayPresenter(this, getSupportLoaderManager(), this);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the status is
        // re-queried whenever the user returns from the payment screen started in showPaySuccess.
        searchPayResult();
    }

    @Override
    protected void initView() {
        mTitleView = findViewById(R.id.titleView);

        mRecyclerView = findViewById(R.id.rv_buy_function_coupon);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // 设置RecyclerView 布局
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
    }

    @Override
    protected void initData() {
        mFcAdapter = new FunctionCouponAdapter(this, mResultObjectBean);
        mRecyclerView.setAdapter(mFcAdapter);
        // Each tap opens a fresh dialog for the tapped coupon code and reads the bean total and
        // price cached by showCouponDetail at tap time.
        mFcAdapter.setOnCouponItemClickListener(item -> {
            FixedPayOptions fixedPayOptions = new FixedPayOptions.Builder(BuyFunctionCouponActivity.this, mPayPresenter)
                    .setPayModule(PayModuleEnum.FUNCTION_STAMPS.value)
                    .setCouponType(item.getCode())
                    .setTotalBean(mTotalBean)
                    .setCouponInfo(item.getTitle(), item.getCouponCount(), item.getPrice(), mBeanPrice)
                    .build();
            fixedPayOptions.show();
        });

        //获取戳价格详情
        mPresenter.getCouponDetails(null);

    }

    @Override
    protected void addListener() {
        mTitleView.setRightRes(R.drawable.question);
        mTitleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {
                startActivity(new Intent(BuyFunctionCouponActivity.this, MemberRulesActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Subscribes to Object, so it receives every event posted on the default bus; only a PayEvent
     * whose result is "paySuccess" closes the screen.
     */
    @Subscribe
    public void onEvent(Object event){
        if(event instanceof PayEvent){
            if("paySuccess".equals(((PayEvent) event).getPayResult())){
                finish();
            }
        }
    }

    @Override
    public void showError(String res) {

    }

    @Override
    public void showCouponDetail(CouponGiftBean.ResultObjectBean resultObjectBean) {
        // Caches the price and bean total for later dialogs before refreshing the list; the total
        // is turned into a string because the dialog builder takes one.
        mResultObjectBean = resultObjectBean;
        mBeanPrice = mResultObjectBean.getBeanPrice();
        mTotalBean = String.valueOf(mResultObjectBean.getTotalBean());
        mFcAdapter.updateAdapterUI(mResultObjectBean);
    }

    @Override
    public void showPayError(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showPaySuccess(PayResultBean payResultBean) {
        finish();
    }

    @Override
    public void showPaySuccess(YizhifuResultBean.ResultObjectBean resultObjectBean) {
        // Records the module and trade number in inherited fields before handing off to the
        // payment screen.
        mPayModule = resultObjectBean.getCtype();
        mPayOutTradeNo = resultObjectBean.getOutTradeNo();
        ActivityUtils.startPayByYizhifu(BuyFunctionCouponActivity.this, resultObjectBean);
    }

    @Override
    public void showPayResult(SearchPayResultBean.ResultObjectBean result) {
        super.showPayResult(result);
        // Any result other than exactly "SUCCESS", including null, keeps the screen open and asks
        // the user to retry.
        if("SUCCESS".equals(result.getResult())){
            finish();
        }else{
            ToastUtil.showToast("支付失败，请重试");
        }
    }
}

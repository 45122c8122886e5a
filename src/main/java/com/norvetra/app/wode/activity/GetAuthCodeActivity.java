/*
 * Lets a signed-in user confirm a verification code before changing the payment password. The
 * stored phone number is shown, and tapping the code button runs ChangePhoneNumCodeLoader; a reply
 * with code 10000 supplies an lsToken and starts a countdown on that button. Tapping next sends
 * that token with the typed code through OldPhoneLoader, and a 10000 reply opens
 * ChangePayPasswordActivity with the token returned by that second call. The lsToken field is the
 * state the two loader callbacks share. The screen stays open behind the next one and closes
 * itself when an EventBusChangePayPsdBean with isChange true is posted.
 */
package com.norvetra.app.wode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.CountDownTimerUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.bean.EventBusChangePayPsdBean;
import com.norvetra.app.wode.bean.NewPhoneBean;
import com.norvetra.app.wode.loader.ChangePhoneNumCodeLoader;
import com.norvetra.app.wode.loader.OldPhoneLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GetAuthCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only from replies whose code is 10000: first by the code request, then overwritten by
     * the check request. Until a code request succeeds it is null, and it is put into the check
     * bundle as null.
     */
    private String lsToken;

    private CustomTitleView mTitleView;
    private TextView mEtPhoneNumber;
    private Button mBtnGetOauthCode;
    private EditText mEtOauthCode;
    private Button mBtnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this,R.layout.activity_get_auth_code,null);
        AutoUtils.auto(view);
        setContentView(view);
        // The guard matters because EventBus throws if a subscriber is registered twice. It pairs
        // with the unregister in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
        addListener();
        // Runs after initView, which assigns mEtPhoneNumber. The text comes from the value stored
        // in SharePreManager, not from any reply.
        mEtPhoneNumber.setText(SharePreManager.getInstance().getUsrephone());
    }

    @Override
    protected void initView() {
        mTitleView = (CustomTitleView) findViewById(R.id.titleView);
        mEtPhoneNumber = (TextView) findViewById(R.id.et_phoneNumber);
        mBtnGetOauthCode = (Button) findViewById(R.id.btn_get_oauth_code);
        mBtnGetOauthCode.setOnClickListener(this);
        mEtOauthCode = (EditText) findViewById(R.id.et_oauth_code);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void addListener() {
        mTitleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }
            @Override
            public void clickedRightButton() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_oauth_code:
                Bundle bundle = new Bundle();
                bundle.putString("ptype","pphone");
                bundle.putString("userId",SharePreManager.getInstance().getUserId());
                // The callback's hashCode is the loader id, so each callback object has its own
                // id. restartLoader discards any earlier loader under that id, so every tap sends
                // a fresh request.
                getSupportLoaderManager().restartLoader(oAuthCodeCallback.hashCode(),bundle,oAuthCodeCallback);
                break;
            case R.id.btn_next:
                // Blank or whitespace-only input is rejected before any request is made. The same
                // trimmed text is what is sent as captcha.
                if (TextUtils.isEmpty(mEtOauthCode.getText().toString().trim())){
                    ToastUtil.ToastShortShow("验证码不能为空!");
                    return;
                }
                Bundle checkCodeArgs = new Bundle();
                checkCodeArgs.putString("ptype","pphone");
                checkCodeArgs.putString("userId",SharePreManager.getInstance().getUserId());
                checkCodeArgs.putString("lsToken",lsToken);
                checkCodeArgs.putString("captcha",mEtOauthCode.getText().toString().trim());
                getSupportLoaderManager().restartLoader(oldPhoneNumber.hashCode(),checkCodeArgs,oldPhoneNumber);
                break;
        }
    }


    LoaderManager.LoaderCallbacks<String> oAuthCodeCallback = new LoaderManager.LoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
            return new ChangePhoneNumCodeLoader(getContext(),args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            // Null or empty data is ignored. Any parse or field-access exception is swallowed, so
            // a failed code request leaves the screen unchanged with no toast.
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gson = new Gson();
                    NewPhoneBean changePhoneNumCodeBean = gson.fromJson(data, NewPhoneBean.class);
                    if (changePhoneNumCodeBean != null) {
                        if (changePhoneNumCodeBean.code == 10000) {
                            ToastUtil.showToast("验证码已发送,请注意查收");
                            // The token is kept for the later check request. The countdown starts
                            // only on this branch, so a reply with any other code does not start
                            // it.
                            lsToken = changePhoneNumCodeBean.resultObject.lsToken;
                            // A new timer bound to the code button is created for each accepted
                            // reply, with 60000 ms in total and 1000 ms ticks.
                            CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(mBtnGetOauthCode, 60000, 1000);
                            mCountDownTimerUtils.start();  //获取验证码倒计时
                        }else {
                            ToastUtil.showToast(changePhoneNumCodeBean.message);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<String> loader) {

        }
    };


    LoaderManager.LoaderCallbacks<String> oldPhoneNumber = new LoaderManager.LoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
            return new OldPhoneLoader(getContext(),args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gson = new Gson();
                    // A null parse result or a missing resultObject throws inside the try and ends
                    // in the catch toast.
                    NewPhoneBean newPhoneBean = gson.fromJson(data, NewPhoneBean.class);
                    if (newPhoneBean.code == 10000) {
                        // The token from this reply replaces the one from the code request and is
                        // the one handed to the next screen. This activity is not finished here.
                        lsToken = newPhoneBean.resultObject.lsToken;
                        Intent intent = new Intent(GetAuthCodeActivity.this,ChangePayPasswordActivity.class);
                        intent.putExtra("lsToken",lsToken);
                        startActivity(intent);
                    } else {
                        ToastUtil.ToastShortShow(newPhoneBean.message);
                    }
                } catch (Exception e) {
                    ToastUtil.ToastShortShow("验证失败,请重试");
                }
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<String> loader) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering always runs here, matching the register done once in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventBusChangePayPsdBean eventBusChangePayPsdBean){
        if (eventBusChangePayPsdBean.isChange()){
            finish();
        }

    }

}

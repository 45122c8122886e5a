/*
 * Resets the pay password from a phone number, an SMS code and a new 6-character password. The
 * get-code button checks the number, starts a 60-second countdown on itself and requests a code
 * through smsCodeCallback. The confirm button checks the three fields, shows a spinner and submits
 * them through modifyUserPwdCallback, which finishes the screen on success. Each request runs
 * through a loader restarted under its callback's hash code. Both replies are parsed as
 * SmsCodeBean, and only code 10000 counts as success.
 */
package com.norvetra.app.wode.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.login.bean.SmsCodeBean;
import com.norvetra.app.utils.CountDownTimerUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.loader.MyModifyAccountPwdLoader;
import com.norvetra.app.wode.loader.MySendPayUpdateMsgLoader;

/**
 * function:忘记支付密码
 */
public class FindPayPwdActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitleView ctv_find_pwd;
    private Button btn_find_get_oauth_code;
    private EditText et_find_phoneNumber, et_find_oauth_code, et_find_pwd;
    private KProgressHUD mHud;

    /**
     * Convenience launcher; the screen needs no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FindPayPwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pay_pwd);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void addListener() {
        //确定
        findViewById(R.id.btn_find_confirm).setOnClickListener(this);
        //获取验证码
        btn_find_get_oauth_code = (Button) findViewById(R.id.btn_find_get_oauth_code);
        // The button is kept in a field because the countdown is attached to it on each tap.
        btn_find_get_oauth_code.setOnClickListener(this);
        ctv_find_pwd.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {
            }
        });
        // All three hooks are empty, so typing in the phone field triggers nothing.
        et_find_phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Leaving the field with an invalid number only shows a warning; it neither clears the
        // field nor blocks either button.
        et_find_phoneNumber.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!Utils.isMobile(et_find_phoneNumber.getText().toString().trim())) {
                    ToastUtil.showToast("输入的手机号码不合法");
                }
            }
        });
    }

    @Override
    protected void initView() {
        ctv_find_pwd = (CustomTitleView) findViewById(R.id.ctv_find_pwd);
        et_find_phoneNumber = (EditText) findViewById(R.id.et_find_phoneNumber);
        et_find_oauth_code = (EditText) findViewById(R.id.et_find_oauth_code);
        et_find_pwd = (EditText) findViewById(R.id.et_find_pwd);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_find_confirm:
                // Confirm checks only that the phone number and code are non-empty and that the
                // password has exactly 6 characters.
                String phoneNumber = et_find_phoneNumber.getText().toString();
                String oauthCode = et_find_oauth_code.getText().toString();
                String pwd = et_find_pwd.getText().toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.ToastShortShow(getString(R.string.str_phone_num_not_be_empty));
                    return;
                }
                if (TextUtils.isEmpty(oauthCode)) {
                    ToastUtil.ToastShortShow(getString(R.string.str_sms_code_not_be_empty));
                    return;
                }
                // Only a length of exactly 6 passes, as on the other pay-password screens.
                if (pwd.length() != 6) {
                    ToastUtil.ToastShortShow("密码要6位");
                    return;
                }
                // The bundle reaches onCreateLoader as args, where MyModifyAccountPwdLoader is
                // built from it.
                Bundle bundle = new Bundle();
                bundle.putString("phoneNum", phoneNumber);
                bundle.putString("accountPwd", pwd);
                bundle.putString("captcha", oauthCode);
                // Kept in mHud so modifyUserPwdCallback can dismiss it when the reply arrives.
                mHud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).show();
                getSupportLoaderManager().restartLoader(modifyUserPwdCallback.hashCode(), bundle, modifyUserPwdCallback);
                break;
            //获取验证码
            case R.id.btn_find_get_oauth_code:
                // Trimmed before both checks, so a number typed with stray spaces still passes.
                String phoneNum = et_find_phoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtil.ToastShortShow(getString(R.string.str_phone_num_not_be_empty));
                    return;
                }
                if (!Utils.isMobile(phoneNum)) {
                    ToastUtil.showToast("请检查输入的手机号是否正确");
                    return;
                }
                // Counts down on the button for 60000 ms in 1000 ms ticks. It starts before the
                // request is sent, whatever the request's outcome.
                CountDownTimerUtils cdt = new CountDownTimerUtils(btn_find_get_oauth_code, 60000L, 1000L);
                cdt.start();
                Bundle smsCodeArgs = new Bundle();
                smsCodeArgs.putString("phoneNum", phoneNum);
                // Shown at once, before the server replies; smsCodeCallback later shows a second
                // toast with the actual result.
                ToastUtil.showToast("验证码已发送,请注意查收");
                getSupportLoaderManager().restartLoader(smsCodeCallback.hashCode(), smsCodeArgs, smsCodeCallback);
                break;
            default:
                break;
        }
    }

    /**
     * 获取网络请求中的回调接口
     */
    LoaderManager.LoaderCallbacks<String> modifyUserPwdCallback = new LoaderManager.LoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
            return new MyModifyAccountPwdLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String response) {
            // Dismissed first, so the spinner goes away on every path, including an empty response
            // and a parse failure.
            mHud.dismiss();
            try {
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    SmsCodeBean smsCodeBean = gson.fromJson(response, SmsCodeBean.class);
                    // On success the screen closes; on any other code it stays open, with the
                    // fields kept for another try.
                    if (smsCodeBean.code == 10000) {
                        ToastUtil.showToast("修改成功");
                        finish();
                    } else {
                        ToastUtil.ToastShortShow(smsCodeBean.message);
                    }
                }
            } catch (Exception e) {
                // Only a thrown exception gets this message; an empty response shows no message at
                // all.
                ToastUtil.ToastShortShow("修改失败,请稍后重试");
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<String> loader) {

        }
    };

    /**
     * 获取网络请求中的回调接口
     */
    LoaderManager.LoaderCallbacks<String> smsCodeCallback = new LoaderManager.LoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
            return new MySendPayUpdateMsgLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String response) {
            // Arrives after the countdown has already started, so a failure here does not stop the
            // countdown.
            try {
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    SmsCodeBean smsCodeBean = gson.fromJson(response, SmsCodeBean.class);
                    if (smsCodeBean.code == 10000) {
                        ToastUtil.ToastShortShow("获取验证码成功!");
                    } else {
                        ToastUtil.ToastShortShow(smsCodeBean.message);
                    }
                }
            } catch (Exception e) {
                // Reached when the reply cannot be parsed; an empty reply is silently ignored.
                ToastUtil.ToastShortShow("获取验证码失败,请重试");
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<String> loader) {

        }
    };
}

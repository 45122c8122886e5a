/*
 * Recovers a password by phone number and SMS code. The code button checks the trimmed number with
 * Utils.isMobile, starts a 60-second countdown on itself and requests a code through
 * GetModifySmsCodeLoader. The confirm button sends the phone and code as username and captcha to
 * ModifyUserPwdLoader behind a spinner. A reply code of 10000 opens LoginActivity and closes this
 * screen. onCreate must run initView before addListener, because the listeners attach to views
 * that initView looks up.
 */
package com.norvetra.app.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.login.bean.SmsCodeBean;
import com.norvetra.app.login.loader.GetModifySmsCodeLoader;
import com.norvetra.app.login.loader.ModifyUserPwdLoader;
import com.norvetra.app.utils.CountDownTimerUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;

public class BankFindPwdActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitleView ctv_find_pwd;
    private EditText et_find_phoneNumber;
    private EditText et_find_oauth_code;
    private Button btn_find_get_oauth_code;
    /**
     * Created just before the recovery request and dismissed in modifyUserPwdCallback, which
     * relies on it being set by then.
     */
    private KProgressHUD mHud;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BankFindPwdActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_find_pwd);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void addListener() {
        findViewById(R.id.btn_find_confirm).setOnClickListener(this);
        // The code button is looked up here rather than in initView, and this happens before any
        // click can pass it to CountDownTimerUtils.
        btn_find_get_oauth_code = findViewById(R.id.btn_find_get_oauth_code);
        btn_find_get_oauth_code.setOnClickListener(this);

        // The left title button closes the screen; the right one does nothing.
        ctv_find_pwd.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener(){
            @Override
            public void clickedLeftButton() {
                finish();
            }
            @Override
            public void clickedRightButton() {

            }
        });

        et_find_phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // When the field loses focus, the trimmed number is checked and a toast warns if it is not
        // a mobile number. Input is not blocked, and the code button checks the number again.
        et_find_phoneNumber.setOnFocusChangeListener((view, b) -> {
            if (!b) {
                String phoneNum=et_find_phoneNumber.getText().toString().trim();

                boolean isMobile = Utils.isMobile(phoneNum);

                if(!isMobile){
                    ToastUtil.showToast("输入的手机号码不合法");
                }

            }
        });
    }

    @Override
    protected void initView() {
        ctv_find_pwd = findViewById(R.id.ctv_find_pwd);
        et_find_phoneNumber = findViewById(R.id.et_find_phoneNumber);
        et_find_oauth_code = findViewById(R.id.et_find_oauth_code);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_find_confirm:
                // This path checks only that both fields are non-empty and sends the phone text
                // untrimmed.
                String phone = et_find_phoneNumber.getText().toString();
                String code = et_find_oauth_code.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.ToastShortShow(getString(R.string.str_phone_num_not_be_empty));
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.ToastShortShow(getString(R.string.str_sms_code_not_be_empty));
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("username", phone);
                bundle.putString("captcha", code);
                mHud = KProgressHUD.create(this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .show();
                // The callback's hashCode is the loader id, so a repeat tap restarts the same
                // loader with the new bundle.
                getSupportLoaderManager().restartLoader(modifyUserPwdCallback.hashCode(), bundle, modifyUserPwdCallback);
                break;
            case R.id.btn_find_get_oauth_code:
                String phoneNum=et_find_phoneNumber.getText().toString().trim();

                // An empty or non-mobile number is rejected with a toast before any countdown or
                // request starts.
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtil.ToastShortShow(getString(R.string.str_phone_num_not_be_empty));
                    return;
                }

                boolean isMobileNum = Utils.isMobile(phoneNum);

                if (!isMobileNum) {
                    ToastUtil.showToast("请检查输入的手机号是否正确");
                    return;
                }

                //发送验证码按钮倒计时
                new CountDownTimerUtils(btn_find_get_oauth_code, 60000, 1000).start();

                Bundle bundleSms = new Bundle();
                bundleSms.putString("phoneNum", phoneNum);

                // This toast and the countdown started just above run before the server replies;
                // smsCodeCallback reports the actual outcome later.
                ToastUtil.showToast("验证码已发送,请注意查收");
                getSupportLoaderManager().restartLoader(smsCodeCallback.hashCode(), bundleSms, smsCodeCallback);
                break;
            default:
                break;
        }
    }


    LoaderManager.LoaderCallbacks<String> smsCodeCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // Reads the number from the bundleSms built in onClick.
            String phoneNum = args.getString("phoneNum");
            return new GetModifySmsCodeLoader(getContext(), phoneNum);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String s) {
            // An empty reply shows no toast at all.
            if (!TextUtils.isEmpty(s)) {
                // Code 10000 means success. Any other code shows the server message, and parse
                // errors show a failure toast.
                try {
                    SmsCodeBean smsCodeBean = new Gson().fromJson(s, SmsCodeBean.class);
                    if (smsCodeBean.code == 10000) {
                        ToastUtil.ToastShortShow("获取验证码成功!");
                    } else {
                        ToastUtil.ToastShortShow(smsCodeBean.message);

                    }
                } catch (Exception e) {
                    ToastUtil.ToastShortShow("获取验证码失败,请重试");
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    //修改用户密码
    LoaderManager.LoaderCallbacks<String> modifyUserPwdCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new ModifyUserPwdLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String s) {
            // The spinner is dismissed first, so it closes even when the reply is empty and no
            // toast follows.
            mHud.dismiss();
            if (!TextUtils.isEmpty(s)) {
                try {
                    SmsCodeBean smsCodeBean = new Gson().fromJson(s, SmsCodeBean.class);
                    // On code 10000, LoginActivity is started and this screen finishes. Any other
                    // code shows the server's message, and a parse failure shows the retry toast.
                    if (smsCodeBean.code == 10000) {
                        ToastUtil.showToast("找回成功");
                        Intent intent = new Intent(BankFindPwdActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.ToastShortShow(smsCodeBean.message);
                    }
                } catch (Exception e) {
                    ToastUtil.ToastShortShow("找回密码失败,请重试");
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };


    @Override
    protected void initData() {

    }
}

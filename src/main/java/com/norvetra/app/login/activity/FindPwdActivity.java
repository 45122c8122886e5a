/*
 * Resets a password by phone number. The user requests an SMS code through GetModifySmsCodeLoader,
 * then submits phone, code and new password through ModifyUserPwdLoader. Each request runs as a
 * loader keyed by its callback's hashCode, and each reply is parsed as SmsCodeBean JSON where code
 * 10000 means success. A progress HUD covers the modify request and is dismissed when it finishes;
 * on success the login screen opens and this one closes.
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
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.CountDownTimerUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;

public class FindPwdActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitleView ctv_find_pwd;
    private EditText et_find_phoneNumber;
    private EditText et_find_oauth_code;
    private EditText et_find_pwd;
    private Button btn_find_get_oauth_code;
    /**
     * Created only by the confirm branch of onClick; the modify callback dismisses it, so that
     * callback assumes onClick has already set this field.
     */
    private KProgressHUD mHud;

    /**
     * Starts the screen with no extras; nothing here reads intent data.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FindPwdActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated by hand so AutoUtils.auto can process it before it is attached with
        // setContentView.
        View view = View.inflate(this, R.layout.activity_find_pwd, null);
        AutoUtils.auto(view);
        setContentView(view);
        // addListener uses ctv_find_pwd and et_find_phoneNumber, so initView must run first.
        initView();
        initData();
        addListener();
    }

    @Override
    protected void addListener() {
        // Both buttons are wired here rather than in initView, and initData is left empty.
        findViewById(R.id.btn_find_confirm).setOnClickListener(this);
        btn_find_get_oauth_code = findViewById(R.id.btn_find_get_oauth_code);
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
        //判断用户名是否合法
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
        ctv_find_pwd = findViewById(R.id.ctv_find_pwd);
        et_find_phoneNumber = findViewById(R.id.et_find_phoneNumber);
        et_find_oauth_code = findViewById(R.id.et_find_oauth_code);
        et_find_pwd = findViewById(R.id.et_find_pwd);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_find_confirm:
                //提交更改
                String phone = et_find_phoneNumber.getText().toString();
                String code = et_find_oauth_code.getText().toString();
                String pwd = et_find_pwd.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.ToastShortShow(getString(R.string.str_phone_num_not_be_empty));
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.ToastShortShow(getString(R.string.str_sms_code_not_be_empty));
                    return;
                }
                if (pwd.length() < 6) {
                    ToastUtil.ToastShortShow("密码要6—16位");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("username", phone);
                bundle.putString("uspwd", pwd);
                bundle.putString("captcha", code);
                // The HUD is shown before the loader starts, and onLoadFinished closes it.
                mHud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).show();
                getSupportLoaderManager().restartLoader(modifyUserPwdCallback.hashCode(), bundle, modifyUserPwdCallback);
                break;
            case R.id.btn_find_get_oauth_code:
                //获取验证码
                String phoneNumber = et_find_phoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.ToastShortShow(getString(R.string.str_phone_num_not_be_empty));
                    return;
                }
                if (!Utils.isMobile(phoneNumber)) {
                    ToastUtil.showToast("请检查输入的手机号是否正确");
                    return;
                }
                // 60000 ms in 1000 ms steps locks the button for 60 ticks, starting before the
                // request is sent.
                new CountDownTimerUtils(btn_find_get_oauth_code, 60000, 1000).start();
                Bundle args = new Bundle();
                args.putString("phoneNum", phoneNumber);
                // This toast appears as soon as the request is issued, whatever the outcome; the
                // callback then shows a second toast with the real result.
                ToastUtil.showToast("验证码已发送,请注意查收");
                getSupportLoaderManager().restartLoader(smsCodeCallback.hashCode(), args, smsCodeCallback);
                break;
            default:
                break;
        }

    }

    //修改用户密码
    LoaderManager.LoaderCallbacks<String> modifyUserPwdCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new ModifyUserPwdLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Dismissed first, so the HUD closes even when the reply is empty and nothing else
            // happens.
            mHud.dismiss();
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gson = new Gson();
                    SmsCodeBean bean = gson.fromJson(data, SmsCodeBean.class);
                    // 10000 marks success; any other code shows the server message. Parse errors
                    // show a general failure message.
                    if (bean.code == 10000) {
                        ToastUtil.showToast("找回成功");
                        startActivity(new Intent(FindPwdActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        ToastUtil.ToastShortShow(bean.message);
                    }
                } catch (Exception e) {
                    // Reached on a JSON parse error or any other exception in the block; nothing
                    // is stored and the screen stays open.
                    ToastUtil.ToastShortShow("找回失败,请稍后重试");

                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    //获取找回密码短信验证码的回调
    LoaderManager.LoaderCallbacks<String> smsCodeCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // Only the phone number is taken from args; onClick always supplies this bundle, so
            // args is never null here.
            return new GetModifySmsCodeLoader(getContext(), args.getString("phoneNum"));
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gson = new Gson();
                    SmsCodeBean bean = gson.fromJson(data, SmsCodeBean.class);
                    if (bean.code == 10000) {
                        ToastUtil.ToastShortShow("获取验证码成功!");
                    } else {
                        ToastUtil.ToastShortShow(bean.message);
                    }
                } catch (Exception e) {

                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };
}

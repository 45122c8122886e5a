/*
 * Completes a third-party sign-in by binding a phone number and password to the account described
 * by the extras this screen is started with. The user first requests an SMS code through
 * ThirdSmsLoader, then confirms, which sends the phone, password, code and those extras to
 * BindPhoneLoader. On a 10000 reply the user fields are written to SharePreManager, a device token
 * request starts, and a second request through ThirdLogin runs with the uid and login type. Only
 * when that second reply is also 10000 are the authorization token and related fields stored, a
 * login event posted and SelectClassifyActivity opened. The mUid field is shared by both requests
 * and may be replaced by the bind reply before the second request reads it.
 */
package com.norvetra.app.login.activity;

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
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.event.EventLoginSuccess;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.login.bean.ThirdLoginBean;
import com.norvetra.app.login.loader.BindPhoneLoader;
import com.norvetra.app.login.loader.ThirdLogin;
import com.norvetra.app.login.loader.ThirdSmsLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.CountDownTimerUtils;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.norvetra.loader.DeviceTokenLoader;

import org.greenrobot.eventbus.EventBus;

public class BoundPhoneActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitleView titleView;
    private EditText et_phoneNum;
    private EditText et_code;
    private Button btn_get_oauth_code;
    private EditText et_pwd;
    private Button btn_confirm;
    /**
     * Copied from the starting intent in onCreate and passed unchanged into the bind request;
     * getStringExtra gives null for any extra that was not supplied, and that null is put into the
     * bundle as is.
     */
    private String mHeadImg;
    private String mLoginType;
    private String mNickname;
    /**
     * Read by both the bind and the third-login requests; for login type "zfb" the bind reply
     * overwrites it, and the second request and setUid then use the new value.
     */
    private String mUid;
    private String authCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boundphone);
        mHeadImg = getIntent().getStringExtra("headImg");//头像
        mLoginType = getIntent().getStringExtra("loginType");//登陆方式
        mNickname = getIntent().getStringExtra("nickname");//昵称
        mUid = getIntent().getStringExtra("uid");
        authCode = getIntent().getStringExtra("authCode");//授权码
        // The order matters: addListener uses titleView and et_phoneNum, which initView looks up,
        // and initData finds and wires btn_confirm.
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.customTitleView);
        et_phoneNum = findViewById(R.id.et_phoneNum);
        et_code = findViewById(R.id.et_code);
        btn_get_oauth_code = findViewById(R.id.btn_get_oauth_code);
        btn_get_oauth_code.setOnClickListener(this);
        et_pwd = findViewById(R.id.et_pwd);
    }

    @Override
    protected void initData() {
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    protected void addListener() {
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });

        et_phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check fires only when the text is exactly 11 characters long, so typing the
                // eleventh character of a number Utils.isMobile rejects shows the toast, while 10
                // or 12 characters pass silently here and are left to the focus-loss check below.
                if (s.length() == 11) {
                    if (!Utils.isMobile(s.toString())) {
                        ToastUtil.ToastShortShow(getString(R.string.str_input_right_phone_number_please));
                        return;
                    }
                }
            }
        });

        // Runs when the field loses focus, so every length is checked on the trimmed text, not
        // just 11 characters.
        et_phoneNum.setOnFocusChangeListener((v, hasFocus) -> {
            if(!hasFocus){
                if(!Utils.isMobile(et_phoneNum.getText().toString().trim())){
                    ToastUtil.showToast("输入的手机号码不合法");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_oauth_code:
                //获取验证码
                String phoneNumber = et_phoneNum.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.ToastShortShow(getString(R.string.str_phone_num_not_be_empty));
                    return;
                }
                if (!Utils.isMobile(phoneNumber)) {
                    ToastUtil.showToast("请检查输入的手机号是否正确");
                    return;
                }
                // 60000 ms in 1000 ms steps gives 60 ticks on the button. The timer starts before
                // the request is sent, and the SMS callback never touches it, so a failed request
                // still leaves the countdown running.
                new CountDownTimerUtils(btn_get_oauth_code, 60000, 1000).start();
                Bundle args = new Bundle();
                args.putString("phoneNum", phoneNumber);
                // The callback object's hashCode serves as the loader id, giving each callback its
                // own id. restartLoader drops any earlier loader with that id, so a repeated tap
                // sends a fresh request with the new phone number.
                getSupportLoaderManager().restartLoader(getThirdSmsCallback.hashCode(), args, getThirdSmsCallback);
                break;
            case R.id.btn_confirm:
                //确认

                String phone = et_phoneNum.getText().toString().trim();
                // Unlike the SMS button, this path only checks that the phone is non-empty and
                // does not call Utils.isMobile.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast("请输入手机号");
                    return;
                }
                String code = et_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast("请输入验证码");
                    return;
                }
                String pwd = et_pwd.getText().toString().trim();
                // Only the lower bound is enforced, on trimmed text: "  abc12 " trims to "abc12",
                // five characters, and is rejected, while a 20-character password is accepted
                // here.
                if (pwd.length() < 6) {
                    ToastUtil.showToast("密码要6—16位");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.showToast("请输入密码");
                    return;
                }
                // These keys form the args handed to BindPhoneLoader. The SMS code travels under
                // the key inviteCode, and the extras from the intent are forwarded alongside the
                // typed values.
                Bundle bundle = new Bundle();
                bundle.putString("headImg", mHeadImg);
                bundle.putString("loginType", mLoginType);
                bundle.putString("username", phone);//手机号
                bundle.putString("uspwd", pwd);//密码
                bundle.putString("nickname", mNickname);//昵称
                bundle.putString("inviteCode", code);//验证码
                bundle.putString("uid", mUid);
                bundle.putString("authCode", authCode);//授权码
                getSupportLoaderManager().restartLoader(bingPhoneCallback.hashCode(), bundle, bingPhoneCallback);
                break;
        }
    }


    /**
     * 获取验证码
     */
    LoaderManager.LoaderCallbacks<String> getThirdSmsCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // args is the bundle from the SMS button, carrying the trimmed number under phoneNum.
            return new ThirdSmsLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // A null or empty reply is ignored with no message. Either result code shows the
            // server's own message, so success and failure look the same to the user.
            if (!TextUtils.isEmpty(data)) {
                Gson gson = new Gson();
                ReleaseReturnBean bean = gson.fromJson(data, ReleaseReturnBean.class);
                if (bean != null) {
                    if (bean.code == 10000) {
                        ToastUtil.showToast(bean.message);
                    } else {
                        ToastUtil.showToast(bean.message);
                    }
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * 绑定手机号码
     */
    LoaderManager.LoaderCallbacks<String> bingPhoneCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new BindPhoneLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                Gson gson = new Gson();
                ThirdLoginBean bean = gson.fromJson(data, ThirdLoginBean.class);
                // Any code other than 10000 shows the server message and stores nothing.
                if (bean.code == 10000) {
                    // Any exception in this block, such as a null resultObject, ends the flow
                    // with the login flag cleared and a message.
                    try {
                        ThirdLoginBean.ResultObjectBean objectBean = bean.resultObject;
                        // Only for login type "zfb" does the reply supply the uid; for other types
                        // the uid from the intent is kept.
                        if ("zfb".equals(mLoginType)) {
                            mUid = objectBean.uid;
                        }
                        //设置用户信息
                        SharePreManager.getInstance().setUserId(objectBean.userId);
                        SharePreManager.getInstance().setUserToken(objectBean.userToken);
                        SharePreManager.getInstance().setUserNickName(objectBean.nickName);
                        SharePreManager.getInstance().setUserInvitedCode(objectBean.inviteCode);
                        // The login flag is already true after this step. If the second request
                        // later returns a code other than 10000, nothing resets it; only an
                        // exception in that callback clears it.
                        SharePreManager.getInstance().setIsLogin(true);
                        SharePreManager.getInstance().setUid(mUid);
                        SharePreManager.getInstance().setPortrait(objectBean.portrait);
                        //设备token
                        getSupportLoaderManager().restartLoader(deviceTokenCallBack.hashCode(), null, deviceTokenCallBack);
                        //第三方登陆
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", mUid);
                        bundle.putString("loginType", mLoginType);
                        // Sends the possibly updated mUid, so this request must come after the zfb
                        // replacement above.
                        getSupportLoaderManager().restartLoader(getThirdLoginCallback.hashCode(), bundle, getThirdLoginCallback);
                    } catch (Exception e) {
                        SharePreManager.getInstance().setIsLogin(false);
                        ToastUtil.showToast("登录失败");
                    }
                } else {
                    ToastUtil.showToast(bean.message);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * 第三方登陆接口
     */
    LoaderManager.LoaderCallbacks<String> getThirdLoginCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new ThirdLogin(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                // A parse error or a null resultObject or tokenInfo clears the login flag and
                // shows a message. Other fields written before the failure stay stored and no
                // navigation happens.
                try {
                    Gson gson = new Gson();
                    ThirdLoginBean bean = gson.fromJson(data, ThirdLoginBean.class);
                    if (bean.code == 10000) {
                        ThirdLoginBean.ResultObjectBean objectBean = bean.resultObject;
                        //设置用户信息
                        SharePreManager.getInstance().setUid(mUid);
                        SharePreManager.getInstance().setUserId(objectBean.userId);
                        SharePreManager.getInstance().setUserToken(objectBean.userToken);
                        SharePreManager.getInstance().setUserNickName(objectBean.nickName);
                        SharePreManager.getInstance().setUserInvitedCode(objectBean.inviteCode);
                        SharePreManager.getInstance().setIsLogin(true);
                        // tokenInfo is dereferenced twice here; if it is null, the catch below
                        // runs after the earlier fields are already saved.
                        SharePreManager.getInstance().setAuthorizationToken(objectBean.tokenInfo.tokenHead, objectBean.tokenInfo.tokenCode);
                        // The same userId is stored both as the user id and through setHxid.
                        SharePreManager.getInstance().setHxid(objectBean.userId);
                        SharePreManager.getInstance().setHxpwd(objectBean.ringPassword);
                        // The flag is true when either field is exactly "Y": isBusiness "N" with
                        // isPersonal "Y" gives true, and two null fields give false, because
                        // "Y".equals(null) is false.
                        if ("Y".equals(objectBean.isBusiness) || "Y".equals(objectBean.isPersonal)) {
                            SharePreManager.getInstance().setIsOauth(true);
                        } else {
                            SharePreManager.getInstance().setIsOauth(false);
                        }
                        // The event is posted before navigation, so subscribers learn of the login
                        // while this screen still exists.
                        EventBus.getDefault().post(new EventLoginSuccess(""));
                        Intent intent=new Intent(BoundPhoneActivity.this, SelectClassifyActivity.class);
                        startActivity(intent);
                        // Closing this screen means going back from SelectClassifyActivity does
                        // not return to the binding form.
                        finish();
                        ToastUtil.ToastShortShow(bean.message);
                    } else {
                        ToastUtil.showToast(bean.message);
                    }
                } catch (Exception e) {
                    SharePreManager.getInstance().setIsLogin(false);
                    ToastUtil.showToast("登录失败");
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * 设备token
     */
    LoaderManager.LoaderCallbacks<String> deviceTokenCallBack = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // The bundle is ignored; this loader is built from the context alone.
            return new DeviceTokenLoader(getContext());
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                LogUtil.e("qc device main", data);
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };
}

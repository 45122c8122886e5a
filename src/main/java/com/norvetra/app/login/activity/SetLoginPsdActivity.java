/*
 * Collects a password for a new account and runs the network steps that follow, picking one of two
 * flows from the "type" extra read in onCreate. For "0", userRegister sends the mobile number, SMS
 * code, password and a channel-derived code through a register loader. If that succeeds, the
 * register callback chains a password login whose callback saves the session, opens
 * SelectClassifyActivity and finishes. For "1", the confirm handler sends the third-party profile
 * to a bind-phone loader, and its callback chains a third-party login that ends the same way. All
 * steps share one progress HUD, mHub, and each loader id is its callback's hashCode, so
 * restartLoader replaces any earlier run of the same step.
 */
package com.norvetra.app.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.umeng.analytics.AnalyticsConfig;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.chat.SharedPreferencesUtils;
import com.norvetra.app.event.EventLoginSuccess;
import com.norvetra.app.login.bean.EventBusFinishActivityBean;
import com.norvetra.app.login.bean.LoginBean;
import com.norvetra.app.login.bean.RegisteBean;
import com.norvetra.app.login.bean.ThirdLoginBean;
import com.norvetra.app.login.loader.BindPhoneLoader;
import com.norvetra.app.login.loader.LoginLoader;
import com.norvetra.app.login.loader.RegisterLoader;
import com.norvetra.app.login.loader.ThirdLogin;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.norvetra.loader.DeviceTokenLoader;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置登录密码
 */
public class SetLoginPsdActivity extends BaseActivity {
    private EditText edtInput;
    /**
     * Only "0" and "1" start a request. With any other value, including null, the confirm button
     * shows the HUD and then sends nothing.
     */
    private String type;//0普通注册 1 第三方登录需要绑定手机号后进行注册
    private KProgressHUD mHub;
    /**
     * Kept in a field because registerCallback.onCreateLoader reads this bundle instead of its
     * args, so userRegister must fill it before calling restartLoader.
     */
    private Bundle mRegisterBundle;
    /**
     * Sent as "captcha" in the register flow and as "inviteCode" in the bind-phone flow.
     */
    private String smscode;
    private String mobile;
    private String mHeadImg;
    /**
     * When this equals "zfb", bindPhoneCallback replaces mUid with the uid returned by the server.
     */
    private String mLoginType;
    private String mNickname;
    /**
     * Starts as the intent's "uid" extra and may be overwritten after binding. The final value is
     * stored with setUid and sent to the third-party login.
     */
    private String mUid;
    private String authCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setloginpsd);
        // These three extras are read for both flows. The third-party extras below are read only
        // for type "1", so they stay null in the register flow.
        type = getIntent().getStringExtra("type");
        smscode = getIntent().getStringExtra("smscode");
        mobile = getIntent().getStringExtra("mobile");
        if ("1".equals(type)) {
            mHeadImg = getIntent().getStringExtra("headImg");
            mLoginType = getIntent().getStringExtra("loginType");
            mNickname = getIntent().getStringExtra("nickname");
            mUid = getIntent().getStringExtra("uid");
            authCode = getIntent().getStringExtra("authCode");
        }
        // initView is called directly here to attach the title and confirm listeners.
        initView();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        CustomTitleView ctvLogin = (CustomTitleView) findViewById(R.id.ctv_login);
        edtInput = findViewById(R.id.edt_input);
        ctvLogin.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });

        // The empty check uses the raw text, but the length check and the value sent use the
        // trimmed text. For example, six spaces pass the first check, then trim to length 0, so
        // the "less than 8" toast is shown.
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (TextUtils.isEmpty(edtInput.getText().toString())) {
                ToastUtil.showToast("密码不能为空");
                return;
            }if (8 > edtInput.getText().toString().trim().length()){
                ToastUtil.showToast("密码不能少于8位");
                return;
            }

            // The HUD is built and shown while mHub is null. On a later tap the existing
            // instance is kept and shown again if it was dismissed.
            if (null == mHub) {
                mHub = KProgressHUD.create(this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("  请稍后  ")
                        .show();
            } else if (!mHub.isShowing()) {
                mHub.show();
            }
            // The register flow builds its bundle in userRegister. The bind flow builds it inline
            // from the fields set in onCreate.
            if (type != null && "0".equals(type)) {
                userRegister();
            } else if (type != null && "1".equals(type)) {
                Bundle bindPhoneBundle = new Bundle();
                bindPhoneBundle.putString("headImg", mHeadImg);
                bindPhoneBundle.putString("loginType", mLoginType);
                bindPhoneBundle.putString("username", mobile);
                // The trimmed password is sent, which matches what the length check measured.
                bindPhoneBundle.putString("uspwd", edtInput.getText().toString().trim());
                bindPhoneBundle.putString("nickname", mNickname);
                bindPhoneBundle.putString("inviteCode", smscode);
                bindPhoneBundle.putString("uid", mUid);//第三方登录Uid
                bindPhoneBundle.putString("authCode", authCode);
                // The bundle passed here reaches BindPhoneLoader through onCreateLoader's args.
                // Restarting with the same id drops any earlier bind request from a previous tap.
                getSupportLoaderManager().restartLoader(bindPhoneCallback.hashCode(), bindPhoneBundle, bindPhoneCallback);
            }
        });
    }


    @Override
    protected void addListener() {

    }
    /**
     * 注册
     */

    private void userRegister() {
        // Maps the analytics channel name to the code sent as "inviteCode". Channels with no
        // match, and every case that assigns "", send an empty string.
        String channelCode;
        String code = AnalyticsConfig.getChannel(this);
        switch (code) {
            case "jiyoubenzi":
                channelCode = "JYBZ";
                break;
            case "jiyouzhe":
                channelCode = "JYZ";
                break;
            case "jiyouzazhi":
                channelCode = "JYZZ";
                break;
            case "jiyouzhijia":
                channelCode = "JYZJ";
                break;
            case "jiyoubolan":
                channelCode = "JYBL";
                break;
            case "yuanshenjiyoushe":
                channelCode = "ysjys";
                break;
            case "youkan":
                channelCode = "YBYK";
                break;
            case "sms":
                channelCode = "SHYZWD";
                break;
            case "sms3":
                channelCode = "SMS180408V3";
                break;
            case "youbizixun":
                channelCode = "YBZX";
                break;
            case "sms2":
                channelCode = "SMS180408V2";
                break;
            case "jiyouzazhi80":
                channelCode = "JYZZ80MONKEY";
                break;
            case "norvetra80":
                channelCode = "YB80MONKEY";
                break;
            case "jdwenyujimai":
                channelCode = "JDWYJM";
                break;
            case "yvfeishoucang":
                channelCode = "yfsc";
                break;
            case "dxzybs":
                channelCode = "DXZYBS";
                break;
            case "chinaJY":
                channelCode = "ZGJY";
                break;
            case "zhongguojiyoubao":
                channelCode = "ZGJYB";
                break;
            case "xyhj":
                channelCode = "xyhj";
                break;
            case "beijingqianbibolanhui":
                channelCode = "BJQBBLH";
                break;
            case "jiyouzazhi2018":
                channelCode = "JYZZML2018";
                break;
            // Two different channel names map to the same code: "sms" and this case both give
            // "SHYZWD".
            case "shanghaiyouzhengwd":
                channelCode = "SHYZWD";
                break;
            case "zhufu365":
                channelCode = "2019ZF365";
                break;
            case "OPPO":
                channelCode = "";
                break;
            case "xiaomi":
                channelCode = "";
                break;
            case "huawei":
                channelCode = "";
                break;
            case "_360":
                channelCode = "";
                break;
            case "yingyongbao":
                channelCode = "";
                break;
            case "vivo":
                channelCode = "";
                break;
            case "baidushoujizhushou":
                channelCode = "";
                break;
            case "chuizi":
                channelCode = "";
                break;
            case "meizu":
                channelCode = "";
                break;
            case "taobaokaifang":
                channelCode = "";
                break;
            case "JLYZJJ49":
                channelCode = "JLYZJJ49";
                break;
            default:
                channelCode = "";
                break;
        }
        // A new bundle is built on every confirm, so a retry picks up the latest password text.
        mRegisterBundle = new Bundle();
        mRegisterBundle.putString("username", mobile);
        mRegisterBundle.putString("phoneno", mobile);
        mRegisterBundle.putString("captcha", smscode);
        mRegisterBundle.putString("uspwd", edtInput.getText().toString().trim());
        mRegisterBundle.putString("inviteCode", channelCode);
        // restartLoader destroys any loader with this id and calls onCreateLoader again, so each
        // tap starts a new register request.
        getSupportLoaderManager().restartLoader(registerCallback.hashCode(), mRegisterBundle, registerCallback);
    }

    /**
     * 注册
     */
    LoaderManager.LoaderCallbacks<String> registerCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // Uses the mRegisterBundle field, not args. Both hold the same bundle, because
            // userRegister passes the field as args.
            return new RegisterLoader(getContext(), mRegisterBundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // The HUD is dismissed before the result is checked, so the chained login runs without
            // a spinner.
            if (mHub != null && mHub.isShowing()) {
                mHub.dismiss();
            }
            // An empty response leaves the screen as it is and shows no message.
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gson = new Gson();
                    RegisteBean registeBean = gson.fromJson(data, RegisteBean.class);
                    // 10000 is the success code checked by every callback in this class.
                    if (registeBean.code == 10000) {
                        Bundle loginBundle = new Bundle();
                        loginBundle.putString("username", mobile);
                        // The password is read again from the EditText at this point, so the login
                        // uses whatever the field holds now.
                        loginBundle.putString("uspwd", edtInput.getText().toString().trim());
                        getSupportLoaderManager()
                                .restartLoader(
                                        loginCallback.hashCode(),
                                        loginBundle,
                                        loginCallback
                                );
                    } else {
                        ToastUtil.ToastShortShow(registeBean.message);
                    }
                } catch (Exception e) {
                    startActivity(new Intent(SetLoginPsdActivity.this, LoginActivity.class));
                    finish();
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * 登录
     */
    LoaderManager.LoaderCallbacks<String> loginCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // Unlike the register loader, this one receives the credentials through args.
            return new LoginLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (mHub != null && mHub.isShowing()) {
                mHub.dismiss();
            }
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gson = new Gson();
                    LoginBean bean = gson.fromJson(data, LoginBean.class);
                    if (bean.code == 10000) {
                        ToastUtil.ToastShortShow("恭喜您注册成功");
                        // The session fields below are written one at a time. If a later line
                        // throws, the earlier values stay saved and the catch only sets isLogin
                        // back to false.
                        LoginBean.LoginResultObjBean resultObjBean = bean.resultObject;
                        SharePreManager.getInstance().setUserId(resultObjBean.userId);
                        SharePreManager.getInstance().setUserToken(resultObjBean.userToken);
                        SharePreManager.getInstance().setUserNickName(resultObjBean.nickName);
                        SharePreManager.getInstance().setUserInvitedCode(resultObjBean.inviteCode);
                        SharePreManager.getInstance().setPortrait(resultObjBean.portrait);
                        SharePreManager.getInstance().setIsLogin(true);
                        // A missing tokenInfo throws here, which lands in the catch, shows the
                        // login failure toast and opens LoginActivity.
                        SharePreManager.getInstance().setAuthorizationToken(resultObjBean.tokenInfo.tokenHead, resultObjBean.tokenInfo.tokenCode);
                        SharePreManager.getInstance().setHxid(resultObjBean.userId);
                        SharePreManager.getInstance().setHxpwd(resultObjBean.hxPwd);
                        signIn();
                        // The chat credentials are saved under these keys from the userId and
                        // hxPwd values that setHxid and setHxpwd also stored just above.
                        SharedPreferencesUtils.setParam(SetLoginPsdActivity.this, "ChatUserNick", resultObjBean.userId);
                        SharedPreferencesUtils.setParam(SetLoginPsdActivity.this, "passWord", resultObjBean.hxPwd);
                        EventBus.getDefault().post(new EventLoginSuccess(""));
                        startActivity(new Intent(SetLoginPsdActivity.this, SelectClassifyActivity.class));
                        // The device-token request is queued on this activity's LoaderManager just
                        // before finish. Its args are null because DeviceTokenLoader takes no
                        // bundle.
                        getSupportLoaderManager()
                                .restartLoader(
                                        deviceTokenCallBack.hashCode(),
                                        null,
                                        deviceTokenCallBack
                                );
                        // Posted after SelectClassifyActivity has been started and before this
                        // screen finishes.
                        EventBus.getDefault().post(new EventBusFinishActivityBean(3, true));
                        finish();
                    } else {
                        ToastUtil.ToastShortShow(bean.message);
                    }
                } catch (Exception e) {
                    SharePreManager.getInstance().setIsLogin(false);
                    ToastUtil.showToast("登录失败，请重新登录");
                    startActivity(new Intent(SetLoginPsdActivity.this, LoginActivity.class));
                    finish();
                }
            } else {
                // Only an empty response shows this toast. A response that fails to parse is
                // handled in the catch above.
                ToastUtil.showToast("请检查网络");
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    private void signIn() {
    }

    /**
     * Shared by both flows. It ignores args, and when the response is not empty it only writes it
     * to the log.
     */
    LoaderManager.LoaderCallbacks<String> deviceTokenCallBack = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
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

    /**
     * 第三方登录绑定手机号，注册
     */
    LoaderManager.LoaderCallbacks<String> bindPhoneCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // The bind bundle from the confirm handler arrives here as args.
            return new BindPhoneLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // On success this callback leaves the HUD up across the chained request until
            // getThirdLoginCallback finishes.
            if (!TextUtils.isEmpty(data)) {
                Gson gson = new Gson();
                ThirdLoginBean thirdLoginBean;
                try {
                    // A parse failure is handled on its own and shown as a network problem. The
                    // bean is still needed below to read the code and message.
                    thirdLoginBean = gson.fromJson(data, ThirdLoginBean.class);
                } catch (Exception e) {
                    if (mHub != null && mHub.isShowing()) {
                        mHub.dismiss();
                    }
                    ToastUtil.showToast("请检查网络");
                    return;
                }
                // On a code other than 10000, the server's message is shown and the HUD is
                // dismissed.
                if (thirdLoginBean.code == 10000) {
                    try {
                        ThirdLoginBean.ResultObjectBean resultObject = thirdLoginBean.resultObject;
                        // For "zfb", the uid returned by the server replaces the one from the
                        // intent. For any other login type, the intent's uid is kept.
                        if ("zfb".equals(mLoginType)) {
                            mUid = resultObject.uid;
                        }
                        // Unlike the password login, this step saves no authorization token or
                        // chat credentials. getThirdLoginCallback saves those later.
                        SharePreManager.getInstance().setUserId(resultObject.userId);
                        SharePreManager.getInstance().setUserToken(resultObject.userToken);
                        SharePreManager.getInstance().setUserNickName(resultObject.nickName);
                        SharePreManager.getInstance().setUserInvitedCode(resultObject.inviteCode);
                        SharePreManager.getInstance().setIsLogin(true);
                        SharePreManager.getInstance().setUid(mUid);
                        SharePreManager.getInstance().setPortrait(resultObject.portrait);
                        // Device-token and third-party login requests run under different ids, so
                        // starting one does not cancel the other.
                        getSupportLoaderManager()
                                .restartLoader(
                                        deviceTokenCallBack.hashCode(),
                                        null,
                                        deviceTokenCallBack
                                );
                        Bundle loginBundle = new Bundle();
                        // The login request carries only the uid and login type. The password
                        // entered on this screen is not sent here.
                        loginBundle.putString("uid", mUid);
                        loginBundle.putString("loginType", mLoginType);
                        getSupportLoaderManager()
                                .restartLoader(
                                        getThirdLoginCallback.hashCode(),
                                        loginBundle,
                                        getThirdLoginCallback
                                );
                    } catch (Exception e) {
                        // Reached when a field access throws, for example when resultObject is
                        // null. The values already written stay saved, but isLogin is set back to
                        // false.
                        SharePreManager.getInstance().setIsLogin(false);
                        if (mHub != null && mHub.isShowing()) {
                            mHub.dismiss();
                        }
                        ToastUtil.showToast("绑定失败，请重试");
                    }

                } else {
                    if (mHub != null && mHub.isShowing()) {
                        mHub.dismiss();
                    }
                    ToastUtil.showToast(thirdLoginBean.message);
                }
            } else {
                if (mHub != null && mHub.isShowing()) {
                    mHub.dismiss();
                }
                ToastUtil.showToast("请检查网络");
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * 登录
     */
    LoaderManager.LoaderCallbacks<String> getThirdLoginCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new ThirdLogin(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // This dismissal ends the HUD that was shown on the confirm tap of the bind flow.
            if (mHub != null && mHub.isShowing()) {
                mHub.dismiss();
            }
            // With an empty response, the HUD is gone and no message is shown, so the user stays
            // on this screen.
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gson = new Gson();
                    ThirdLoginBean bean = gson.fromJson(data, ThirdLoginBean.class);
                    if (bean.code == 10000) {
                        // On success, the server's own message is shown as the toast, not a fixed
                        // text.
                        ToastUtil.ToastShortShow(bean.message);
                        ThirdLoginBean.ResultObjectBean resultObjBean = bean.resultObject;
                        // mUid holds the value that bindPhoneCallback may have replaced for "zfb"
                        // logins.
                        SharePreManager.getInstance().setUid(mUid);
                        SharePreManager.getInstance().setUserId(resultObjBean.userId);
                        SharePreManager.getInstance().setUserToken(resultObjBean.userToken);
                        SharePreManager.getInstance().setUserNickName(resultObjBean.nickName);
                        SharePreManager.getInstance().setUserInvitedCode(resultObjBean.inviteCode);
                        SharePreManager.getInstance().setIsLogin(true);
                        // A missing tokenInfo throws here and goes to the catch, which sends the
                        // user back to LoginActivity.
                        SharePreManager.getInstance().setAuthorizationToken(resultObjBean.tokenInfo.tokenHead, resultObjBean.tokenInfo.tokenCode);
                        SharePreManager.getInstance().setHxid(resultObjBean.userId);
                        SharePreManager.getInstance().setHxpwd(resultObjBean.ringPassword);
                        // isOauth becomes true if either flag equals "Y". Null or any other value
                        // for both flags makes it false.
                        if ("Y".equals(resultObjBean.isBusiness) || "Y".equals(resultObjBean.isPersonal)){
                            SharePreManager.getInstance().setIsOauth(true);
                        }else {
                            SharePreManager.getInstance().setIsOauth(false);
                        }
                        // signIn runs after the session is saved and before the success event is
                        // posted, the same order the password login uses.
                        SetLoginPsdActivity.this.signIn();
                        EventBus.getDefault().post(new EventLoginSuccess(""));
                        startActivity(new Intent(SetLoginPsdActivity.this, SelectClassifyActivity.class));
                        EventBus.getDefault().post(new EventBusFinishActivityBean(3, true));
                        finish();
                    } else {
                        ToastUtil.showToast(bean.message);
                    }
                } catch (Exception e) {
                    // Clears only the logged-in flag. The user id and tokens written above are
                    // left in SharePreManager.
                    SharePreManager.getInstance().setIsLogin(false);
                    ToastUtil.showToast("登录失败，请重新登录");
                    startActivity(new Intent(SetLoginPsdActivity.this, LoginActivity.class));
                    finish();
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };
}

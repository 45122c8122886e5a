/*
 * Takes the SMS verification code for a phone number and, depending on the "type" extra, finishes
 * a new-user registration, a quick login, or the binding of a third-party account to that phone.
 * onCreate reads the extras, and initView sets up the title bar for the chosen flow. The confirm
 * button shows a progress HUD and restarts one loader, whose YBLoaderCallbacks field parses the
 * JSON reply with Gson. Depending on the reply, the callback stores session data in
 * SharePreManager, chains a further loader, posts EventBus events and then navigates or finishes.
 * EventBus registration in onCreate is paired with unregistering in onDestroy, so the
 * finishActivity subscriber only receives events while this screen exists.
 */
package com.norvetra.app.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvetra.app.MyApplication;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.chat.SharedPreferencesUtils;
import com.norvetra.app.event.EventLoginSuccess;
import com.norvetra.app.event.EventRefresh;
import com.norvetra.app.home.bean.EventLoginHomeSuccess;
import com.norvetra.app.login.bean.CheckMsgCodeBean;
import com.norvetra.app.login.bean.EventBusFinishActivityBean;
import com.norvetra.app.login.bean.LoginBean;
import com.norvetra.app.login.bean.ThirdLoginBean;
import com.norvetra.app.login.loader.BindPhoneLoader;
import com.norvetra.app.login.loader.CheckCaptchMsgLoader;
import com.norvetra.app.login.loader.SmsCodeLoginLoader;
import com.norvetra.app.login.loader.ThirdLogin;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.ForbidUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.bean.BondStatusBean;
import com.norvetra.app.wode.loader.BondStatusLoader;
import com.norvetra.app.norvetra.activity.BondWebActivity;
import com.norvetra.app.norvetra.loader.DeviceTokenLoader;
import com.norvetra.app.norvetra.widget.BondDialog;
import com.norvetra.app.zixun.bean.EventH5LoginSuccessBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener, and only the confirm button is routed to onClick.
 */
public class InputVerificationCodeActivity extends BaseActivity implements View.OnClickListener {
    // 输入验证码

    private CustomTitleView ctvLogin;
    private Button btnConfirm;
    private EditText edtInput;
    /**
     * "0" means registration, "1" means quick login and "2" means binding a phone. initView,
     * onClick and checkCaptchMsg all branch on this value.
     */
    private String type;
    private EventBus eventBus;
    private String mobile;
    /**
     * A new HUD is created on every confirm click. The callbacks dismiss the most recent one
     * through this field.
     */
    private KProgressHUD mHub;
    /**
     * These third-party fields are only filled by BindView, so they stay null outside the "2"
     * flow. They are forwarded unchanged to BindPhoneLoader or SetLoginPsdActivity.
     */
    private String mHeadImg;
    private String mLoginType;
    /**
     * mUid can be overwritten by the bind response when mLoginType is "zfb". The later third-login
     * request and stored uid then use the new value.
     */
    private String mNickname, mUid, authCode;
    /**
     * Read from MyApplication when the activity is constructed. The callbacks write some values
     * through this field and others through SharePreManager.getInstance().
     */
    private SharePreManager mSharePreManager= MyApplication.sharePreManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_verificationcode);
        // The null check keeps this instance from registering twice, which EventBus would reject.
        if(eventBus==null){
            eventBus=EventBus.getDefault();
            eventBus.register(this);
        }
        // The extras must be read before initView, because initView displays mobile and branches
        // on type.
        type = getIntent().getStringExtra("type");
        mobile = getIntent().getStringExtra("mobile");
        initView();
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initView() {
        ctvLogin = (CustomTitleView) findViewById(R.id.ctv_login);
        TextView tvMoblie = (TextView) findViewById(R.id.tv_mobile);
        edtInput = (EditText) findViewById(R.id.edt_input);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        tvMoblie.setText(mobile);
        btnConfirm.setOnClickListener(this);

        // A type outside "0", "1" and "2" leaves the default title and button text in place.
        if ("0".equals(type)) {
            RegisterView();//新用户注册
        } else if ("1".equals(type)) {
            LoginView();//快捷登录
        } else if ("2".equals(type)) {
            BindView();//绑定手机号
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(eventBus!=null){
            eventBus.unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The trimmed text is checked here and re-read with the same trimming for every
                // bundle and intent below, so all of them carry the same code.
                if (TextUtils.isEmpty(edtInput.getText().toString().trim())) {
                    ToastUtil.showToast("验证码不能为空");
                } else {
                    // This progress HUD is dismissed by the loader callbacks once their request
                    // finishes, whether or not it got a result.
                    mHub = KProgressHUD.create(this)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setLabel("  请稍后  ")
                            .show();
                    // Types "0" and "2" both go through checkCaptchMsg and differ only in ctype,
                    // while "1" logs in directly. Each loader id is its callback object's
                    // hashCode, so every callback keeps its own loader slot, and restartLoader
                    // replaces any earlier request in that slot with the new arguments.
                    if ("0".equals(type)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("phoneNum", mobile);
                        bundle.putString("captcha", edtInput.getText().toString().trim());
                        bundle.putString("ctype", "normalRegister");
                        getSupportLoaderManager().restartLoader(checkCaptchMsg.hashCode(), bundle, checkCaptchMsg);

                    } else if ("1".equals(type)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("captcha", edtInput.getText().toString().trim());
                        bundle.putString("phoneNum", mobile);
                        getSupportLoaderManager().restartLoader(smsCodeLogin.hashCode(), bundle, smsCodeLogin);
                    } else if ("2".equals(type)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("phoneNum", mobile);
                        bundle.putString("captcha", edtInput.getText().toString().trim());
                        bundle.putString("ctype", "thirdRegister");
                        getSupportLoaderManager().restartLoader(checkCaptchMsg.hashCode(), bundle, checkCaptchMsg);
                    }

                }
                break;
        }
    }

    private void RegisterView() {
        ctvLogin.setTitle("新用户注册");
        // Registration hides the right title button. Only the login view keeps it active.
        TextView tvTitleRight = (TextView) ctvLogin.findViewById(R.id.tv_title_right);
        tvTitleRight.setVisibility(View.GONE);
        btnConfirm.setText("下一步");

        ctvLogin.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });

    }

    private void LoginView() {
        ctvLogin.setTitle("登录");
        btnConfirm.setText("登录");

        ctvLogin.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {
                // Opens the mobile-number screen in registration mode ("0") and keeps this screen
                // on the back stack.
                Intent intent = new Intent(InputVerificationCodeActivity.this, InputMobileNumberActivity.class);
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });

    }

    private void BindView() {
        ctvLogin.setTitle("绑定手机号");
        TextView tvTitleRight = (TextView) ctvLogin.findViewById(R.id.tv_title_right);
        tvTitleRight.setVisibility(View.GONE);
        btnConfirm.setText("下一步");

        ctvLogin.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
        // These values are only needed by the bind flow, which is why they are read here and not
        // in onCreate.
        mHeadImg = getIntent().getStringExtra("headImg");
        mLoginType = getIntent().getStringExtra("loginType");
        mNickname = getIntent().getStringExtra("nickname");
        mUid = getIntent().getStringExtra("uid");
        authCode = getIntent().getStringExtra("authCode");
    }


    /**
     * Handles the quick-login reply. Code 10000 means a full login, and code 25001 triggers a bond
     * status query.
     */
    YBLoaderCallbacks<String> smsCodeLogin = new YBLoaderCallbacks<String>() {
        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            return new SmsCodeLoginLoader(InputVerificationCodeActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader loader, String result) {
            // mHub is never null here, because onClick always creates it before restarting this
            // loader.
            mHub.dismiss();
            if (!TextUtils.isEmpty(result)) {
                LoginBean loginBean = new Gson().fromJson(result, LoginBean.class);
                // The server message is toasted for every parsed reply, whatever its code.
                ToastUtil.showToast(loginBean.message);
                if (10000 == loginBean.code) {
                    LoginBean.LoginResultObjBean resultObject = loginBean.resultObject;
                    // The session is fully replaced: user data, the authorization token and the
                    // chat id and password all come from resultObject.
                    mSharePreManager.setUserId(resultObject.userId);
                    mSharePreManager.setUserToken(resultObject.userToken);
                    mSharePreManager.setUserNickName(resultObject.nickName);
                    mSharePreManager.setUserInvitedCode(resultObject.inviteCode);
                    mSharePreManager.setPortrait(resultObject.portrait);
                    mSharePreManager.setIsLogin(true);
                    SharePreManager.getInstance().setAuthorizationToken(resultObject.tokenInfo.tokenHead, resultObject.tokenInfo.tokenCode);
                    mSharePreManager.setHxid(resultObject.userId);
                    mSharePreManager.setHxpwd(resultObject.hxPwd);
                    String userStatus = resultObject.userStatus;
                    mSharePreManager.setUserStatus(userStatus);

                    // The oauth flag is set when either flag is "Y" or "W". For example,
                    // isBusiness "N" with isPersonal "W" gives true, while "N" with "N" gives
                    // false.
                    if ("Y".equals(resultObject.isBusiness) || "Y".equals(resultObject.isPersonal)
                            || "W".equals(resultObject.isBusiness) || "W".equals(resultObject.isPersonal)) {
                        mSharePreManager.setIsOauth(true);
                    } else {
                        mSharePreManager.setIsOauth(false);
                    }
                    // ForbidUtils decides from userStatus and msg whether a forbid dialog applies.
                    // Half-forbidden users still run afterLoginAction but this screen stays open.
                    // Other forbidden users only broadcast the code-2 finish event.
                    if (ForbidUtils.isShowForbidDialog(InputVerificationCodeActivity.this, userStatus, resultObject.msg)) {
                        // 处理被禁言的情况
                        if (ForbidUtils.isForbidHalf(userStatus)) {
                            // 半禁言用户登录成功后的操作
                            afterLoginAction(resultObject);
                        } else {
                            EventBus.getDefault().post(new EventBusFinishActivityBean(2, true));
                        }
                    } else {
                        // The normal path toasts success, runs the shared post-login steps and
                        // then closes this screen.
                        ToastUtil.showToast("恭喜您登录成功");
                        afterLoginAction(resultObject);
                        finish();
                    }
                } else if(loginBean.code == 25001){
                    EventBus.getDefault().post(new EventLoginSuccess(""));

                    // This reads loginBean.resultObject, which assumes that a 25001 reply still
                    // carries a result object.
                    mSharePreManager.setUserId(loginBean.resultObject.userId);

                    Bundle bundle = new Bundle();
                    bundle.putString("ctype","login");
                    getSupportLoaderManager().restartLoader(BondStatusCallBack.hashCode(), bundle, BondStatusCallBack);
                }
            }
        }
    };

    //获取设备token回调
    YBLoaderCallbacks<String> deviceTokenCallBack = new YBLoaderCallbacks<String>() {
        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            // The loader takes no arguments, which is why its restarts pass a null bundle.
            return new DeviceTokenLoader(getContext());
        }

        @Override
        public void onLoadFinished(Loader loader, String result) {
        }
    };

    /**
     * Checks the verification code for both the registration flow and the bind flow, and the ctype
     * set in onClick tells the server which one applies.
     */
    YBLoaderCallbacks<String> checkCaptchMsg = new YBLoaderCallbacks<String>() {
        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            return new CheckCaptchMsgLoader(InputVerificationCodeActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader loader, String result) {
            // This callback dismisses the HUD only if it exists and is still showing.
            if(null != mHub && mHub.isShowing()){
                mHub.dismiss();
            }
            if (!TextUtils.isEmpty(result)) {
                CheckMsgCodeBean checkMsgCodeBean = new Gson().fromJson(result, CheckMsgCodeBean.class);
                if (10000 == checkMsgCodeBean.code) {
                    // type is non-null here, because onClick only restarts this loader for "0" or
                    // "2".
                    if (type.equals("0")) {
                        ToastUtil.showToast(checkMsgCodeBean.message);
                        // Registration continues on SetLoginPsdActivity with type "0", the code
                        // and the mobile, and this screen is not finished.
                        Intent intent = new Intent(InputVerificationCodeActivity.this, SetLoginPsdActivity.class);
                        intent.putExtra("type", "0");
                        intent.putExtra("smscode", edtInput.getText().toString().trim());
                        intent.putExtra("mobile",mobile);
                        startActivity(intent);

                    } else if (type.equals("2")) {
                        // When getIsExit() is "Y", the phone is bound directly with an empty
                        // uspwd. Otherwise SetLoginPsdActivity is opened with type "1" and every
                        // third-party extra.
                        if ("Y".equals(checkMsgCodeBean.getResultObject().getIsExit())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("headImg", mHeadImg);
                            bundle.putString("loginType", mLoginType);
                            bundle.putString("username", mobile);
                            bundle.putString("uspwd", "");
                            bundle.putString("nickname", mNickname);
                            // The "inviteCode" key carries the SMS code entered here, and the same
                            // holds for the intent extra below.
                            bundle.putString("inviteCode", edtInput.getText().toString().trim());
                            bundle.putString("uid", mUid);
                            bundle.putString("authCode", authCode);
                            getSupportLoaderManager().restartLoader(bingPhoneCallback.hashCode(), bundle, bingPhoneCallback);
                        } else {
                            ToastUtil.showToast(checkMsgCodeBean.message);
                            Intent intent = new Intent(InputVerificationCodeActivity.this, SetLoginPsdActivity.class);
                            intent.putExtra("smscode", edtInput.getText().toString().trim());
                            intent.putExtra("mobile",mobile);
                            intent.putExtra("type", "1");
                            intent.putExtra("headImg", mHeadImg);
                            intent.putExtra("loginType", mLoginType);
                            intent.putExtra("nickname", mNickname);
                            intent.putExtra("uid", mUid);
                            intent.putExtra("authCode", authCode);
                            intent.putExtra("inviteCode", edtInput.getText().toString().trim());
                            startActivity(intent);
                        }

                    }

                } else {
                    ToastUtil.showToast(checkMsgCodeBean.message);
                }
            }
        }
    };

    //绑定手机号
    YBLoaderCallbacks<String> bingPhoneCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            return new BindPhoneLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader loader, String result) {
            if (!TextUtils.isEmpty(result)) {
                ThirdLoginBean thirdLoginBean = new Gson().fromJson(result, ThirdLoginBean.class);
                if (thirdLoginBean.code == 10000) {
                    try {
                        ThirdLoginBean.ResultObjectBean resultObject = thirdLoginBean.resultObject;
                        if ("zfb".equals(mLoginType)) {
                            mUid = resultObject.uid;
                        }
                        // No authorization token is stored at this step. The third-login reply
                        // supplies it later.
                        SharePreManager.getInstance().setUserId(resultObject.userId);
                        SharePreManager.getInstance().setUserToken(resultObject.userToken);
                        SharePreManager.getInstance().setUserNickName(resultObject.nickName);
                        SharePreManager.getInstance().setUserInvitedCode(resultObject.inviteCode);
                        SharePreManager.getInstance().setIsLogin(true);
                        SharePreManager.getInstance().setUid(mUid);
                        SharePreManager.getInstance().setPortrait(resultObject.portrait);
                        // The device-token and third-login loaders run independently, and neither
                        // depends on the other's result.
                        getSupportLoaderManager().restartLoader(deviceTokenCallBack.hashCode(), null, deviceTokenCallBack);

                        Bundle bundle = new Bundle();
                        bundle.putString("uid", mUid);
                        bundle.putString("loginType", mLoginType);
                        // The bundle uses mUid after any "zfb" replacement above, so the third
                        // login sends the uid returned by the bind.
                        getSupportLoaderManager().restartLoader(getThirdLoginCallback.hashCode(), bundle, getThirdLoginCallback);
                    } catch (Exception e) {
                        SharePreManager.getInstance().setIsLogin(false);
                        ToastUtil.showToast("登录失败");
                    }
                } else {
                    ToastUtil.showToast(thirdLoginBean.message);
                }
            }
        }
    };
    //第三方登录请求
    YBLoaderCallbacks<String> getThirdLoginCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            return new ThirdLogin(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader loader, String result) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    // The parsing sits inside the try, so malformed JSON also ends in the catch,
                    // which clears the login flag.
                    ThirdLoginBean thirdLoginBean = new Gson().fromJson(result, ThirdLoginBean.class);
                    if (thirdLoginBean.code == 10000) {
                        ToastUtil.ToastShortShow(thirdLoginBean.message);
                        ThirdLoginBean.ResultObjectBean resultObject = thirdLoginBean.resultObject;
                        SharePreManager.getInstance().setUid(mUid);
                        SharePreManager.getInstance().setUserId(resultObject.userId);
                        SharePreManager.getInstance().setUserToken(resultObject.userToken);
                        SharePreManager.getInstance().setUserNickName(resultObject.nickName);
                        SharePreManager.getInstance().setUserInvitedCode(resultObject.inviteCode);
                        SharePreManager.getInstance().setIsLogin(true);
                        // A missing tokenInfo throws here and also lands in the catch, which
                        // resets the login flag that was already set to true.
                        SharePreManager.getInstance().setAuthorizationToken(resultObject.tokenInfo.tokenHead, resultObject.tokenInfo.tokenCode);
                        mSharePreManager.setHxid(resultObject.userId);
                        mSharePreManager.setHxpwd(resultObject.ringPassword);

                        // Unlike the SMS login, only "Y" counts here, so "W" leaves the oauth flag
                        // false.
                        if ("Y".equals(resultObject.isBusiness) || "Y".equals(resultObject.isPersonal)) {
                            SharePreManager.getInstance().setIsOauth(true);
                        } else {
                            SharePreManager.getInstance().setIsOauth(false);
                        }

                        signIn();
                        // The login event and the code-2 finish event are posted before finish, so
                        // subscribers react while this screen is still open.
                        EventBus.getDefault().post(new EventLoginSuccess(""));
                        EventBus.getDefault().post(new EventBusFinishActivityBean(2, true));
                        finish();

                    } else {
                        ToastUtil.showToast(thirdLoginBean.message);
                    }
                } catch (Exception e) {
                    SharePreManager.getInstance().setIsLogin(false);
                    ToastUtil.showToast("登录失败");
                }

            }
        }
    };

    /**
     * Only a successful code-3 event is handled. It is relayed as a code-2 event, and then this
     * screen closes. Code-2 events posted by this class do not match the check, so the relay
     * cannot loop back.
     */
    @Subscribe
    public void finishActivity(EventBusFinishActivityBean event){
        if(3==event.getCode()
                &&event.isSuccess()){
            EventBus.getDefault().post(new EventBusFinishActivityBean(2, true));
            finish();
        }
    }


    private void signIn(){
    }

    //登录成功后操作
    private void afterLoginAction(LoginBean.LoginResultObjBean loginBean){
        signIn();
        // userId is stored under "ChatUserNick" and hxPwd under "passWord" in
        // SharedPreferencesUtils, alongside the SharePreManager copies.
        SharedPreferencesUtils.setParam(InputVerificationCodeActivity.this,"ChatUserNick",loginBean.userId);
        SharedPreferencesUtils.setParam(InputVerificationCodeActivity.this,"passWord",loginBean.hxPwd);
        EventBus.getDefault().post(new EventLoginSuccess(""));
        EventBus.getDefault().post(new EventLoginHomeSuccess("true"));
        EventBus.getDefault().post(new EventH5LoginSuccessBean(true));
        EventBus.getDefault().post(new EventRefresh(""));
        getSupportLoaderManager().restartLoader(deviceTokenCallBack.hashCode(), null, deviceTokenCallBack);
        EventBus.getDefault().post(new EventBusFinishActivityBean(2, true));
    }

    //查询是否被禁用
    YBLoaderCallbacks<String> BondStatusCallBack = new YBLoaderCallbacks<String>() {
        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            // args must be non-null, because it is read without a check. The only restart of this
            // loader passes a bundle holding "ctype".
            return new BondStatusLoader(InputVerificationCodeActivity.this, args.getString("ctype"));
        }

        @Override
        public void onLoadFinished(Loader loader, String result) {
            if (!TextUtils.isEmpty(result)) {
                BondStatusBean bondstatusBean = new Gson().fromJson(result, BondStatusBean.class);
                if (bondstatusBean.code == 10000) {
                    // A BondDialog carrying the punish reason is built only when functionStatus is
                    // exactly "Y". An empty or null status skips it.
                    if (!TextUtils.isEmpty(bondstatusBean.getResultObject().getFunctionStatus()) && bondstatusBean.getResultObject().getFunctionStatus().equals("Y")) {
                        BondDialog bondDialog = new BondDialog(InputVerificationCodeActivity.this).Builder();
                        bondDialog.setContent(bondstatusBean.getResultObject().getPunishReason()).setOnDetailsClickListener(new BondDialog.OnDetailsClickListener() {
                            @Override
                            public void onDetailsClickListener() {
                                // The details button dismisses the dialog before opening
                                // BondWebActivity, and this screen stays open underneath.
                                bondDialog.disimiss();
                                Intent intent = new Intent(InputVerificationCodeActivity.this, BondWebActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                } else {
                    // A non-10000 reply only toasts the server message. An empty result is ignored
                    // without any feedback.
                    ToastUtil.showToast(bondstatusBean.message);
                }

            }
        }
    };

}

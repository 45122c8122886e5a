/*
 * Runs the login screen: password login, a jump to a verification-code page, and third-party
 * logins that first ask the server whether the external account is already bound. A password login
 * checks the two fields and restarts a loader. Its callback parses the JSON reply, stores the
 * session in the shared preference manager and calls afterLoginAction, which posts success events
 * and uploads the device token. Third-party logins get a uid or an auth code from the platform SDK
 * and check binding through getIfBindCallback. That callback either logs in through
 * getThirdLoginCallback or opens InputMobileNumberActivity with the gathered profile. The fields
 * thirdType, mUid, mName, mIconurl and authCode carry state between these asynchronous steps, and
 * a reply code of 25001 sends either login path to a bond-status check.
 */
package com.norvetra.app.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.content.Loader;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norvetra.app.MyApplication;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.chat.SharedPreferencesUtils;
import com.norvetra.app.event.EventLoginSuccess;
import com.norvetra.app.event.EventRefresh;
import com.norvetra.app.fabu.bean.ReleaseReturnBean2;
import com.norvetra.app.home.bean.EventLoginHomeSuccess;
import com.norvetra.app.login.bean.EventBusFinishActivityBean;
import com.norvetra.app.login.bean.LoginBean;
import com.norvetra.app.login.bean.ThirdLoginBean;
import com.norvetra.app.login.loader.IfBindLoader;
import com.norvetra.app.login.loader.LoginLoader;
import com.norvetra.app.login.loader.ThirdLogin;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.ForbidUtils;
import com.norvetra.app.utils.TimeCommonUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.utils.alipay.AuthResult;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.bean.BondStatusBean;
import com.norvetra.app.wode.loader.BondStatusLoader;
import com.norvetra.app.norvetra.activity.BondWebActivity;
import com.norvetra.app.norvetra.loader.DeviceTokenLoader;
import com.norvetra.app.norvetra.widget.BondDialog;
import com.norvetra.app.zixun.bean.EventH5LoginSuccessBean;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @describe 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, CustomTitleView.OnTitleViewListener {

    private TextView mTvVerCode;
    private RelativeLayout rl_loading;
    private ImageView iv_loading;
    private CustomTitleView ctv_login;
    private EditText ed_user;
    private ImageView iv_user_delete;
    private EditText ed_pwd;
    private Button btn_login;
    private CheckBox cb_pwd_show;
    /**
     * Tracks whether ed_pwd currently shows plain text; onClick flips it together with the icon
     * and the input type so the three stay in step.
     */
    private boolean showPwd = false;//默认密码输入框是不可见的
    private KProgressHUD mKProgressHUD;
    /**
     * Message.what value that the auth worker thread posts to mHandler; handleMessage ignores any
     * other value.
     */
    private static final int SDK_AUTH_FLAG = 2;
    private EventBus eventBus;
    private ImageView iv_pwd_showText;
    /**
     * Set in onClick before each third-party flow ("qq", "wx" or "zfb"). getIfBindCallback reads
     * it later, both to pick where the uid comes from and as the loginType sent to the server.
     */
    private String thirdType = "";//第三方登录类型
    /**
     * Filled by authListener from the SDK profile, or by getIfBindCallback from the server reply
     * when thirdType is "zfb"; it is then forwarded either to the third-party login or to the
     * phone-number page.
     */
    private String mUid;//qq,wx登录标识
    private String mName, mIconurl;//第三方登录获取的信息
    /**
     * Set only in mHandler after a successful auth, and forwarded to InputMobileNumberActivity
     * when the account is not yet bound.
     */
    private String authCode; //支付宝授权码
    private String[] items = new String[]{"线上地址", "线上测试库", "线下地址"};
    /**
     * Uses the application-wide preference manager, so everything written here after login is
     * visible to the rest of the app.
     */
    private SharePreManager mSharePreManager = MyApplication.sharePreManager;
    private CheckedTextView mProtoclCheckedView;
    /**
     * Read from the "checkId" extra in onCreate, defaulting to -1, and handed back as "originalId"
     * when the screen is left by the title back button or the back key.
     */
    private int mCheckId;

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View loginActivity = View.inflate(this, R.layout.activity_login, null);
        AutoUtils.auto(loginActivity);
        setContentView(loginActivity);
        // The null check limits registration to once per instance; onDestroy unregisters, so
        // finishActivity receives events only while this activity exists.
        if (eventBus == null) {
            eventBus = EventBus.getDefault();
            eventBus.register(this);
        }
        mCheckId = getIntent().getIntExtra("checkId", -1);
        // initView must run before addListener, because addListener attaches listeners to views
        // that initView looks up, such as mProtoclCheckedView and ctv_login; in the other order
        // those fields would still be null.
        initView();
        initData();

        addListener();
    }

    @Override
    protected void addListener() {
        findViewById(R.id.tv_user_protocol).setOnClickListener(this);
        findViewById(R.id.tv_privacy_protocol).setOnClickListener(this);
        mProtoclCheckedView.setOnClickListener(this);
        ctv_login.setOnTitleViewListener(this);
        iv_user_delete.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.ib_wechat).setOnClickListener(this);
        ed_user.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only input of exactly 11 characters is tested with Utils.isMobile; other lengths
                // are never checked, and a failed check only shows a toast without blocking login.
                if (s.length() == 11) {
                    //账号可以是任意信息，输入11位时检查是否是手机号
                    String number = s.toString();
                    if (!Utils.isMobile(number)) {
                        ToastUtil.showToast(getString(R.string.str_input_right_phone_number_please));
                    }
                }
            }
        });
        mTvVerCode = (TextView) findViewById(R.id.tv_verCode);
        mTvVerCode.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mProtoclCheckedView = findViewById(R.id.ctx_check);

        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);

        ctv_login = (CustomTitleView) findViewById(R.id.ctv_login);
        // The right-hand title text is found inside the custom title view and routed to onClick,
        // where the tv_title_right case opens the registration page.
        TextView tv_title_right = ctv_login.findViewById(R.id.tv_title_right);
        tv_title_right.setOnClickListener(this);
        ed_user = (EditText) findViewById(R.id.ed_user);
        // Places the cursor after any text already present in the account field.
        ed_user.setSelection(ed_user.length());
        ed_pwd = (EditText) findViewById(R.id.ed_pwd);
        iv_user_delete = (ImageView) findViewById(R.id.iv_user_delete);
        btn_login = (Button) findViewById(R.id.btn_login);
        iv_pwd_showText = (ImageView) findViewById(R.id.iv_pwd_showText);
        // Starts with the hidden-password icon to match showPwd being false.
        iv_pwd_showText.setBackgroundResource(R.drawable.login_icon_invisible);
        iv_pwd_showText.setOnClickListener(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate so the default bus keeps no reference to a
        // destroyed activity.
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

    /**
     * 正常登录回调
     */
    YBLoaderCallbacks<String> loginCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // args carry "username" and "uspwd", as put by the btn_login branch of onClick.
            return new LoginLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // The progress dialog is dismissed before any parsing, so it also closes on an empty
            // reply and on errors.
            mKProgressHUD.dismiss();
            if (!TextUtils.isEmpty(data)) {
                try {
                    LoginBean mLoginBean = new Gson().fromJson(data, LoginBean.class);
                    // Code 10000 is success. The session fields are copied into the preference
                    // manager before the ban check, so a session is stored even when the ban
                    // dialog is then shown.
                    if (mLoginBean.code == 10000) {
                        LoginBean.LoginResultObjBean resultObject = mLoginBean.resultObject;
                        mSharePreManager.setUserId(resultObject.userId);
                        mSharePreManager.setUserToken(resultObject.userToken);
                        mSharePreManager.setUserNickName(resultObject.nickName);
                        mSharePreManager.setUserInvitedCode(resultObject.inviteCode);
                        mSharePreManager.setPortrait(resultObject.portrait);
                        mSharePreManager.setIsLogin(true);
                        // A missing resultObject or tokenInfo throws here; the catch below then
                        // sets isLogin back to false, while fields written before the exception
                        // stay stored.
                        mSharePreManager.setAuthorizationToken(resultObject.tokenInfo.tokenHead, resultObject.tokenInfo.tokenCode);
                        mSharePreManager.setHxid(resultObject.userId);
                        mSharePreManager.setHxpwd(resultObject.hxPwd);
                        final String userStatus = resultObject.userStatus;
                        mSharePreManager.setUserStatus(userStatus);
                        // Either flag equal to "Y" marks the user as verified; any other value,
                        // including null, clears the mark.
                        if ("Y".equals(resultObject.isBusiness) || "Y".equals(resultObject.isPersonal)) {
                            mSharePreManager.setIsOauth(true);
                        } else {
                            mSharePreManager.setIsOauth(false);
                        }
                        //区分禁言
                        if (!ForbidUtils.isShowForbidDialog(LoginActivity.this, userStatus, resultObject.msg)) {
                            ToastUtil.showToast("恭喜您登录成功");
                            // true selects the password path, so afterLoginAction also saves the
                            // chat credentials.
                            afterLoginAction(resultObject.userId, resultObject.hxPwd, true);
                            finish();
                        } else if (ForbidUtils.isForbidHalf(userStatus)){
                            afterLoginAction(resultObject.userId, resultObject.hxPwd, true);
                        }
                    } else if (25001 == mLoginBean.code) {//25001的错误码，代表登录成功，但是需要支付保证金：给出提示
                        EventBus.getDefault().post(new EventLoginSuccess(""));
                        // Only userId is stored and isLogin is left as it was; the bond-status
                        // loader then decides whether to show the bond dialog.
                        mSharePreManager.setUserId(mLoginBean.resultObject.userId);
                        Bundle bundle = new Bundle();
                        bundle.putString("ctype", "login");
                        // The ctype "login" is read back in BondStatusCallBack.onCreateLoader.
                        getSupportLoaderManager().restartLoader(BondStatusCallBack.hashCode(), bundle, BondStatusCallBack);
                    } else {
                        ToastUtil.showToast(mLoginBean.message);
                    }
                } catch (Exception e) {
                    mSharePreManager.setIsLogin(false);
                    ToastUtil.showToast("登录失败");
                }
            } else {
                // An empty reply is treated as a network failure.
                ToastUtil.showToast("网络错误,请检查网络");
            }
        }
    };

    /**
     * 设备Token 上传回调
     */
    YBLoaderCallbacks<String> deviceTokenCallBack = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // The upload takes no arguments, so afterLoginAction passes null; its reply is
            // ignored.
            return new DeviceTokenLoader(getContext());
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {

        }
    };
    /**
     * Handles the server's answer on whether the external account is already bound; an empty reply
     * is dropped without any message.
     */
    YBLoaderCallbacks<String> getIfBindCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new IfBindLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    ReleaseReturnBean2 mIfBindBean = new Gson().fromJson(data, ReleaseReturnBean2.class);
                    // On 10000 the login goes on with uid and loginType. For "zfb" the uid comes
                    // from this reply, because the auth step only yields an auth code.
                    if (mIfBindBean.getCode() == 10000) {//已绑定，直接第三方登录
                        Bundle bundle = new Bundle();
                        if ("zfb".equals(thirdType)) {//支付宝登录，uid由接口返回
                            mUid = mIfBindBean.getResultObject().getUid();
                        }
                        bundle.putString("uid", mUid);
                        bundle.putString("loginType", thirdType);
                        getSupportLoaderManager().restartLoader(getThirdLoginCallback.hashCode(), bundle, getThirdLoginCallback);
                    } else {
                        // Otherwise the external profile is forwarded so the user can attach a
                        // phone number. For "zfb", mUid is cleared so no uid from an earlier
                        // attempt travels in the intent.
                        if ("zfb".equals(thirdType)) {//支付宝登录，清空uid
                            mUid = null;
                        }
                        //跳转到输入手机号页，并且把第三方信息带过去
                        Intent intent = new Intent(LoginActivity.this, InputMobileNumberActivity.class);
                        intent.putExtra("headImg", mIconurl);
                        intent.putExtra("loginType", thirdType);
                        intent.putExtra("nickname", mName);
                        intent.putExtra("uid", mUid);
                        intent.putExtra("authCode", authCode);
                        // Type "2" marks the third-party case, unlike the "1" and "0" passed by
                        // the other entries to the same page.
                        intent.putExtra("type", "2");
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    ToastUtil.showToast("登录失败");
                }

            }
        }
    };
    YBLoaderCallbacks<String> getThirdLoginCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // args carry "uid" and "loginType" from getIfBindCallback.
            return new ThirdLogin(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    ThirdLoginBean mLoginBean = new Gson().fromJson(data, ThirdLoginBean.class);
                    // Follows loginCallback with three differences: the chat password field is
                    // ringPassword, the token is stored through SharePreManager.getInstance(), and
                    // afterLoginAction gets false. An empty reply shows nothing, and there is no
                    // progress dialog to dismiss.
                    if (mLoginBean.code == 10000) {
                        ThirdLoginBean.ResultObjectBean resultObject = mLoginBean.resultObject;
                        mSharePreManager.setUserId(resultObject.userId);
                        mSharePreManager.setUserToken(resultObject.userToken);
                        mSharePreManager.setUserNickName(resultObject.nickName);
                        mSharePreManager.setUserInvitedCode(resultObject.inviteCode);

                        mSharePreManager.setIsLogin(true);
                        SharePreManager.getInstance().setAuthorizationToken(resultObject.tokenInfo.tokenHead, resultObject.tokenInfo.tokenCode);
                        mSharePreManager.setHxid(resultObject.userId);
                        mSharePreManager.setHxpwd(resultObject.ringPassword);
                        mSharePreManager.setPortrait(resultObject.portrait);

                        final String userStatus = resultObject.userStatus;
                        mSharePreManager.setUserStatus(userStatus);
                        if ("Y".equals(resultObject.isBusiness) || "Y".equals(resultObject.isPersonal)) {
                            mSharePreManager.setIsOauth(true);
                        } else {
                            mSharePreManager.setIsOauth(false);
                        }
                        //区分禁言
                        if (!ForbidUtils.isShowForbidDialog(LoginActivity.this, userStatus, resultObject.msg)) {

                            ToastUtil.showToast("恭喜您登录成功");
                            afterLoginAction(resultObject.userId, resultObject.ringPassword, false);
                            finish();
                        } else if (ForbidUtils.isForbidHalf(userStatus)){
                            afterLoginAction(resultObject.userId, resultObject.ringPassword, false);
                        }
                    } else if (mLoginBean.code == 25001) {//25001的错误码，代表登录成功，但是需要支付保证金：给出提示
                        EventBus.getDefault().post(new EventLoginSuccess(""));
                        mSharePreManager.setUserId(mLoginBean.resultObject.userId);
                        Bundle bundle = new Bundle();
                        bundle.putString("ctype", "login");
                        getSupportLoaderManager().restartLoader(BondStatusCallBack.hashCode(), bundle, BondStatusCallBack);
                    } else {
                        ToastUtil.showToast(mLoginBean.message);
                    }
                } catch (Exception e) {
                    mSharePreManager.setIsLogin(false);
                    ToastUtil.showToast("登录失败");
                }
            }
        }
    };
    /**
     * The handler is created while the activity is built, so it is bound to the main thread's
     * looper; that lets the worker thread hand the auth result back for UI work.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtil.showToast("授权成功");
                        // The auth code is kept in authCode so it can be forwarded if the account
                        // turns out to be unbound; the binding check is sent with ctype "zfb" and
                        // no uid.
                        authCode = authResult.getAuthCode();
                        Bundle bundle = new Bundle();
                        bundle.putString("authCode", authCode);
                        bundle.putString("ctype", "zfb");//支付宝登录
                        getSupportLoaderManager().restartLoader(getIfBindCallback.hashCode(), bundle, getIfBindCallback);
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtil.showToast("授权失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_verCode:
                // Each login entry first requires the protocol checkbox; isNotAgreeProtocol shows
                // the hint itself, so the branch just returns.
                if (isNotAgreeProtocol()) return;
                Intent intent = new Intent(this, InputMobileNumberActivity.class);
                //验证码页面
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.ib_qq://qq登录
                if (isNotAgreeProtocol()) return;
                // thirdType is set before authorization so that getIfBindCallback can tell the
                // flows apart when the asynchronous reply arrives.
                thirdType = "qq";
                mSharePreManager.setLoginTye("qq");
                authorization(SHARE_MEDIA.QQ);
                break;
            case R.id.ib_wechat://微信登录
                if (isNotAgreeProtocol()) return;
                thirdType = "wx";
                mSharePreManager.setLoginTye("wx");
                authorization(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ib_alipay://支付宝登录
                if (isNotAgreeProtocol()) return;
                thirdType = "zfb";
                // authV2 blocks until the user finishes, so it runs on a new thread and posts its
                // result map back through mHandler with SDK_AUTH_FLAG.
                Runnable authRunnable = () -> {
                    // 1.构造AuthTask 对象
                    AuthTask authTask = new AuthTask(LoginActivity.this);

                    // 2.调用授权接口，获取授权结果
                    Map<String, String> result = authTask.authV2("apiname=com.alipay.account.auth&app_id=YOUR_ALIPAY_APP_ID&app_name=mc&auth_type=AUTHACCOUNT&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid=YOUR_ALIPAY_PID&product_id=APP_FAST_LOGIN&scope=kuaijie&sign=YOUR_ALIPAY_SIGN&sign_type=RSA2&target_id=glk.NorveTra.Android.1540282056575", true);
                    Message msg = new Message();
                    msg.what = SDK_AUTH_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                };

                // 在子线程中授权
                Thread authThread = new Thread(authRunnable);
                authThread.start();
                break;

            // The forgot-password and register entries both close this screen after starting the
            // next one.
            case R.id.tv_forget_pwd:
                FindPwdActivity.startActivity(getContext());
                finish();
                break;
            case R.id.tv_title_right:
                startActivity(new Intent(LoginActivity.this, RigisterActivity.class));
                finish();
                break;
            case R.id.iv_pwd_showText:
                // Switching between the password and visible-password input variations masks or
                // shows the text without clearing it.
                if (showPwd) {
                    showPwd = false;
                    iv_pwd_showText.setBackgroundResource(R.drawable.login_icon_invisible);
                    ed_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    showPwd = true;
                    iv_pwd_showText.setBackgroundResource(R.drawable.login_icon_visible);
                    ed_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.iv_user_delete:
                //清空输入框
                ed_user.setText("");
                break;
            case R.id.btn_login:
                if (isNotAgreeProtocol()) return;
                //防止重复点击
                if (TimeCommonUtils.isFastDoubleClick()) return;
                // The dialog is created before validation but shown only once the input passes, so
                // a rejected input never displays it.
                mKProgressHUD = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                String username = ed_user.getText().toString();
                String uspwd = ed_pwd.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    ToastUtil.showToast("用户名不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(uspwd)) {
                    ToastUtil.showToast("密码不能为空!");
                    return;
                }
                // For example, a 5-character password stops here and a 6-character one goes on.
                if (uspwd.length() < 6) {
                    ToastUtil.showToast("密码要6—16位");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("username", username);
                bundle.putString("uspwd", uspwd);
                mKProgressHUD.show();
                // The loader id is the callback's hash code; restartLoader drops any earlier run
                // under that id, so each click sends the current username and password.
                getSupportLoaderManager().restartLoader(loginCallback.hashCode(), bundle, loginCallback);
                break;
            case R.id.tv_user_protocol:
                WebActivity.start(this, getString(R.string.str_title_service_protocol), Constants.H5URL+"/personmessage.html");
                break;
            case R.id.tv_privacy_protocol:
                WebActivity.start(this, getString(R.string.str_title_privacy_protocol), "http://app.example/app/web/#/privacyRule");
                break;
            case R.id.ctx_check:
                // The state is toggled here because a CheckedTextView does not toggle itself on
                // click; isNotAgreeProtocol reads this state.
                mProtoclCheckedView.setChecked(!mProtoclCheckedView.isChecked());
                break;
        }
    }

    /**
     * 协议未同意 ，true
     */
    private boolean isNotAgreeProtocol() {
        // Returns true when login must not go on; the hint toast is shown here so callers only
        // need to return.
        if (!mProtoclCheckedView.isChecked()) {
            ToastUtil.showToast(getString(R.string.str_agree_protocol_hint));
            return true;
        }
        return false;
    }

    /**
     * Shared by both login callbacks once the server accepts the user; isPassword is true only
     * when called from loginCallback.
     */
    private void afterLoginAction(String userId, String hxPwd, boolean isPassword) {
        if (isPassword){//密码登录
            // Only the password path saves the chat nickname and password through
            // SharedPreferencesUtils; the third-party path leaves any stored values untouched.
            SharedPreferencesUtils.setParam(LoginActivity.this, "ChatUserNick", userId);
            SharedPreferencesUtils.setParam(LoginActivity.this, "passWord", hxPwd);
        }
        // Four events go to the default bus so other screens can refresh, and then the device
        // token is uploaded.
        EventBus.getDefault().post(new EventLoginSuccess(""));//登录后对首页的刷新
        EventBus.getDefault().post(new EventRefresh(""));
        EventBus.getDefault().post(new EventLoginHomeSuccess("true"));
        EventBus.getDefault().post(new EventH5LoginSuccessBean(true));
        getSupportLoaderManager().restartLoader(deviceTokenCallBack.hashCode(), null, deviceTokenCallBack);
    }

    @Override
    public void clickedLeftButton() {
        // Posts false to report that no login happened, then returns mCheckId to the caller with
        // result code 123; onKeyDown repeats these steps for the back key.
        EventBus.getDefault().post(new EventH5LoginSuccessBean(false));
        Intent intent = new Intent();
        intent.putExtra("originalId", mCheckId);
        setResult(123, intent);
        finish();
    }

    @Override
    public void clickedRightButton() {
        Intent intent = new Intent(this, InputMobileNumberActivity.class);
        // Opens the phone-number page with type "0".
        intent.putExtra("type", "0");
        startActivity(intent);
    }

    private void authorization(SHARE_MEDIA share_media) {
        // The profile lookup reports to authListener; onActivityResult has to forward results to
        // UMShareAPI for that callback to arrive.
        UMShareAPI.get(this).getPlatformInfo(this, share_media, authListener);
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Prefers "uid" and falls back to "openid" when uid is null or empty; data holding
            // only an openid yields that openid as mUid.
            mUid = data.get("uid");
            if (TextUtils.isEmpty(mUid)) {
                //未拿到uid时使用openid
                mUid = data.get("openid");
            }
            mName = data.get("name");
            mIconurl = data.get("iconurl");
            Bundle bundle = new Bundle();
            bundle.putString("uid", mUid);
            // Only uid goes to the binding check; mName and mIconurl stay in fields for the
            // phone-number page in case the account is unbound.
            getSupportLoaderManager().restartLoader(getIfBindCallback.hashCode(), bundle, getIfBindCallback);
        }

        // Errors and cancels are ignored, so the user sees no message for them.
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key is handled, and the method returns false for every key, also after
        // finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new EventH5LoginSuccessBean(false));
            Intent intent = new Intent();
            intent.putExtra("originalId", mCheckId);
            setResult(123, intent);
            finish();
        }
        return false;
    }

    @Subscribe
    public void finishActivity(EventBusFinishActivityBean bean) {
        // Closes the screen only for code 1 with success true; any other event of this type is
        // ignored.
        if (1 == bean.getCode() && bean.isSuccess()) {
           finish();
        }
    }
    YBLoaderCallbacks<String> BondStatusCallBack = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // args must hold "ctype"; both login callbacks pass "login".
            return new BondStatusLoader(LoginActivity.this, args.getString("ctype"));
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                BondStatusBean mStatusBean = new Gson().fromJson(data, BondStatusBean.class);
                if (mStatusBean.code == 10000) {
                    // A bond dialog is built only when functionStatus is exactly "Y"; its details
                    // button closes it and opens BondWebActivity.
                    if (!TextUtils.isEmpty(mStatusBean.getResultObject().getFunctionStatus()) &&
                            mStatusBean.getResultObject().getFunctionStatus().equals("Y")) {
                        BondDialog mBondDialog = new BondDialog(LoginActivity.this).Builder();
                        mBondDialog.setContent(mStatusBean.getResultObject().getPunishReason())
                                .setOnDetailsClickListener(() -> {
                                    mBondDialog.disimiss();
                                    Intent intent = new Intent(LoginActivity.this, BondWebActivity.class);
                                    startActivity(intent);
                                });
                    }
                } else {
                    // Any code other than 10000 shows the server's message.
                    ToastUtil.showToast(mStatusBean.message);
                }
            }
        }
    };
}

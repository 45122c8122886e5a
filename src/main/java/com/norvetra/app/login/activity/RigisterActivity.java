/*
 * Runs the phone-number sign-up screen. It binds the form views, checks the input and drives three
 * chained requests through the support LoaderManager, each loader using its callback's hash code
 * as its id. Tapping the code button sends the phone number to the SMS-code loader and starts a
 * countdown on success. Tapping register builds a request bundle, with an invite code chosen from
 * the app's analytics channel, and runs the register loader. A successful registration reuses the
 * stored phone number and password to log in; a successful login saves the session, posts login
 * events, opens the category picker, requests a device token and closes this screen.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.umeng.analytics.AnalyticsConfig;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.chat.SharedPreferencesUtils;
import com.norvetra.app.event.EventLoginSuccess;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.home.bean.EventLoginHomeSuccess;
import com.norvetra.app.login.bean.LoginBean;
import com.norvetra.app.login.bean.RegisteBean;
import com.norvetra.app.login.loader.GetSmsCodeLoader;
import com.norvetra.app.login.loader.LoginLoader;
import com.norvetra.app.login.loader.RegisterLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.CountDownTimerUtils;
import com.norvetra.app.utils.TimeCommonUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.norvetra.loader.DeviceTokenLoader;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册
 */
public class RigisterActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitleView ctv_rigister;
    private EditText et_rigister_nickname;
    private EditText et_rigister_phoneNumber;
    private EditText et_rigister_oauth_code;
    private EditText et_rigister_pwd;
    private EditText et_rigister_invited;
    private Button btn_get_oauth_code;
    private Button btn_rigister;

    /**
     * Request parameters for registration. registerCallback's onCreateLoader reads this field
     * instead of the args it is given, so the field must be filled before the register loader is
     * restarted.
     */
    private Bundle mRegisterBundle;
    /**
     * Phone number and password captured on the register tap. After a successful registration they
     * are reused unchanged as the credentials for the automatic login.
     */
    private String mPhoneNum;
    private String mPwd;
    private ImageView iv_rigister_selected;
    /**
     * Whether the user has accepted the sign-up agreement. It starts false to match the unchecked
     * image set in initView, and registration is refused until it is true.
     */
    private boolean isSelected = false;
    /**
     * Overlay with an animated loading image, shown only once every register check has passed.
     */
    private RelativeLayout rl_loading;
    private ImageView iv_loading;
    /**
     * Progress HUD created on each register tap. registerCallback dismisses it as soon as the
     * response arrives, so it must be assigned before that loader starts.
     */
    private KProgressHUD mHub;
    
    /**
     * Opens this screen with a plain Intent that carries no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context,RigisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rigisterView = View.inflate(this, R.layout.activity_rigister, null);
        /*适配*/
        AutoUtils.auto(rigisterView);
        setContentView(rigisterView);

        // Order matters: initView binds the fields that addListener attaches listeners to.
        initView();
        initData();
        addListener();
    }

    @Override
    protected void addListener() {
        // Both buttons route to onClick, which dispatches on the view id. The agreement and
        // protocol views are wired the same way in initView.
        btn_get_oauth_code.setOnClickListener(this);
        btn_rigister.setOnClickListener(this);

        // The left title button closes the screen without saving anything; the right button does
        // nothing.
        ctv_rigister.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                RigisterActivity.this.finish();
            }

            @Override
            public void clickedRightButton() {
            }
        });

        et_rigister_phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Check while typing: the text is tested with Utils.isMobile only when it reaches
                // exactly 11 characters, so shorter or longer input shows no message here.
                int length = editable.length();
                if (length == 11) {
                    if (Utils.isMobile(editable.toString()) == false) {
                        ToastUtil.ToastShortShow(getString(R.string.str_input_right_phone_number_please));
                    }
                }
            }
        });

        // Second check on leaving the field: the trimmed text is tested whatever its length, so a
        // partial number is also reported when focus moves away.
        et_rigister_phoneNumber.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String phoneNum = et_rigister_phoneNumber.getText().toString().trim();
                if (!Utils.isMobile(phoneNum)) {
                    ToastUtil.showToast("请输入正确的手机号格式");
                }
            }
        });

        et_rigister_pwd.setOnFocusChangeListener((v, hasFocus) -> {
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the SMS-code button, the register button, the agreement toggle and both protocol
        // links; any other id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.btn_get_oauth_code://获取验证码
                String phoneNum = et_rigister_phoneNumber.getText().toString();
                // Empty input gets its own message before the format check, and both checks return
                // without starting a request.
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtil.ToastShortShow(getString(R.string.str_phone_num_not_be_empty));
                    return;
                }
                if (!Utils.isMobile(phoneNum)) {
                    ToastUtil.showToast("请输入正确的手机号格式");
                    return;
                }
                Bundle params = new Bundle();
                params.putString("phoneNum", phoneNum);
                // restartLoader drops any earlier request under the same id and starts a new one
                // with these params, so each valid tap sends a fresh SMS request.
                getSupportLoaderManager().restartLoader(oAuthCodeCallback.hashCode(), params, oAuthCodeCallback);
                break;

            case R.id.btn_rigister:
                // Taps that TimeCommonUtils reports as a fast double click are ignored, so one
                // press cannot start two registrations.
                if(TimeCommonUtils.isFastDoubleClick()){
                    return;
                }
                mPhoneNum = et_rigister_phoneNumber.getText().toString().trim();
                String captcha = et_rigister_oauth_code.getText().toString().trim();
                mPwd = et_rigister_pwd.getText().toString().trim();
                // Length is checked before any other field, so a password under six characters
                // stops here even when the phone or code is also missing.
                if (mPwd.length() < 6) {
                    ToastUtil.ToastShortShow("请输入6-16个英文字母、数字、符号");
                    rl_loading.setVisibility(View.GONE);
                    return;
                }

                int diffentChannel;
                // The analytics channel name is mapped to an integer here, and that integer to an
                // invite code below. For example "sms" gives 15, which picks "SHYZWD", while a
                // name not listed gives -1.
                String channelValue = AnalyticsConfig.getChannel(this);
                switch (channelValue) {
                    case "sms":
                        diffentChannel = 15;
                        break;
                    case "xiaomi":
                        diffentChannel = 9;
                        break;
                    case "_360":
                        diffentChannel = 8;
                        break;
                    case "OPPO":
                        diffentChannel = 0;
                        break;
                    case "vivo":
                        diffentChannel = 6;
                        break;
                    case "meizu":
                        diffentChannel = 5;
                        break;
                    case "taobaokaifang":
                        diffentChannel = 4;
                        break;
                    case "baidushoujizhushou":
                        diffentChannel = 3;
                        break;
                    case "huawei":
                        diffentChannel = 2;
                        break;
                    case "yingyongbao":
                        diffentChannel = 1;
                        break;
                    case "chuizi":
                        diffentChannel = 7;
                        break;
                    case "youbizixun":
                        diffentChannel = 10;
                        break;
                    case "jiyoubenzi":
                        diffentChannel = 11;
                        break;
                    case "jiyouzhe":
                        diffentChannel = 12;
                        break;
                    case "jiyouzazhi":
                        diffentChannel = 13;
                        break;
                    case "zhongguojiyoubao":
                        diffentChannel = 14;
                        break;
                    case "sms2":
                        diffentChannel = 16;
                        break;
                    case "sms3":
                        diffentChannel = 17;
                        break;
                    case "jiyouzhijia":
                        diffentChannel = 18;
                        break;
                    case "jiyoubolan":
                        diffentChannel = 19;
                        break;
                    case "youkan":
                        diffentChannel = 20;
                        break;
                    case "jiyouzazhi80":
                        diffentChannel = 21;
                        break;
                    case "norvetra80":
                        diffentChannel = 22;
                        break;
                    case "yuanshenjiyoushe":
                        diffentChannel = 23;
                        break;
                    case "yvfeishoucang":
                        diffentChannel = 24;
                        break;
                    case "jdwenyujimai":
                        diffentChannel = 25;
                        break;
                    case "zhufu365":
                        diffentChannel = 26;
                        break;
                    case "jiyouzazhi2018":
                        diffentChannel = 27;
                        break;
                    case "dxzybs":
                        diffentChannel = 28;
                        break;
                    case "beijingqianbibolanhui":
                        diffentChannel = 29;
                        break;
                    case "shanghaiyouzhengwd":
                        diffentChannel = 30;
                        break;
                    case "chinaJY":
                        diffentChannel = 31;
                        break;
                    case "xyhj":
                        diffentChannel = 32;
                        break;
                    case "JLYZJJ49":
                        diffentChannel = 33;
                        break;
                    default:
                        diffentChannel = -1;
                }
                String inviteCode = "JLYZJJ49";
                // Channels 0 to 9 send whatever the user typed in the invite field, 10 to 33 send
                // a fixed code, and -1 sends an empty code. Two channels share a code: 15 and 30
                // both pick "SHYZWD".
                switch (diffentChannel) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        // Only this group reads the invite field; for every other channel anything
                        // typed there is ignored.
                        inviteCode = et_rigister_invited.getText().toString().trim();
                        break;

                    case 10:   
                        inviteCode = "YBZX";
                        break;

                    case 11:
                        inviteCode = "JYBZ";
                        break;

                    case 12:
                        inviteCode = "JYZ";
                        break;

                    case 13:
                        inviteCode = "JYZZ";
                        break;

                    case 14:
                        inviteCode = "ZGJYB";
                        break;

                    case 15:
                    case 30:
                        inviteCode = "SHYZWD";
                        break;

                    case 16:
                        inviteCode = "SMS180408V2";
                        break;

                    case 17:
                        inviteCode = "SMS180408V3";
                        break;

                    case 18:
                        inviteCode = "JYZJ";
                        break;

                    case 19:
                        inviteCode = "JYBL";
                        break;

                    case 20:
                        inviteCode = "YBYK";
                        break;

                    case 21:
                        inviteCode = "JYZZ80MONKEY";
                        break;

                    case 22:
                        inviteCode = "YB80MONKEY";
                        break;

                    case 23:
                        inviteCode = "ysjys";
                        break;

                    case 24:
                        inviteCode = "yfsc";
                        break;

                    case 25:
                        inviteCode = "JDWYJM";
                        break;

                    case 26:
                        inviteCode = "2019ZF365";
                        break;

                    case 27:
                        inviteCode = "JYZZML2018";
                        break;

                    case 28:
                        inviteCode = "DXZYBS";
                        break;

                    case 29:
                        inviteCode = "BJQBBLH";
                        break;

                    case 31:
                        inviteCode = "ZGJY";
                        break;

                    case 32:
                        inviteCode = "xyhj";
                        break;

                    case 33:
                        inviteCode = "JLYZJJ49";
                        break;

                    default:
                        // A channel name not listed above registers with an empty invite code
                        // instead of stopping.
                        inviteCode = "";
                        break;
                }

                // The remaining checks run in this order: phone, code, password, agreement. The
                // first one that fails shows its message and returns.
                if (TextUtils.isEmpty(mPhoneNum)) {
                    ToastUtil.ToastShortShow("手机号码不能为空!");
                    rl_loading.setVisibility(View.GONE);
                    return;
                }

                if (TextUtils.isEmpty(captcha)) {
                    ToastUtil.ToastShortShow("验证码不能为空!");
                    rl_loading.setVisibility(View.GONE);
                    return;
                }

                if (TextUtils.isEmpty(mPwd)) {
                    ToastUtil.ToastShortShow("密码不能为空!");
                    rl_loading.setVisibility(View.GONE);
                    return;
                }

                // Registration needs the agreement toggle on. Its state lives only in isSelected,
                // which is flipped by tapping the image or its label.
                if (isSelected == false) {
                    ToastUtil.ToastShortShow("您尚未同意用户注册协议!");
                    rl_loading.setVisibility(View.GONE);
                    return;
                }
                rl_loading.setVisibility(View.VISIBLE);

                // The loading GIF is loaded into the overlay image each time the overlay is shown.
                Glide.with(this).asGif().load(R.drawable.loading).into(iv_loading);
                // The phone number fills both the username and phoneno keys, and inviteCode is the
                // value chosen from the channel above.
                mRegisterBundle = new Bundle();
                mRegisterBundle.putString("username", mPhoneNum);
                mRegisterBundle.putString("phoneno", mPhoneNum);
                mRegisterBundle.putString("captcha", captcha);
                mRegisterBundle.putString("uspwd", mPwd);
                mRegisterBundle.putString("inviteCode", inviteCode);

                mHub = KProgressHUD.create(this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                // The bundle passed here is not read by registerCallback's onCreateLoader, which
                // takes mRegisterBundle directly. Both are the same object at this point.
                getSupportLoaderManager().restartLoader(registerCallback.hashCode(), mRegisterBundle, registerCallback);
                break;
            // Tapping either the checkbox image or its label toggles the agreement flag and swaps
            // the image to match.
            case R.id.tv_read_text:
            case R.id.iv_rigister_selected:
                if (isSelected) {
                    isSelected = false;
                    iv_rigister_selected.setBackgroundResource(R.drawable.zc_weixuanzhong);
                } else {
                    isSelected = true;
                    iv_rigister_selected.setBackgroundResource(R.drawable.zc_xuanzhong);
                }
                break;
            case R.id.ll_agree_protocol://服务协议
                // Service agreement page, built from Constants.H5URL plus a fixed path.
                WebActivity.start(this,getString(R.string.str_title_service_protocol), Constants.H5URL+"/personmessage.html");
                break;
            case R.id.ll_agree_privacy://隐私协议
                // The privacy page uses a fixed absolute address instead of Constants.H5URL.
                WebActivity.start(this, getString(R.string.str_title_privacy_protocol),"http://app.collector.example/app/web/#/privacyRule");
                break;
        }
    }

    @Override
    protected void initView() {
        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        ctv_rigister = (CustomTitleView) findViewById(R.id.ctv_rigister);
        et_rigister_nickname = (EditText) findViewById(R.id.et_rigister_nickname);
        et_rigister_phoneNumber = (EditText) findViewById(R.id.et_rigister_phoneNumber);
        et_rigister_oauth_code = (EditText) findViewById(R.id.et_rigister_oauth_code);
        et_rigister_pwd = (EditText) findViewById(R.id.et_rigister_pwd);
        et_rigister_invited = (EditText) findViewById(R.id.et_rigister_invited);

        btn_get_oauth_code = (Button) findViewById(R.id.btn_get_oauth_code);
        btn_rigister = (Button) findViewById(R.id.btn_rigister);

        // The protocol rows, the checkbox image and its label all use this activity as their click
        // listener, so their ids must stay in onClick's switch.
        findViewById(R.id.ll_agree_protocol).setOnClickListener(this);
        findViewById(R.id.ll_agree_privacy).setOnClickListener(this);

        iv_rigister_selected = (ImageView) findViewById(R.id.iv_rigister_selected);
        // The unchecked image matches isSelected starting as false; the two must change together.
        iv_rigister_selected.setBackgroundResource(R.drawable.zc_weixuanzhong);
        iv_rigister_selected.setOnClickListener(this);
        findViewById(R.id.tv_read_text).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    /*****************************************获取验证码****************************************/
    YBLoaderCallbacks<String> oAuthCodeCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // The phone number arrives through args, which is the params bundle built in onClick.
            return new GetSmsCodeLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader loader, String result) {
            // An empty result is ignored without any message, and so is any exception caught
            // below. A parsed body shows either the success text or the server's message.
            if (!TextUtils.isEmpty(result)) {
                try {
                    Gson gson = new Gson();
                    ReleaseReturnBean smsResultBean = gson.fromJson(result, ReleaseReturnBean.class);
                    if (smsResultBean != null) {
                        // This screen treats code 10000 as success for every request; any other
                        // code shows the server's message.
                        if (smsResultBean.code == 10000) {
                            ToastUtil.showToast("验证码已发送,请注意查收");
                            //倒计时操作
                            CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(btn_get_oauth_code, 60000, 1000);
                            countDownTimerUtils.start();
                        } else {
                            ToastUtil.showToast(smsResultBean.message);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    };

    /*****************************************注册****************************************/
    YBLoaderCallbacks<String> registerCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new RegisterLoader(getContext(), mRegisterBundle);
        }

        @Override
        public void onLoadFinished(Loader loader, String result) {
            // Dismissed first, so the HUD is cleared on every branch below, including empty and
            // unparsable responses.
            mHub.dismiss();
            if (!TextUtils.isEmpty(result)) {
                try {
                    Gson gson = new Gson();
                    RegisteBean registeBean = gson.fromJson(result, RegisteBean.class);
                    if (registeBean.code == 10000) {
                        //自动登录
                        rl_loading.setVisibility(View.GONE);
                        Bundle bundle = new Bundle();
                        bundle.putString("username", mPhoneNum);
                        bundle.putString("uspwd", mPwd);
                        getSupportLoaderManager().restartLoader(loginCallback.hashCode(), bundle, loginCallback);
                    } else {
                        ToastUtil.ToastShortShow(registeBean.message);
                        rl_loading.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or reading the response opens LoginActivity and
                    // closes this screen, leaving the user to log in by hand.
                    startActivity(new Intent(RigisterActivity.this, LoginActivity.class));
                    finish();
                }
            } else {
                // An empty result is treated as a network failure, and the user stays on the form.
                rl_loading.setVisibility(View.GONE);
                ToastUtil.showToast("请检查网络");
            }
        }
    };

    /*********************************自动登录*******************************/
    YBLoaderCallbacks<String> loginCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // args is the username and password bundle built in registerCallback.
            return new LoginLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String result) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    LoginBean loginBean = new Gson().fromJson(result, LoginBean.class);
                    if (loginBean.code == 10000) {
                        ToastUtil.ToastShortShow("恭喜您注册成功");
                        // resultObject and its tokenInfo are dereferenced directly. If either is
                        // null, the catch below clears the login flag and shows a message: nothing
                        // further is stored, and this screen stays open.
                        LoginBean.LoginResultObjBean resultObject = loginBean.resultObject;
                        // Session values are written one by one, so if an exception occurs partway
                        // through, the values already written stay stored.
                        SharePreManager.getInstance().setUserId(resultObject.userId);
                        SharePreManager.getInstance().setUserToken(resultObject.userToken);
                        SharePreManager.getInstance().setUserNickName(resultObject.nickName);
                        SharePreManager.getInstance().setUserInvitedCode(resultObject.inviteCode);
                        SharePreManager.getInstance().setPortrait(resultObject.portrait);
                        SharePreManager.getInstance().setIsLogin(true);
                        SharePreManager.getInstance().setAuthorizationToken(resultObject.tokenInfo.tokenHead,resultObject.tokenInfo.tokenCode);
                        // setHxid receives the user id, not a separate field from the response.
                        SharePreManager.getInstance().setHxid(resultObject.userId);
                        SharePreManager.getInstance().setHxpwd(resultObject.hxPwd);

                        // The user id and hxPwd are stored again through SharedPreferencesUtils,
                        // under the keys ChatUserNick and passWord.
                        SharedPreferencesUtils.setParam(RigisterActivity.this,"ChatUserNick",resultObject.userId);
                        SharedPreferencesUtils.setParam(RigisterActivity.this,"passWord",resultObject.hxPwd);

                        //登录成功 发送注册登录事件
                        EventLoginSuccess eventLoginSuccess = new EventLoginSuccess("");
                        // The login event is posted with the register flag set and an empty string
                        // argument; EventLoginHomeSuccess follows with "true".
                        eventLoginSuccess.setRegister(true);
                        EventBus.getDefault().post(eventLoginSuccess);
                        //登录成功 通知首页刷新
                        EventBus.getDefault().post(new EventLoginHomeSuccess("true"));

                        //注册成功,进入选择分类页面
                        startActivity(new Intent(RigisterActivity.this, SelectClassifyActivity.class));

                        // Device token request with no args. Its result is not used, because
                        // onLoadFinished below has no body.
                        getSupportLoaderManager().restartLoader(deviceTokenCallBack.hashCode(),null,deviceTokenCallBack);

                        finish();
                    } else {
                        // Registration has already succeeded here, but the login did not. The user
                        // stays on this screen with the server's message, and no session values
                        // are written.
                        ToastUtil.ToastShortShow(loginBean.message);
                    }
                } catch (Exception e) {
                    // setIsLogin(true) runs before the tokenInfo read, so a failure after it would
                    // leave the flag set. Resetting it here keeps the stored state logged out.
                    SharePreManager.getInstance().setIsLogin(false);
                    ToastUtil.showToast("登录失败");
                }
            } else {
                // An empty login result is reported as a network problem, and nothing is stored.
                ToastUtil.showToast("请检查网络");
            }
        }
    };

    /*****************************************设备token****************************************/
    YBLoaderCallbacks<String> deviceTokenCallBack = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // DeviceTokenLoader takes only the context, so the null args passed at restart are
            // never read.
            return new DeviceTokenLoader(getContext());
        }

        @Override
        public void onLoadFinished(Loader loader, String result) {
        }
    };
}

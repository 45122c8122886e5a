/*
 * Collects a mobile number and requests an SMS verification code for one of three flows, chosen by
 * the "type" extra: "0" registration, "1" code login, "2" binding a phone to a third-party login.
 * onCreate reads the extras and initView sets up the screen for that type. onClick checks the
 * number, shows a spinner and restarts the loader for the matching flow. The three code-request
 * callbacks dismiss the spinner, parse the JSON reply with Gson and, on code 10000, open
 * InputVerificationCodeActivity with the same type and the mobile number. In login, a 23001 reply
 * refreshes the reqToken, and an EventBus event can close the screen.
 */
package com.norvetra.app.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvetra.app.MyApplication;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.login.bean.EventBusFinishActivityBean;
import com.norvetra.app.login.bean.SaveAdvtOpenCountBean;
import com.norvetra.app.login.bean.SmsCodeLoginBean;
import com.norvetra.app.login.loader.GetLoginSmsCodeLoader;
import com.norvetra.app.login.loader.GetSmsCodeLoader;
import com.norvetra.app.login.loader.SaveDevidReqTokenLoader;
import com.norvetra.app.login.loader.ThirdSmsLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InputMobileNumberActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llOtherLogin, llAgreement;
    private TextView tvOtherMethod, tv_title_right;
    private CustomTitleView ctvLogin;
    private EditText edtInput;
    private ImageView ivRigisterSelected;

    /**
     * When true, the confirm button takes the registration branch even for type "1", and the left
     * title button in login mode restores the login title instead of closing.
     */
    private boolean isRepeat = false;
    /**
     * Toggled by the agreement icon and text; the registration and bind requests are refused while
     * it is false.
     */
    private boolean isAgree = false;
    /**
     * Picks both the screen setup in initView and the request branch in onClick; only "0", "1" and
     * "2" are matched.
     */
    private String type;
    private SharePreManager sharePreManager = MyApplication.sharePreManager;
    private KProgressHUD mHub;
    /**
     * These third-party profile fields are filled only for type "2" and are passed on unchanged to
     * the verification-code screen.
     */
    private String mHeadImg;
    private String mLoginType;
    private String mNickname;
    private String mUid;
    private String authCode;

    private EventBus eventBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_mobilenumber);

        // The null guard registers this instance once; onDestroy unregisters it so the default bus
        // no longer holds this destroyed activity.
        if (eventBus == null) {
            eventBus = EventBus.getDefault();
            eventBus.register(this);
        }
        Intent intent = getIntent();
        type = intent.getStringExtra("type");

        // Only the bind flow carries the profile extras, so the other types leave these fields
        // null.
        if ("2".equals(type)) {
            mHeadImg = getIntent().getStringExtra("headImg");
            mLoginType = getIntent().getStringExtra("loginType");
            mNickname = getIntent().getStringExtra("nickname");
            mUid = getIntent().getStringExtra("uid");
            authCode = getIntent().getStringExtra("authCode");
        }
        initView();
    }

    @Override
    protected void initView() {
        ctvLogin = findViewById(R.id.ctv_login);
        tv_title_right = ctvLogin.findViewById(R.id.tv_title_right);
        edtInput = findViewById(R.id.edt_input);
        ivRigisterSelected = findViewById(R.id.iv_rigister_selected);
        llOtherLogin = (LinearLayout) findViewById(R.id.ll_other_login);
        llAgreement = (LinearLayout) findViewById(R.id.ll_agreement);
        tvOtherMethod = (TextView) findViewById(R.id.tv_otherMethod);
        findViewById(R.id.ll_agree_protocol).setOnClickListener(this);
        ivRigisterSelected.setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.tv_read_text).setOnClickListener(this);

        // A null or unknown type skips all three setups, leaving the layout's default texts and
        // listeners.
        if (type != null && type.equals("0")) {
            RegisterView();
        } else if (type != null && type.equals("1")) {
            VerificationCodeLoginView();
        } else if (type != null && type.equals("2")) {
            BindView();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void addListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The phone is trimmed before both checks, so a field of only spaces counts as
                // empty.
                String phone = edtInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.ToastShortShow(getString(R.string.str_phone_num_not_be_empty));
                    return;
                }
                if (!Utils.isMobile(phone)) {
                    ToastUtil.showToast(getSString(R.string.str_input_right_phone_number_please));
                    return;
                }
                // The spinner is built on first use and reused after that, and it is shown again
                // only if it is hidden, so repeated taps never stack dialogs.
                if (mHub == null) {
                    mHub = KProgressHUD.create(this)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setLabel("  请稍后  ").
                                    show();
                } else if (!mHub.isShowing()) {
                    mHub.show();
                }

                // isRepeat is tested first, so when it is set it sends a type "1" screen down the
                // registration path.
                if (isRepeat || "0".equals(type)) {
                    // 注册
                    if (isAgree) {
                        Bundle bundle = new Bundle();
                        bundle.putString("phoneNum", phone);
                        // restartLoader rather than initLoader makes each tap send a fresh request
                        // instead of replaying an earlier result; the id comes from the callback
                        // object, so each flow keeps its own loader.
                        getSupportLoaderManager().restartLoader(oAuthCodeCallback.hashCode(), bundle, oAuthCodeCallback);
                    } else {
                        // The spinner was shown just above, so it must be dismissed before
                        // refusing, or it would stay on screen.
                        if (mHub != null && mHub.isShowing()) {
                            mHub.dismiss();
                        }
                        ToastUtil.ToastShortShow("您尚未同意邮宝服务协议!");
                        return;
                    }

                } else if ("1".equals(type) && !isRepeat) {
                    // 验证码登录
                    getSupportLoaderManager().restartLoader(getLoginSmsCode.hashCode(), null, getLoginSmsCode);
                } else if ("2".equals(type)) {
                    // 绑定手机号
                    if (isAgree) {
                        Bundle bundle = new Bundle();
                        bundle.putString("phoneNum", phone);
                        // The bind request also carries phoneNum in its args bundle, like the
                        // registration request.
                        getSupportLoaderManager().restartLoader(getThirdSmsCallback.hashCode(), bundle, getThirdSmsCallback);
                    } else {
                        if (mHub != null && mHub.isShowing()) {
                            mHub.dismiss();
                        }
                        ToastUtil.ToastShortShow("您尚未同意邮宝服务协议!");
                        return;
                    }
                }
                break;
            // The text and the icon share the toggle, so tapping either one flips the agreement
            // state and swaps the icon.
            case R.id.tv_read_text:
            case R.id.iv_rigister_selected:
                if (isAgree) {
                    ivRigisterSelected.setBackgroundResource(R.drawable.zc_weixuanzhong);
                    isAgree = false;
                } else {
                    ivRigisterSelected.setBackgroundResource(R.drawable.zc_xuanzhong);
                    isAgree = true;
                }
                break;
            case R.id.ll_agree_protocol:
                // Opens the agreement page, built from Constants.H5URL, in WebActivity.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", Constants.H5URL + "/personmessage.html");
                intent.putExtra("title", "注册协议");
                startActivity(intent);
                break;
        }
    }

    /**
     * 注册界面
     */
    private void RegisterView() {
        // Registration hides the title's right button and shows the agreement row; both the
        // other-login row and the back button just close the screen.
        tvOtherMethod.setText("已有账号立即");
        tv_title_right.setVisibility(View.INVISIBLE);
        ctvLogin.setTitle("新用户注册");
        llAgreement.setVisibility(View.VISIBLE);
        llOtherLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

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

    /**
     * 验证码登录界面
     */
    private void VerificationCodeLoginView() {
        // Login needs no agreement, so the row is hidden and isAgree plays no part in this flow's
        // request.
        tvOtherMethod.setText("选用其它方式");
        llAgreement.setVisibility(View.GONE);
        llOtherLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ctvLogin.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                // With isRepeat set, back first returns to the login layout and clears the flag;
                // only a second press closes the screen.
                if (isRepeat) {
                    tvOtherMethod.setText("选用其它方式");
                    ctvLogin.setTitle("登录");
                    llAgreement.setVisibility(View.GONE);
                    isRepeat = false;
                } else {
                    finish();
                }
            }

            @Override
            public void clickedRightButton() {
                // The right button swaps this screen for RigisterActivity.
                startActivity(new Intent(InputMobileNumberActivity.this, RigisterActivity.class));
                finish();
            }
        });
    }

    /**
     * 绑定手机号(第三方登录)
     */
    private void BindView() {
        // Binding hides the other-login row, so the back button is the only way out besides
        // finishing the flow.
        ctvLogin.setTitle("绑定手机号");
        llOtherLogin.setVisibility(View.GONE);
        tv_title_right.setVisibility(View.INVISIBLE);
        llAgreement.setVisibility(View.VISIBLE);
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

    /**
     * 注册获取验证码
     */
    LoaderManager.LoaderCallbacks<String> oAuthCodeCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {

            // GetSmsCodeLoader receives the args bundle holding phoneNum from onClick.
            return new GetSmsCodeLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // The spinner is dismissed for every response, including an empty one.
            if (mHub != null && mHub.isShowing()) {
                mHub.dismiss();
            }
            // Parsing sits in a try block, so a malformed reply ends silently after the spinner is
            // gone.
            if (!TextUtils.isEmpty(data)) {
                try {
                    ReleaseReturnBean resultBean = new Gson().fromJson(data, ReleaseReturnBean.class);
                    if (resultBean != null) {

                        if (resultBean.code == 10000) {
                            ToastUtil.showToast("验证码已发送,请注意查收");
                            Intent intent = new Intent(InputMobileNumberActivity.this, InputVerificationCodeActivity.class);
                            intent.putExtra("type", "0");
                            // The mobile number is read from the field again when the reply
                            // arrives, not from the request bundle.
                            intent.putExtra("mobile", edtInput.getText().toString().trim());
                            startActivity(intent);
                        } else {
                            ToastUtil.showToast(resultBean.message);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };
    /**
     * 验证码登录获取验证码
     */
    LoaderManager.LoaderCallbacks<String> getLoginSmsCode = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {

            // This loader gets the trimmed field text. Its args are null.
            return new GetLoginSmsCodeLoader(InputMobileNumberActivity.this, edtInput.getText().toString().trim());
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (mHub != null && mHub.isShowing()) {
                mHub.dismiss();
            }
            if (!TextUtils.isEmpty(data)) {
                // The server message is shown for every code, before the code decides what happens
                // next.
                SmsCodeLoginBean codeLoginBean = new Gson().fromJson(data, SmsCodeLoginBean.class);
                ToastUtil.showToast(codeLoginBean.getMessage());
                // 10000 stores the reqToken and opens the type "1" code screen; 23001 fetches a
                // new reqToken; any other code only shows the message.
                if (10000 == codeLoginBean.getCode()) {
                    // The token is saved through sharePreManager before the next screen starts.
                    sharePreManager.setReqToken(codeLoginBean.getResultObject().getReqToken());
                    Intent intent = new Intent(InputMobileNumberActivity.this, InputVerificationCodeActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("mobile", edtInput.getText().toString().trim());
                    startActivity(intent);
                } else if (23001 == codeLoginBean.getCode()) {
                    // 保存设备id，重新获取reqToken
                    getSupportLoaderManager().restartLoader(saveDevidReqToken.hashCode(), null, saveDevidReqToken);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };
    /**
     * 绑定第三方手机号获取验证码
     */
    LoaderManager.LoaderCallbacks<String> getThirdSmsCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {

            // ThirdSmsLoader gets the same phoneNum bundle that the bind branch of onClick built.
            return new ThirdSmsLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // As in the other callbacks, the spinner is cleared before the empty check, so an
            // empty response also removes it.
            if (mHub != null && mHub.isShowing()) {
                mHub.dismiss();
            }

            if (!TextUtils.isEmpty(data)) {

                ReleaseReturnBean resultBean = new Gson().fromJson(data, ReleaseReturnBean.class);
                if (resultBean != null) {

                    if (resultBean.code == 10000) {
                        ToastUtil.showToast("验证码获取成功");
                        // The third-party profile extras read in onCreate go along with the mobile
                        // number, so the next screen can finish the bind.
                        Intent intent = new Intent(InputMobileNumberActivity.this, InputVerificationCodeActivity.class);
                        intent.putExtra("type", "2");
                        intent.putExtra("mobile", edtInput.getText().toString().trim());
                        intent.putExtra("headImg", mHeadImg);
                        intent.putExtra("loginType", mLoginType);
                        intent.putExtra("nickname", mNickname);
                        intent.putExtra("uid", mUid);
                        intent.putExtra("authCode", authCode);
                        startActivity(intent);
                    } else {

                        ToastUtil.showToast(resultBean.message);
                    }
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };
    /**
     * 验证码登录获取验证码失败(23001)时重新获取reqToken
     */
    LoaderManager.LoaderCallbacks<String> saveDevidReqToken = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // This loader needs only the activity, with no phone or args.
            return new SaveDevidReqTokenLoader(InputMobileNumberActivity.this);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // No spinner handling is needed here, because getLoginSmsCode dismissed it before
            // restarting this loader; the code is not requested again, so the user must tap
            // confirm once more.
            if (!TextUtils.isEmpty(data)) {
                SaveAdvtOpenCountBean codeLoginBean = new Gson().fromJson(data, SaveAdvtOpenCountBean.class);
                // The token is saved only on 10000 with a non-null result object; other replies
                // leave the stored reqToken unchanged.
                if (codeLoginBean.getCode() == 10000 && codeLoginBean.getResultObject() != null) {
                    sharePreManager.setReqToken(codeLoginBean.getResultObject().getReqToken());
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    // 监听事件
    @Subscribe
    public void finishActivity(EventBusFinishActivityBean finishActivityBean) {
        // An event with code 2 and success is turned into a code 1 event before closing; this
        // subscriber also receives that code 1 event, but the code check ignores it, so there is
        // no loop.
        if (2 == finishActivityBean.getCode() && finishActivityBean.isSuccess()) {
            EventBus.getDefault().post(new EventBusFinishActivityBean(1, true));
            finish();
        }
    }
}

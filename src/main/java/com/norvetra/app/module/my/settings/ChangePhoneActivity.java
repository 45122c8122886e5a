/*
 * Walks a verified user through changing their bound phone number in two stages. If the stored
 * flag says the user is not verified, only a hint is shown. Otherwise the identity form comes
 * first, and a successful check returns a token that swaps it for the new-number form. That token,
 * held in mCheckAuthToken, must be present before a code can be requested or the change submitted,
 * and both requests send it with the user id and the number. Each request runs through its own
 * loader, whose callback parses a NewPhoneBean and either moves the screen on or toasts the server
 * message.
 */
package com.norvetra.app.module.my.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.my.settings.loader.AuthCheckLoader;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.CountDownTimerUtils;
import com.norvetra.app.utils.NoDoubleClickUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.bean.NewPhoneBean;
import com.norvetra.app.wode.loader.NewPhoneNumCodeLoader;
import com.norvetra.app.wode.loader.NewPhoneNumber;

/**
 * 我的设置--更换手机号
 */

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {
    /**更换手机号--已实名认证:验证实名信息*/
    private View mAuthRootView;
    /**用户真实姓名*/
    private EditText mRealNameView;
    /**用户身份证号码*/
    private EditText mRealNumView;

    /**更换手机号--实名信息验证通过:输入新的手机号*/
    private View mNewPhoneRootView;
    
    /**新的手机号码*/
    private EditText mNewPhoneView;
    /**新的手机验证码*/
    private EditText mCaptchaView;
    /**新的手机验证码发送按钮*/
    private Button mCaptchaBtn;
    
    /**验证实名Callback*/
    private YBLoaderCallbacks<String> toCheckAuthInfoCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int loaderId, Bundle args) {
            // The args Bundle carries userId, realName and identityNum, as built in
            // checkRealNameNo.
            return new AuthCheckLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // The spinner from checkRealNameNo is dismissed before parsing, so it closes on every
            // outcome, including empty or unparsable data.
            mSubmitHud.dismiss();
            String msg = getString(R.string.str_data_error);
            
            if(!TextUtils.isEmpty(data)){
                try {
                    NewPhoneBean bean = new Gson().fromJson(data, NewPhoneBean.class);

                    // Success needs both a code of 10000 and a non-empty lsToken; a matching code
                    // with an empty token falls through to the server message. A null resultObject
                    // throws, is caught, and leaves the generic data-error text.
                    if (bean.code==10000) {
                        mCheckAuthToken = bean.resultObject.lsToken;

                        if (!Utils.isEmpty(mCheckAuthToken)) {
                            // Swapping the two panels here is the only place the new-number form
                            // is made visible.
                            mAuthRootView.setVisibility(View.GONE);
                            mNewPhoneRootView.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                    msg = bean.message;
                } catch (Exception e) {
                }
            }

            ToastUtil.showToast(msg);
        }
    };

    /**输入新的手机号发送验证码Callback*/
	YBLoaderCallbacks<String> mSendCodePhoneCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int loaderId, Bundle args) {
            return new NewPhoneNumCodeLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // No spinner is dismissed here because sendSmsCodeForNewPhone never shows one.
            String msg = getString(R.string.str_data_error);

            if(!TextUtils.isEmpty(data)){
                try {
                    NewPhoneBean bean = new Gson().fromJson(data, NewPhoneBean.class);

                    if (bean.code==10000) {
                        // The token from this response replaces the one from the identity check,
                        // so a later modify request sends the newest token.
                        mCheckAuthToken = bean.resultObject.lsToken;

                        if (!Utils.isEmpty(mCheckAuthToken)) {
                            ToastUtil.showToast("验证码已发送,请注意查收");
                            // Starts a countdown of 60 * 1000 = 60000 ms in 1000 ms ticks on the
                            // code button, which is 60 ticks.
                            new CountDownTimerUtils(mCaptchaBtn, 60 * 1000, 1 * 1000).start();
                            return;
                        }
                    }
                    msg = bean.message;
                } catch (Exception e) {
                }
            }

            ToastUtil.showToast(msg);
        }
    };

    /**修改为新的手机号码Callback*/
    YBLoaderCallbacks<String> mModifyToNewPhoneCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int loaderId, Bundle args) {
            return new NewPhoneNumber(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            mSubmitHud.dismiss();
            String msg = getString(R.string.str_data_error);

            if(!TextUtils.isEmpty(data)){
                try {
                    NewPhoneBean bean = new Gson().fromJson(data, NewPhoneBean.class);

                    if (bean.code==10000) {
                        // The returned token is only checked for presence and not stored, since
                        // the activity closes on success.
                        if (!Utils.isEmpty(bean.resultObject.lsToken)) {
                            ToastUtil.showToast("手机号码已更换成功");
                            finish();
                            return;
                        }
                    }
                    msg = bean.message;
                } catch (Exception e) {
                }
            }

            ToastUtil.showToast(msg);
        }
    };

    /**验证实名时的Token*/
    private String mCheckAuthToken;
    
    /**
     * The launch carries no extras; all state comes from SharePreManager and the form fields.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        context.startActivity(intent);
    }

    /**
     * One spinner is shared by the identity check and the modify request. It is cancellable, so
     * the user can close it before the response arrives.
     */
    private KProgressHUD mSubmitHud;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_phone);

        /**加载对话框*/
        mSubmitHud = KProgressHUD.create(ChangePhoneActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true);

        // initView must run before addListener and before any click, because it binds the views
        // the handlers read.
        initView();
        initData();
        addListener();
    }

    /**
     * Toggles the spinner: if it is already showing, it is dismissed and the new label is ignored;
     * otherwise it is labelled and shown.
     */
    private void showLoadDialog(String text) {
        if (mSubmitHud.isShowing()) {
            mSubmitHud.dismiss();
        } else {
            mSubmitHud.setLabel(text);
            mSubmitHud.show();
        }
    }

    @Override
    protected void initView() {
        TextView mUnauthView = (TextView) findViewById(R.id.tv_unauth_hint);
        mAuthRootView = findViewById(R.id.ll_auth_root);
        mNewPhoneRootView = findViewById(R.id.ll_new_phone_root);

        // Unverified users see only the HTML hint. The form fields stay unbound and no click
        // listeners are attached, so the handlers in onClick cannot run on this path.
        if (!SharePreManager.getInstance().getIsOauth()) {
            mUnauthView.setVisibility(View.VISIBLE);
            mUnauthView.setText(Html.fromHtml(getString(R.string.str_modiry_phone_unauth_rule)));

            mAuthRootView.setVisibility(View.GONE);
            mNewPhoneRootView.setVisibility(View.GONE);
        } else {
            mUnauthView.setVisibility(View.GONE);

            mAuthRootView.setVisibility(View.VISIBLE);
            mNewPhoneRootView.setVisibility(View.GONE);

            mRealNameView = (EditText) findViewById(R.id.et_realName);
            mRealNumView = (EditText) findViewById(R.id.et_idCardNum);

            // The new-number views are bound now even though their panel stays hidden until the
            // identity check succeeds.
            mNewPhoneView = (EditText) findViewById(R.id.et_new_phoneNumber);
            mCaptchaView = (EditText) findViewById(R.id.et_new_oauth_code);
            mCaptchaBtn = (Button) findViewById(R.id.btn_new_oauth_code);

            findViewById(R.id.tv_to_detect).setOnClickListener(this);
            mCaptchaBtn.setOnClickListener(this);
            findViewById(R.id.tv_to_modify_phone).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void addListener() {
        ((CustomTitleView) findViewById(R.id.ctv_title)).setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {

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
        // Taps that NoDoubleClickUtils judges a double click are dropped, so one tap does not fire
        // two requests.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        
        switch (v.getId()) {
            case R.id.tv_to_detect:/**验证实名认证信息*/
                checkRealNameNo();
                break;
                
            case R.id.btn_new_oauth_code: /**发送手机验证码*/
                sendSmsCodeForNewPhone();
                break;
                
            case R.id.tv_to_modify_phone:
                doModifyToNewPhone();
                break;
        }
    }

    private void checkRealNameNo() {
        // Checks run in order: both fields non-empty, name shorter than 16 characters, ID at most
        // 18 characters, then the pattern below. The first failure toasts and stops.
        String realName = mRealNameView.getEditableText().toString().trim();
        String identityNum = mRealNumView.getEditableText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            ToastUtil.showToast("请输入真实姓名");
            return ;
        }

        if (TextUtils.isEmpty(identityNum)) {
            ToastUtil.showToast("请输入身份证号码");
            return ;
        }

        // A 15-character name passes; a 16-character one is rejected.
        if (realName.length() >= 16) {
            ToastUtil.showToast("真实姓名长度超过限制");
            return ;
        }

        // An 18-character ID passes this check and still has to match the pattern.
        if (identityNum.length() > 18) {
            ToastUtil.showToast("身份证号码长度超过限制");
            return ;
        }

        /** 匹配6位地址 出生年月日 及顺序码   */
        String rex = "(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";
        // Two forms pass. The first has 18 characters: a 6-digit region not starting with 0, then
        // a year starting 18, 19, 2x or 3x, month 01–12, a day, a 3-digit sequence, and a last
        // digit or X/x. The second has 15 digits with a 2-digit year and a 3-digit sequence.
        boolean matches = identityNum.matches(rex);
        if(!matches) {
            ToastUtil.showToast("身份证号码输入有误");
            return;
        }

        showLoadDialog("正在检测实名认证信息");

        Bundle bundle = new Bundle();
        bundle.putString("userId", SharePreManager.getInstance().getUserId());
        bundle.putString("realName", realName);
        bundle.putString("identityNum", identityNum);

        // Using the callback's hashCode as the loader id gives each request type its own loader.
        // restartLoader discards any earlier result, so each tap sends a fresh request.
        getSupportLoaderManager().restartLoader(
                toCheckAuthInfoCallback.hashCode(),
                bundle, toCheckAuthInfoCallback);
    }

    private void sendSmsCodeForNewPhone() {
        // The token only exists after a successful identity check or code send, so this guards
        // against reaching the form without one.
        if (Utils.isEmpty(mCheckAuthToken)) {
            ToastUtil.showToast("Token失效");
            return;
        }

        String phoneNum = mNewPhoneView.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.ToastShortShow(getString(R.string.str_phone_num_not_be_empty));
            return;
        }

        // An empty number is caught first so the user gets the more specific message before the
        // format check.
        if (!Utils.isMobile(phoneNum)) {
            ToastUtil.showToast("请输入正确的手机号格式");
            return;
        }

        Bundle bundle = new Bundle();
        // The ptype "nphone" and the current token are sent on both the code request and the
        // modify request.
        bundle.putString("ptype", "nphone");
        bundle.putString("userId", SharePreManager.getInstance().getUserId());
        bundle.putString("phoneNum", phoneNum);
        bundle.putString("lsToken", mCheckAuthToken);
        // Unlike the other two requests, no spinner is shown here; the countdown in the callback
        // is the only feedback on success.
        getSupportLoaderManager().restartLoader(mSendCodePhoneCallback.hashCode(), bundle, mSendCodePhoneCallback);
    }

    private void doModifyToNewPhone() {
        if (Utils.isEmpty(mCheckAuthToken)) {
            ToastUtil.showToast("Token失效");
            return;
        }

        String phoneNum = mNewPhoneView.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.ToastShortShow(getString(R.string.str_phone_num_not_be_empty));
            return;
        }

        if (!Utils.isMobile(phoneNum)) {
            ToastUtil.showToast("请输入正确的手机号格式");
            return;
        }

        // The code is only checked for emptiness here and is sent to the server as captcha.
        String code = mCaptchaView.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.ToastShortShow("验证码不能为空!");
            return;
        }

        // Shown only after every local check passes, so a rejected form never leaves a spinner
        // open.
        showLoadDialog("正在修改中");

        Bundle bundle = new Bundle();
        bundle.putString("ptype", "nphone");
        bundle.putString("userId", SharePreManager.getInstance().getUserId());
        bundle.putString("phoneNum", phoneNum);
        bundle.putString("lsToken", mCheckAuthToken);
        bundle.putString("captcha", code);
        // On success the callback finishes the activity; on failure the form stays filled so the
        // user can retry.
        getSupportLoaderManager().restartLoader(mModifyToNewPhoneCallback.hashCode(), bundle, mModifyToNewPhoneCallback);
    }
}

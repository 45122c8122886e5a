/*
 * Screen where the user accepts the cancellation terms and then cancels the account, driven by a
 * chain of loaders. Tapping apply, once the agreement view is selected, runs the eligibility
 * check, and its result opens a CancelUserDialog. The dialog's confirm callback either requests an
 * SMS code or, when inputs are given, submits the cancellation. The SMS request stores the
 * returned lsToken in a field, and submission refuses to run until that token is set, so a code
 * must be requested first. A successful cancellation starts the logout loader, whose result clears
 * the stored session, posts logout events and finishes the activity.
 */
package com.norvetra.app.module.settings.logout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.chat.HxEaseuiHelper;
import com.norvetra.app.event.EventLoginOut;
import com.norvetra.app.event.EventRefresh;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.NoDoubleClickUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.widgets.dialog.CancelUserDialog;
import com.norvetra.app.wode.bean.NewPhoneBean;
import com.norvetra.app.wode.loader.ChangePhoneNumCodeLoader;
import com.norvetra.app.wode.loader.LoginOutLoader;
import com.norvetra.app.norvetra.bean.PayParameter;

import org.greenrobot.eventbus.EventBus;

public class LogoutAccountActivity extends BaseActivity implements View.OnClickListener {

    private TextView mRuleView;
    /**
     * Its selected state, not its checked state, is the agreement flag that applyLogoutAccount
     * tests.
     */
    private CheckedTextView mCheckedView;

    /**
     * Token from the SMS-code response; it stays null until a code request succeeds, and
     * logoutAccount will not submit while it is empty.
     */
    private String lsToken;

    /**
     * Launches with a plain Intent and no extras; nothing in this screen reads intent data.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LogoutAccountActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_account);

        // initView must run first because initData and addListener use the views it looks up.
        initView();

        initData();

        addListener();
    }

    @Override
    protected void initView() {
        mRuleView = findViewById(R.id.tv_logout_rule);
        mCheckedView = findViewById(R.id.ctv_logout_rule);
    }

    @Override
    protected void initData() {
        // The rule string resource is parsed as HTML, so any markup inside it is rendered as
        // formatting.
        mRuleView.setText(Html.fromHtml(getString(R.string.str_logout_account_rule)));
    }

    @Override
    protected void addListener() {
        CustomTitleView titleView = findViewById(R.id.ctv_layout_title);
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                // The left title button only closes the screen; no request is made.
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });

        // Apply, view-protocol and agreement taps all route to onClick below.
        findViewById(R.id.tv_apply_logout).setOnClickListener(this);
        findViewById(R.id.tv_view_protocol).setOnClickListener(this);
        mCheckedView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctv_logout_rule:
                // Flips selection on each tap; the checked state of the view is never changed
                // here.
                if (mCheckedView.isSelected()) {
                    mCheckedView.setSelected(false);
                } else {
                    mCheckedView.setSelected(true);
                }
                break;
            case R.id.tv_apply_logout:
                applyLogoutAccount();
                break;
            case R.id.tv_view_protocol:
                // Opens the protocol screen and leaves the agreement state as it is.
                LogoutProtocolActivity.start(this);
                break;
        }
    }

    private void applyLogoutAccount() {
        // Returns early when NoDoubleClickUtils reports a repeated tap, so a quick double tap does
        // not start two checks.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }

        // Without agreement only a toast is shown and no request is sent.
        if (!mCheckedView.isSelected()) {
            ToastUtil.showToast("\u8bf7\u5148\u52fe\u9009\u6ce8\u9500\u534f\u8bae");
            return;
        }

        // Each loader in this screen uses its callback's hashCode as the id. restartLoader drops
        // any earlier loader under that id and builds a new one, so every tap sends a fresh check.
        // The check loader takes nothing from args, hence null.
        getSupportLoaderManager().restartLoader(checkUserAccountCallback.hashCode(), null, checkUserAccountCallback);
    }

    /**
     * Requests an SMS code with ptype "logout"; oAuthCodeCallback then saves the returned lsToken.
     */
    private void sendSmsCode() {
        Bundle args = new Bundle();
        args.putString("ptype", "logout");
        args.putString("userId", SharePreManager.getInstance().getUserId());
        getSupportLoaderManager().restartLoader(oAuthCodeCallback.hashCode(), args, oAuthCodeCallback);
    }

    /**
     * Submits the cancellation with the code typed in the dialog. It needs lsToken from an earlier
     * successful SMS request, otherwise it only shows a toast.
     */
    private void logoutAccount(String code) {

        if (Utils.isEmpty(lsToken)){
            ToastUtil.showToast("\u77ed\u4fe1\u9a8c\u8bc1\u7801\u5f02\u5e38");
            return;
        }

        Bundle args = new Bundle();
        args.putString("userId", SharePreManager.getInstance().getUserId());
        args.putString("ptype", "logout");
        args.putString("captcha", code);
        args.putString("lsToken", lsToken);
        getSupportLoaderManager().restartLoader(cancelAccountCallback.hashCode(), args, cancelAccountCallback);

    }

    /**
     * Runs the app logout once the server has accepted the cancellation. Its args are null because
     * LoginOutLoader is built from a context alone.
     */
    private void logoutAppAfterCancelAccount() {
        getSupportLoaderManager().restartLoader(loginOutCallback.hashCode(), null, loginOutCallback);
    }

    YBLoaderCallbacks<String> checkUserAccountCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new CancelUserAccountCheckLoader(getContext());
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Starts as the generic data error. It is replaced by the server message when code is
            // not 10000, and is kept for empty data or any exception from parsing or from a null
            // resultObject.
            String errorMessage = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    CancelUserCheckBean userCheckBean = new Gson().fromJson(data, CancelUserCheckBean.class);
                    // 10000 is the success code checked by every callback in this screen.
                    if (userCheckBean.code == 10000) {

                        CancelUserCheckBean.ResultObjectBean object = userCheckBean.resultObject;
                        StringBuilder stringBuilder = new StringBuilder();
                        // When check is "Y" nothing is appended, so the dialog gets an empty
                        // title. Otherwise a non-empty fullText is used on its own in place of the
                        // item fields.
                        if (!"Y".equals(object.check)) {
                            String fullText = object.fullText;
                            if (!Utils.isEmpty(fullText)) {
                                stringBuilder.append(fullText);
                            } else {
                                // Each non-empty item field is appended with an HTML line break
                                // after it. For example, if only hasBalance is "A" and hasBond is
                                // "B", the text is "A<br>B<br>".
                                if (!Utils.isEmpty(object.hasAdvanceOrder)) {
                                    stringBuilder.append(object.hasAdvanceOrder);
                                    stringBuilder.append("<br>");
                                }

                                if (!Utils.isEmpty(object.hasAssureOrder)) {
                                    stringBuilder.append(object.hasAssureOrder);
                                    stringBuilder.append("<br>");
                                }


                                if (!Utils.isEmpty(object.hasBalance)) {
                                    stringBuilder.append(object.hasBalance);
                                    stringBuilder.append("<br>");
                                }

                                if (!Utils.isEmpty(object.hasBond)) {
                                    stringBuilder.append(object.hasBond);
                                    stringBuilder.append("<br>");
                                }


                                if (!Utils.isEmpty(object.hasComplain)) {
                                    stringBuilder.append(object.hasComplain);
                                    stringBuilder.append("<br>");
                                }


                                if (!Utils.isEmpty(object.hasOfflineOrder)) {
                                    stringBuilder.append(object.hasOfflineOrder);
                                    stringBuilder.append("<br>");
                                }


                                if (!Utils.isEmpty(object.hasShopCarOrder)) {
                                    stringBuilder.append(object.hasShopCarOrder);
                                    stringBuilder.append("<br>");
                                }
                            }


                        }
                        // The dialog is shown whatever check says. setOnOff receives the raw check
                        // value and setTitle the built text.
                        CancelUserDialog cancelUserDialog = new CancelUserDialog(LogoutAccountActivity.this);
                        PayParameter payParameter = new PayParameter();
                        payParameter.setOnOff(object.check);
                        payParameter.setTitle(stringBuilder.toString());
                        cancelUserDialog.showDialog(payParameter);

                        // 带验证码时提交注销，否则发送短信验证码
                        cancelUserDialog.setOnSureClickListener(inputs -> {
                            // A null inputs map leads to a code request. A non-null map is read
                            // for the "smsCode" key, and that value is submitted.
                            if (inputs != null) {
                                logoutAccount(inputs.get("smsCode"));
                            } else {
                                sendSmsCode();
                            }
                        });
                        // Returning here skips the error toast at the end.
                        return;
                    } else {
                        errorMessage = userCheckBean.message;
                    }
                } catch (Exception e) {

                }
            }
            // Reached on empty data, a code other than 10000, or a caught exception.
            ToastUtil.showToast(errorMessage);
        }
    };

    private YBLoaderCallbacks<String> oAuthCodeCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // The args built in sendSmsCode are passed straight to this loader.
            return new ChangePhoneNumCodeLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String errorMessage = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    NewPhoneBean newPhoneBean = new Gson().fromJson(data, NewPhoneBean.class);
                    if (newPhoneBean.code == 10000) {
                        ToastUtil.showToast("\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001,\u8bf7\u6ce8\u610f\u67e5\u6536");
                        // Each success overwrites the token, so logoutAccount submits the token
                        // from the latest code request.
                        lsToken = newPhoneBean.resultObject.lsToken;
                        return;
                    } else {
                        errorMessage = newPhoneBean.message;
                    }
                } catch (Exception e) {

                }
            }
            ToastUtil.showToast(errorMessage);
        }
    };

    private YBLoaderCallbacks<String> cancelAccountCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // Uses the activity as context and passes through the args built in logoutAccount.
            return new CancelUserAccountLoader(LogoutAccountActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String errorMessage = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    // ReleaseReturnBean is read here only for code and message.
                    ReleaseReturnBean returnBean = new Gson().fromJson(data, ReleaseReturnBean.class);
                    if (returnBean.code == 10000) {
                        ToastUtil.showToast("\u6ce8\u9500\u6210\u529f");
                        // The activity stays open after this toast until loginOutCallback finishes
                        // it.
                        logoutAppAfterCancelAccount();
                        return;
                    } else {
                        errorMessage = returnBean.message;
                    }
                } catch (Exception e) {

                }
            }
            ToastUtil.showToast(errorMessage);
        }
    };


    /**
     * The logout reply is never parsed. Any non-empty reply counts as success, while an empty one
     * leaves the session and the screen untouched and shows no toast.
     */
    YBLoaderCallbacks<String> loginOutCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new LoginOutLoader(getContext());
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                // These fields and the login flag are reset before EventLoginOut is posted, so
                // subscribers find them reset whenever the event reaches them.
                SharePreManager.getInstance().setUserId("");
                SharePreManager.getInstance().setPortrait("");
                SharePreManager.getInstance().setAuctionUserId("");

                SharePreManager.getInstance().setIsLogin(false);

                EventBus.getDefault().post(new EventLoginOut());
                //清sp
                SharePreManager.getInstance().clear();
                //环信退出登录
                HxEaseuiHelper.getInstance().logoutHxSync();

                // EventRefresh with "logout" is posted only after the preferences are cleared and
                // logoutHxSync has been called, then the screen closes.
                EventBus.getDefault().post(new EventRefresh("logout"));
                finish();
            }
        }
    };

}

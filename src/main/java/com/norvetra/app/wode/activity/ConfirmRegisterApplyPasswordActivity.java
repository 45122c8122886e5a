/*
 * Second step of setting a trade password: the user re-enters the password received from the
 * previous screen, and the title's confirm button submits it to the server only after the two
 * entries match. The "isctype" extra picks the mode: "modify" also sends the lsToken extra,
 * anything else sends an add request. On a success code the screen posts two account events and
 * closes; failures show the server message or a parse-error toast.
 */
package com.norvetra.app.wode.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.base.BaseBean;
import com.norvetra.app.event.EventMyAccountToWithdrawal;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.wode.loader.MyAddPayPwdLoader;
import com.norvetra.app.wode.weight.RegisterApplyPasswordView;

import org.greenrobot.eventbus.EventBus;

// 交易密码-确认密码
public class ConfirmRegisterApplyPasswordActivity extends BaseActivity {

    private CustomTitleViewWhite mTitleView;
    private RegisterApplyPasswordView mRegisterApplyPasswordView;
    /**
     * Password typed on the previous screen; the re-entry is compared against it.
     */
    private String payPassword;
    private String isctype;
    private String isToken;
    /**
     * Set only by the input-finished callback; stays false until a matching entry, and returns to
     * false if a later entry differs.
     */
    private boolean isPwdComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBarBackground(R.color.whiteMain);
        payPassword = getIntent().getStringExtra("payPassword");
        isctype = getIntent().getStringExtra("isctype");   //判断是添加交易密码还是修改密码
        // Stored under the name isToken but read from the "lsToken" extra and forwarded under the
        // same key.
        isToken = getIntent().getStringExtra("lsToken");
        View view = View.inflate(this, R.layout.activity_confirm_register_apply_password, null);
        AutoUtils.auto(view);
        setContentView(view);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        mTitleView = (CustomTitleViewWhite) findViewById(R.id.commtitle_white);
        mRegisterApplyPasswordView = (RegisterApplyPasswordView) findViewById(R.id.registerApplyPasswordView);
    }

    @Override
    protected void initData() {
        // The right title text becomes the confirm action handled in clickedRightButton.
        mTitleView.getmTitleRight().setText("确定");
        mRegisterApplyPasswordView.getVirtualKeyboardView().getImgBack().setVisibility(View.GONE);
    }

    @Override
    protected void addListener() {
        mTitleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

                // Until the entries match, the confirm tap does nothing and gives no feedback.
                if (isPwdComplete) {
                    Bundle bundle = new Bundle();
                    if ("modify".equals(isctype)) {
                        bundle.putString("ctype", "modify");
                        bundle.putString("lsToken", isToken);
                        bundle.putString("accountPwd", payPassword);
                        getSupportLoaderManager()
                                .restartLoader(addPayPwd.hashCode(), bundle, addPayPwd);
                    } else {

                        bundle.putString("accountPwd", payPassword);
                        bundle.putString("ctype", "add");
                        getSupportLoaderManager()
                                .restartLoader(addPayPwd.hashCode(), bundle, addPayPwd);

                    }
                }

            }
        });

        mRegisterApplyPasswordView.setOnFinishInput(password -> {
            // The comparison waits 100 ms on a worker thread and then runs on the UI thread, so
            // isPwdComplete is only ever written on the main thread.
            new Thread(() -> {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(() -> {
                    if (payPassword.equals(password)) {
                        isPwdComplete = true;
                    } else {
                        isPwdComplete = false;
                        ToastUtil.showToast("两次密码输入错误");
                    }
                });
            }).start();
        });
    }

    LoaderManager.LoaderCallbacks<String> addPayPwd = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // The request arguments carry accountPwd and ctype, plus lsToken in modify mode.
            return new MyAddPayPwdLoader(ConfirmRegisterApplyPasswordActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    BaseBean baseBean = new Gson().fromJson(data, BaseBean.class);
                    if (baseBean.code == 10000) {
                        // Two events are posted with different second arguments before the screen
                        // closes.
                        EventBus.getDefault().post(new EventMyAccountToWithdrawal("yes", ""));
                        EventBus.getDefault().post(new EventMyAccountToWithdrawal("yes", "yes"));
                        ToastUtil.showToast(baseBean.message);
                        finish();
                    } else ToastUtil.showToast(baseBean.message);
                }
            } catch (Exception e) {
                // A malformed response makes Gson throw, which lands here and shows the
                // parse-error toast.
                e.printStackTrace();
                ToastUtil.showToast("数据解析失败");

            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };
}

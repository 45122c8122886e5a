/*
 * Shows a menu with two entries: the login-password entry always opens ChangePwdActivity, and the
 * pay-password entry is gated twice. On creation, initData asks the server through an IsZFPassword
 * loader whether the user already has a pay password, and the callback makes that row visible only
 * when the reply's value is "HASPWD". Tapping that row opens GetAuthCodeActivity for certified
 * users and shows a LimitDialog for everyone else. The views must be found in initView before
 * initData starts the request, because the loader callback writes to the pay-password row.
 */
package com.norvetra.app.wode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.bean.AnyAingleParamBean;
import com.norvetra.app.wode.loader.IsZFPassword;
import com.norvetra.app.norvetra.widget.LimitDialog;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private CustomTitleView mTitleView;
    private RelativeLayout mRlChangeZFpwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into a View first so it can be passed to AutoUtils before
        // becoming the content view.
        View view = View.inflate(this, R.layout.activity_change_password, null);
        AutoUtils.auto(view);
        setContentView(view);
        // initView must run first: initData's callback writes to mRlChangeZFpwd, and addListener
        // uses mTitleView.
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        mTitleView = (CustomTitleView) findViewById(R.id.title);
        mRlChangeZFpwd = (RelativeLayout) findViewById(R.id.rl_changeZFpwd);
        mRlChangeZFpwd.setOnClickListener(this);
        findViewById(R.id.rl_changeDLpwd).setOnClickListener(this);
    }


    @Override
    protected void initData() {
        Bundle bundle = new Bundle();
        bundle.putString("uid", SharePreManager.getInstance().getUserId());
        bundle.putString("ctype", "pwdJudge");
        // The callback's hashCode serves as the loader id, and restartLoader discards any earlier
        // load under that id. Each creation of the screen therefore asks the server again with the
        // current user id.
        getSupportLoaderManager().restartLoader(isZFPWDCallback.hashCode(), bundle, isZFPWDCallback);
    }

    @Override
    protected void addListener() {
        mTitleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {

            @Override
            public void clickedRightButton() {
            }

            @Override
            public void clickedLeftButton() {
                ChangePasswordActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_changeDLpwd:
                Intent intent = new Intent(ChangePasswordActivity.this, ChangePwdActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_changeZFpwd:
                // Both gates apply in sequence: the row only becomes visible for users the server
                // reports as having a pay password, and tapping it still requires
                // Utils.isUserCertified().
                if (Utils.isUserCertified()) {
                    Intent changPaypsd = new Intent(ChangePasswordActivity.this, GetAuthCodeActivity.class);
                    startActivity(changPaypsd);
                } else {
                    new LimitDialog(this).Builder().show();
                }
                break;
        }

    }

    /**
     * Handles the pay-password check started in initData. It only ever makes the row visible and
     * never hides it.
     */
    YBLoaderCallbacks<String> isZFPWDCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new IsZFPassword(ChangePasswordActivity.this.getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String result) {
            // An empty reply leaves the row unchanged. Any exception inside the try is swallowed
            // and also leaves the row as it was, including malformed JSON or a null resultObject
            // hitting getParamValue().
            if (!TextUtils.isEmpty(result)) {
                try {
                    AnyAingleParamBean paramBean = new Gson().fromJson(result, AnyAingleParamBean.class);
                    if (paramBean != null) {
                        if ("HASPWD".equals(paramBean.getResultObject().getParamValue())) {
                            mRlChangeZFpwd.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {

                }

            }
        }

    };
}

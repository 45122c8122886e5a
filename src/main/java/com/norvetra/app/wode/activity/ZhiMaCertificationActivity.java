/*
 * Shows the user's credit-verification details and starts the verification flow. Each onResume
 * queries the stored name and ID number and fills two read-only fields; tapping the go button
 * sends those values with the user id to a second loader. If the reply says the user is not yet
 * verified, a web view opens for a result with requestCode 101, and onActivityResult maps result
 * code 100 or 102 to success or failure; if the user is already verified, the result screen opens
 * directly. hasApplication and doVerify pass a URL to the alipays scheme handler when one is
 * installed, and otherwise offer a download page.
 */
package com.norvetra.app.wode.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.wode.bean.ZhiMaCreditAuthBean;
import com.norvetra.app.wode.bean.ZhiMaCreditAuthStatuBean;
import com.norvetra.app.wode.loader.ZhiMaCreditAuthLoader;
import com.norvetra.app.wode.loader.ZhiMaCreditAuthResultLoader;

import java.net.URLEncoder;
import java.util.List;

/**
 * 芝麻信用认证
 */

public class ZhiMaCertificationActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitleViewWhite titleView;
    /**
     * Filled from the status query and disabled in initData, so the user cannot type here; their
     * text is what submission sends.
     */
    private EditText mZhiMaRealName;
    private String mZhiMaRealNameStr;
    private EditText mZhiMaIdCardNum;
    private String mZhiMaIdCardNumStr;
    private TextView tv_goauthentication;
    private Bundle bundle;
    private ZhiMaCreditAuthStatuBean zhiMaCreditAuthStatuBean;
    private String identityNum;
    private String personName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.divideLine));
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_zhimacertification);
        initView();
        initData();
        addListener();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the web view, so the fields show the
        // latest server state; restartLoader drops any earlier result.
        Bundle loadArgsZHIMA = new Bundle();
        loadArgsZHIMA.putString("userId", SharePreManager.getInstance().getUserId());
        getSupportLoaderManager().restartLoader(getZhiMaCreditAuthStatusCallback.hashCode(), loadArgsZHIMA, getZhiMaCreditAuthStatusCallback);
    }

    @Override
    protected void initView() {
        titleView = (CustomTitleViewWhite) findViewById(R.id.vw_title);
        mZhiMaRealName = (EditText) findViewById(R.id.zhima_et_realName);
        mZhiMaIdCardNum = (EditText) findViewById(R.id.zhima_et_idCardNum);
        tv_goauthentication = (TextView) findViewById(R.id.tv_goauthentication);
        tv_goauthentication.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Editing is turned off, so these values come only from the server.
        mZhiMaRealName.setEnabled(false);
        mZhiMaIdCardNum.setEnabled(false);
    }

    @Override
    protected void addListener() {
        titleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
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
        if (v.getId() == R.id.tv_goauthentication) {
            zhiMaCreditAuthCallback();
        }
    }

    private void zhiMaCreditAuthCallback() {
        // Trimmed text of the disabled fields; it is empty if the status query has not returned
        // yet, and it is sent as it stands.
        mZhiMaRealNameStr = mZhiMaRealName.getText().toString().trim();
        mZhiMaIdCardNumStr = mZhiMaIdCardNum.getText().toString().trim();
        bundle = new Bundle();
        bundle.putString("personName", mZhiMaRealNameStr);
        bundle.putString("idCard", mZhiMaIdCardNumStr);
        bundle.putString("userId", SharePreManager.getInstance().getUserId());
        getSupportLoaderManager().restartLoader(getZhiMaCreditAuthResultCallback.hashCode(), bundle, getZhiMaCreditAuthResultCallback);
    }

    /**
     * 查询芝麻信用认证状态
     */
    LoaderManager.LoaderCallbacks<String> getZhiMaCreditAuthStatusCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new ZhiMaCreditAuthLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // A null resultObject or bad JSON throws and is caught with a failure toast; codes
            // other than 10000 are ignored without a message.
            try {
                if (!TextUtils.isEmpty(data)) {
                    zhiMaCreditAuthStatuBean = new Gson().fromJson(data, ZhiMaCreditAuthStatuBean.class);
                    if (zhiMaCreditAuthStatuBean.getCode() == 10000) {
                        mZhiMaRealName.setText(zhiMaCreditAuthStatuBean.getResultObject().getPersonName());
                        mZhiMaIdCardNum.setText(zhiMaCreditAuthStatuBean.getResultObject().getIdentityNum());
                    }
                }
            } catch (Exception e) {
                ToastUtil.showToast("获取认证信息失败");
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {
        }

    };
    /**
     * 芝麻信用认证
     */
    LoaderManager.LoaderCallbacks<String> getZhiMaCreditAuthResultCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new ZhiMaCreditAuthResultLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // An empty response does nothing and shows no toast.
            if (!TextUtils.isEmpty(data)) {
                try {
                    ZhiMaCreditAuthBean zhimaCreditAuthBean = new Gson().fromJson(data, ZhiMaCreditAuthBean.class);
                    if (zhimaCreditAuthBean.getCode() == 10000) {
                        String isAuth = zhimaCreditAuthBean.getResultObject().getIsAuth();
                        // Any isAuth other than "Y", including null, starts the web flow.
                        if (!"Y".equals(isAuth)) {
                            // The user id is appended with "&", which assumes the page URL already
                            // has a query string; for example, page "p?a=1" and user id 42 give
                            // "p?a=1&userId=42".
                            String resultUrl = zhimaCreditAuthBean.getResultObject().getPageAuthUrl() + "&userId=" + SharePreManager.getInstance().getUserId();
                            Intent intent = new Intent(ZhiMaCertificationActivity.this, MZhiMaWebViewActivity.class);
                            intent.putExtra("ZhiMaResultUrl", resultUrl);
                            intent.putExtra("personName", mZhiMaRealNameStr);
                            intent.putExtra("idCard", mZhiMaIdCardNumStr);
                            // requestCode is 101, which matches the case handled in
                            // onActivityResult.
                            startActivityForResult(intent, requestCode);
                        } else {
                            Intent intent = new Intent(ZhiMaCertificationActivity.this, ShowCreditAuthenticationActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        ToastUtil.showToast(zhimaCreditAuthBean.getMessage());
                    }
                } catch (Exception e) {
                    ToastUtil.showToast("认证请求失败");
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {
        }
    };
    /**
     * Must match the case 101 literal in onActivityResult, or results from the web view stop being
     * handled; it is set at construction, before any click can use it.
     */
    private int requestCode = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 101 is handled; other request codes, and result codes other than 100 and
        // 102 (including cancel), fall through with no action.
        switch (requestCode) {
            case 101: {

                switch (resultCode) {

                    // authorization succeeded
                    case 100:
                        // On success the result screen opens and this one finishes, so Back does
                        // not return here.
                        startActivity(new Intent(ZhiMaCertificationActivity.this, ShowCreditAuthenticationActivity.class));
                        finish();
                        break;

                    // authorization failed
                    case 102:
                        Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            }
        }
    }

    /**
     * If a handler for the alipays scheme exists, the result URL is URL-encoded into the url
     * parameter of that deep link; the one-argument URLEncoder.encode uses the platform default
     * charset. Otherwise a dialog offers to open the download page, and declining only dismisses
     * it.
     */
    private void doVerify(String zhimaResultUrl) {
        if (hasApplication()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri
                    .parse("alipays://platformapi/startapp?appId=YOUR_APP_ID&url="
                            + URLEncoder.encode(zhimaResultUrl)));
            startActivity(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("是否下载并安装支付宝完成认证?");
            builder.setPositiveButton("好的",
                    (dialog, which) -> {
                        Intent action = new Intent(Intent.ACTION_VIEW);
                        action.setData(Uri.parse("https://m.alipay.com"));
                        startActivity(action);
                    });
            builder.setNegativeButton("算了",
                    (dialog, which) -> dialog.dismiss());
            builder.show();
        }
    }

    /**
     * Returns true when at least one activity resolves a VIEW intent for the bare alipays scheme.
     */
    private boolean hasApplication() {
        PackageManager manager = getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        List list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
        return list.size() > 0;
    }

}

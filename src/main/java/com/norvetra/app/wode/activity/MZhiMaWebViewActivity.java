/*
 * Loads a web page for a credit authorisation flow and then asks the server whether authorisation
 * succeeded, passing the answer back to the caller through setResult. initData loads the page URL
 * taken from the Intent. The result query in queryZhiMaCreditAuthResult starts in three
 * situations: a page whose URL contains the callback address finishes loading, the user presses
 * back, or the user taps the title's left button. It sends the name, the ID number and the stored
 * user id through a loader. The callback sets 100 for an "Y" answer and resultCode otherwise, then
 * finishes. The WebView is detached and destroyed in onDestroy.
 */
package com.norvetra.app.wode.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.wode.bean.ZhiMaCreditAuthBean;
import com.norvetra.app.wode.loader.ZhiMaCreditAuthResultLoader;

public class MZhiMaWebViewActivity extends BaseActivity {

    private CustomTitleViewWhite titleView;
    private WebView webView;
    private String zhiMaResultUrl;
    private String realName;
    private String idCardNum;
    /**
     * This is the result code for every outcome other than a confirmed "Y", including responses
     * that fail to parse.
     */
    private int resultCode = 102;
    private LinearLayout linearLayout;
    LoaderManager.LoaderCallbacks<String> getZhiMaCreditAuthResultCallback = new LoaderManager.LoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
            return new ZhiMaCreditAuthResultLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            // Empty data keeps the activity open with no result set. The user can trigger the query
            // again. A parse failure, including a null result object, returns the not-authorised code.
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gson = new Gson();
                    ZhiMaCreditAuthBean zhiMaCreditAuthBean = gson.fromJson(data, ZhiMaCreditAuthBean.class);
                    String isAuth = zhiMaCreditAuthBean.getResultObject().getIsAuth();
                    if ("Y".equals(isAuth)) {
                        setResult(100);
                    } else {
                        setResult(resultCode);
                    }
                    // The screen closes once a non-empty response has been received.
                    MZhiMaWebViewActivity.this.finish();
                } catch (Exception e) {
                    setResult(resultCode);
                    MZhiMaWebViewActivity.this.finish();
                }
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<String> loader) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar colour is set only on API 21 and above, and dark status bar icons only on
        // API 23 and above, because those window calls need those levels.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.divideLine));
        }
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_mzhimawebview);
        initView();
        initData();
        addListener();

    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.titleView);
        webView = findViewById(R.id.webView);
        linearLayout = findViewById(R.id.webViewParentLayout);
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(false);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true);
        // A wide viewport together with overview mode lays the page out at its own viewport width
        // and then scales it to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error hides the WebView but keeps its space, and it does not start the
                // query. The user can still leave through back or the title button, and both of
                // those start the query.
                webView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The check is a substring match, so any URL containing the callback address with
                // its params query triggers it. The WebView is removed from the layout while the
                // query runs. Each matching page finish restarts the query.
                if (url.indexOf("http://api.service.example:8080/YBApp/ybws/market/json/zhiMaAuthRollBack?params=") != -1) {
                    webView.setVisibility(View.GONE);
                    queryZhiMaCreditAuthResult();
                }
            }

        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The name and the ID number are kept only so they can be sent with the later result
        // query.
        zhiMaResultUrl = intent.getStringExtra("ZhiMaResultUrl");
        realName = intent.getStringExtra("personName");
        idCardNum = intent.getStringExtra("idCard");
        webView.loadUrl(zhiMaResultUrl);
    }


    /**
     * Back does not call super. It only starts the result query, and the activity finishes when
     * that query returns a non-empty response.
     */
    @Override
    public void onBackPressed() {
        queryZhiMaCreditAuthResult();
    }

    @Override
    protected void addListener() {
        titleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                queryZhiMaCreditAuthResult();
            }

            @Override
            public void clickedRightButton() {
            }
        });
    }

    private void queryZhiMaCreditAuthResult() {
        Bundle bundle = new Bundle();
        bundle.putString("personName", realName);
        bundle.putString("idCard", idCardNum);
        bundle.putString("userId", SharePreManager.getInstance().getUserId());
        // The loader id is fixed, so a second trigger, such as back pressed while a query is still
        // pending, replaces the running query instead of starting a parallel one.
        getSupportLoaderManager().restartLoader(getZhiMaCreditAuthResultCallback.hashCode(), bundle, getZhiMaCreditAuthResultCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent before destroy, so it is already out of the view
        // hierarchy when it is torn down.
        linearLayout.removeView(webView);
        webView.destroy();
    }

}

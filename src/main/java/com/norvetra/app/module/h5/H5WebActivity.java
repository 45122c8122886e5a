/*
 * Shows a web page in a WebView under a custom title bar, with a progress bar. start() packs the
 * title, a page route and a token flag into the intent. onCreate reads them and builds the address
 * by placing the route after a fixed base address and "#". initView then finds the views and
 * initData configures the WebView and loads the page, so that order must hold.
 */
package com.norvetra.app.module.h5;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.norvetra.app.MyApplication;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;

public class H5WebActivity extends BaseActivity {

    private String mPageTitle;
    private String mWebUrl;

    private WebView mWebView;
    private ProgressBar mLoadingBar;

    /**
     * When true, loadWebUrl appends a version parameter and, for https addresses only, the stored
     * token head and code.
     */
    private boolean mHasToken;

    /**
     * webUrl is a route, not a full address, because onCreate prefixes it; hasToken controls the
     * extra query parameters.
     */
    public static void start(Context context, String pageTitle, String webUrl, boolean hasToken) {
        Intent intent = new Intent(context, H5WebActivity.class);
        intent.putExtra("title", pageTitle);
        intent.putExtra("webUri", webUrl);
        intent.putExtra("hasToken", hasToken);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_webview);
        mPageTitle = getIntent().getStringExtra("title");
        // The route sits after "#", so it lands in the fragment part; a missing extra is
        // concatenated as the text "null".
        mWebUrl = "http://web.example/app/web/#" + getIntent().getStringExtra("webUri");
        mHasToken = getIntent().getBooleanExtra("hasToken", false);

        // initView must run before initData, because loadWebUrl uses the mWebView and mLoadingBar
        // that initView finds.
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.title_layout);
        titleView.setTitle(mPageTitle);
        // Only the left button has an action, which closes the page.
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });

        mWebView = (WebView) findViewById(com.umeng.socialize.core.R.id.webView);
        mLoadingBar = (ProgressBar) findViewById(R.id.pb_webview_loading);
    }

    @Override
    protected void initData() {
        loadWebUrl();
    }

    private void loadWebUrl() {
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setBlockNetworkImage(false);//解决图片不显示
        settings.setDomStorageEnabled(true);
        // Pages receive the default agent string with this marker appended directly after it.
        settings.setUserAgentString(settings.getUserAgentString() + "NorveTraAppLoadingHtml");
        settings.setPluginState(WebSettings.PluginState.ON);

        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        try {
            if (mHasToken) {
                // Parameters are joined with "&" straight onto the route, so the route "/news"
                // ends up as "#/news&v=" followed by the metadata value.
                mWebUrl = mWebUrl + "&v=" + Utils.getAppMetaData(MyApplication.getInstance());
                // The login token goes only to a page loaded over https, never into a plain-HTTP address.
                if (URLUtil.isHttpsUrl(mWebUrl)) {
                    mWebUrl = mWebUrl + "&tokenHead=" + SharePreManager.getInstance().getAuthTokenHeadValue()
                            + "&tokenCode=" + SharePreManager.getInstance().getAuthTokenCodeValue();
                }
            }
            mWebView.loadUrl(mWebUrl);
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    // 证书无效时不继续加载
                    sslErrorHandler.cancel();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                }
            });
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView webView, int newProgress) {
                    // newProgress runs from 0 to 100, matching the bar's default maximum; 40 shows
                    // the bar at 40, and 100 hides it until a later load reports less.
                    if (newProgress == 100) {
                        mLoadingBar.setVisibility(View.GONE);
                    } else {
                        mLoadingBar.setVisibility(View.VISIBLE);
                        mLoadingBar.setProgress(newProgress);
                    }
                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * Nothing is registered here; the title bar listener is set in initView.
     */
    @Override
    protected void addListener() {

    }
}

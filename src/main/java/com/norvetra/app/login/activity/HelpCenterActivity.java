/*
 * Shows a web page in a WebView, with the URL and title taken from intent extras that the start
 * helper sets. A loading GIF covers the page until the chrome client reports full progress. Links
 * with mailto:, geo:, tel: or any http prefix are passed to other apps through ACTION_VIEW, and
 * SSL errors cancel the load. The back key steps through WebView history before leaving, and page
 * script can close the screen through the myObj interface.
 */
package com.norvetra.app.login.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.widgets.CustomTitleView;

public class HelpCenterActivity extends BaseActivity {
    private LinearLayout ll_loading;
    private CustomTitleView titleView;
    private WebView mWebView;
    private String url;
    private String mTitle;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, HelpCenterActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_helpcenter, null);
        AutoUtils.auto(view);
        setContentView(view);
        // Both extras must be read before initView, which sets the title text and loads url.
        url = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        ll_loading = findViewById(R.id.ll_loading);
        ll_loading.setVisibility(View.VISIBLE);
        ImageView iv_loading = findViewById(R.id.iv_loading);
        Glide.with(this)
                .asGif()
                .load(R.drawable.loading)
                .into(iv_loading);
        titleView = findViewById(R.id.customTitleView);
        TextView tv_title_center = titleView.findViewById(R.id.tv_title_center);
        tv_title_center.setText(mTitle);
        mWebView = findViewById(R.id.webView);
        WebSettings settings = mWebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy even when it has expired, and goes to the
        // network only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//手动设置缓存模式
        settings.setBlockNetworkImage(false);//解决图片不显示
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true); // 自动加载图片
        settings.setUseWideViewPort(true); // 支持viewport
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //在安卓5.0以上，允许混合内容
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书有误时不加载页面
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The "http" prefix also matches https, so every web link the page follows opens
                // in an outside app; returning true stops the WebView from loading it. Other
                // schemes return false and load in place. If no app can handle the intent, the
                // error is only logged and the link does nothing. The first loadUrl call does not
                // pass through this method.
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:") || url.startsWith("http")) {
                    // 交给外部应用打开
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The overlay is made visible only in initView, so once hidden here it stays
                // hidden for later navigations.
                if (newProgress >= 100) {
                    ll_loading.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        });
        mWebView.loadUrl(url);
        // Page script reaches this object as myObj, for example myObj.finishActivity().
        mWebView.addJavascriptInterface(new MyJavascriptInterface(), "myObj");
    }

    @Override
    protected void addListener() {
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //改写物理按键——返回的逻辑
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the WebView has history, back goes to the previous page and the event is
            // consumed; only with no history does default handling close the screen.
            if (mWebView.canGoBack()) {
                mWebView.goBack();//返回上一页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void initData() {

    }

    class MyJavascriptInterface {

        @JavascriptInterface
        public void finishActivity() {
            finish();
        }

    }
}

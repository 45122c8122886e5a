/*
 * Shows a fixed web page in a WebView under a title bar whose left button closes the screen.
 * initData configures the WebView settings, loads the page and installs a WebViewClient that
 * handles certificate errors.
 */
package com.norvetra.app.wode.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.widgets.CustomTitleView;

public class ScoreActivity extends BaseActivity {

    private CustomTitleView titleView;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView=findViewById(R.id.titleView);
        webView=findViewById(R.id.webView);
    }

    @Override
    protected void initData() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode lays the page out at full width, zoomed out to
        // fit the screen. Built-in zoom keeps pinch gestures working while the on-screen zoom
        // buttons stay hidden.
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        webView.loadUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.norvetra.app");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A certificate error cancels the request instead of letting the page continue to
                // load.
                handler.cancel();
            }
            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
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
}

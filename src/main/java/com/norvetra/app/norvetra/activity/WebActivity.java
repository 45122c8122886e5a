/*
 * Shows a web page in a WebView under a custom title bar. onCreate reads the "url" and "title"
 * intent extras, then calls initView, initData and addListener in that order. initView has to run
 * first, because it puts mTitle in the title bar and finds the WebView that initData configures
 * and loads. The left title button closes the screen, and the right icon is hidden and does
 * nothing when clicked.
 */
package com.norvetra.app.norvetra.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.widgets.CustomTitleView;

public class WebActivity extends BaseActivity {
    private WebView webView;
    private CustomTitleView title_back;
    private String url;
    private TextView mTv_title_center;
    private ImageView iv_title_right_icon;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        // Either extra may be missing from the intent, and getStringExtra then returns null.
        url = intent.getStringExtra("url");
        mTitle = intent.getStringExtra("title");
        // url and mTitle are read before this call because initView shows mTitle at once.
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        title_back = (CustomTitleView) findViewById(R.id.title_back);
        // activity_web also holds the other web screen's bar (ctv_title); this screen uses title_back only.
        findViewById(R.id.ctv_title).setVisibility(View.GONE);
        iv_title_right_icon = title_back.findViewById(R.id.iv_title_right_icon);
        // The share drawable is still set, but nothing in this class makes the icon visible again.
        iv_title_right_icon.setVisibility(View.GONE);
        iv_title_right_icon.setBackgroundResource(R.drawable.fenxiang_detail);
        mTv_title_center = title_back.findViewById(R.id.tv_title_center);
        mTv_title_center.setText(mTitle);
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void initData() {
        WebSettings settings = webView.getSettings();
        // Lets the loaded page run its scripts. The settings below fit wide pages to the screen
        // and allow pinch zoom without on-screen zoom buttons.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setSupportZoom(true);// 支持缩放
        settings.setBuiltInZoomControls(true);//设置支持缩放 这个是关键
        settings.setLoadWithOverviewMode(true);//自适应屏幕
        settings.setDisplayZoomControls(false);//隐藏webview缩放按钮
        LogUtil.e("qc...", "跳到页面了");
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
                
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {
            
            }
            
        });
        // The default shouldOverrideUrlLoading returns false, so links the user follows load
        // inside this WebView and do not open another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page whose certificate check fails, so the
                // WebView shows no content for it.
                handler.cancel();
            }
        });

    }

    @Override
    protected void addListener() {
        title_back.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                // Closes this activity and returns to the screen that started it.
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
    }


}

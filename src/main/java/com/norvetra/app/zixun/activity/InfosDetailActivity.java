/*
 * Shows one article page in a WebView, reading the page address, title, share address and share
 * flag from the launching intent. onCreate stores these extras in fields before it calls initView,
 * initData and addListener, which all read them. The back key first steps back through the page
 * history and only then leaves the screen. Activity results are passed on to the share SDK so that
 * a share started from the title bar can complete.
 */
package com.norvetra.app.zixun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.socialize.UMShareAPI;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.module.share.ShareOptions;
import com.norvetra.app.widgets.CustomTitleView;

/**
 * 文章详情（资讯、公告、活动、帮助）：网页显示文章，isShare 为 "Y" 时标题栏右侧可分享 shareUrl
 */
public class InfosDetailActivity extends BaseActivity {

    private CustomTitleView titleView;
    private WebView webView;
    private String mUrl;
    private String mTitle;
    private String mShareUrl;
    private boolean mIsShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infos_detail);
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("url");
        mTitle = intent.getStringExtra("title");
        mShareUrl = intent.getStringExtra("shareUrl");
        // Any value other than exactly "Y", including a missing extra, turns sharing off; both the
        // right icon and the right-button click check this flag.
        mIsShare = "Y".equals(intent.getStringExtra("isShare"));
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.titleView);
        titleView.setTitle(mTitle);
        if (mIsShare) {
            titleView.setRightIcon(true, R.drawable.fenxiang_detail);
        }
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Returning false makes the WebView load each clicked link itself instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // With no url extra the page stays blank rather than loading null.
        if (mUrl != null) {
            webView.loadUrl(mUrl);
        }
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
                if (mIsShare) {
                    // The share link falls back to the page url when shareUrl is null or empty.
                    new ShareOptions.Builder(InfosDetailActivity.this, getSupportLoaderManager())
                            .setTitle(mTitle)
                            .setShareUrl(null, mShareUrl != null && !mShareUrl.isEmpty() ? mShareUrl : mUrl)
                            .build();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press is consumed only while the page has history; otherwise the default handling
        // closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on so the share SDK can finish a share that opened another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}

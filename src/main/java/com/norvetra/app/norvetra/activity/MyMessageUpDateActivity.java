/*
 * Shows a message page in a WebView. onCreate reads the "MsgUrl" extra into mUrl, then initView
 * configures the WebView, loads the page and registers a JavaScript bridge, and addListener wires
 * the title back button and the share icon. Page script can call CallFriend.isAuthentication to
 * open the identity authentication screen. Back presses step through WebView history before
 * leaving, and share results are passed on to UMShareAPI through onActivityResult.
 */
package com.norvetra.app.norvetra.activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.module.share.ShareOptions;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.activity.IdentityAuthenticationActivity;

public class MyMessageUpDateActivity extends BaseActivity implements View.OnClickListener{
    private CustomTitleView titleView;
    private String mUrl;
    private WebView webView;
    private String mTitle;
    private String mDesc;
    private ImageView iv_share;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message_up_date);
        Intent intent = getIntent();
        //跳转的链接
        mUrl = intent.getStringExtra("MsgUrl");
        LogUtil.e("msgUrl1", "msgUrl1=" + intent.getStringExtra("text"));
        initView();
        initData();
        addListener();
    }

    @Override
    public void initView() {
        iv_share = findViewById(R.id.iv_share);
         titleView = (CustomTitleView) findViewById(R.id.whole_title);
        ((TextView)titleView.findViewById(R.id.tv_title_center)).setText("详情");
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled so that page script can reach the CallFriend bridge registered at
        // the end of this method.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);

        try {
            webView.loadUrl(mUrl);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                }
            });

            webView.setWebViewClient(new WebViewClient(){
                // Logs each URL the page navigates to; returning false lets the WebView load it
                // itself.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtil.e("qc 拦截地址", url + "....");
                    return false;//返回false表示此url默认由系统处理
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

            });
        }catch (Exception e){
        }
        //CallFriend 是 JavaScript 中使用的别名
        webView.addJavascriptInterface(new MyJavascriptInterface(this),"CallFriend");

    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                // The left title button closes the screen at once, without stepping back through
                // WebView history the way the back key does.
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
        iv_share.setOnClickListener(this);
    }
    class MyJavascriptInterface{
        private final Context mContext ;
        public MyJavascriptInterface(Context context) {
            mContext = context;
        }
        //方法由h5调用，必须要加@JavascriptInterface注释才能被webView识别
        @JavascriptInterface
        public void isAuthentication(){
            // Page script calls this on the WebView's bridge thread, and it opens the identity
            // authentication screen from this activity.
            startActivity(new Intent(MyMessageUpDateActivity.this, IdentityAuthenticationActivity.class));

        }
        @JavascriptInterface
        public void isShare(){
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks back through pages visited inside the WebView; only when there
        // is no history does the activity handle it normally.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_share:
                // Shares the same URL the WebView was given, with the activity's loader manager
                // handed to the share builder.
                new ShareOptions.Builder(MyMessageUpDateActivity.this, getSupportLoaderManager())
                        .setShareUrl(null, mUrl)
                        .build();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The same result is also forwarded to the sharing library so that a share started from
        // onClick can finish its callback.
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 处理分享回调
         */
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}

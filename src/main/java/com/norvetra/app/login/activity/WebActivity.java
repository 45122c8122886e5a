/*
 * Shows one URL, passed with a title through start(), in a WebView whose network images stay
 * blocked until loading reaches 100%. Links with mailto:, geo: or tel: schemes go to other apps
 * through ACTION_VIEW. The back key walks WebView history before closing, and the page can close
 * the screen through a JavaScript object named myObj. onCreate reads the extras and then calls
 * initView, initData and addListener in that order. The WebChromeClient set in addListener
 * replaces the one set in initView.
 */
package com.norvetra.app.login.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.widgets.CustomTitleView;

public class WebActivity extends BaseActivity {

    private String url;
    private String title;
    private CustomTitleView titleView;
    private WebView webView;
    private WebSettings settings;
    private ProgressBar loadProgressBar;
    private TextView mTv_title_center;
    private TextView mTv_title_center1;

    /**
     * The 'url' and 'title' extras are the only inputs; onCreate reads them back by these keys.
     */
    public static void start(Context context, String title, String url) {
        Intent starter = new Intent(context, WebActivity.class);
        starter.putExtra("url", url);
        starter.putExtra("title", title);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_web, null);
        AutoUtils.auto(view);
        setContentView(view);
        // Extras are read before initView, which uses title for the header and url for loadUrl.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        initView();
        initData();
        addListener();

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        webView = findViewById(R.id.webView);
        titleView = findViewById(R.id.ctv_title);
        // activity_web also holds the other web screen's bar (title_back); this screen uses ctv_title only.
        findViewById(R.id.title_back).setVisibility(View.GONE);
        mTv_title_center1 = (TextView) titleView.findViewById(R.id.tv_title_center);
        if(!TextUtils.isEmpty(title)){
            // A title equal to this literal hides the whole title bar, including its back button;
            // a null or empty title leaves the bar shown.
            if("帮助中心".equals(title)){
                titleView.setVisibility(View.GONE);
            }
        }
        mTv_title_center = (TextView) titleView.findViewById(R.id.tv_title_center);
        mTv_title_center.setText(title);
        loadProgressBar = findViewById(R.id.pb_progressbar);
        settings = webView.getSettings();
        // Network images start blocked; the chrome client set in addListener unblocks them once
        // progress reaches 100.
        settings.setBlockNetworkImage(true);
        settings.setLoadsImagesAutomatically(true); //支持自动加载图片
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小缩放
        settings.setDomStorageEnabled(true);

        // Replaces the whole default user-agent with this fixed string, so pages receive no
        // browser or device details in it.
        settings.setUserAgentString("NorveTraAppLoadingHtml");
        webView.loadUrl(url);
        // The page calls myObj.finishActivity() to close this screen.
        webView.addJavascriptInterface(new MyJavascriptInterface(WebActivity.this), "myObj");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                LogUtil.e("qc 拦截地址", url + "....");

                // These schemes are handed to whichever app handles them, and returning true stops
                // the WebView from loading them itself; any other URL returns false, so the
                // WebView loads it.
                if (url.startsWith("mailto:")|| url.startsWith("geo:")|| url.startsWith("tel:")) {
                    LogUtil.e("qc 电话", "拦截电话啦" + url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtil.e("qc 电话", "no app for " + url);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        // This client is overwritten when addListener sets its own, because onCreate calls
        // addListener after initView.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    loadProgressBar.setVisibility(View.GONE);
                } else {
                    loadProgressBar.setVisibility(View.VISIBLE);
                    loadProgressBar.setProgress(newProgress);
                }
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
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {


            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the blocked network images are allowed to load and the bar is hidden;
                // below that the bar shows the current percentage.
                if (newProgress >= 100) {
                    settings.setBlockNetworkImage(false);
                    loadProgressBar.setVisibility(View.GONE);
                } else {
                    loadProgressBar.setVisibility(View.VISIBLE);
                    loadProgressBar.setProgress(newProgress);
                }
            }
        });
    }

    /** Interface exposed to the web page as "myObj" */
    class MyJavascriptInterface {

        private final Context mContext;

        public MyJavascriptInterface(Context c) {
            mContext = c;
        }

        /** Closes this page from the web page */
        @JavascriptInterface
        public void finishActivity() {
            // Closes the enclosing WebActivity instance; WebView invokes JavaScript-interface
            // methods on a background thread, not the UI thread.
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history; only when there is no earlier page does
        // the activity handle the key and close.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initData() {

    }
}

/*
 * Shows a web page inside a WebView and lets that page ask the app for photos. The page is loaded
 * from a fixed base address, with the route passed to start() after "#", followed by the stored
 * user id, the app version and the two auth token values as query parameters. The page calls
 * native code through an object registered as "app". androidNativePhotoImage sets the selection
 * limit and opens the inherited picker flow. pickImagesSuccess shows the loading hud and starts
 * the upload, and uploadImageResult sends the uploaded URL back to the page as a JavaScript call.
 */
package com.norvetra.app.wode.activity.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ProgressBar;

import com.norvetra.app.MyApplication;
import com.norvetra.app.R;
import com.norvetra.app.images.BaseImageActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.loading.YBLoadingHud;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.StatusBarUtils;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;

import org.json.JSONObject;

public class ShareEventEntryActivity extends BaseImageActivity {

    private WebView mWebView;
    private ProgressBar mLoadingBar;

    private CustomTitleView mTitleView;

    private YBLoadingHud mSubmitHud;

    private String mUri;

    /**
     * Largest number of images the picker may return. It is set by the page through
     * androidNativePhotoImage, read through getMaxUploadNum, and reset to 0 once an upload result
     * arrives.
     */
    private int mSelectImageNum = 1;

    /**
     * The uri extra is the route placed after "#" in the page address, for example
     * "/studentActivity".
     */
    public static void start(Context context, String uri) {
        Intent intent = new Intent(context, ShareEventEntryActivity.class);
        intent.putExtra("uri", uri);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final View mView = View.inflate(this, R.layout.activity_share_event_entry, null);
        AutoUtils.auto(mView);
        setContentView(mView);

        StatusBarUtils.with(this).init();

        // Must be read before initView, because both the title choice and the URL builder use
        // mUri.
        mUri = getIntent().getStringExtra("uri");

        //初始化LoadingDlg
        initLoadingDlg();

        // The hud already exists at this point, so later show and dismiss calls have something to
        // act on.
        initView();
        addListener();
    }

    @Override
    protected void pickImagesSuccess(int position) {
        // The hud stays up until uploadImageResult dismisses it.
        showLoadingDlg();
        uploadImageToQiniuServer("event");
    }

    @Override
    protected int getMaxUploadNum() {
        return mSelectImageNum;
    }

    @Override
    protected void uploadImageResult(String url) {
        // Until the page calls androidNativePhotoImage again, getMaxUploadNum returns 0. Clearing
        // the inherited list means a later upload starts from an empty list.
        mSelectImageNum = 0;
        if (mUploadImageList != null) {
            mUploadImageList.clear();
        }
        dismissLoadingDlg();
        uploadQiNiuImageToH5(url);
    }

    private void uploadQiNiuImageToH5(String path) {
        // 作为JS字符串字面量转义后传入
        String script = "javascript:IOSPhotoImageUpload(" + JSONObject.quote(path) + ")";
        // JSONObject.quote wraps the path in double quotes and escapes quotes and backslashes, so
        // a path such as a"b reaches the page as the literal "a\"b". The result of the script is
        // ignored.
        mWebView.evaluateJavascript(script, s -> {} );
    }



    @Override
    protected void initView() {
        ImageView ivPlaceholder = (ImageView) findViewById(R.id.iv_placeholder);
        mTitleView = (CustomTitleView) findViewById(R.id.titleView);

        // Only this route changes the placeholder color and the title. Other routes keep the
        // layout defaults.
        if ("/studentActivity".equals(mUri)) {
            ivPlaceholder.setBackgroundColor(getResources().getColor(R.color.redMain));
            mTitleView.setTitle("学生送会员活动");
        }

        mWebView = (WebView) findViewById(R.id.webView);
        mLoadingBar = (ProgressBar) findViewById(R.id.pb_webview_loading);
        // The WebView must be looked up first, because setWebViewParameters dereferences mWebView.
        setWebViewParameters();
    }

    @Override
    protected void initData() {

        // Repeats the whole setup, including loadUrl, so calling it reloads the page with the
        // current mUri and stored credentials.
        setWebViewParameters();
    }

    @Override
    protected void addListener() {
        mTitleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {
            }
        });
    }

    /**
     * 初始化加载框
     */
    private void initLoadingDlg() {
        mSubmitHud = YBLoadingHud.create(this, true);
    }

    /**
     * 显示dialog
     */
    private void showLoadingDlg() {
        if (mSubmitHud != null) {
            mSubmitHud.show();
        }
    }

    /**
     * 取消dialog
     */
    private void dismissLoadingDlg() {
        if (mSubmitHud != null) {
            mSubmitHud.dismiss();
        }
    }


    /**
     * 设置WebView 参数
     */
    private void setWebViewParameters() {

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBlockNetworkImage(false);
        //开启DOM storage 的API功能
        webSettings.setDomStorageEnabled(true);
        //得到当前WebView的userAgent
        String ua = webSettings.getUserAgentString();
        // The suffix is appended directly after the default agent string, with no separating
        // space.
        webSettings.setUserAgentString(ua + "NorveTraAppLoadingHtml");
        webSettings.setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebSettings settings = mWebView.getSettings();
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        try {
            StringBuilder stringBuilder = new StringBuilder();
            // For the route "/studentActivity" the result has the form
            // base#/studentActivity?userId=…&v=…&tokenHead=…&tokenCode=…, with each value appended
            // exactly as it is returned.
            stringBuilder.append("https://app.webshare.example/app/web/#");
            stringBuilder.append(mUri);
            stringBuilder.append("?userId=");
            stringBuilder.append(SharePreManager.getInstance().getUserId());
            stringBuilder.append("&v=");
            stringBuilder.append(Utils.getAppMetaData(MyApplication.getInstance()));
            stringBuilder.append("&tokenHead=");
            stringBuilder.append(SharePreManager.getInstance().getAuthTokenHeadValue());
            stringBuilder.append("&tokenCode=");
            stringBuilder.append(SharePreManager.getInstance().getAuthTokenCodeValue());
            String website = stringBuilder.toString();

            mWebView.loadUrl(website);
            //确保只要是在WebView的内部操作时，点击打开的新的网页仍然会在WebView的内部加载，而不会跳出到系统的浏览器中去。
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error) {
                    // Any certificate error aborts the load instead of proceeding.
                    handler.cancel(); // 证书错误时不继续加载
                }

                @Override
                public void onPageFinished(WebView webView, String s) {
                }
            });

            mWebView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // The bar is hidden only at 100. Any lower value shows the bar and mirrors the
                    // value.
                    if (progress == 100) {
                        mLoadingBar.setVisibility(View.GONE);
                    } else {
                        mLoadingBar.setVisibility(View.VISIBLE);
                        mLoadingBar.setProgress(progress);
                    }
                }
            });

        } catch (Exception e) {

        }

        // Page scripts reach these methods as app.androidNativePhotoImage(n) and
        // app.androidNativeGotoBack().
        mWebView.addJavascriptInterface(new ShareEventInterface(this), "app");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps through the WebView history first. The default handling, which closes
        // the screen, runs only when there is no page to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    class ShareEventInterface {
        private Activity _activity;

        ShareEventInterface(Activity activity) {
            _activity = activity;
        }

        @JavascriptInterface
        public void androidNativePhotoImage(int num) {
            // Written from the bridge thread and read later by getMaxUploadNum when the picker
            // runs.
            mSelectImageNum = num;
            // Posted to the main thread because the bridge call does not arrive on it.
            _activity.runOnUiThread(() -> onItemClick(1));
        }

        @JavascriptInterface
        public void androidNativeGotoBack() {
            finish();
        }
    }
}

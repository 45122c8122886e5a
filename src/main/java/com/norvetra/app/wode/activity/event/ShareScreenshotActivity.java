/*
 * Shows a web page that renders a shareable image for a market, goods or order record, and saves
 * that image when the page asks. start() passes a page key, an oid and a tag. onCreate maps the
 * key through PageEnum to a route and builds the address once, then sets up the WebView with it.
 * An unknown key shows a toast and closes the screen. The page calls app.androidNativeSaveImage
 * with base64 data. saveImage then shows an explanation popup if storage write permission is
 * missing, requests that permission, and on grant decodes the data and stores it as a timestamped
 * JPEG.
 */
package com.norvetra.app.wode.activity.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.images.tools.ImageSaver;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.options.PermissionPopupOptions;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;

import java.util.List;

/**
 * 分享截图h5
 */
public class ShareScreenshotActivity extends BaseActivity {


    private WebView mWebView;
    private ProgressBar mLoadingBar;

    /**
     * Built once in onCreate, before initView, and loaded by setWebViewParameters.
     */
    private String mLoadUrl;
    private String mOid;
    private String mTag;

    /**
     * Created on the main thread only when permission is missing. Both permission callbacks
     * dismiss it if it exists.
     */
    private PermissionPopupOptions permissionPopupOptions;

    /**
     * url：拼接路由；page：页面
     */
    public enum PageEnum{
        /**
         * page is the key passed to start(). url is the route appended after "#".
         */
        MARKET("market", "/saveMarketImage"),
        GOODS("goods", "/saveGoodsImage"),
        ORDER("order", "/saveTradeImage");

        public String page;
        public String url;

        PageEnum(String page, String url){
            this.page = page;
            this.url = url;
        }

        /**
         * Linear match on the key. An unknown key returns null, for example "goods" maps to GOODS,
         * while "trade" maps to nothing. A null key also returns null, because equals(null) is
         * false for every constant.
         */
        public static PageEnum findOne(String page){
            PageEnum[] pages = PageEnum.values();
            for(PageEnum item : pages){
                if(item.page.equals(page)){
                    return item;
                }
            }
            return null;
        }
    }
    public static void start(Context context, String page, String oid, String tag) {
        Intent intent = new Intent(context, ShareScreenshotActivity.class);
        intent.putExtra("page", page);
        intent.putExtra("oid", oid);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_screenshot);

        String page = getIntent().getStringExtra("page");
        mOid = getIntent().getStringExtra("oid");
        mTag = getIntent().getStringExtra("tag");

        PageEnum pageEnum = PageEnum.findOne(page);
        // Returning right after finish keeps the WebView from being set up with no address.
        if(null == pageEnum){
            ToastUtil.showToast("页面异常，请检查");
            finish();
            return;
        }
        // createUrl reads mOid and mTag, so they are assigned above before this call.
        mLoadUrl = createUrl(pageEnum);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.webView);
        mLoadingBar = (ProgressBar) findViewById(R.id.pb_webview_loading);

        findViewById(R.id.iv_back).setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    protected void initData() {
        setWebViewParameters();
    }

    @Override
    protected void addListener() {
        mWebView.setOnClickListener(view -> {
            finish();
        });
    }

    /**
     * For GOODS with oid "a b" the result has the form
     * base#/saveGoodsImage?oid=a%20b&userId=…&tokenHead=…&tokenCode=…, because Uri.encode escapes
     * the space.
     */
    private String createUrl(PageEnum pageEnum){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://app.webshare.example/app/web/#");
        stringBuilder.append(pageEnum.url);
        stringBuilder.append("?oid=");
        stringBuilder.append(Uri.encode(mOid));
        stringBuilder.append("&userId=");
        stringBuilder.append(SharePreManager.getInstance().getUserId());
        stringBuilder.append("&tokenHead=");
        stringBuilder.append(SharePreManager.getInstance().getAuthTokenHeadValue());
        stringBuilder.append("&tokenCode=");
        stringBuilder.append(SharePreManager.getInstance().getAuthTokenCodeValue());
        // The tag is added only for the market page, and only when Utils.isEmpty reports it as
        // non-empty.
        if(pageEnum == PageEnum.MARKET
                && !Utils.isEmpty(mTag)){
            stringBuilder.append("&tag=");
            stringBuilder.append(Uri.encode(mTag));
        }
        return stringBuilder.toString();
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
            mWebView.loadUrl(mLoadUrl);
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

        // Page scripts call app.androidNativeSaveImage(base64) to trigger saveImage.
        mWebView.addJavascriptInterface(new ShareScreenshotInterface(this), "app");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history before falling back to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Its method runs on a WebView thread, so UI work it triggers must be posted to the main
     * thread, as showPermissionPopupIfMissing does.
     */
    class ShareScreenshotInterface {
        private Activity _activity;

        ShareScreenshotInterface(Activity activity) {
            _activity = activity;
        }

        /**
         * 保存base64格式的图片
         */
        @JavascriptInterface
        public void androidNativeSaveImage(String data) {
            // Exceptions thrown out of saveImage become a toast instead of propagating back into
            // the bridge call.
            try{
                saveImage(data);
            }catch (Exception e){
                ToastUtil.showToast("信息异常，请检查");
            }
        }
    }

    private void saveImage(String data){
        // The popup only explains the request. The permission request below starts whether or not
        // the popup was shown.
        showPermissionPopupIfMissing(getString(R.string.str_permission_image_title)
                , getString(R.string.str_permission_image_hint), "android.permission.WRITE_EXTERNAL_STORAGE");
        AndPermission.with(this)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        if (permissionPopupOptions != null) {
                            permissionPopupOptions.dismiss();
                        }
                        // Base64.DEFAULT decoding throws IllegalArgumentException on malformed
                        // input. decodeByteArray returns null when the bytes are not a decodable
                        // image.
                        byte[] imgData = Base64.decode(data, Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);

                        // The timestamp has second precision and 14 digits, so two saves within
                        // the same second produce the same file name.
                        String fileName = "ybNumber_" + DateFormat.format("yyyyMMddHHmmss", System.currentTimeMillis()) + ".jpg";
                        boolean success = ImageSaver.saveBitmapToDownload(ShareScreenshotActivity.this, bitmap, fileName);
                        ToastUtil.showToast(success ? "图片保存成功" : "图片保存失败");
                        // The bitmap is recycled only after the save call has used it, and the
                        // null check covers bytes that did not decode.
                        if(null != bitmap){
                            bitmap.recycle();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        if (permissionPopupOptions != null) {
                            permissionPopupOptions.dismiss();
                        }
                        ToastUtil.showToast("访问相册/存储图片的权限没有打开，请前往系统设置中进行设置");
                    }
                })
                .start();
    }

    private void showPermissionPopupIfMissing(final String title, final String message, final String... permissions){
        // The popup is built inside runOnUiThread because this method is reached from the bridge
        // thread.
        if(!AndPermission.hasPermission(this, permissions)){
            runOnUiThread(() -> {
                permissionPopupOptions = new PermissionPopupOptions
                        .Builder(this)
                        .setTitle(title)
                        .setMessage(message)
                        .build();
                permissionPopupOptions.showPopupWindow();
            });
        }
    }
}

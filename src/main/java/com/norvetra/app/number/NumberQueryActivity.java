/*
 * Shows a web page in a WebView, either the given uri or a default address, and links it to native
 * features through a JavaScript object named "app". The user id, app version and login token are
 * appended only when the address is https on the default address's host. Every bridge method does
 * nothing unless the current page, tracked in mPageUrl through onPageStarted, is on that same
 * host. Bridge calls store share details for the title-bar button, open a market chart, or save a
 * base64 image after a storage permission request. They can also start a publish flow that uploads
 * a base64 image and then opens FullScreenActivity with fields of the stored JSON.
 */
package com.norvetra.app.number;

import android.Manifest;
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
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.norvetra.app.MyApplication;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.fabu.activity.FullScreenActivity;
import com.norvetra.app.images.tools.ImageSaver;
import com.norvetra.app.login.activity.LoginActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.loading.YBLoadingHud;
import com.norvetra.app.module.market.MarketDetailsChartActivity;
import com.norvetra.app.module.options.PermissionPopupOptions;
import com.norvetra.app.module.share.ShareOptions;
import com.norvetra.app.qiniu.contract.QiNiuContract;
import com.norvetra.app.qiniu.contract.QiNiuPresenter;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.StatusBarUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.norvetra.widget.LimitDialog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Description:号码查询
 *
 */
public class NumberQueryActivity extends BaseActivity implements QiNiuContract.View {
    private WebView mWebView;
    private ProgressBar mLoadingBar;
    private PermissionPopupOptions permissionPopupOptions;
    private SharePreManager mSharePreManager;
    private QiNiuPresenter mQiNiuPresenter;
    /**
     * Set by androidNativeIssue before the upload starts, and read by uploadImageSuccess for the
     * remaining publish fields.
     */
    private JSONObject mToPublishParamsJson;

    private String mUri;
    /**
     * Filled by androidNativeShareContent; the share fields stay null until the page sends share
     * details, and showShareView passes them as they are.
     */
    private String mShareUrl;
    private String mShareTitle;
    private String mShareDesc;
    private YBLoadingHud mLoadingHud;
    /**
     * Host of the default address, set in setWebViewParameters; isTrustedPage compares the current
     * page's host with it.
     */
    private String mTrustedHost;
    /**
     * Volatile because onPageStarted writes it on the UI thread while bridge methods, which
     * WebView calls on its own background thread, read it.
     */
    private volatile String mPageUrl;

    /**
     * onCreate reads the "uri" extra; a null or empty value selects the default address.
     */
    public static Intent startIntent(Context context, String uri) {
        Intent intent = new Intent(context, NumberQueryActivity.class);
        intent.putExtra("uri", uri);
        return intent;
    }

    public static void start(Context context, String uri) {
        Intent intent = startIntent(context, uri);
        context.startActivity(intent);
    }

    /**
     * Reads the application's static manager when the activity object is created, before onCreate
     * runs.
     */
    public NumberQueryActivity() {
        this.mSharePreManager = MyApplication.sharePreManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(this, R.layout.activity_number_query, null);
        AutoUtils.auto(contentView);
        setContentView(contentView);
        StatusBarUtils.with(this).init();

        mUri = getIntent().getStringExtra("uri");
        mQiNiuPresenter = new QiNiuPresenter(this, getSupportLoaderManager(), this);
        // Requests an upload token as the screen opens; uploadSingleImageToServer later reads the
        // token from SharePreManager.
        mQiNiuPresenter.getQiNiuToken(null);

        mLoadingHud = YBLoadingHud.create(this, true);

        // initView must run before initData because setWebViewParameters uses mWebView from
        // initView and mUri read above.
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        CustomTitleView titleView = findViewById(R.id.ctv_title);
        titleView.setRightIcon(true,R.drawable.fenxiang_detail);
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                // The title's back button walks back through web history before closing the
                // screen, the same as the back key in onKeyDown.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }

            @Override
            public void clickedRightButton() {
                showShareView();
            }
        });

        mWebView = findViewById(R.id.webView);
        mLoadingBar = findViewById(R.id.pb_webview_loading);
    }

    @Override
    protected void initData() {
        setWebViewParameters();
    }

    @Override
    protected void addListener() {

    }

    /**
     * Checks the current state first, so repeated show or hide calls do nothing extra.
     */
    private void showLoadingDialog(boolean isShow) {
        if (isShow) {
            if (!mLoadingHud.isShowing()) {
                mLoadingHud.show();
            }
        } else {
            if (mLoadingHud.isShowing()) {
                mLoadingHud.dismiss();
            }
        }
    }

    private boolean isTrustedPage() {
        // Reads the volatile field once so the null check and the parse see the same value.
        // Uri.parse gives a null host for addresses without one, and equalsIgnoreCase(null) is
        // false.
        String pageUrl = mPageUrl;
        return pageUrl != null && mTrustedHost != null
                && mTrustedHost.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    /**
     * 设置WebView的参数
     */
    private void setWebViewParameters() {
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true); //html内容在WebView上自适应，不是网站pc或则手机版，而是自动适应WebView尺寸大小，自适应流式布局
        settings.setBlockNetworkImage(false); //默认加载图片
        settings.setDomStorageEnabled(true);
        String userAgent = settings.getUserAgentString();
        // Appends a marker directly to the default user agent, with no separator, which the page
        // can look for.
        userAgent = userAgent.concat("NorveTraAppLoadingHtml");
        settings.setUserAgentString(userAgent);
        settings.setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上不加载https页面里的http资源
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        try {
            String defaultUrl = "http://app.numbers.example/app/web/#/checkNumber";
            String url = defaultUrl;
            if(!Utils.isEmpty(mUri)) {
                url = mUri;
            }

            String defaultHost = Uri.parse(defaultUrl).getHost();
            mTrustedHost = defaultHost;
            // The user id and login token go only to the app's own page loaded over https, never into a plain-HTTP address.
            if (defaultHost != null && defaultHost.equalsIgnoreCase(Uri.parse(url).getHost())
                    && URLUtil.isHttpsUrl(url)) {
                // Example: with no uri, the default http address is used, isHttpsUrl fails and
                // nothing is appended. An https uri on the default host gets userId, v, tokenHead
                // and tokenCode added as a query.
                url += "?userId=" + SharePreManager.getInstance().getUserId()
                        + "&v=" + Utils.getAppMetaData(MyApplication.getInstance())
                        + "&tokenHead=" + SharePreManager.getInstance().getAuthTokenHeadValue()
                        + "&tokenCode="+SharePreManager.getInstance().getAuthTokenCodeValue();
            }
            // The first page is known before it starts loading; onPageStarted records later ones.
            mPageUrl = url;
            mWebView.loadUrl(url);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    // Defers to the default handling, which cancels the load on a certificate
                    // error.
                    super.onReceivedSslError(webView, sslErrorHandler, sslError);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Every navigation, including one to another host, updates mPageUrl, so bridge
                    // calls from a page off the default host are ignored from then on.
                    mPageUrl = url;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                }
            });

            mWebView.setWebChromeClient(new WebChromeClient(){
                @Override
                public void onProgressChanged(WebView webView, int newProgress) {
                    // The bar is hidden at 100 and otherwise shown with the current value.
                    if (newProgress == 100) {
                        mLoadingBar.setVisibility(View.GONE);
                    }else {
                        mLoadingBar.setVisibility(View.VISIBLE);
                        mLoadingBar.setProgress(newProgress);
                    }
                }
            });
        } catch (Exception ex) {

        }

        // 注入js , 其中"app" 为自定义的对象名字，可以在js中直接调用app
        mWebView.addJavascriptInterface(new NumberQueryInterface(this),"app");
   }

    class NumberQueryInterface {
        private Activity _activity;

        NumberQueryInterface(Activity activity) {
            this._activity = activity;
        }

        @android.webkit.JavascriptInterface
        public void androidNativeShareContent(String shareContent) {
            // Each bridge method first checks the current page's host; calls from any other page
            // return silently.
            if (!isTrustedPage()) {
                return;
            }
            try {
                JSONObject shareContentJsonBj = new JSONObject(shareContent);
                // Missing keys become empty strings; invalid JSON leaves the earlier values and
                // shows a toast.
                mShareUrl=shareContentJsonBj.optString("shareUrl", "");
                mShareTitle=shareContentJsonBj.optString("shareTitle", "");
                mShareDesc=shareContentJsonBj.optString("shareDesc", "");
            } catch (Exception e) {
                ToastUtil.showToast("信息异常，请检查");
            }
        }

        @android.webkit.JavascriptInterface
        public void androidNativeIssue(String toPublishInfo) {
            if (!isTrustedPage()) {
                return;
            }
            // Checks run in order: a logged-out user is sent to LoginActivity, an unauthorized one
            // sees LimitDialog, and only then does the loading dialog show and the upload start.
            boolean userIsLogin = mSharePreManager.getUserIsLogin();
            if (!userIsLogin) {
                _activity.startActivity(new Intent(_activity, LoginActivity.class));
                return;
            }

            if (!Utils.isAuthedOrPost()) {
                // Bridge methods run off the main thread, so dialogs are posted with
                // runOnUiThread.
                _activity.runOnUiThread(() -> new LimitDialog(_activity).Builder().show());
                return;
            }

            try {
                _activity.runOnUiThread(() -> showLoadingDialog(true));

                // Kept for uploadImageSuccess, which reads the other publish fields after the
                // upload returns.
                mToPublishParamsJson = new JSONObject(toPublishInfo);
                String imageData = mToPublishParamsJson.optString("imageData", "");
                uploadSingleImageToServer(imageData);
            } catch (Exception ex) {
                // Invalid JSON hides the loading dialog that was just posted and shows a toast.
                _activity.runOnUiThread(() -> {
                    showLoadingDialog(false);
                    ToastUtil.showToast("信息异常，请检查");
                });
            }
        }

        @android.webkit.JavascriptInterface
        public void androidNativeMarket(String marketInfo) {
            if (!isTrustedPage()) {
                return;
            }
            try {
                JSONObject marketInfoJsonObj = new JSONObject(marketInfo);
                String oid = marketInfoJsonObj.optString("oid", "");
                String code = marketInfoJsonObj.optString("code", "");
                String tag = marketInfoJsonObj.optString("tag", "");

                // Only these three tags open the chart; any other tag, including an empty one, is
                // ignored without feedback.
                if (Arrays.asList("coin", "magcard", "stamp").contains(tag)) {
                    MarketDetailsChartActivity.start(_activity,
                            oid, code, tag, "", "");

                }
            } catch (Exception e) {
                ToastUtil.showToast("信息异常，请检查");
            }
        }

        @android.webkit.JavascriptInterface
        public void androidNativeSaveImage(String imageData) {
            if (!isTrustedPage()) {
                return;
            }
            try {
                saveImage(imageData);
            } catch (Exception e) {
                ToastUtil.showToast("信息异常，请检查");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks web history first; the activity takes it only when no history is
        // left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng share API.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Built from the values last stored by androidNativeShareContent.
     */
    private void showShareView() {
        new ShareOptions.Builder(this, getSupportLoaderManager())
                .setTitle(mShareTitle)
                .setShareUrl(null,mShareUrl )
                .setDescription(mShareDesc)
                .build();
    }

    /**
     * 上传图片(base64)
     *
     * @param imageData
     */
    protected void uploadSingleImageToServer(String imageData) {
        // Sends the image as base64 text together with the token stored in SharePreManager.
        Bundle bundle = new Bundle();
        bundle.putString("imageData", imageData);
        bundle.putString("qiniuToken", SharePreManager.getInstance().getQiNiuToken());
        mQiNiuPresenter.updateImage(bundle);
    }

    @Override
    public void uploadImageSuccess(String url) {
        // The loading dialog is hidden on any result; an empty url stops here without opening the
        // publish screen.
        showLoadingDialog(false);
        if(!Utils.isEmpty(url)) {
            String cateCode = mToPublishParamsJson.optString("cateCode", "");
            String cateName = mToPublishParamsJson.optString("cateName", "");
            String marketName = mToPublishParamsJson.optString("marketName", "");
            String marketId = mToPublishParamsJson.optString("marketId", "");
            String dealCnt = mToPublishParamsJson.optString("dealCnt", "");
            String unitName = mToPublishParamsJson.optString("unitName", "");
            String desc = mToPublishParamsJson.optString("desc", "");
            String marketTag = mToPublishParamsJson.optString("marketTag", "");
            String price = mToPublishParamsJson.optString("price", "");
            // A price that Utils.isAmount rejects, including a missing one, is sent as "0".
            if (!Utils.isAmount(price)) {
                price = "0";
            }

            FullScreenActivity.start(NumberQueryActivity.this,
                    false, "normal", marketName,
                    price, cateCode, cateName, unitName, unitName,
                    marketId, null, marketTag, marketName,
                    url, dealCnt, desc);
        }
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showToken(String qiniuToken) {

    }

    private void saveImage(String imageData) {
        // The rationale popup appears only when permission is missing. The request below then
        // runs, and both of its callbacks dismiss the popup if one was created.
        hasPermission(getString(R.string.str_permission_image_title),
                getString(R.string.str_permission_image_hint),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        AndPermission.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        if (permissionPopupOptions != null) {
                            permissionPopupOptions.dismiss();
                        }

                        // The page sends raw base64 image bytes; if BitmapFactory can't decode
                        // them, the bitmap is null.
                        byte[] imageByteArray = Base64.decode(imageData, Base64.DEFAULT);
                        Bitmap bmp = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);

                        String dateStr = DateFormat.format("yyyyMMddHHmmss", System.currentTimeMillis()).toString();
                        // The file name is "ybNumber_" plus a 14-digit timestamp down to the
                        // second, then ".jpg".
                        String fileName = "ybNumber_" + dateStr + ".jpg";
                        boolean isSuccess = ImageSaver.saveBitmapToDownload(NumberQueryActivity.this, bmp, fileName);
                        String tips = "图片保存成功";
                        if (!isSuccess) {
                            tips = "图片保存失败";
                        }

                        ToastUtil.showToast(tips);

                        // Recycled after saving, since this bitmap is not shown anywhere.
                        if (bmp != null) {
                            bmp.recycle();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        if (permissionPopupOptions != null) {
                            permissionPopupOptions.dismiss();
                        }
                        // Prompt users to turn on permissions in system Settings.
                        ToastUtil.showToast("访问相册/存储图片的权限没有打开，请前往系统设置中进行设置");
                    }
                }).start();
    }

    /**
     * android6.0判断权限
     * 没有权限的时候弹出提示窗，请求权限
     *
     * @param hintTitle
     * @param hint
     * @param permissions
     */
    private void hasPermission(final String hintTitle, final String hint, final String... permissions) {
        if (!AndPermission.hasPermission(this, permissions)) {
            runOnUiThread(() -> {
                // Built and shown on the UI thread, so permissionPopupOptions may still be null
                // when the permission callbacks run; they check for null before dismissing.
                permissionPopupOptions = new PermissionPopupOptions.Builder(this)
                        .setTitle(hintTitle)
                        .setMessage(hint)
                        .build();

                permissionPopupOptions.showPopupWindow();
            });
        }
    }
}

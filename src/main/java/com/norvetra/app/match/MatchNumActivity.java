/*
 * Shows the match page inside a WebView and bridges it to native screens. onCreate builds mLoadUrl
 * from intent extras and stored user data. initView then configures the WebView, loads that
 * address and registers MatchNumInterface as "app", so page script can open native screens, pick
 * photos, log in or close the activity. Results reach the page through evaluateJavascript: a
 * chosen address goes to IOSSelectAddressUpload, an uploaded image address to IOSPhotoImageUpload,
 * and the back key to androidPhysicalBack. mSelectImageNum is shared between the page, which sets
 * it, and the image base class, which reads it as the upload limit.
 */
package com.norvetra.app.match;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.norvetra.app.R;
import com.norvetra.app.images.BaseImageActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.loading.YBLoadingHud;
import com.norvetra.app.module.market.MarketDetailsChartActivity;
import com.norvetra.app.utils.ActivityUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.wode.activity.IdentityAuthenticationActivity;
import com.norvetra.app.wode.activity.promotion.util.AdvertUtils;
import com.norvetra.app.norvetra.activity.ChooseReceiveAddressActivity;
import com.norvetra.app.norvetra.activity.NewDealDetailsActivity;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 配号页面
 */
public class MatchNumActivity extends BaseImageActivity {

    //从哪里跳转到配号页面 用于区分并拿到不同的配号页面Url
    public static final String FROM_HOME = "fromHome", FROM_ME = "fromMe",
            FROM_BUYSELL_EDIT = "fromBuySellEdit",  //我的求购编辑、我的出售编辑
            FROM_GOODS_DETAILS = "fromGoodsDetails",  //商品详情配号
            FROM_PUBLISH_BUY = "fromPublishBuy",  //求购发布配号
            FROM_PUBLISH_SELL = "fromPublishSell",  //出售发布配号
            FROM_RIVAL_MORE_SEARCH = "fromRivalMoreSearch";//竞品搜索,更多配号

    //配号页面浏览器加载path
    public static final String RESOURCE_PATH_HOME = "distribute", RESOURCE_PATH_ME = "myDistribute",
            RESOURCE_PATH_EDIT = "myStock",
            RESOURCE_PATH_GOODS_DETAILS = "goodsDistribute",  //商品详情配号
            RESOURCE_PATH_BUYING_RELEASE = "BuyingRelease",  //求购发布配号
            RESOURCE_PATH_SELL_RELEASE = "SaleRelease",  //出售发布配号
            RESOURCE_PATH_SEARCH_MORE = "searchNumber";  //更多配号

    /**
     * Request code that routes the address picker's result in onActivityResult back to the page.
     */
    private static final int CHOOSE_ADDRESS = 100;  //选择地址

    /**
     * Set in initView during onCreate; onKeyDown, onActivityResult and uploadQiNiuImageToH5 all
     * call page script through it.
     */
    private WebView mWebView;
    /**
     * Shown while the page's load progress is below 100 and hidden at 100.
     */
    private ProgressBar mLoadingBar;

    /**
     * Full page address, written only by createLoadUrl and read only by setWebViewParameters.
     */
    private String mLoadUrl;

    /**
     * Blocking dialog created in onCreate, shown when picked images start uploading and dismissed
     * when the upload result arrives.
     */
    private YBLoadingHud mSubmitHud;

    /**
     * Handed to the base class through getMaxUploadNum; the page overwrites it before each pick,
     * and uploadImageResult resets it to 0.
     */
    private int mSelectImageNum = 10;  //拍照或从相册选取的图片数量

    /**
     * MatchNumActivity 带JS中转内容的启动
     * @param context
     * @param from      从哪里跳转过来的: fromHome fromMe
     * @param matchUrl  配号地址
     * @param goodsTitle    商品标题
     * @param tradeType     交易类型
     */
    public static Intent start(Context context, String from, String matchUrl,
                               String goodsTitle, String tradeType) {

        // These extras are read back by createLoadUrl, and which of them end up in the address
        // depends on the from value.
        Intent intent = new Intent(context, MatchNumActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("matchUrl", matchUrl);
        intent.putExtra("goodsTitle", goodsTitle);
        intent.putExtra("tradeType", tradeType);

        return intent;
    }

    /**
     * MatchNumActivity 商品详情快速求购 或 发布出售配号页面
     * (商品配号和发布配号 区别开来的参数接口)
     */
    public static Intent start(Context context, String from, String matchUrl,
                               String goodsTitle, String tradeType,
                               String categoryName, String unitName) {

        // Delegates to the five-argument start, then adds the two extras that only the
        // fromRivalMoreSearch branch of createLoadUrl appends.
        Intent intent = start(context,from,matchUrl,goodsTitle,tradeType);
        intent.putExtra("categoryName", categoryName);
        intent.putExtra("unitName", unitName);
        return intent;
    }

    /**
     * MatchNumActivity  商品详情页面配号
     * @param context
     * @param from      从哪里跳转过来的: fromHome fromMe
     * @param matchUrl  配号地址
     * @param jsonParams  H5参数Json字符串
     */
    public static Intent start(Context context, String from, String matchUrl, String jsonParams) {
        // jsonParams is used only when from is fromGoodsDetails, where it replaces userId and
        // userType as a single encoded appInfo value.
        Intent intent = new Intent(context, MatchNumActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("matchUrl", matchUrl);
        intent.putExtra("jsonParams", jsonParams);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBarBackground(R.color.whiteMain);

        setContentView(R.layout.activity_match_num);
        initLoadingDlg();
        // Must run before initView, because setWebViewParameters loads mLoadUrl straight away.
        createLoadUrl();
        initView();
    }

    @Override
    protected int getMaxUploadNum() {
        // The base image class reads this as the most images the user may pick; the page sets it
        // through androidNativePhotoImage.
        return mSelectImageNum;
    }

    @Override
    protected void uploadImageResult(String imageUrl) {
        // After an upload the limit stays 0 until the page calls androidNativePhotoImage again.
        mSelectImageNum = 0;
        if (mUploadImageList != null) {
            mUploadImageList.clear();
        }
        dismissLoadingDlg();
        uploadQiNiuImageToH5(imageUrl);
    }

    @Override
    protected void pickImagesSuccess(int requestCode) {
        // The dialog stays up until uploadImageResult dismisses it and forwards the image address
        // to the page.
        showLoadingDlg();
        uploadImageToQiniuServer("match");
    }

    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.wv_match_view);
        mLoadingBar = (ProgressBar) findViewById(R.id.pb_loading);

        setWebViewParameters();
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initData() {

    }

    private void initLoadingDlg() {
        mSubmitHud = YBLoadingHud.create(this, true);
    }

    private void showLoadingDlg() {
        if (mSubmitHud != null) mSubmitHud.show();
    }

    private void dismissLoadingDlg() {
        if (mSubmitHud != null) mSubmitHud.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and handed to the page's androidPhysicalBack, whose
        // return value is ignored; the activity closes only when the page calls
        // androidNativeGotoBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 处理返回键
            //调用js中的函数：androidPhysicalBack()
            mWebView.evaluateJavascript("javascript:androidPhysicalBack()", new ValueCallback<String>() {

                @Override
                public void onReceiveValue(String value) {
                }
            });
            return true;
        }
        // Every other key keeps the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 判断进入场景，处理配号地址
     */
    private void createLoadUrl() {
        // User id and type come from stored preferences, not from the intent, and are sent for
        // every entry point except fromGoodsDetails.
        String userId = SharePreManager.getInstance().getUserId();
        String userType = SharePreManager.getInstance().getUserType();

        String from = getIntent().getStringExtra("from");
        String baseUrl = getIntent().getStringExtra("matchUrl");
        String goodsTitle = getIntent().getStringExtra("goodsTitle");
        String tradeType = getIntent().getStringExtra("tradeType");
        String unitName = getIntent().getStringExtra("unitName");
        String categoryName = getIntent().getStringExtra("categoryName");
        String jsonParams = getIntent().getStringExtra("jsonParams");

        //处理baseUrl为null的异常情况
        if (TextUtils.isEmpty(baseUrl)) baseUrl = SharePreManager.getInstance().getMatchNumBaseUrl();
        //依然为空，使用默认地址
        if (TextUtils.isEmpty(baseUrl)) baseUrl = "http://match.example:3000/distribute?";

        // The base address falls back from the intent's matchUrl to the stored match address, then
        // to a fixed default. Parameters are appended directly after it, so a base is expected to
        // end in a query separator such as the default's trailing "?".
        StringBuilder builder = new StringBuilder();

        // Each entry point swaps the first occurrence of distribute in the base for its own path,
        // while fromHome keeps the base as is. Example: fromMe with a base ending in /distribute?
        // yields /myDistribute? before the query is added.
        if(FROM_HOME.equals(from)){
            builder.append(baseUrl);
        } else if(FROM_ME.equals(from)){
            builder.append(baseUrl.replaceFirst(RESOURCE_PATH_HOME,RESOURCE_PATH_ME));
        } else if(FROM_BUYSELL_EDIT.equals(from)){
            builder.append(baseUrl.replaceFirst(RESOURCE_PATH_HOME,RESOURCE_PATH_EDIT));
        }  else if(FROM_GOODS_DETAILS.equals(from)){
            builder.append(baseUrl.replaceFirst(RESOURCE_PATH_HOME,RESOURCE_PATH_GOODS_DETAILS));
        } else if(FROM_PUBLISH_BUY.equals(from)){
            builder.append(baseUrl.replaceFirst(RESOURCE_PATH_HOME,RESOURCE_PATH_BUYING_RELEASE));
        } else if(FROM_PUBLISH_SELL.equals(from)){
            builder.append(baseUrl.replaceFirst(RESOURCE_PATH_HOME,RESOURCE_PATH_SELL_RELEASE));
        } else if(FROM_RIVAL_MORE_SEARCH.equals(from)){ //竞品搜索: 更多配号
            builder.append(baseUrl.replaceFirst(RESOURCE_PATH_HOME,RESOURCE_PATH_SEARCH_MORE));
        }

        // fromGoodsDetails sends only appInfo, the encoded jsonParams; every other entry point
        // starts the query with userId and userType.
        if(FROM_GOODS_DETAILS.equals(from)){ //商品详情: 带上参数
            builder.append("appInfo=");
            builder.append(Uri.encode(jsonParams));
        } else {
            builder.append("userId=");
            builder.append(Uri.encode(userId));
            builder.append("&userType=");
            builder.append(Uri.encode(userType));

            if(FROM_BUYSELL_EDIT.equals(from)){ //求购、出售编辑界面: 带上参数
                builder.append("&name=");
                builder.append(Uri.encode(goodsTitle));
                builder.append("&type=");
                builder.append(Uri.encode(tradeType));
            }

            // For fromMe, type is added only when tradeType is exactly "1", so appending it
            // unencoded always writes type=1.
            if(FROM_ME.equals(from) && "1".equals(tradeType)){ //我的页面出售
                builder.append("&type=");
                builder.append(tradeType);
            }

            if(FROM_RIVAL_MORE_SEARCH.equals(from)){// 竞品搜索: 更多配号
                builder.append("&name=");
                builder.append(Uri.encode(goodsTitle));
                builder.append("&unitName=");
                builder.append(Uri.encode(unitName));
                builder.append("&category=");
                builder.append(Uri.encode(categoryName));
                // myurl carries the unchanged home path name, distribute, not the rewritten one.
                builder.append("&myurl=");
                builder.append(RESOURCE_PATH_HOME);
            }
        }

        // The login token goes only to a page loaded over https, never into a plain-HTTP address.
        if (URLUtil.isHttpsUrl(baseUrl)) {
            // The https check looks at the base address, and the path swap above never changes its
            // scheme.
            builder.append("&");
            builder.append("tokenHead");
            builder.append("=");
            builder.append(SharePreManager.getInstance().getAuthTokenHeadValue());
            builder.append("&");
            builder.append("tokenCode");
            builder.append("=");
            builder.append(SharePreManager.getInstance().getAuthTokenCodeValue());
        }

        // Only this method writes mLoadUrl, and it runs once, from onCreate.
        mLoadUrl = builder.toString();
        builder.setLength(0);
    }

    /**
     * Enables JavaScript, which MatchNumInterface and every evaluateJavascript call depend on,
     * plus DOM storage, then loads mLoadUrl and installs the clients and the bridge.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebViewParameters() {
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);// 让JavaScript脚本执行
        settings.setUseWideViewPort(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);// 启用DOM存储
        settings.setPluginState(WebSettings.PluginState.ON);
        // setMixedContentMode exists only from API 21, hence the version check; on those versions
        // http resources inside an https page are blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        try {
            mWebView.loadUrl(mLoadUrl);
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedSslError(WebView view,
                                               SslErrorHandler handler, SslError error) {
                    // 证书错误时取消加载
                    super.onReceivedSslError(view, handler, error);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                }
            });
            mWebView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // At 100 the bar is hidden; any lower value, including a new load after a
                    // finished one, shows it again with the new progress.
                    if (newProgress == 100) {
                        mLoadingBar.setVisibility(View.GONE);
                    } else {
                        mLoadingBar.setVisibility(View.VISIBLE);
                        mLoadingBar.setProgress(newProgress);// 设置进度值
                    }
                }

            });
        } catch (Exception e) {
        }

        // Exposes the bridge to page script as window.app; only methods annotated
        // @JavascriptInterface can be called.
        mWebView.addJavascriptInterface(new MatchNumInterface(), "app");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address picker result is handled here; other request codes are left to
        // super.onActivityResult above.
        switch (requestCode) {
            case CHOOSE_ADDRESS: //选择地址成功
                // With no data, nothing is sent to the page.
                if (data != null) {

                    String receiverName = data.getStringExtra("receiverName");
                    String myPhoneNum = data.getStringExtra("myPhoneNum");
                    String addressDetail = data.getStringExtra("addressDetail");

                    // Gson escapes the three values into a JSON object literal, which is pasted
                    // directly into the script call as the argument to IOSSelectAddressUpload; a
                    // missing extra becomes null.
                    JsonObject jsonObject = new JsonObject(); //Gson
                    jsonObject.addProperty("name", receiverName);
                    jsonObject.addProperty("phone", myPhoneNum);
                    jsonObject.addProperty("address", addressDetail);
                    String json = jsonObject.toString();

                    //调用js中的函数：IOSSelectAddressUpload(Json)
                    mWebView.evaluateJavascript("javascript:IOSSelectAddressUpload(" + json + ")", new ValueCallback<String>() {

                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
                break;
			default:
				break;
        }
    }

    /**
     * 用于H5和java之间的交互
     */
    class MatchNumInterface {
        /**
         * Bridge object the page calls through window.app; each method maps one page action to a
         * native screen or to a field of the activity.
         */
        public MatchNumInterface() {
        }

        @JavascriptInterface
        public void androidNativeSelectAddress() {  //订单确认页面——“填写地址”和“选择收货地址”
            // The chosen address comes back to onActivityResult under CHOOSE_ADDRESS.
            Intent intent = new Intent(MatchNumActivity.this, ChooseReceiveAddressActivity.class);
            startActivityForResult(intent, CHOOSE_ADDRESS);
        }

        @JavascriptInterface
        public void purchaseGoods(String goodsId) { //买他——求购
            Intent intent = new Intent(MatchNumActivity.this, NewGoodsDetailActivity.class);//商品详情
            intent.putExtra("goodsid", goodsId);// 传goodsId

            // Every native screen opened from this page receives "PH" as its from value.
            intent.putExtra("from", "PH");

            MatchNumActivity.this.startActivity(intent);
        }

        @JavascriptInterface
        public void androidNativeGotoBack() { // S1——返回
            // Lets the page close the activity, since the back key itself is handed to the page.
            finish();
        }

        @JavascriptInterface
        public void androidNativeAdvertising(String info) { //广告
            // 外链  商品详情     广告图  活动页
            try {
                // getString throws when any of the four keys is missing, so an incomplete payload
                // shows the error toast instead of opening the advert.
                JSONObject jsonObject = new JSONObject(info);
                String advtHrefUrl = jsonObject.getString("advtHrefUrl");
                String startNum = jsonObject.getString("startNum");
                String oid = jsonObject.getString("oid");
                String advtName = jsonObject.getString("advtName");
                AdvertUtils.start(MatchNumActivity.this, startNum, oid, advtName, advtHrefUrl);
            } catch (Exception e) {
                ToastUtil.showToast("邮宝服务器开小差了，请稍后再试");
            }

        }

        /**
         * 从H5页面到图片库原生界面
         *
         * @param imageNum
         */
        @JavascriptInterface
        public void androidNativePhotoImage(int imageNum) { //选取照片
            // Stores the page's limit before the action sheet opens, so the base class reads it
            // through getMaxUploadNum when picking.
            mSelectImageNum = imageNum;
            showActionSheet();
        }

        @JavascriptInterface
        public void login() { // S2——登录
            ActivityUtils.goRegisterAndLogin(MatchNumActivity.this, true);
        }

        @JavascriptInterface
        public void Authentication() { // S3——认证
            startActivity(new Intent(MatchNumActivity.this, IdentityAuthenticationActivity.class));
        }

        @JavascriptInterface
        public void androidNativeTradeDetails(String info) { // 订单详情
            try {
                JSONObject jsonObject = new JSONObject(info);
                // optString with defaults means missing keys open the details with empty ids; only
                // JSON that cannot be parsed reaches the toast.
                String oid = jsonObject.optString("oid", "");
                String orderId = jsonObject.optString("orderId", "");
                Intent intent = new Intent(MatchNumActivity.this, NewDealDetailsActivity.class);
                intent.putExtra("goodsId", oid);
                intent.putExtra("ordersId", orderId);
                intent.putExtra("from", "PH");
                MatchNumActivity.this.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showToast("信息异常，请检查");
            }
        }

        @JavascriptInterface
        public void androidNativeMarket(String info) { //行情
            try {
                JSONObject jsonObject = new JSONObject(info);
                String oid = jsonObject.optString("oid", "");
                String code = jsonObject.optString("code", "");
                String tag = jsonObject.optString("tag", "");

                // Only these three tags have a market chart; any other tag is ignored without a
                // message.
                List<String> marketList = Arrays.asList(new String[]{"coin", "magcard", "stamp"});
                if (marketList.contains(tag)) {
                    MarketDetailsChartActivity.start(MatchNumActivity.this, oid, code, tag, "", "PH");
                }

            } catch (Exception e) {
                ToastUtil.showToast("信息异常，请检查");
            }
        }
    }

    /**
     * 把七牛上传完成的图片地址赋值给H5
     * @param imageUrl
     */
    private void uploadQiNiuImageToH5(String imageUrl) {
        //调用js中的函数：IOSPhotoImageUpload(url)
        mWebView.evaluateJavascript("javascript:IOSPhotoImageUpload('" + imageUrl + "')", new ValueCallback<String>() {
            // The script's return value is unused; the image address is placed between single
            // quotes as a JavaScript string literal.
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }
}

/*
 * Hosts one web page in a WebView, with a titled header, optional sharing and a JavaScript bridge
 * through which the page can confirm a contract or pay a flagship-shop application fee. Callers
 * build the launch Intent with one of three static builders. onCreate reads the url, title and
 * share extras, and the url also decides the status bar and header colours. Payments started from
 * the bridge go through PayPresenter, and results come back through the PayContract.View callbacks
 * and the result query run from onResume. A successful payment ends in a toast and a page reload.
 */
package com.norvetra.app.wode.member.activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMShareAPI;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.module.pay.bean.PayResultBean;
import com.norvetra.app.module.share.ShareOptions;
import com.norvetra.app.pay.PayContract;
import com.norvetra.app.pay.PayPresenter;
import com.norvetra.app.pay.result.SearchPayResultBean;
import com.norvetra.app.utils.ActivityUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.widgets.dialog.utils.PaymodeEnum;
import com.norvetra.app.yizhifu.PayModuleEnum;
import com.norvetra.app.yizhifu.YizhifuResultBean;
import com.norvetra.app.yizhifu.YizhifuUtils;
import com.norvetra.app.norvetra.user.OverallPresenter;

public class SingleWebActivity extends BaseActivity implements PayContract.View {

    private WebView mWebView;
    private ProgressBar mLoadingBar;
    private String mTitle;
    private String mLoadUrl;
    /**
     * Share target. The share icon appears only when this is non-empty and mIsShare is true; see
     * isNeedShare.
     */
    private String mShareUrl;

    private boolean mIsShare = false;
    private PayPresenter mPayPresenter;

    /**
     * 根据站点路径加载站点
     *
     * @param path  拼接在站点后的动态路径
     * @param title 页面标题
     * @return 页面对应Intent
     */
    public static Intent start(Context context, String path, String title) {
        Intent intent = new Intent(context, SingleWebActivity.class);
        // The path is appended after the site's '#' route base, so "/help/member/" yields
        // .../app/web/#/help/member/.
        intent.putExtra("url", "https://app.stamp-mall.example/app/web/#" + path);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * 根据完整URL加载站点
     *
     * @param loadUrl  完整的加载URL地址
     * @param title    页面标题
     * @param shareUrl 分享URL地址，为空时不允许分享
     * @param isShare  是否显示分享图标
     */
    public static void startFromUrl(Context context, String loadUrl, String title, String shareUrl, boolean isShare) {
        Intent intent = new Intent(context, SingleWebActivity.class);
        intent.putExtra("url", loadUrl);
        intent.putExtra("title", title);
        // Share extras are written only when sharing is requested and a share url exists;
        // otherwise isShare stays at its default of false.
        if (isShare && !TextUtils.isEmpty(shareUrl)) {
            intent.putExtra("shareUrl", shareUrl);
            intent.putExtra("isShare", true);
        }
        context.startActivity(intent);
    }

    public static Intent start(Context context, String exportTime, String applysn, String contractTranscriptTime1, String contractTranscriptTime2,
                               String personnelImgurl, String contractImgurl, String endTime) {
        StringBuilder url = new StringBuilder();
        url.append("https://app.stamp-mall.example/app/web/#").append("/contractTranscript/");
        // Utils.createContractParams turns the seven contract values into a path suffix, which is
        // appended after /contractTranscript/.
        String param = Utils.createContractParams(exportTime, applysn, contractTranscriptTime1, contractTranscriptTime2, personnelImgurl, contractImgurl, endTime);
        url.append(param);

        Intent intent = new Intent(context, SingleWebActivity.class);
        intent.putExtra("url", url.toString());
        intent.putExtra("title", "邮宝交易三方协议");
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = getIntent().getStringExtra("title");
        mLoadUrl = getIntent().getStringExtra("url");
        mShareUrl = getIntent().getStringExtra("shareUrl");
        mIsShare = getIntent().getBooleanExtra("isShare", false);

        // Flagship pages recolour the status bar before setContentView. LOLLIPOP is needed for
        // setStatusBarColor, and M for the light-status-bar flag that darkens its icons.
        if (isVipShop()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏颜色
                window.setStatusBarColor(getResources().getColor(R.color.color_F76753));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        setContentView(R.layout.activity_single_web);

        mPayPresenter = new PayPresenter(this, getSupportLoaderManager(), this);

        initView();
        initData();
    }

    @Override
    protected void initView() {
        CustomTitleViewWhite customTitleView = findViewById(R.id.layout_single_title);

        // The header colour follows the url: /flagShip/ takes precedence over goodsGrade, and any
        // other url keeps the default background.
        if (isVipShop()) {
            customTitleView.setCustomBackground(R.color.color_F76753);
        } else if (isAuctionGrade()) {
            customTitleView.setCustomBackground(R.color.color_d92f2d);
        }

        customTitleView.setTitle(mTitle);
        customTitleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {
                if (isNeedShare()) {
                    showShareView();
                }
            }
        });
        // The share icon shows only when isNeedShare holds. Right-button clicks apply the same
        // test, so without it the button does nothing.
        if (isNeedShare()) {
            customTitleView.setRightRes(R.drawable.fenxiang_detail);
            ImageView rightIcon = customTitleView.findViewById(R.id.iv_title_right_icon);
            rightIcon.setVisibility(View.VISIBLE);
        }
        mWebView = findViewById(R.id.wv_webview);
        mLoadingBar = findViewById(R.id.pb_webview_loading);
    }

    @Override
    protected void addListener() {
    }

    /**
     * 是否需要展示分享图标
     *
     * @return true 表示需要展示分享图标
     */
    private boolean isNeedShare() {
        return mIsShare && !TextUtils.isEmpty(mShareUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        searchPayResult();//检查支付结果
    }

    @Override
    protected void initData() {
        initWebViewParameters();
    }

    /**
     * 是否为旗舰店申请界面(通过链接判断)
     */
    private boolean isVipShop() {
        // Plain substring test: any url containing /flagShip/ counts, such as the one
        // MyMemberInfoActivity builds for the flagship application.
        return !TextUtils.isEmpty(mLoadUrl) && mLoadUrl.contains("/flagShip/");
    }

    private boolean isAuctionGrade() {
        return !TextUtils.isEmpty(mLoadUrl) && mLoadUrl.contains("goodsGrade");
    }


    private void initWebViewParameters() {
        // Cache and history are cleared before loading, so each opening fetches the page fresh
        // rather than from disk cache.
        mWebView.clearCache(true);
        mWebView.clearHistory();

        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollBarEnabled(false);//垂直不显示

        WebSettings settings = mWebView.getSettings();

        settings.setJavaScriptEnabled(true);//支持Js
        settings.setUseWideViewPort(true);//将图片调整到适合WebView的大小
        settings.setBlockNetworkImage(false);//解决图片不显示
        settings.setDomStorageEnabled(true); //开启本地DOM存储
        settings.setPluginState(WebSettings.PluginState.ON);//启用或禁用插件
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        try {
            mWebView.loadUrl(mLoadUrl);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // 默认处理：证书错误时取消加载
                    super.onReceivedSslError(view, handler, error);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                }
            });
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // A progress of 100 hides the bar; lower values show it with the current
                    // percentage.
                    if (newProgress == 100) {
                        mLoadingBar.setVisibility(View.GONE);
                    } else {
                        mLoadingBar.setVisibility(View.VISIBLE);
                        mLoadingBar.setProgress(newProgress);
                    }
                }
            });
            // Page script reaches AppInterface as the global object 'app'.
            mWebView.addJavascriptInterface(new AppInterface(), "app");
        } catch (Exception e) {
        }
    }

    class AppInterface {
        /**
         * 同意支付协议
         */
        @JavascriptInterface
        public void AndroidAgreeGoodsContract() {
            // Reports RESULT_OK to the activity that opened this page and closes it, for example
            // once the user agrees to a contract page.
            setResult(RESULT_OK);
            finish();
        }

        /**
         * 申请旗舰店支付，从web页面调用支付
         *
         * @param args 支付信息字符串
         */
        @JavascriptInterface
        public void AndroidFlagShipPayMent(String args) {
            // Expects a JSON object with payValid, payType and amount. A missing key comes back as
            // null from fastjson's getString.
            JSONObject paramsMap = JSONObject.parseObject(args);
            String payValid = paramsMap.getString("payValid");
            String payType = paramsMap.getString("payType");
            String amount = paramsMap.getString("amount");
            PaymodeEnum paymodeEnum = PaymodeEnum.getPayModeByValue(payType);
            // The pay mode's channel picks the branch below: Yizhifu or SDK.
            String channel = YizhifuUtils.getPayChannel(paymodeEnum.getChannel());
            String ctype = PayModuleEnum.VIP_SHOP.value;
            Bundle bundle = new Bundle();

            // An empty payType sends an empty bundle to bean payment.
            if (TextUtils.isEmpty(payType)) {
                mPayPresenter.payMemberByBean(bundle);
            } else if (YizhifuUtils.isYizhifuPay(channel)) {
                // Yizhifu gets its own key set: module type VIP_SHOP, payValid packed into
                // jsonStr, and the mode's code as paymentModeCode. The call is posted to the UI
                // thread because bridge methods run on a background thread.
                bundle.clear();
                bundle.putString("payType", payType);
                bundle.putString("amount", amount);
                bundle.putString("ctype", ctype);
                bundle.putString("productDetails", YizhifuUtils.getProductDetails(getString(R.string.str_apply_vip_shop), "1", amount));
                bundle.putString("jsonStr", YizhifuUtils.getMemberExtraParams(payValid));
                bundle.putString("paymentModeCode", paymodeEnum.getCode());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPayPresenter.payByYizhifu(bundle);
                    }
                });
            } else if (YizhifuUtils.isSDKPay(channel)) {
                bundle.putString("amount", amount);
                bundle.putString("payValid", payValid);

                // Here payType carries the module type VIP_SHOP, not the pay mode, and isOnOff is
                // fixed to "N". The pay mode only decides between Alipay and WeChat inside the
                // Runnable.
                bundle.putString("payType", ctype);
                bundle.putString("isOnOff", "N");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PaymodeEnum.Alipay.getValue().equals(payType)) {
                            mPayPresenter.payAlipay(bundle);
                        } else if (PaymodeEnum.Wechat.getValue().equals(payType)) {
                            mPayPresenter.payWechatpay(bundle);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void showPayError(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(message);
        }
    }

    @Override
    public void showPaySuccess(PayResultBean payResultBean) {
        ToastUtil.showToast("支付成功");

        OverallPresenter overallPresenter = new OverallPresenter(null, null);
        overallPresenter.getOverallInfo(null);

        // There is no origin check as in MyMemberInfoActivity: a successful payment always stays
        // on this page and reloads it.
        mWebView.reload();
    }

    @Override
    public void showPaySuccess(YizhifuResultBean.ResultObjectBean resultObjectBean) {
        // Same hand-off as in MyMemberInfoActivity. The Yizhifu module type and trade number are
        // kept on inherited fields, then the Yizhifu payment screen is opened.
        mPayModule = resultObjectBean.getCtype();
        mPayOutTradeNo = resultObjectBean.getOutTradeNo();
        ActivityUtils.startPayByYizhifu(this, resultObjectBean);
    }

    @Override
    public void showPayResult(SearchPayResultBean.ResultObjectBean resultObjectBean) {
        super.showPayResult(resultObjectBean);
        // Only "SUCCESS" counts as paid. Anything else calls showPayError with an empty message,
        // which shows nothing.
        if ("SUCCESS".equals(resultObjectBean.getResult())) {
            showPaySuccess((PayResultBean) null);
        } else {
            showPayError("");
        }
    }

    /**
     * 展示分享弹窗
     */
    private void showShareView() {
        // Shares mShareUrl under the page title. This method is reached only when isNeedShare
        // holds.
        new ShareOptions.Builder(this, getSupportLoaderManager())
                .setTitle(mTitle)
                .setShareUrl(null, mShareUrl)
                .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so the share library receives the outcome from
        // the share apps it launched.
        UMShareAPI.get(SingleWebActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}

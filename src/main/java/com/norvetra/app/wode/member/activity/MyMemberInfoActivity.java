/*
 * Shows the member-purchase web page for the signed-in user and turns the page's purchase requests
 * into native payment flows. Page script calls the MembershipInterface bridge. A certified user's
 * JSON request becomes a PayParameter, passes through BuyMemberDialog and/or PaymodeDialog, and
 * ends in executePayProcess. That method picks bean, Yizhifu or Alipay/WeChat payment on
 * PayPresenter. Results come back through PayPresenter callbacks, through PayEvent posts on
 * EventBus and through the result query run from onResume; the event and query paths both end in
 * showPaySuccess or showPayError. The EventBus registration made in onCreate is released in
 * onDestroy.
 */
package com.norvetra.app.wode.member.activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.norvetra.app.MyApplication;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.event.PayEvent;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.member.MemberBuyH5Bean;
import com.norvetra.app.module.options.DialogOptions;
import com.norvetra.app.module.pay.bean.PayResultBean;
import com.norvetra.app.pay.PayContract;
import com.norvetra.app.pay.PayPresenter;
import com.norvetra.app.pay.result.SearchPayResultBean;
import com.norvetra.app.utils.ActivityUtils;
import com.norvetra.app.utils.StatusBarUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.widgets.dialog.BuyMemberDialog;
import com.norvetra.app.widgets.dialog.PaymodeDialog;
import com.norvetra.app.widgets.dialog.utils.PaymodeEnum;
import com.norvetra.app.wode.activity.IdentityAuthenticationActivity;
import com.norvetra.app.wode.activity.MyGoldenBeanActivity;
import com.norvetra.app.wode.member.PayTypeEnum;
import com.norvetra.app.yizhifu.PayModuleEnum;
import com.norvetra.app.yizhifu.YizhifuResultBean;
import com.norvetra.app.yizhifu.YizhifuUtils;
import com.norvetra.app.norvetra.bean.PayParameter;
import com.norvetra.app.norvetra.user.OverallPresenter;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyMemberInfoActivity extends BaseActivity implements PayContract.View {

    private WebView mWebView;
    private ProgressBar mLoadingBar;
    private PayPresenter mPayPresenter;
    /**
     * Origin tag from the start intent. Only the value "auction" changes behaviour: a successful
     * payment then returns RESULT_OK and closes instead of reloading the page.
     */
    private String mFrom;

    /**
     * @param context 上下文
     */
    public static void start(Context context) {
        // Opens without an origin, so mFrom stays null and a successful payment reloads the page.
        context.startActivity(new Intent(context, MyMemberInfoActivity.class));
    }

    /**
     * @param context 上下文
     * @param from    跳转来源
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, MyMemberInfoActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_member_info);
        StatusBarUtils.with(this).init();
        mPayPresenter = new PayPresenter(this, getSupportLoaderManager(), this);
        mFrom = getIntent().getStringExtra("from");
        // Registration happens before any payment can start, so PayEvents posted while the
        // activity exists reach onEvent.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so coming back from an
        // external payment screen triggers the check.
        searchPayResult();//检查支付结果
    }

    @Override
    protected void initView() {
        CustomTitleView titleLayout = findViewById(R.id.layout_single_title);
        titleLayout.setRightIcon(true, R.mipmap.ic_member_help);
        titleLayout.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {
                // Relative path. SingleWebActivity.start prefixes it with the site base and '#',
                // giving .../app/web/#/help/member/.
                String loadUrl = "/help/member/";
                String title = getSString(R.string.str_title_member_help);
                startActivity(SingleWebActivity.start(MyMemberInfoActivity.this, loadUrl, title));
            }
        });
        mWebView = findViewById(R.id.wv_member_info);
        mLoadingBar = findViewById(R.id.pb_webview_loading);
    }

    @Override
    protected void addListener() {
    }

    @Override
    protected void initData() {
        setWebViewParameters();
    }

    private void setWebViewParameters() {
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
            // The user id goes into the hash route, and the app version, auth token head and token
            // code go into the query string. This passes the user's identity and auth token from
            // the app to the page.
            String url = "https://app.stamp-mall.example/app/web/#/membernew/"
                    + SharePreManager.getInstance().getUserId()
                    + "?v="
                    + Utils.getAppMetaData(MyApplication.getInstance())
                    + "&tokenHead="
                    + SharePreManager.getInstance().getAuthTokenHeadValue()
                    + "&tokenCode="
                    +SharePreManager.getInstance().getAuthTokenCodeValue();
            mWebView.loadUrl(url);

            mWebView.setWebViewClient(new WebViewClient() {
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // 默认处理：证书错误时取消加载
                    super.onReceivedSslError(view, handler, error);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                }
            });
            mWebView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int newProgress) {
                    // A progress of 100 marks the load complete and hides the bar; any other value
                    // shows the bar and mirrors the percentage.
                    if (newProgress == 100) {
                        mLoadingBar.setVisibility(View.GONE);
                    } else {
                        mLoadingBar.setVisibility(View.VISIBLE);
                        mLoadingBar.setProgress(newProgress);
                    }
                }
            });

        } catch (Exception e) {

        }
        // Page script reaches MembershipInterface as the global object 'app'.
        mWebView.addJavascriptInterface(new MembershipInterface(), "app");
    }

    /**
     * Bridge called by page script. WebView runs these methods on its background bridge thread,
     * not the UI thread, which is why payment steps are posted with runOnUiThread.
     */
    class MembershipInterface {
        @JavascriptInterface
        public void androidBuyMembership(String json) {
            // Uncertified users get a prompt whose positive button opens identity authentication,
            // and nothing is bought.
            if (Utils.isUserCertified()) {
                //购买会员
                Gson gson = new Gson();
                try {
                    // Malformed JSON, or a non-numeric count or price hitting parseInt or
                    // BigDecimal in the overload, throws into the catch below. The user then sees
                    // a server-busy toast instead of an exception escaping the bridge.
                    MemberBuyH5Bean memberBuyH5Bean = gson.fromJson(json, MemberBuyH5Bean.class);

                    androidBuyMembership(memberBuyH5Bean.code, memberBuyH5Bean.Quantity, memberBuyH5Bean.beanCount, memberBuyH5Bean.beanPrice, memberBuyH5Bean.payway, memberBuyH5Bean.beanDiscount, memberBuyH5Bean.grade);
                } catch (Exception e) {
                    ToastUtil.showToast("邮宝服务器开小差了，请稍后再试");
                }
            } else {
                //弹窗：去认证

                new DialogOptions.Builder(MyMemberInfoActivity.this, (dialog, which) ->
                        startActivity(new Intent(MyMemberInfoActivity.this, IdentityAuthenticationActivity.class)))
                        .setTitle(getString(R.string.str_warm_prompt))
                        .setMessage(getString(R.string.str_buy_member_auth_hint))
                        .setButtonText("前往认证", "稍后认证")
                        .build()
                        .show();
            }
        }

        @JavascriptInterface
        void androidBuyMembership(String Quantity, String code, String beanCount, String beanPrice,
                                  String payway, String beanDiscount, String grade) {
            // Collects the page's purchase fields into one PayParameter. It is handed to the
            // dialogs, whose confirmed result reaches executePayProcess.
            PayParameter payParameter = new PayParameter();
            payParameter.setBuyTimes(Integer.parseInt(Quantity));
            payParameter.setAmount(new BigDecimal(code));
            payParameter.setTotalBean(beanCount);
            payParameter.setBeanPrice(beanPrice);
            payParameter.setPayPattern(payway);
            payParameter.setMaxDiscount(beanDiscount);
            payParameter.setGrade(grade);
            // payway "2" (combined payment) first confirms the split in BuyMemberDialog. "1"
            // (single amount) goes straight to choosing a pay mode. Any other value does nothing.
            if ("2".equals(payway)) {//组合支付
                BuyMemberDialog buyDialog = new BuyMemberDialog(MyMemberInfoActivity.this);
                buyDialog.showDialog(payParameter);
                buyDialog.setOnConfirmClickListener(confirmedParameter -> {
                    // compareTo(ZERO) < 1 means the remaining cash is zero or less. For example,
                    // 0.00 gives 0, so no pay mode is asked for and the process runs at once; a
                    // positive 30.00 gives 1 and opens PaymodeDialog.
                    if (confirmedParameter.getMoney().compareTo(BigDecimal.ZERO) < 1) {
                        runOnUiThread(() -> executePayProcess(confirmedParameter));
                    } else {
                        PaymodeDialog paymodeDialog = new PaymodeDialog(MyMemberInfoActivity.this);
                        paymodeDialog.showDialog(confirmedParameter);
                        paymodeDialog.setOnPayItemSelectedListener(selectedParameter -> runOnUiThread(() -> executePayProcess(selectedParameter)));
                    }
                });
            } else if ("1".equals(payway)) {//单一金额支付
                PaymodeDialog dialog = new PaymodeDialog(MyMemberInfoActivity.this);
                // This path sets the module type, the cash amount (the same value as the amount)
                // and the on/off flag "N" itself before showing PaymodeDialog.
                payParameter.setCtype(PayTypeEnum.MEMBERSHIP.getValue());
                payParameter.setMoney(new BigDecimal(code));
                payParameter.setOnOff("N");
                dialog.showDialog(payParameter);
                dialog.setOnPayItemSelectedListener(selectedParameter -> runOnUiThread(() -> executePayProcess(selectedParameter)));
            }
        }

        @JavascriptInterface
        public void androidBuyGoldBean(String json) {
            // The json argument is ignored; the call only opens the native gold bean screen.
            startActivity(new Intent(MyMemberInfoActivity.this, MyGoldenBeanActivity.class));
        }

        @JavascriptInterface
        public void androidGotoFunctionTicket(String json) {
            // The json argument is ignored; the call only opens the function stamp screen.
            startActivity(new Intent(MyMemberInfoActivity.this, FunctionStampActivity.class));
        }

        /**
         * Opens the flagship application page under /flagShip/<userId>. SingleWebActivity's
         * isVipShop checks for that path to switch to the flagship colours.
         */
        @JavascriptInterface
        public void androidBuyFlagShip(String json) {
            //申请成为旗舰店
            startActivity(SingleWebActivity.start(MyMemberInfoActivity.this, "/flagShip/" + SharePreManager.getInstance().getUserId(),
                    getString(R.string.str_apply_vip_shop)));
        }

    }

    /**
     * Declared for Object, so every event posted on the default bus arrives here on the main
     * thread. Only PayEvent is handled; anything else is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object payFlag) {
        if (payFlag instanceof PayEvent) {
            PayEvent payEvent = (PayEvent) payFlag;
            if ("paySuccess".equals(payEvent.getPayResult())) {
                showPaySuccess((PayResultBean) null);
            } else {
                // An empty message makes showPayError show no toast, so a failed PayEvent passes
                // without any visible feedback.
                showPayError("");
            }
        }
    }

    @Override
    public void showPayError(String message) {
        // Empty messages are suppressed, which the event and result-query paths rely on to fail
        // quietly.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(message);
        }
    }

    @Override
    public void showPaySuccess(PayResultBean payResultBean) {
        ToastUtil.showToast("支付成功");

        SharePreManager.getInstance().setMemberHintLastRemindDay(Integer.MIN_VALUE);
        // A presenter built with null arguments only triggers a refresh of the overall user info;
        // its result is not handled here.
        OverallPresenter overallPresenter = new OverallPresenter(null, null);
        overallPresenter.getOverallInfo(null);

        // When opened with from "auction", the activity reports RESULT_OK to its caller and
        // closes. Any other origin stays here and reloads the member page.
        if ("auction".equals(mFrom)) {
            setResult(RESULT_OK);
            finish();
        } else {
            mWebView.reload();
        }
    }

    @Override
    public void showPaySuccess(YizhifuResultBean.ResultObjectBean resultObjectBean) {
        // Yizhifu returns an order rather than a final result. Its module type and trade number
        // are stored on fields inherited from the base class, and the Yizhifu payment screen is
        // opened; no success toast is shown at this point.
        mPayModule = resultObjectBean.getCtype();
        mPayOutTradeNo = resultObjectBean.getOutTradeNo();
        ActivityUtils.startPayByYizhifu(this, resultObjectBean);
    }

    @Override
    public void showPayResult(SearchPayResultBean.ResultObjectBean resultObjectBean) {
        super.showPayResult(resultObjectBean);
        // Only the exact string "SUCCESS" counts as paid. Every other result goes to
        // showPayError("") and shows nothing.
        if ("SUCCESS".equals(resultObjectBean.getResult())) {
            showPaySuccess((PayResultBean) null);
        } else {
            showPayError("");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 购买会员
     */
    private void executePayProcess(PayParameter payParameter) {
        // Turns the confirmed PayParameter into a Bundle and chooses the presenter call. No pay
        // mode means bean payment, a Yizhifu channel gets a rebuilt bundle, and an SDK channel
        // goes to Alipay or WeChat by mode value. A channel that matches neither makes no call.
        BigDecimal money = payParameter.getMoney();
        String buyTimes = String.valueOf(payParameter.getBuyTimes());
        String totalBean = payParameter.getAmount().toString();
        String ctype = payParameter.getCtype();
        String payTypeValue = payParameter.getPayMode();
        String isOnOff = payParameter.getOnOff();
        String channel = payParameter.getPayChannel();
        String payBeanCount = payParameter.getPayBeanCount();
        String beanGrade = payParameter.getGrade();
        Bundle bundle = new Bundle();

        // Keys follow the presenter's names, not the parameter's: totalBeanCount carries
        // getAmount(), payValid carries the buy count, and payType carries the module type from
        // getCtype().
        bundle.putString("totalBeanCount", totalBean);
        // A null money is sent as "0" in this bundle.
        bundle.putString("amount", money == null ? BigDecimal.ZERO.toString() : money.toString());
        bundle.putString("payValid", buyTimes);
        bundle.putString("payType", ctype);
        bundle.putString("isOnOff", isOnOff);
        bundle.putString("payBeanCount", payBeanCount);

        if (TextUtils.isEmpty(payTypeValue)) {
            // 未选择支付方式时使用邮宝豆支付
            mPayPresenter.payMemberByBean(bundle);
        } else if (YizhifuUtils.isYizhifuPay(channel)) {
            // The Yizhifu request uses its own key set, so the shared keys are cleared first. The
            // member fields travel packed into jsonStr, and the module is fixed to MEMBER_V2.
            bundle.clear();
            bundle.putString("payType", payParameter.getPayMode());
            bundle.putString("amount", money.toString());
            bundle.putString("ctype", PayModuleEnum.MEMBER_V2.value);
            bundle.putString("productDetails", YizhifuUtils.getProductDetails("会员", "1", money.toString()));
            bundle.putString("jsonStr", YizhifuUtils.getMemberExtraParams(totalBean, buyTimes,
                    isOnOff, payBeanCount, beanGrade));
            bundle.putString("paymentModeCode", payParameter.getPayCode());
            mPayPresenter.payByYizhifu(bundle);
        } else if (YizhifuUtils.isSDKPay(channel)) {
            // The SDK branch reuses the bundle built above. A mode that is neither Alipay nor
            // WeChat makes no call.
            if (PaymodeEnum.Alipay.getValue().equals(payTypeValue)) {
                mPayPresenter.payAlipay(bundle);
            } else if (PaymodeEnum.Wechat.getValue().equals(payTypeValue)) {
                mPayPresenter.payWechatpay(bundle);
            }
        }
    }
}

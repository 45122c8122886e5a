/*
 * Hosts the auction web site inside an AgentWeb WebView and bridges it to native screens.
 * Arguments from newInstance pick the page; createLoadUrl turns them into mLoadUrl, and
 * loadWebView either builds the WebView or reloads it when its current URL differs. The page calls
 * native code through AuctionInterface, registered as "app". Results from other screens, payments,
 * image uploads and login events come back through evaluateJavascript calls into named page
 * functions. The flags isCreate and isToSelectImage, together with the visibility hint, decide
 * when a reload happens.
 */
package com.norvetra.app.auction;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseImageFragment;
import com.norvetra.app.event.AuctionEvent;
import com.norvetra.app.event.EventLoginOut;
import com.norvetra.app.event.PayEvent;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.pay.bean.PayResultBean;
import com.norvetra.app.pay.PayContract;
import com.norvetra.app.pay.PayPresenter;
import com.norvetra.app.pay.result.SearchPayResultBean;
import com.norvetra.app.utils.ActivityUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.dialog.utils.PaymodeEnum;
import com.norvetra.app.wode.activity.GetAuthCodeActivity;
import com.norvetra.app.wode.activity.HelpCenterListActivity;
import com.norvetra.app.wode.activity.IdentityAuthenticationActivity;
import com.norvetra.app.wode.activity.MyGoldenBeanActivity;
import com.norvetra.app.wode.activity.RegisterApplyPasswordActivity;
import com.norvetra.app.wode.activity.promotion.util.AdvertUtils;
import com.norvetra.app.wode.member.activity.MyMemberInfoActivity;
import com.norvetra.app.yizhifu.PayModuleEnum;
import com.norvetra.app.yizhifu.YizhifuResultBean;
import com.norvetra.app.yizhifu.YizhifuUtils;
import com.norvetra.app.norvetra.activity.ChooseReceiveAddressActivity;
import com.norvetra.app.norvetra.activity.ImageScaleActivity;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;
import com.norvetra.app.norvetra.activity.PersonageDataActivity;
import com.norvetra.app.norvetra.activity.SingleChatActivity;
import com.norvetra.app.norvetra.bean.AdvertPlaceBean;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements PayContract.View so that the PayPresenter built in onViewCreated reports payment
 * outcomes back to the show* methods below, which forward them to the page.
 */
public class AuctionFragment extends BaseImageFragment implements PayContract.View {

    private static final String HTML_SUFFIX = ".html";
    private static final String PARAM_PRIMITIVE = "?Primitive=true";
    /**
     * Fallback base address, used by auctionBaseUrl when neither the arguments nor SharePreManager
     * supply one.
     */
    private static final String DEFAULT_AUCTION_URL = "http://app.auction.example:8848/index.php";
    /**
     * Request codes started from the bridge and told apart in onActivityResult.
     */
    private static final int CHOOSE_ADDRESS = 0x101;
    private static final int UPDATE_MEMBER = 0x102;
    /**
     * Allows the next visible hint to call loadWebView. It is set in onCreateView (activity case)
     * and at the end of every onResume, consumed in setUserVisibleHint, and cleared in onDestroy.
     */
    private boolean isCreate = false;

    /**
     * Upper limit handed to the base image picker. The page sets it via androidNativePhotoImage,
     * and uploadImageResult resets it to 0.
     */
    private int mSelectImageNum = 3;

    private LinearLayout container;

    private String mAuctionUrl;
    /**
     * Full URL built by createLoadUrl; loadWebView compares it with the WebView's current URL to
     * decide on a reload.
     */
    private String mLoadUrl;
    private String mAuctionUid;
    private AgentWeb mAgentWeb;

    private String mFrom;
    private String mTradeType;
    /**
     * ctype of the last payment the page started; it is echoed back in every payAuctionResult.
     * PayEvents are ignored while it is empty.
     */
    private String mCType;
    private KProgressHUD mSubmitHud;
    private PayPresenter mPayPresenter;
    /**
     * Defaults to false when there are no arguments. newInstance always stores true, which lets
     * onViewCreated build the URL at once and arms isCreate in onCreateView.
     */
    private boolean mIsFromActivity;

    /**
     *
     * @param from
     *          拍卖来源
     * @param auctionId
     *          拍卖用户id，如果为null，从SharePreManager获取
     * @param tradeType
     *          交易方式
     * @param auctionUrl
     *          拍卖后台地址，如果为null，从SharePreManager获取,如果没有就使用默认地址
     * @return
     *          page
     */
    public static AuctionFragment newInstance(String from, String auctionId, String tradeType, String auctionUrl) {
        // The "isActivity" flag is set to true unconditionally, so instances made here load their
        // page on the first resume rather than waiting for a pager visibility change.
        AuctionFragment fragment = new AuctionFragment();
        Bundle arguments = new Bundle();
        arguments.putString("from",from);
        arguments.putString("auctionUserId", auctionId);
        arguments.putString("tradeType", tradeType);
        arguments.putString("auctionUrl", auctionUrl);
        arguments.putBoolean("isActivity",true);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null, so createLoadUrl takes the default-page branch
        // and appends from=paimai.
        if (getArguments() != null) {
            mFrom = getArguments().getString("from");
            mAuctionUid = getArguments().getString("auctionUserId");
            mTradeType = getArguments().getString("tradeType");
            mAuctionUrl = getArguments().getString("auctionUrl");
            mIsFromActivity = getArguments().getBoolean("isActivity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arms the first load. onResume's setUserVisibleHint(true) then finds isCreate true and
        // calls loadWebView.
        if(mIsFromActivity){
            isCreate = true;
        }
        return inflater.inflate(R.layout.fragment_auction, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter gets this fragment as its view, so pay callbacks return to showPayError,
        // showPaySuccess and showPayResult.
        mPayPresenter = new PayPresenter(getActivity(), getSupportLoaderManager(), this);
        // onViewCreated can run again for the same fragment instance, and the guard keeps it from
        // registering a second time.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initLoadingDlg();
        if(mIsFromActivity){
            // Building mLoadUrl here makes it non-empty before onResume, which is what lets
            // onResume trigger the first load.
            createLoadUrl();
        }
    }

    @Override
    protected void pickImagesSuccess(int size) {
        showLoadingDlg();
        //上传图片到七牛服务器
        uploadImageToQiniuServer("auction");
    }

    @Override
    protected int getMaxUploadNum() {
        return mSelectImageNum;
    }

    @Override
    protected void uploadImageResult(String qiniuUrl) {
        mSelectImageNum = 0;
        if(mUploadImageList!=null){
            mUploadImageList.clear();
        }
        dismissLoadingDlg();
        //上传七牛图片成功，回传H5
        uploadQiNiuImageToH5(qiniuUrl);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        container = (LinearLayout) findViewById(R.id.container);
    }

    @Override
    protected boolean isCheckPermission() {
        return false;
    }

    @Override
    protected boolean isMultiple() {
        return false;
    }

    @Override
    protected boolean isReduce() {
        return true;
    }

    @Override
    public void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
        if (!TextUtils.isEmpty(mLoadUrl)) {
            setUserVisibleHint(true);
        }
        isCreate = true;
        searchPayResult();
    }

    @Override
    public void onDestroy() {
        isCreate = false;
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isToSelectImage){
            isToSelectImage = false;
            return;
        }
        if (isVisibleToUser) {
            createLoadUrl();
            if (isCreate) {
                isCreate = false;
                loadWebView();
            }
        }
    }

    /**
     * Example: mFrom "buySell", mTradeType "42", base B, user id "7" gives
     * B/Auction/details/pid/42/sysInfo/app/userId/7.html?Primitive=true&cVersion=<meta>. For
     * "fromFloat" the passed URL is used as is, followed by "?cVersion=<meta>". An unknown or null
     * mFrom falls to /Index/index, and a null or empty mFrom also gets &from=paimai.
     */
    private void createLoadUrl() {
        StringBuilder sb = new StringBuilder();
        if ("fromFloat".equals(mFrom)) {
            sb.append(mAuctionUrl);
            sb.append("?");
        } else {
            if (TextUtils.isEmpty(mAuctionUrl)) {
                mAuctionUrl = auctionBaseUrl();
            }
            sb.append(mAuctionUrl);
            if ("fromHome".equals(mFrom)) {
                sb.append("/Index/index");
            } else if ("fromMe".equals(mFrom)) {
                sb.append("/App/app");
            } else if ("publish".equals(mFrom)) {
                sb.append("/Seller/goods_add");
            } else if ("buySell".equals(mFrom)) {
                sb.append("/Auction/details/pid/");
                sb.append(mTradeType);
            } else if ("todoItem".equals(mFrom)) {
                sb.append("/Member/order_details/order_no/");
                sb.append(mTradeType);
            } else if ("complainItem".equals(mFrom)) {
                sb.append("/Complain/complainDetail/complainId/");
                sb.append(mTradeType);
            } else if ("auctionBuy".equals(mFrom)) {
                sb.append("/Member/mysucc");
                sb.append(TextUtils.isEmpty(mTradeType) ? "" : mTradeType);
            } else if ("myPublishGoods".equals(mFrom)) {
                sb.append("/Seller/auction_list");
                sb.append(TextUtils.isEmpty(mTradeType) ? "" : mTradeType);
            } else if ("hotAuction".equals(mFrom)) {
                sb.append("/Auction/index/gt/0");
                sb.append(TextUtils.isEmpty(mTradeType) ? "" : mTradeType);
            } else {
                sb.append("/Index/index");
            }
            // The stored id is copied into mAuctionUid, so later rebuilds reuse it until
            // logoutEvent nulls it.
            mAuctionUid = TextUtils.isEmpty(mAuctionUid) ?
                    SharePreManager.getInstance().getAuctionUserId() : mAuctionUid;
            sb.append("/sysInfo/app/userId/");
            sb.append(mAuctionUid);
            sb.append(HTML_SUFFIX);
            sb.append(PARAM_PRIMITIVE);
            sb.append("&");
        }
        sb.append("cVersion");
        sb.append("=");
        sb.append(Utils.getAppMetaData(getActivity()));

        if(TextUtils.isEmpty(mFrom)){
            sb.append("&");
            sb.append("from");
            sb.append("=");
            sb.append("paimai");
        }

        mLoadUrl = sb.toString();
        sb.setLength(0);
    }

    /**
     * The first call builds the AgentWeb into container at full size (-1 is MATCH_PARENT) and
     * loads mLoadUrl. It appends a marker to the user agent so the page can tell it runs in the
     * app, and puts the app cache under the files directory. Later calls only reload when the
     * current URL differs from mLoadUrl, so a page that has navigated elsewhere is sent back to
     * mLoadUrl.
     */
    private void loadWebView() {
        if (mAgentWeb == null) {
            mAgentWeb = AgentWeb.with(this)
                    .setAgentWebParent(container, new LinearLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()
                    .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                    .setAgentWebWebSettings(new AbsAgentWebSettings() {
                        @Override
                        protected void bindAgentWebSupport(AgentWeb agentWeb) {
                            WebSettings mWebSetting = agentWeb.getAgentWebSettings().getWebSettings();
                            if (mWebSetting != null) {
                                String userAgentString = mWebSetting.getUserAgentString();
                                mWebSetting.setUserAgentString(userAgentString.concat("NorveTraAppLoadingHtml"));
                                mWebSetting.setAppCachePath(AuctionFragment.this.getContext().getFilesDir().getAbsolutePath() + "/cache/");
                                mWebSetting.setAppCacheEnabled(true);
                            }
                        }
                    })
                    .createAgentWeb()
                    .ready()
                    .go(mLoadUrl);
            mAgentWeb.getWebCreator().getWebView().setVerticalScrollBarEnabled(false);
            mAgentWeb.getWebCreator().getWebView();
            // Remote WebView debugging follows the debuggable flag of the installed application.
            WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            // A float link may lead to any page; the native bridge serves only the auction site's own host.
            if (!"fromFloat".equals(mFrom) || isAuctionHost(mLoadUrl)) {
                mAgentWeb.getWebCreator().getWebView().addJavascriptInterface(new AuctionInterface(getActivity()), "app");
            }
        } else {
            // getUrl reflects the page currently shown, including navigation the page did by
            // itself.
            String loadedUrl = mAgentWeb.getWebCreator().getWebView().getUrl();
            if (!mLoadUrl.equals(loadedUrl)) {
                mAgentWeb.getUrlLoader().loadUrl(mLoadUrl);
            }
        }
    }

    /** The stored auction address, or the default one when none is stored. */
    private static String auctionBaseUrl() {
        String auctionUrl = SharePreManager.getInstance().getAuctionBaseUrl();
        return TextUtils.isEmpty(auctionUrl) ? DEFAULT_AUCTION_URL : auctionUrl;
    }

    /**
     * Hosts are compared ignoring case. A missing host on the base address yields false.
     */
    private boolean isAuctionHost(String url) {
        String auctionHost = Uri.parse(auctionBaseUrl()).getHost();
        return auctionHost != null && auctionHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Public entry for outside callers. It relies on mLoadUrl having already been built by
     * createLoadUrl.
     */
    public void reloadView() {
        loadWebView();
    }

    /**
     * Built once per view and cancellable. It is only shown while picked images upload.
     */
    private void initLoadingDlg() {
        mSubmitHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请等待...")
                .setCancellable(true);
    }

    private void showLoadingDlg() {
        if (mSubmitHud != null) {
            mSubmitHud.show();
        }
    }

    private void dismissLoadingDlg() {
        if (mSubmitHud != null) {
            mSubmitHud.dismiss();
        }
    }

    /**
     * Not a Fragment callback; it acts only when some caller passes key events in. Back is always
     * consumed, even without a WebView, and the page's androidPhysicalBack decides what happens.
     * The page can call androidNativeGotoBack to close the screen.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mAgentWeb != null) {
                mAgentWeb.getWebCreator().getWebView().evaluateJavascript("javascript:androidPhysicalBack()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
            return true;
        }
        return false;
    }

    /**
     * 选择收货地址和购买会员的返回结果
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==CHOOSE_ADDRESS){
            if (data != null) {
                String receiverName = data.getStringExtra("receiverName");
                String myPhoneNum = data.getStringExtra("myPhoneNum");
                String addressDetail = data.getStringExtra("addressDetail");

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("name", receiverName);
                jsonObject.addProperty("phone", myPhoneNum);
                jsonObject.addProperty("address", addressDetail);

                String url = jsonObject.toString();
                mAgentWeb.getWebCreator().getWebView().evaluateJavascript("javascript:IOSSelectAddressUpload(" + url + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        }else if(requestCode==UPDATE_MEMBER){
            mAgentWeb.getWebCreator().getWebView().evaluateJavascript("javascript:upgradeMember()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        if(event instanceof PayEvent){
            PayEvent payEvent = (PayEvent) event;
            if(!TextUtils.isEmpty(mCType)){
                payAuctionResult("paySuccess".equals(payEvent.getPayResult())?"1":"0",mCType);
            }
        }else if(event instanceof AuctionEvent){
            // 登录回调
            String type = ((AuctionEvent) event).getType();
            if("login".equals(type) || "register".equals(type)){
                if (mAgentWeb != null) {
                    mAgentWeb.clearWebCache();
                }
                loginEvent();
            }else if("logout".equals(type)){
                logoutEvent();
            }
        }else if(event instanceof EventLoginOut){
            logoutEvent();
        }
    }

    /**
     * 拍卖支付回调
     * @param status
     */
    private void payAuctionResult(String status,String ctype){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("status",status);
        jsonObject.addProperty("ctype",ctype);

        String url = jsonObject.toString();
        mAgentWeb.getWebCreator().getWebView().evaluateJavascript("javascript:appPaymentSuccess('" + url+"')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    @Override
    public void showPayError(String errorMsg) {
        payAuctionResult("0",mCType);
    }

    @Override
    public void showPaySuccess(PayResultBean payResultBean) {
        payAuctionResult("1",mCType);
    }

    @Override
    public void showPaySuccess(YizhifuResultBean.ResultObjectBean resultBean) {
        mPayModule = resultBean.getCtype();
        mPayOutTradeNo = resultBean.getOutTradeNo();
        ActivityUtils.startPayByYizhifu(getActivity(), resultBean);
    }

    @Override
    public void showPayResult(SearchPayResultBean.ResultObjectBean resultObjectBean) {
        super.showPayResult(resultObjectBean);
        String status;
        if("SUCCESS".equals(resultObjectBean.getResult())){
            status = "1";
        }else{
            ToastUtil.showToast("支付失败，请稍后再试");
            status = "0";
        }
        payAuctionResult(status,mCType);
    }

    /**
     * Exposed to the page as window.app. WebView calls these methods on its own bridge thread, not
     * the main thread, which is why the payment method posts its presenter calls to the UI thread.
     */
    public class AuctionInterface {
        /**
         * The activity captured when loadWebView attached the interface.
         */
        private Context _context;

        AuctionInterface(Context c) {
            _context = c;
        }

        /**
         * 拨打电话的
         *
         * @param phoneNum
         */
        @JavascriptInterface
        public void androidNativePhone(String phoneNum) {
            Utils.invokeSystemCall(_context, phoneNum);
        }

        /**
         * 聊天的接口
         *
         * @param userId
         * @param nickName
         * @param headUrl
         */
        @JavascriptInterface
        public void androidNativeChat(String userId, String nickName, String headUrl) {
            SingleChatActivity.start(_context, userId, nickName, headUrl, null, null, null, Integer.MIN_VALUE);
        }

        /**
         * 个人资料
         *
         * @param userId
         */
        @JavascriptInterface
        public void androidNativePersonalInformation(String userId) {
            PersonageDataActivity.start(_context, userId, false);
        }

        /**
         * 商品详情的接口
         *
         * @param goodsId
         */
        @JavascriptInterface
        public void purchaseGoods(String goodsId) {
            Intent goodsIntent = new Intent(_context, NewGoodsDetailActivity.class);
            goodsIntent.putExtra("goodsid", goodsId);
            goodsIntent.putExtra("from", "PH");
            startActivity(goodsIntent);
        }

        /**
         * 轮播图片和开屏的乱七八糟的广告。
         *
         * @param data
         */
        @JavascriptInterface
        public void androidNativeAdvertising(String data) {
            // getString throws when any of the four keys is missing, so a partial payload shows
            // the toast and opens nothing.
            try {
                JSONObject jsonObject = new JSONObject(data);
                String advtHrefUrl = jsonObject.getString("advtHrefUrl");
                String startnum = jsonObject.getString("startNum");
                String oid = jsonObject.getString("oid");
                String advtName = jsonObject.getString("advtName");

                AdvertUtils.start(_context, startnum, oid, advtName, advtHrefUrl);
            } catch (Exception e) {
                ToastUtil.showToast("邮宝服务器开小差了，请稍后再试");
            }
        }

        /**
         * 跳转到原生登录
         */
        @JavascriptInterface
        public void login() {
            ActivityUtils.goRegisterAndLogin(_context,true);
        }

        /**
         * 认证的接口
         */
        @JavascriptInterface
        public void Authentication() {
            startActivity(new Intent(_context, IdentityAuthenticationActivity.class));
        }

        /**
         * 选择地址的
         */
        @JavascriptInterface
        public void androidNativeSelectAddress() {
            // Marks the coming visibility change to be skipped, so the page is not reloaded and
            // can receive IOSSelectAddressUpload on return.
            isToSelectImage = true;
            Intent intent = new Intent(_context, ChooseReceiveAddressActivity.class);
            startActivityForResult(intent, CHOOSE_ADDRESS);
        }

        /**
         * 点击后关闭webview
         */
        @JavascriptInterface
        public void androidNativeGotoBack() {
            getActivity().finish();
        }

        /**
         * 跳转到帮助中心
         */
        @JavascriptInterface
        public void andoridNativeHelpCenter() {
            startActivity(new Intent(_context, HelpCenterListActivity.class));
        }

        /**
         * 设置交易密码的
         */
        @JavascriptInterface
        public void androidNativeSetTransactionPassword() {
            Intent intent = new Intent(_context, RegisterApplyPasswordActivity.class);
            startActivity(intent);
        }

        /**
         * 忘记密码的
         */
        @JavascriptInterface
        public void androidNativeForgetTransactionPassword() {
            Intent intent = new Intent(_context, GetAuthCodeActivity.class);
            startActivity(intent);
        }

        /**
         * 点击立即支付的
         *
         * @param jsonStr
         */
        @JavascriptInterface
        public void androidNativeAuctionSecurityDeposit(String jsonStr) {
            // All seven keys are required; if one is missing the toast shows and mCType keeps its
            // previous value. The channel from payType picks the bundle. Yizhifu gets the module
            // from convertPayModule plus extra address parameters. Alipay or WeChat SDK payments
            // get the stored auction user id and an endpoint path, and url stays null for other
            // types. A channel that is neither builds only amount and oid and calls nothing.
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String amount = jsonObject.getString("amount");
                final String paytype = jsonObject.getString("payType");
                String oid = jsonObject.getString("oid");
                String ctype = jsonObject.getString("ctype");
                String addressJson = jsonObject.getString("addressJson");
                String goodsName = jsonObject.getString("productDetails");
                String paymentModeCode = jsonObject.getString("paymentModeCode");

                final String channel = YizhifuUtils.getChannelByPaymodeValue(paytype);
                mCType = ctype;// 用于支付结果回传H5

                final Bundle bundle = new Bundle();
                bundle.putString("amount", amount);
                bundle.putString("oid", oid);
                if (YizhifuUtils.isYizhifuPay(channel)) {
                    bundle.putString("payType", paytype);
                    bundle.putString("ctype", convertPayModule(ctype));
                    bundle.putString("productDetails", goodsName);
                    bundle.putString("jsonStr", YizhifuUtils.getAuctionExtraParams(addressJson));
                    bundle.putString("paymentModeCode", paymentModeCode);
                } else if (YizhifuUtils.isSDKPay(channel)) {
                    bundle.putString("uid", SharePreManager.getInstance().getAuctionUserId());
                    bundle.putString("ctype", ctype);
                    bundle.putString("addressJson", addressJson);
                    String url = null;
                    if (PaymodeEnum.Alipay.getValue().equals(paytype)) {
                        url = "/payment/json/toAntPayAuction";
                    } else if (PaymodeEnum.Wechat.getValue().equals(paytype)) {
                        url = "/payment/json/toWxPayAuction";
                    }
                    bundle.putString("url", url);
                }
                // The bundle is built on the bridge thread, and the presenter is only called on
                // the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (YizhifuUtils.isYizhifuPay(channel)) {
                            mPayPresenter.payByYizhifu(bundle);
                        } else if (YizhifuUtils.isSDKPay(channel)) {
                            if (PaymodeEnum.Alipay.getValue().equals(paytype)) {
                                mPayPresenter.payAuctionByAlipay(bundle);
                            } else if (PaymodeEnum.Wechat.getValue().equals(paytype)) {
                                mPayPresenter.payAuctionByWechat(bundle);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                ToastUtil.showToast("邮宝服务器开小差了，请稍后再试");
            }
        }

        /**
         * 上传照片
         */
        @JavascriptInterface
        public void androidNativePhotoImage(int num) {
            // The page sets the picker limit, then picked images flow through pickImagesSuccess
            // and the upload callbacks.
            mSelectImageNum = num;
            showActionSheet();
        }

        /**
         * 图片大图的
         */
        @JavascriptInterface
        public void AppPicturezoom(String pictureurl, int position) {
            if (!TextUtils.isEmpty(pictureurl)) {
                // The page passes a comma-separated list of URLs, and position becomes the
                // starting index in the viewer.
                String[] split = pictureurl.split(",");
                ArrayList<String> mBanner = new ArrayList<>();
                Collections.addAll(mBanner, split);
                Intent intent = new Intent(getActivity(), ImageScaleActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putStringArrayListExtra("bannerlist", mBanner);
                intent.putExtra("currentItem", position);
                startActivity(intent);
            } else {
                ToastUtil.showToast("没有图片可浏览");
            }
        }

        /**
         * 购买金豆
         */
        @JavascriptInterface
        public void AnddroidNativeBuyGoldBean() {
            Intent intent = new Intent(getActivity(), MyGoldenBeanActivity.class);
            intent.putExtra("from", "auction");
            startActivity(intent);
        }

        /**
         * 购买拍卖会员
         */
        @JavascriptInterface
        public void AndroidNativeBuyAuctionMember() {
            Intent intent = new Intent(getActivity(), MyMemberInfoActivity.class);
            intent.putExtra("from", "auction");
            // Started for a result so that onActivityResult can call upgradeMember on the page
            // afterwards.
            startActivityForResult(intent, UPDATE_MEMBER);
        }


        /**
         * 广点通广告接口。
         *
         * @param data
         */
        @JavascriptInterface
        public void androidNativeGDAdvertising(String data) {
            try {
                Gson gson = new Gson();
                // A null bean or malformed JSON ends in the catch, which shows the generic error
                // string.
                AdvertPlaceBean.ResultObjectBean.AdvertListBean advertListBean = gson.fromJson(data, AdvertPlaceBean.ResultObjectBean.AdvertListBean.class);
                String skipPlace = advertListBean.getSkipPlace();
                AdvertUtils.start(_context, skipPlace, advertListBean.getOid(), advertListBean.getAdvtTitle(), advertListBean.getHrefUrl());
            } catch (Exception e) {
                ToastUtil.showToast(_context.getString(R.string.str_unknow_exception));
            }
        }
    }

    /**
     * Does nothing before the WebView exists. Otherwise it sends status "1" and the stored auction
     * user id as a single-quoted JSON string.
     */
    public void loginEvent(){
        if(mAgentWeb!=null){
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("status","1");
            jsonObject.addProperty("userId",SharePreManager.getInstance().getAuctionUserId());

            String url = jsonObject.toString();
            mAgentWeb.getWebCreator().getWebView().evaluateJavascript("javascript:appLoginBack('" + url+"')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        }
    }

    /**
     * The id is cleared both in memory and in SharePreManager, so the next createLoadUrl does not
     * reuse the old user. The cache is cleared before appLoginOut runs.
     */
    public void logoutEvent(){
        mAuctionUid = null;
        SharePreManager.getInstance().setAuctionUserId("");
        if (mAgentWeb != null) {
            mAgentWeb.clearWebCache();
            mAgentWeb.getWebCreator().getWebView().evaluateJavascript("javascript:appLoginOut()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        }
    }


    /**
     * 上传图片的七牛云URL到H5页面
     * @param qiniuUrl
     */
    private void uploadQiNiuImageToH5(String qiniuUrl){
        isToSelectImage = false;
        mAgentWeb.getWebCreator().getWebView().evaluateJavascript("javascript:IOSPhotoImageUpload('" + qiniuUrl+"')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    @Override
    public void uploadImageSuccess(String mQiniuKey) {
        isToSelectImage = false;
        mAgentWeb.getWebCreator().getWebView().evaluateJavascript("javascript:IOSPhotoImageUpload('" + mQiniuKey+"')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }


    /**
     * 支付module转换
     * @param ctype
     *          h5 paycode
     * @return
     *          module
     */
    private String convertPayModule(String ctype){
        if("1".equals(ctype)){
            ctype = PayModuleEnum.AUCTION_BUY_DEPOSIT.value;
        }else if("2".equals(ctype)){
            ctype = PayModuleEnum.AUCTION_SELL_DEPOSIT.value;
        }else if("3".equals(ctype)){
            ctype = PayModuleEnum.AUCTION_ORDER.value;
        }else if("4".equals(ctype)){
            ctype = PayModuleEnum.AUCTION_recharge_Pledge.value;
        }
        return ctype;
    }

}

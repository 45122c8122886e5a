/*
 * Shows the three-party sale and purchase contract in a WebView filled in with the goods title,
 * condition, price and deal count passed by the caller. start() packs these into the Intent and
 * opens the screen for a result. onCreate reads them back, sets up the title bar and WebView, and
 * then requestData renders the template at once and restarts a loader that fetches contract party
 * records. When that loader returns code 10000 and a non-empty dataList, it collects the party
 * names and identity numbers by ctype and renders the template again. Outside order mode, the
 * read-and-agree view returns RESULT_OK to the caller.
 */
package com.norvetra.app.module.trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.trade.bean.OrderContractBean;
import com.norvetra.app.module.trade.loader.OrderContractLoader;
import com.norvetra.app.utils.GetJsonDataUtil;
import com.norvetra.app.widgets.CustomTitleViewWhite;

import java.util.List;

/**
 * 三方协议（出售和购买合同）
 */
public class TripartiteAgreementActivity extends BaseActivity {

    private static final String LINK_URL = "http://image.example/yb_contract_20230302.html";
    /**
     * When true, the read-and-agree view gets no click listener, so the screen only displays the
     * contract and never sets RESULT_OK.
     */
    private boolean mIsOrder;

    /**
     * Context is cast to Activity for startActivityForResult with request code 1001, so a
     * non-Activity context throws ClassCastException. The doUserId extra is stored under
     * "doUserid", the same key onCreate reads.
     */
    public static void start(Context context, boolean isOrder, String pubUserId, String doUserId, String title, String condition, String price,String dealCnt) {
        Intent intent = new Intent(context, TripartiteAgreementActivity.class);
        intent.putExtra("isOrder", isOrder);
        intent.putExtra("doUserid", doUserId);
        intent.putExtra("pubUserId", pubUserId);
        intent.putExtra("title", title);
        intent.putExtra("condition", condition);
        intent.putExtra("price", price);
        intent.putExtra("dealCnt", dealCnt);
        ((Activity) context).startActivityForResult(intent, 1001);
    }

    private WebView mWebView;
    private String mDoUserId;
    private String mPubUserId;
    private String mTitle;
    private String mCondition;
    private String mPrice;
    private String mDealCnt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBarBackground(R.color.whiteMain);
        setContentView(R.layout.activity_tripartite_agreement);
        // Lifts every StrictMode check for the current (main) thread, so disk or network work on
        // it is not reported.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        mIsOrder = getIntent().getBooleanExtra("isOrder", false);
        mDoUserId = getIntent().getStringExtra("doUserid");
        mPubUserId = getIntent().getStringExtra("pubUserId");
        mTitle = getIntent().getStringExtra("title");
        mCondition = getIntent().getStringExtra("condition");
        mPrice = getIntent().getStringExtra("price");
        mDealCnt = getIntent().getStringExtra("dealCnt");
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        CustomTitleViewWhite titleView = (CustomTitleViewWhite) findViewById(R.id.title_view);
        titleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {}
        });
        mWebView = (WebView) findViewById(R.id.wv_webview);
        View tvNext = findViewById(R.id.tv_read_agree_contract) ;
        if(!mIsOrder){
            // setResult comes before finish so RESULT_OK reaches the caller's onActivityResult for
            // request 1001.
            tvNext.setOnClickListener(v -> {setResult(Activity.RESULT_OK);finish();});
        }
    }

    @Override
    protected void initData() {
        initWebView();
        requestData();
    }

    @Override
    protected void addListener() {
    }

    private void initWebView() {
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(true);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true); // webview支持js
        settings.setUseWideViewPort(true); // 自适应屏幕【与页面相关】
        settings.setBlockNetworkImage(false); // 允许加载网络图片
        settings.setDomStorageEnabled(true);// 这个属性是開放DOM StorageAPI的访问权限
        settings.setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        String appCaceDir = getContext().getFilesDir().getAbsolutePath() + "/cache/";
        settings.setAppCachePath(appCaceDir);
        settings.setAppCacheEnabled(true);
    }

    private void loadWebView(String doUserName, String doUserIdentity, String pubUserName, String pubUserIdentity) {
        // The template comes from the cached SharePreManager entry. On first use it is read from
        // the bundled html through GetJsonDataUtil and cached only when non-empty, so later
        // renders skip the file read.
        String url = SharePreManager.getInstance().get("iNewAgreementContractKey240701");
        if (TextUtils.isEmpty(url)) {
            url = new GetJsonDataUtil().getJson(this, "yb_contract_20240125.html");
            if (!TextUtils.isEmpty(url)) {
                SharePreManager.getInstance().set("iNewAgreementContractKey240701", url);
            }
        }
        if (!TextUtils.isEmpty(url)) {
            // Each placeholder gets the HTML-escaped field, so a title such as "A<B" shows as
            // text, not markup. Only the local string changes, so the cached template keeps its
            // placeholders for the next render.
            url = url.replace("${goodsName}", TextUtils.htmlEncode(mTitle)).replace("${condition}", TextUtils.htmlEncode(mCondition)).replace("${price}", TextUtils.htmlEncode(mPrice)).replace("${dealCnt}", TextUtils.htmlEncode(mDealCnt));
            // The filled string is loaded directly as UTF-8 HTML with no base URL, so relative
            // references in it have nothing to resolve against.
            mWebView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        }
    }

    /**
     * Loader callbacks for the contract parties: the loader receives the Bundle built in
     * requestData, and its result is a raw JSON string parsed with Gson.
     */
    private YBLoaderCallbacks<String> mLoadTradeContractCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new OrderContractLoader(TripartiteAgreementActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                Gson gson = new Gson();
                OrderContractBean bean = gson.fromJson(data, OrderContractBean.class);
                // Only code 10000 counts as success; any other code leaves the page as first
                // rendered in requestData.
                if (10000 == bean.code) {
                    List<OrderContractBean.ResultObjectBean.DataListBean> dataList = bean.resultObject.dataList;
                    if (dataList != null && dataList.size() > 0) {
                        String doUserName = "";
                        String doUserIdentity = "";
                        String pubUserName = "";
                        String pubUserIdentity = "";
                        for (OrderContractBean.ResultObjectBean.DataListBean dataListBean : dataList) {
                            // ctype "3" fills the doUser values and "4" the pubUser values. Other
                            // ctypes are ignored, and if a ctype repeats, the last record wins.
                            if ("3".equals(dataListBean.ctype)) {
                                doUserName = dataListBean.realName;
                                doUserIdentity = dataListBean.identityNum;

                            } else if ("4".equals(dataListBean.ctype)) {
                                pubUserName = dataListBean.realName;
                                pubUserIdentity = dataListBean.identityNum;

                            }
                        }
                        // A party with no matching record keeps empty-string values.
                        loadWebView(doUserName, doUserIdentity, pubUserName, pubUserIdentity);
                    }
                }
            }
        }
    };

    private void requestData() {
        // Without pubUserId nothing is rendered or requested, so the WebView stays blank.
        if (TextUtils.isEmpty(mPubUserId)) {
            return;
        }
        // Renders the template right away so the contract is visible before the loader returns.
        loadWebView(null, null, null, null);
        Bundle args = new Bundle();
        args.putString("doUserid", mDoUserId);
        args.putString("pubUserId", mPubUserId);
        // restartLoader, keyed by the callback's hashCode, drops any earlier load under that id
        // and fetches again with the current args.
        getSupportLoaderManager().restartLoader(mLoadTradeContractCallback.hashCode(), args, mLoadTradeContractCallback);
    }
}

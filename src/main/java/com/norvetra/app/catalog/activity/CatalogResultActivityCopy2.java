/*
 * Shows search results for a product query in three tabs (market products, buy/sell quotes and
 * shops), each with its own list, page counter and request path. onCreate reads the query from
 * Intent extras and runs initView, initData and addListener in that order, and initData starts the
 * first request for the selected tab. Market and buy/sell pages come back through LoaderManager
 * callbacks that parse JSON with Gson. Shop pages and the filter configuration come back through
 * presenter view callbacks. The handlers share isRefresh, which decides whether a result replaces
 * or extends its list, and mFisrtEntry, which picks searchType "1" for the first loader request
 * and "2" after it. A QuickFilter built from the filter configuration reruns the buy/sell search
 * whenever a selection completes.
 */
package com.norvetra.app.catalog.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.catalog.adapter.CatalogResultBuySellAdapter;
import com.norvetra.app.catalog.adapter.CatalogResultMarketAdapter;
import com.norvetra.app.catalog.bean.CalalogResulBuyAndSellBean;
import com.norvetra.app.catalog.bean.CatalogResulMarketBean;
import com.norvetra.app.catalog.loader.CatalogResultBuySellLoader;
import com.norvetra.app.catalog.loader.CatalogResultMarketLoader;
import com.norvetra.app.login.activity.LoginActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.filter.GradeInputBean;
import com.norvetra.app.module.filter.OnSelectedCompleteListener;
import com.norvetra.app.module.filter.QuickFilter;
import com.norvetra.app.module.limit.LimitMemberOptions;
import com.norvetra.app.module.search.SearchTabEnum;
import com.norvetra.app.module.search.options.RecommendShopOptions;
import com.norvetra.app.shop.adapter.ShopListAdapter;
import com.norvetra.app.shop.contract.ShopContract;
import com.norvetra.app.shop.presenter.ShopPresenter;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.wode.activity.promotion.contract.PromotionContract;
import com.norvetra.app.wode.activity.promotion.presenter.PromotionPresenter;
import com.norvetra.app.wode.bean.ShopBean;
import com.norvetra.app.norvetra.activity.MarketOrBuySellSearchActivity;
import com.norvetra.app.norvetra.flowutil.SpaceItemDecoration;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import yuan.kuo.yu.view.YRecycleview;

/**
 * Implements the presenter view contracts so that ShopPresenter delivers shop pages to
 * showShopListSuccess and showError, and PromotionPresenter delivers the filter configuration to
 * showAdvtJson.
 */
public class CatalogResultActivityCopy2 extends BaseActivity implements View.OnClickListener, ShopContract.LView, PromotionContract.AView {
    /**
     * Each new instance assigns itself here in onCreate, so this holds the most recently created
     * screen until that screen is destroyed.
     */
    public static CatalogResultActivityCopy2 mCatalogResultActivity;
    /**
     * Only used as a fallback for the header text when no keyword was passed in; none of the
     * requests send it.
     */
    private String mCatalog;
    private RelativeLayout rl_empty;
    /**
     * Page counter for the market tab. Load-more pre-increments it before requesting, so after the
     * initial page 1 the first scroll to the end asks for page 2.
     */
    private int mPageIndex = 1;
    /**
     * Page counter for the buy/sell tab, reset to 1 on tab selection, on a completed filter
     * selection and in initData.
     */
    private int PAGEINDEXBUY = 1;
    /**
     * Page counter for the shop tab, advanced the same way as the other two.
     */
    private int PAGEINDEXShop = 1;
    /**
     * One flag shared by all three lists: true makes the next arriving page replace its list,
     * false appends it. Load-more sets it false; tab selection and a completed filter selection
     * set it true.
     */
    private boolean isRefresh = true;
    private YRecycleview yclc_market;
    /**
     * These three lists belong to the activity and are handed to their adapters, so clearing or
     * appending here and then calling the adapter's setter is how each list is redrawn.
     */
    private List<CatalogResulMarketBean.ResultObjectBean.DataListBean> newMarketList = new ArrayList<>();
    private List<CalalogResulBuyAndSellBean.ResultObjectBean.DataListBean> newBuySellList = new ArrayList<>();
    private ImageView iv_loading;
    private ShopListAdapter mShopLisAdapter;
    private List<ShopBean.ResultObjectBean.ShopListBean> mShopBeanList = new ArrayList<>();
    /**
     * When non-empty it is forwarded to the search screen and this screen finishes after opening
     * it.
     */
    private String releaseBuyOrSell = "";
    private AutoLinearLayout ll_unit_name;
    /**
     * Keyword sent as "cname" in every request; a completed filter selection can replace it with
     * the filter's goodsName value.
     */
    private String onclickThink = "";
    /**
     * Value of the selected tab. Setup code compares it with "0", Constants.SBUY and "shop", while
     * tab selection sets it from SearchTabEnum.value, so those literals and the enum values have
     * to match for both paths to behave the same.
     */
    private String tabNameSelect = SearchTabEnum.MARKET.value;
    /**
     * Created once, from the first filter configuration delivered to showAdvtJson.
     */
    private QuickFilter mQuickFilter;
    private AlertDialog mAlertDialog;
    /**
     * Set in onCreate and cleared by the first market or buy/sell loader result; the shop path
     * neither reads nor clears it.
     */
    private boolean mFisrtEntry = false;
    private CatalogResultMarketAdapter mMarketAdapter;
    private CatalogResultBuySellAdapter mBuySellAdapter;
    /**
     * Tabs are added in this array's order, so a tab position can index it directly.
     */
    private SearchTabEnum[] mTabEnums;
    private ShopPresenter mShopPresenter;
    private PromotionPresenter mPromotionPresenter;
    /**
     * Last filter selection; getNetDataBuySell serialises it into "moreParams" and derives
     * mTradeType from it.
     */
    private Map<String, Map<String, String>> mSelectedMap;
    /**
     * Blocking, non-cancellable spinner used by the buy/sell and shop requests and toggled only
     * through setShow.
     */
    private KProgressHUD mSubmitHud;
    private XTabLayout mTabLayout;
    /**
     * Panel of recommended shops; it is hidden for the shop tab and while a market request is
     * running, and filled from the first page of a market or buy/sell result.
     */
    private View mRecShopRootView;
    private TextView mCostBeanView;
    /**
     * Hint read from shared preferences in onCreate; dealBeanHintView shows it only on the market
     * tab.
     */
    private String mBeanHint = null;
    private String mGradeCompany;
    private String mGradeScore;
    /**
     * Trade type handed to the buy/sell adapter with each list update: "newQueryGoods" by default,
     * or the joined keys of the filter's "dataType" group.
     */
    private String mTradeType;
    private YRecycleview yclc_buySell;
    private YRecycleview yclc_Shop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Draws a white status bar on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            int flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            window.addFlags(flags);
            window.setStatusBarColor(getResources().getColor(R.color.white));
        }
        // On API 23 and above, asks for dark status bar icons so they stay visible on the white
        // bar.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//把部分颜色调暗
        }
        //获取传过来的商品目录
        View view = View.inflate(this, R.layout.activity_catalog_result_copy2, null);
        AutoUtils.auto(view);
        setContentView(view);
        // Assigned before initView so the static reference is in place while the first requests
        // are being started.
        mCatalogResultActivity = this;
        mCatalog = getIntent().getStringExtra("catalog");
        releaseBuyOrSell = getIntent().getStringExtra("releaseBuyOrSell");
        onclickThink = getIntent().getStringExtra("OnclickThink");
        // A missing or empty extra falls back to the market tab; initTabLayout may later normalise
        // the value to the enum's own value.
        tabNameSelect = getIntent().getStringExtra("tabNameSelect");
        if(TextUtils.isEmpty(tabNameSelect)){
            tabNameSelect = SearchTabEnum.MARKET.value;
        }
        mGradeCompany = getIntent().getStringExtra("gradeCompany");
        mGradeScore = getIntent().getStringExtra("gradeScore");
        // Both presenters share this activity's loader manager and report back through the view
        // callbacks implemented here.
        mShopPresenter = new ShopPresenter(this, getSupportLoaderManager(), this);
        mPromotionPresenter = new PromotionPresenter(this, getSupportLoaderManager(), this);
        mFisrtEntry = true;
        mTabEnums = SearchTabEnum.values();
        mBeanHint = SharePreManager.getInstance().get("keyConsumeBeanMarket");
        // Built once and reused; setShow guards every show and dismiss.
        mSubmitHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.str_please_wait))
                .setCancellable(false);
        // Order matters: initData reads views found by initView, and addListener needs mTabLayout
        // from initTabLayout. Attaching the tab listener last also means the programmatic tab
        // selection in initTabLayout does not fire onTabSelected, so the first request comes only
        // from initData.
        initView();
        initData();
        addListener();
    }

    @Override
    protected void onDestroy() {
        // Another instance may have replaced the static reference since this one was created, so
        // it is cleared only while it still points here.
        if (mCatalogResultActivity == this) {
            mCatalogResultActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the HUD only if it is not already showing and the activity is not finishing, so no
     * dialog window is opened for a closing screen. Hiding does nothing when the HUD is not
     * visible, so repeated calls in either direction are harmless.
     */
    public void setShow(boolean isShow) {
        if (isShow) {
            if (!mSubmitHud.isShowing() && !isFinishing()) {
                mSubmitHud.show();
            }
            return;
        }
        if (mSubmitHud.isShowing()) {
            mSubmitHud.dismiss();
        }
    }

    @Override
    protected void initView() {
        rl_empty = findViewById(R.id.rl_empty);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        ((AppBarLayout) findViewById(R.id.appbar)).setExpanded(true);
        mRecShopRootView = findViewById(R.id.ll_recommend_root);
        mCostBeanView = findViewById(R.id.tv_consume_bean);
        ll_unit_name = findViewById(R.id.ll_unit_name);
        //搜索条件显示
        StringBuilder searchBuilder = new StringBuilder();
        // Header text is the keyword (or the catalog when no keyword was passed), followed by
        // "#company" and "#score" when present. For example keyword "abc", company "X" and score
        // "65" display as "abc#X#65".
        if (!TextUtils.isEmpty(onclickThink)) {
            searchBuilder.append(onclickThink);
        } else if (!TextUtils.isEmpty(mCatalog)) {
            searchBuilder.append(mCatalog);
        }
        if (!TextUtils.isEmpty(mGradeCompany)) {
            searchBuilder.append("#").append(mGradeCompany);
        }
        if (!TextUtils.isEmpty(mGradeScore)) {
            searchBuilder.append("#").append(mGradeScore);
        }

        ((TextView) findViewById(R.id.tv_search)).setText(searchBuilder.toString());
        //tab
        mTabLayout = (XTabLayout) findViewById(R.id.tab_layout);
        initTabLayout();

        //商品产品   初始化recycleView
        yclc_market = (YRecycleview) findViewById(R.id.yclc_market);
        // Pull-to-refresh is turned off on each list, so paging happens only through load-more.
        yclc_market.setReFreshEnabled(false);
        yclc_market.setLayoutManager(new LinearLayoutManager(getContext()));
        yclc_market.setRefreshAndLoadMoreListener(new YRecycleview.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Each of the three onRefresh handlers resets isRefresh and the market page
                // counter and re-enables load-more on its own list.
                isRefresh = true;
                mPageIndex = 1;
                yclc_market.setLoadMoreEnabled(true);
            }

            @Override
            public void onLoadMore() {
                // All three load-more handlers are identical: they switch on the selected tab
                // rather than on the list that raised the event, and pre-increment that tab's
                // counter before requesting.
                isRefresh = false;
                if ("0".equals(tabNameSelect)) {
                    //产品列表请求
                    ll_unit_name.setVisibility(View.VISIBLE);
                    getNetData(++mPageIndex);
                } else if (Constants.SBUY.equals(tabNameSelect)) {
                    ll_unit_name.setVisibility(View.GONE);
                    getNetDataBuySell(++PAGEINDEXBUY, null);
                } else if ("shop".equals(tabNameSelect)) {
                    ll_unit_name.setVisibility(View.GONE);
                    getNetDataBuySellShop(++PAGEINDEXShop);
                }

            }
        });

        //初始化recycleView
        yclc_buySell = (YRecycleview) findViewById(R.id.yclc_buySell);
        yclc_buySell.setReFreshEnabled(false);
        yclc_buySell.setLayoutManager(new LinearLayoutManager(getContext()));
        yclc_buySell.setRefreshAndLoadMoreListener(new YRecycleview.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                mPageIndex = 1;
                yclc_buySell.setLoadMoreEnabled(true);
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                if ("0".equals(tabNameSelect)) {
                    //产品列表请求
                    ll_unit_name.setVisibility(View.VISIBLE);
                    getNetData(++mPageIndex);
                } else if (Constants.SBUY.equals(tabNameSelect)) {
                    ll_unit_name.setVisibility(View.GONE);
                    getNetDataBuySell(++PAGEINDEXBUY, null);
                } else if ("shop".equals(tabNameSelect)) {
                    ll_unit_name.setVisibility(View.GONE);
                    getNetDataBuySellShop(++PAGEINDEXShop);
                }

            }
        });

        //初始化推荐店铺recycleView
        yclc_Shop = (YRecycleview) findViewById(R.id.yclc_Shop);
        yclc_Shop.setReFreshEnabled(false);
        yclc_Shop.setLayoutManager(new LinearLayoutManager(getContext()));
        yclc_Shop.addItemDecoration(new SpaceItemDecoration(20, 16));
        yclc_Shop.setRefreshAndLoadMoreListener(new YRecycleview.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                mPageIndex = 1;
                yclc_Shop.setLoadMoreEnabled(true);
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                if ("0".equals(tabNameSelect)) {
                    //产品列表请求
                    ll_unit_name.setVisibility(View.VISIBLE);
                    getNetData(++mPageIndex);
                } else if (Constants.SBUY.equals(tabNameSelect)) {
                    ll_unit_name.setVisibility(View.GONE);
                    getNetDataBuySell(++PAGEINDEXBUY, null);
                } else if ("shop".equals(tabNameSelect)) {
                    ll_unit_name.setVisibility(View.GONE);
                    getNetDataBuySellShop(++PAGEINDEXShop);
                }

            }
        });

        // Sets the initial visibility of the three lists and the recommend panel; a tab value
        // matching none of the three leaves the layout defaults.
        if ("0".equals(tabNameSelect)) {
            mRecShopRootView.setVisibility(View.VISIBLE);
            yclc_market.setVisibility(View.VISIBLE);
            yclc_buySell.setVisibility(View.GONE);
            yclc_Shop.setVisibility(View.GONE);
        } else if (Constants.SBUY.equals(tabNameSelect)) {
            mRecShopRootView.setVisibility(View.VISIBLE);
            yclc_market.setVisibility(View.GONE);
            yclc_buySell.setVisibility(View.VISIBLE);
            yclc_Shop.setVisibility(View.GONE);
        } else if ("shop".equals(tabNameSelect)) {
            mRecShopRootView.setVisibility(View.GONE);
            yclc_market.setVisibility(View.GONE);
            yclc_buySell.setVisibility(View.GONE);
            yclc_Shop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shown when a result reports beanStatus "2"; the caller returns right after, so that page
     * never reaches the list.
     */
    public void guideBuyGoldenBeanDialog() {
        new LimitMemberOptions.Builder(this)
                .setLimitModule(LimitMemberOptions.LimitModule.GOLDEN_BEAN.value)
                .build().show();
    }

    /**
     * Adds one tab per SearchTabEnum in declaration order, then selects the tab whose enum matches
     * tabNameSelect, or position 0 when none matches. The selection relies on ste.index matching
     * the enum's position in values().
     */
    private void initTabLayout() {
        for (SearchTabEnum ste : mTabEnums) {
            mTabLayout.addTab(mTabLayout.newTab().setText(ste.title));
        }
        //设置默认
        int position = 0;
        SearchTabEnum ste = SearchTabEnum.findTabByValue(tabNameSelect);
        if (ste != null) {
            position = ste.index;
            // Replaces the incoming value with the enum's own value, so later comparisons use it.
            tabNameSelect = ste.value;
        }
        XTabLayout.Tab tab = mTabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
        // A null lookup counts as not SHOP, so the recommend panel stays visible.
        mRecShopRootView.setVisibility(SearchTabEnum.SHOP == ste ? View.GONE : View.VISIBLE);
    }

    //商品目录搜索
    LoaderManager.LoaderCallbacks<String> marketResultLoader = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // Builds the market request from the Bundle prepared by getNetData.
            return new CatalogResultMarketLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Arrives on the main thread. It clears the first-entry flag, ends both load states
            // and hides the loading image before parsing; empty data changes nothing else.
            mFisrtEntry = false;
            yclc_market.setReFreshComplete();
            yclc_market.setloadMoreComplete();
            iv_loading.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gson = new Gson();
                    CatalogResulMarketBean cRMBean = gson.fromJson(data, CatalogResulMarketBean.class);
                    // 10000 is the success code; any other code only shows the server's message.
                    if (cRMBean.code == 10000) {
                        //设置有值
                        CatalogResulMarketBean.ResultObjectBean resultObject = cRMBean.resultObject;
                        iv_loading.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(resultObject.beanStatus) && "2".equals(resultObject.beanStatus)) {
                            guideBuyGoldenBeanDialog();
                            return;
                        }
                        // Only the first page fills the recommend panel.
                        if (mPageIndex == 1) {
                            loadRecommendShopInfo(resultObject, null);
                        }
                        List<CatalogResulMarketBean.ResultObjectBean.DataListBean> dataList = resultObject.dataList;
                        // A refresh empties the shared list before the new page is added; a
                        // load-more keeps earlier pages.
                        if (isRefresh) {
                            newMarketList.clear();
                        }
                        // Tab selection sets the adapter to null, so the first result after a
                        // switch attaches a new adapter to the same list object.
                        if (mMarketAdapter == null) {
                            mMarketAdapter = new CatalogResultMarketAdapter(getContext(), newMarketList);
                            yclc_market.setAdapter(mMarketAdapter);
                        }
                        //有数据
                        newMarketList.addAll(dataList);
                        //如果没数据
                        if (newMarketList.size() == 0) {
                            rl_empty.setVisibility(View.VISIBLE);
                            ToastUtil.showToast("暂时没有相关内容");
                            yclc_market.setVisibility(View.GONE);
                        } else {
                            rl_empty.setVisibility(View.GONE);
                            yclc_market.setVisibility(View.VISIBLE);
                        }
                        mMarketAdapter.setData(newMarketList);
                    } else {
                        iv_loading.setVisibility(View.GONE);
                        ToastUtil.showToast(cRMBean.message);
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * The parameter shadows the mPageIndex field. Requests 20 items per page and hides the
     * recommend panel while the request runs. restartLoader, keyed by this callback object's hash
     * code, makes each call start a fresh load with the new Bundle instead of reusing an earlier
     * result.
     */
    public void getNetData(int mPageIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("cname", onclickThink);
        bundle.putString("pageSize", "20");
        bundle.putString("pageIndex", String.valueOf(mPageIndex));
        bundle.putString("searchType", mFisrtEntry ? "1" : "2");
        mRecShopRootView.setVisibility(View.GONE);
        getSupportLoaderManager().restartLoader(marketResultLoader.hashCode(), bundle, marketResultLoader);

    }


    public void getNetDataBuySell(int mPageIndex, Map<String, Map<String, String>> selectMaps) {
        // Shows the blocking HUD; BuyAndSellSearchBackLoader hides it first thing when a result
        // arrives.
        setShow(true);
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(onclickThink)) {
            bundle.putString("cname", onclickThink);
        }
        bundle.putString("searchType", mFisrtEntry ? "1" : "2");
        bundle.putString("pageSize", "30");
        bundle.putString("pageIndex", String.valueOf(mPageIndex));
        // Company and score may be null here when neither the Intent nor the filter supplied them.
        bundle.putString("gradeCompany", mGradeCompany);
        bundle.putString("gradeScore", mGradeScore);
        bundle.putString("dataType", "newQueryGoods");
        // Default trade type, kept unless the filter's "dataType" group yields at least one
        // non-empty key.
        mTradeType = "newQueryGoods";
        if (mSelectedMap != null && !mSelectedMap.isEmpty()) {
            // The whole selection map is sent as one fastjson string.
            bundle.putString("moreParams", JSONObject.toJSONString(mSelectedMap));
            Iterator<String> iterator = mSelectedMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (!TextUtils.isEmpty(key) && "dataType".equals(key)) {
                    Map<String, String> tmap = mSelectedMap.get(key);
                    if (tmap != null && !tmap.isEmpty()) {
                        // Joins the non-empty keys of the "dataType" group with commas, in the
                        // map's iteration order. For example {"a": ..., "b": ...} builds "a,b,"
                        // and dropping the last character gives mTradeType "a,b".
                        Iterator<Map.Entry<String, String>> mIterator = tmap.entrySet().iterator();
                        StringBuilder builder = new StringBuilder();
                        while (mIterator.hasNext()) {
                            Map.Entry<String, String> next = mIterator.next();
                            if (!TextUtils.isEmpty(next.getKey())) {
                                builder.append(next.getKey()).append(",");
                            }
                        }
                        if (builder.length() > 0) {
                            builder.deleteCharAt(builder.length() - 1);
                            mTradeType = builder.toString();
                        }
                    }
                }
            }
        }
        // Restarting under the same id replaces any earlier buy/sell request with this Bundle.
        getSupportLoaderManager().restartLoader(BuyAndSellSearchBackLoader.hashCode(), bundle, BuyAndSellSearchBackLoader);

    }

    //报价搜索  接口返回
    LoaderManager.LoaderCallbacks<String> BuyAndSellSearchBackLoader = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // Builds the buy/sell request from the Bundle prepared by getNetDataBuySell.
            return new CatalogResultBuySellLoader(CatalogResultActivityCopy2.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Hides the HUD and ends both load states before parsing, so the spinner is gone even
            // when data is empty.
            setShow(false);
            mFisrtEntry = false;
            yclc_buySell.setReFreshComplete();
            yclc_buySell.setloadMoreComplete();
            iv_loading.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gson = new Gson();
                    CalalogResulBuyAndSellBean cRMBean = gson.fromJson(data, CalalogResulBuyAndSellBean.class);
                    if (cRMBean.code == 10000) {
                        iv_loading.setVisibility(View.GONE);
                        CalalogResulBuyAndSellBean.ResultObjectBean resultObject = cRMBean.resultObject;
                        // beanStatus "2" opens the golden-bean dialog and stops before the list
                        // changes.
                        if (!TextUtils.isEmpty(resultObject.beanStatus) && "2".equals(resultObject.beanStatus)) {
                            guideBuyGoldenBeanDialog();
                            return;
                        }
                        // Only the first buy/sell page fills the recommend panel.
                        if (PAGEINDEXBUY == 1) {
                            loadRecommendShopInfo(null, resultObject);
                        }
                        List<CalalogResulBuyAndSellBean.ResultObjectBean.DataListBean> dataList = resultObject.dataList;
                        if (isRefresh) {
                            newBuySellList.clear();
                        }
                        // A non-empty page is appended and handed to the adapter along with
                        // mTradeType, which the adapter receives on every update.
                        if (dataList.size() > 0) {
                            yclc_buySell.setVisibility(View.VISIBLE);
                            //有数据
                            newBuySellList.addAll(dataList);
                            if (mBuySellAdapter == null) {
                                mBuySellAdapter = new CatalogResultBuySellAdapter(CatalogResultActivityCopy2.this, newBuySellList);
                                yclc_buySell.setAdapter(mBuySellAdapter);
                            }
                            mBuySellAdapter.setList(newBuySellList, mTradeType);
                            //如果没数据
                            if (newBuySellList.size() == 0) {
                                ToastUtil.showToast("暂时没有相关内容");
                                rl_empty.setVisibility(View.VISIBLE);
                                yclc_buySell.setVisibility(View.GONE);
                            } else {
                                rl_empty.setVisibility(View.GONE);
                                yclc_buySell.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // An empty page shows the empty view. The list is hidden and the
                            // adapter emptied only when nothing has accumulated, for example right
                            // after a tab switch or filter change.
                            if (newBuySellList.size() == 0) {
                                if (mBuySellAdapter != null) {
                                    mBuySellAdapter.setList(newBuySellList, mTradeType);
                                }
                                ToastUtil.showToast("暂时没有相关内容");
                                yclc_buySell.setVisibility(View.GONE);
                            }
                            rl_empty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Failure codes hide the list and show the empty view with the server's
                        // message.
                        yclc_buySell.setVisibility(View.GONE);
                        rl_empty.setVisibility(View.VISIBLE);
                        iv_loading.setVisibility(View.GONE);
                        ToastUtil.showToast(cRMBean.message);
                    }
                } catch (Exception e) {
                    // Any parsing or null failure redraws the adapter with the current list, hides
                    // the list and shows the empty view.
                    if (mBuySellAdapter != null) {
                        mBuySellAdapter.setList(newBuySellList, mTradeType);
                    }
                    yclc_buySell.setVisibility(View.GONE);
                    rl_empty.setVisibility(View.VISIBLE);
                    ToastUtil.showToast("暂时没有相关内容");
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {
        }
    };

    /**
     * Requests the search filter configuration; PromotionPresenter returns it through
     * showAdvtJson, where the QuickFilter is built.
     */
    private void loadSearchFilterData() {
        Bundle bundle = new Bundle();
        bundle.putString("ctype", "searchScreenV1");
        mPromotionPresenter.getPromoteAdvtInfo(bundle);
    }

    /**
     * The parameter shadows the field. Requests 10 shops per page through ShopPresenter, which
     * answers with showShopListSuccess or showError.
     */
    private void getNetDataBuySellShop(int mPageIndex) {
        setShow(true);
        Bundle bundle = new Bundle();
        bundle.putString("cname", onclickThink);
        bundle.putString("pageSize", "10");
        bundle.putString("pageIndex", String.valueOf(mPageIndex));
        mShopPresenter.getShopList(bundle);
    }

    @Override
    public void showShopListSuccess(List<ShopBean.ResultObjectBean.ShopListBean> datas) {
        // Hides the HUD and loading image and ends both load states first, so paging can continue
        // whatever the page holds.
        setShow(false);
        iv_loading.setVisibility(View.GONE);
        yclc_Shop.setReFreshComplete();
        yclc_Shop.setloadMoreComplete();
        if (datas.size() > 0) {
            yclc_Shop.setVisibility(View.VISIBLE);
            // On a refresh the list is cleared only when the new page has items; an empty first
            // page leaves earlier shops in place.
            if (isRefresh) {
                mShopBeanList.clear();
            }
            mShopBeanList.addAll(datas);

            // A tab switch sets the adapter to null, so a new adapter is attached here on the next
            // non-empty page.
            if (mShopLisAdapter == null) {
                mShopLisAdapter = new ShopListAdapter(this, mShopBeanList);
                yclc_Shop.setAdapter(mShopLisAdapter);
            }
            mShopLisAdapter.updateData(mShopBeanList);
            if (mShopBeanList.size() > 0) {
                rl_empty.setVisibility(View.GONE);
                yclc_Shop.setVisibility(View.VISIBLE);
            } else {
                rl_empty.setVisibility(View.VISIBLE);
                ToastUtil.showToast("暂时没有相关内容");
            }
        } else {
            //如果没数据
            yclc_Shop.setNoMoreData(true);
        }
    }


    @Override
    public void showError(String error) {
        // Resets the HUD, loading image and shop list load states; a null or empty message shows
        // no toast.
        setShow(false);
        iv_loading.setVisibility(View.GONE);
        yclc_Shop.setReFreshComplete();
        yclc_Shop.setloadMoreComplete();
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.showToast(error);
        }
    }


    /**
     * The parameter shadows the field. The cost hint is visible only on the market tab and only
     * when the stored hint is non-empty.
     */
    private void dealBeanHintView(String tabNameSelect) {
        if (SearchTabEnum.MARKET.value.equals(tabNameSelect)
                && !TextUtils.isEmpty(mBeanHint)) {
            mCostBeanView.setVisibility(View.VISIBLE);
            mCostBeanView.setText(mBeanHint);
        } else {
            mCostBeanView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Runs after initTabLayout has normalised tabNameSelect. Shows the animated loading image,
        // resets the selected tab's counter to 1 and starts its first request.
        dealBeanHintView(tabNameSelect);
        if ("0".equals(tabNameSelect)) {
            ll_unit_name.setVisibility(View.VISIBLE);
            iv_loading.setVisibility(View.VISIBLE);
            Glide.with(this).asGif().load(R.drawable.loading).into(iv_loading);
            mPageIndex = 1;
            getNetData(mPageIndex);//商品目录搜索
        } else if (Constants.SBUY.equals(tabNameSelect)) {
            ll_unit_name.setVisibility(View.GONE);
            iv_loading.setVisibility(View.VISIBLE);
            Glide.with(this).asGif().load(R.drawable.loading).into(iv_loading);
            PAGEINDEXBUY = 1;
            getNetDataBuySell(PAGEINDEXBUY, null);//报价产品搜索
        } else if ("shop".equals(tabNameSelect)) {
            ll_unit_name.setVisibility(View.GONE);
            iv_loading.setVisibility(View.VISIBLE);
            Glide.with(this).asGif().load(R.drawable.loading).into(iv_loading);
            PAGEINDEXShop = 1;
            getNetDataBuySellShop(PAGEINDEXShop);//报价推荐店铺搜索接口
        }
        // The filter configuration is requested whatever the tab, including a tab value matching
        // none of the branches.
        loadSearchFilterData();
    }

    @Override
    protected void addListener() {
        findViewById(R.id.rl_search).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Selecting a tab sets isRefresh, resets that tab's counter and sets its adapter to null,
        // so the first page of the new tab replaces whatever that list held.
        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                isRefresh = true;
                int position = tab.getPosition();
                // Tabs were added in mTabEnums order, so the tab position indexes the array
                // directly.
                SearchTabEnum ste = mTabEnums[position];
                tabNameSelect = ste.value;
                dealBeanHintView(tabNameSelect);
                //显示对应的View
                if (SearchTabEnum.MARKET == ste) {
                    mMarketAdapter = null;
                    ll_unit_name.setVisibility(View.VISIBLE);
                    yclc_market.setVisibility(View.VISIBLE);
                    yclc_buySell.setVisibility(View.GONE);
                    yclc_Shop.setVisibility(View.GONE);
                    mPageIndex = 1;
                    getNetData(mPageIndex);//商品目录搜索
                } else if (SearchTabEnum.BUYSELL == ste) {
                    yclc_market.setVisibility(View.GONE);
                    yclc_buySell.setVisibility(View.VISIBLE);
                    yclc_Shop.setVisibility(View.GONE);
                    mBuySellAdapter = null;
                    ll_unit_name.setVisibility(View.GONE);
                    PAGEINDEXBUY = 1;
                    getNetDataBuySell(PAGEINDEXBUY, null);//报价产品搜索
                } else if (SearchTabEnum.SHOP == ste) {
                    yclc_market.setVisibility(View.GONE);
                    yclc_buySell.setVisibility(View.GONE);
                    yclc_Shop.setVisibility(View.VISIBLE);
                    // Only the shop branch hides the recommend panel here; the market request
                    // hides it in getNetData, and the buy/sell branch leaves it as it was.
                    mRecShopRootView.setVisibility(View.GONE);
                    mShopLisAdapter = null;
                    ll_unit_name.setVisibility(View.GONE);
                    PAGEINDEXShop = 1;
                    getNetDataBuySellShop(PAGEINDEXShop);//报价推荐店铺搜索接口
                }
                // Updates the filter for the new tab, which is a no-op until the filter
                // configuration has arrived.
                showQuicklyFilter();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                //点击去搜索
                clickSearchInput();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void clickSearchInput() {
        //判断是否已经登录了
        if (SharePreManager.getInstance().getUserIsLogin()) {
            Intent intent_Search = new Intent(this, MarketOrBuySellSearchActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is set on the search Intent.
            intent_Search.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(releaseBuyOrSell)) {
                intent_Search.putExtra("releaseBuyOrSell", releaseBuyOrSell);
            }
            startActivity(intent_Search);
            // When releaseBuyOrSell was passed in, this screen closes after opening the search
            // screen.
            if (!TextUtils.isEmpty(releaseBuyOrSell)) {
                finish();
            }
        } else {
            // The dialog is stored in the field before show(), so the button listeners, which
            // dismiss it through the field, never see it unset.
            mAlertDialog = new AlertDialog.Builder(this)
                    .setTitle("请您注册或者直接登录☺")
                    .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mAlertDialog.dismiss();
                            startActivity(new Intent(CatalogResultActivityCopy2.this, LoginActivity.class));
                        }
                    })
                    .setNegativeButton("随便看看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mAlertDialog.dismiss();
                        }
                    }).create();
            mAlertDialog.show();
        }
    }


    /**
     * Exactly one argument is non-null at each call site: the market callback passes the market
     * result and the buy/sell callback passes the buy/sell result. The options object fills
     * mRecShopRootView.
     */
    private void loadRecommendShopInfo(CatalogResulMarketBean.ResultObjectBean resultObject, CalalogResulBuyAndSellBean.ResultObjectBean buySellResultObject) {
        new RecommendShopOptions.Builder(this, mRecShopRootView)
                .setMarketBean(resultObject)
                .setBuySellBean(buySellResultObject)
                .build()
                .load();
    }

    @Override
    public void showAdvtJson(String content) {
        // The QuickFilter is built only from the first configuration; later calls just refresh its
        // state for the current tab.
        if (mQuickFilter == null) {
            mQuickFilter = new QuickFilter(this, findViewById(R.id.rl_filter), "search", content);
            mQuickFilter.setGradeInfo(onclickThink, mGradeCompany, mGradeScore);
            mQuickFilter.load();
            mQuickFilter.setOnSelectedCompleteListener(new OnSelectedCompleteListener() {
                @Override
                public void onSelectedComplete(Map<String, Map<String, String>> selectedMaps, Map<String, GradeInputBean> gradeMap) {
                    // On completion, a present goodsName, gradeCompany or gradeScore entry
                    // replaces the keyword, company or score. The selection is stored, and the
                    // buy/sell search then reruns from page 1 as a refresh whichever tab is shown.
                    isRefresh = true;
                    if (gradeMap != null) {
                        //搜索名称
                        GradeInputBean giBean = gradeMap.get("goodsName");
                        if (giBean != null) {
                            onclickThink = giBean.gradeValue;
                        }
                        giBean = gradeMap.get("gradeCompany");
                        if (giBean != null) {
                            mGradeCompany = giBean.gradeValue;
                        }
                        giBean = gradeMap.get("gradeScore");
                        if (giBean != null) {
                            mGradeScore = giBean.gradeValue;
                        }
                    }
                    mSelectedMap = selectedMaps;
                    PAGEINDEXBUY = 1;
                    getNetDataBuySell(PAGEINDEXBUY, selectedMaps);//报价产品搜索
                }
            });
        }
        showQuicklyFilter();
    }

    private void showQuicklyFilter() {
        if (mQuickFilter != null) {
            // The filter is told whether the buy/sell tab is selected; nothing happens before
            // showAdvtJson has created it.
            mQuickFilter.update(Constants.SBUY.equals(tabNameSelect));
        }
    }
}

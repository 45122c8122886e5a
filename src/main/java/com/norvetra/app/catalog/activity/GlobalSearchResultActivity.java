/*
 * Shows search results for one term in three tabs (market quotes, buy/sell listings and shops),
 * each with its own RecyclerView, adapter, backing list and page counter. start() packs the
 * arguments into extras, and onCreate reads them, builds the two presenters, then runs initView,
 * initData and addListener in that order. Market and buy/sell pages come back through loader
 * callbacks, and shop pages through ShopPresenter calling showShopListSuccess. Only the opening
 * tab's adapter is built at once; the others are built on first selection, and their first page is
 * fetched only while their list is empty. Page 1 replaces a list, later pages append, and a full
 * page of 30 re-enables load-more. The buy/sell tab also fetches a quick filter through
 * PromotionPresenter, and each confirmed selection restarts that tab from page 1.
 */
package com.norvetra.app.catalog.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.catalog.adapter.SearchBuySellResultAdapter;
import com.norvetra.app.catalog.adapter.SearchMarketResultAdapter;
import com.norvetra.app.catalog.bean.CalalogResulBuyAndSellBean;
import com.norvetra.app.catalog.bean.CatalogResulMarketBean;
import com.norvetra.app.catalog.loader.CatalogResultBuySellLoader;
import com.norvetra.app.catalog.loader.CatalogResultMarketLoader;
import com.norvetra.app.login.activity.LoginActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.filter.GradeInputBean;
import com.norvetra.app.module.filter.QuickFilter;
import com.norvetra.app.module.limit.LimitMemberOptions;
import com.norvetra.app.module.loading.YBLoadingHud;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.search.SearchTabEnum;
import com.norvetra.app.module.search.options.RecommendShopOptions;
import com.norvetra.app.module.widget.decoration.FlexibleWatermarkDecoration;
import com.norvetra.app.module.widget.view.CustomLoadMoreView;
import com.norvetra.app.shop.adapter.ShopItemAdapter;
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
import java.util.List;
import java.util.Map;

/**
 * 搜索结果页面(行情 买卖 商家)
 */

public class GlobalSearchResultActivity extends BaseActivity implements View.OnClickListener, ShopContract.LView,
        PromotionContract.AView{

    /**
     * Sent as pageSize in every request and compared with each returned page's size: exactly 30
     * items means more may follow, and anything fewer ends load-more. For example, pages of 30
     * then 12 stop after the second.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * Shared by all three tabs: every page-1 request sets it to true and every load-more to false.
     * A result therefore goes by its own list's page index to replace or append.
     */
    private boolean isRefresh = true;
    /**
     * Market tab page. Load-more increments it, selecting the tab while its list is empty resets
     * it to 1, and a failed parse steps it back.
     */
    private int mPageIndex = 1;

    /**
     * Buy/sell tab page, handled like mPageIndex; the quick-filter listener also resets it to 1.
     */
    private int PAGEINDEXBUY = 1;
    /**
     * Shop tab page. Load-more increments it, and it is reset to 1 only when the shop tab is
     * selected while its list is empty.
     */
    private int PAGEINDEXShop = 1;

    private RecyclerView yclc_market;  //行情列表
    private SearchMarketResultAdapter mMarketResultAdapter;
    /**
     * Backing list passed to the adapter at construction; on page 1 it is cleared, refilled and
     * handed to setNewData again.
     */
    private List<CatalogResulMarketBean.ResultObjectBean.DataListBean> newMarketList = new ArrayList<>();

    private RecyclerView yclc_buySell;  //求购出售列表
    private SearchBuySellResultAdapter mBuySellResultAdapter;
    private List<CalalogResulBuyAndSellBean.ResultObjectBean.DataListBean> newBuySellList = new ArrayList<>();

    /**
     * 商家
     */
    private RecyclerView yclc_Shop;
    private ShopItemAdapter mShopResultAdapter;
    /**
     * Shop backing list, refilled on page 1 the same way as the market list.
     */
    private List<ShopBean.ResultObjectBean.ShopListBean> mShopBeanList = new ArrayList<>();
    private ShopPresenter mShopPresenter;
    private PromotionPresenter mPromotionPresenter;

    private ImageView iv_loading;
    private YBLoadingHud mSubmitHud;
    private AutoLinearLayout ll_unit_name;
    private String mCatalog;    //目录
    /**
     * When non-empty, it is forwarded to the search screen, and this activity finishes after
     * launching that screen.
     */
    private String releaseBuyOrSell = "";     //从买卖发布跳转而来的搜索标识
    /**
     * Search term. It is sent as cname in all three requests, shown in the search bar, and
     * overwritten by the filter's goodsName entry.
     */
    private String OnclickThink = "";
    /**
     * Value of the current tab, compared with SearchTabEnum values and with Constants.SBUY.
     */
    private String tabNameSelect = SearchTabEnum.MARKET.value;
    private String mGradeCompany;   //单元鉴定公司
    private String mGradeScore;      //单元评级分数
    private AlertDialog mAlertDialog;
    /**
     * True from onCreate until the first market or buy/sell result arrives; requests send it as
     * searchType "1", and "2" afterwards.
     */
    private boolean mFirstEntry = false;
    /**
     * Read once in onCreate and shown only on the market tab, and only when non-empty.
     */
    private String mBeanHint = null;
    private XTabLayout mTabLayout;
    /**
     * Tabs in display order. The listener indexes this array by tab position, so the tabs must be
     * added in the same order, as initTabLayout does.
     */
    private SearchTabEnum[] mTabEnums;
    /**
     * Built once, in the first showAdvtJson call; until then it is null, and updates and filter
     * reloads check for that.
     */
    private QuickFilter mQuickFilter;
    private View mRecShopRootView;
    /**
     * Last selections from the quick filter. While non-empty, they are serialized as moreParams
     * into every later buy/sell request, including load-more pages.
     */
    private Map<String, Map<String, String>> mSelectedMap;
    /**
     * Derived in getNetDataBuySell and passed to the buy/sell adapter before each result is added.
     */
    private String mTradeType;
    private TextView mCostBeanView;

    /**
     * The extra keys must match those onCreate reads; note that title is stored under
     * "OnclickThink", which becomes the search term.
     */
    public static void start(Context context, String title, String isPrice, String tabNameSelect, String releaseBuyOrSell, String think, String gradeCompany, String gradeScore, String catalog, String tag) {
        Intent intent = new Intent(context, GlobalSearchResultActivity.class);
        intent.putExtra("OnclickThink", title);
        intent.putExtra("isPrice", isPrice);
        intent.putExtra("tabNameSelect", tabNameSelect);
        intent.putExtra("releaseBuyOrSell", releaseBuyOrSell);    //是否是求购信息发布入口过来的
        intent.putExtra("think", think);
        intent.putExtra("gradeCompany", gradeCompany);
        intent.putExtra("gradeScore", gradeScore);
        intent.putExtra("catalog", catalog);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBarBackground(R.color.whiteMain);
        View contentView = View.inflate(this, R.layout.activity_global_search, null);
        AutoUtils.auto(contentView);
        setContentView(contentView);
        mCatalog = getIntent().getStringExtra("catalog");
        releaseBuyOrSell = getIntent().getStringExtra("releaseBuyOrSell");
        OnclickThink = getIntent().getStringExtra("OnclickThink");
        tabNameSelect = getIntent().getStringExtra("tabNameSelect");
        // A missing or empty tab value falls back to the market tab.
        if(TextUtils.isEmpty(tabNameSelect)){
            tabNameSelect = SearchTabEnum.MARKET.value;
        }
        mGradeCompany = getIntent().getStringExtra("gradeCompany");
        mGradeScore = getIntent().getStringExtra("gradeScore");
        // Both presenters share the support LoaderManager and report back through the ShopContract
        // and PromotionContract view methods implemented below.
        mShopPresenter = new ShopPresenter(this, getSupportLoaderManager(), this);
        mPromotionPresenter = new PromotionPresenter(this, getSupportLoaderManager(), this);
        mFirstEntry = true;
        mTabEnums = SearchTabEnum.showTabs();
        // Read only here, so a hint changed later is not shown until the activity is recreated.
        mBeanHint = SharePreManager.getInstance().get("keyConsumeBeanMarket");
        mSubmitHud = YBLoadingHud.create(this, false);
        // initView must come first, because initData and the listeners use the views it finds.
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        iv_loading = findViewById(R.id.iv_loading);

        //展开AppBar
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        // Forces the app bar open whenever the page is created.
        appBarLayout.setExpanded(true);

        mRecShopRootView = findViewById(R.id.ll_recommend_root);
        mCostBeanView = findViewById(R.id.tv_cost_bean);
        ll_unit_name = findViewById(R.id.ll_unit_name);
        // Builds the search-bar text: the term (or the catalog when the term is empty), then "#"
        // plus company and "#" plus score when present. For example, term X, company A and score 9
        // give "X#A#9".
        StringBuilder builder = new StringBuilder();
        if(!TextUtils.isEmpty(OnclickThink)) {
            builder.append(OnclickThink);
        } else if(!TextUtils.isEmpty(mCatalog)) {
            builder.append(mCatalog);
        }
        if(!TextUtils.isEmpty(mGradeCompany)) {
            builder.append("#").append(mGradeCompany);
        }
        if(!TextUtils.isEmpty(mGradeScore)) {
            builder.append("#").append(mGradeScore);
        }

        TextView tv_search = findViewById(R.id.tv_search);
        tv_search.setText(builder.toString());
        mTabLayout = findViewById(R.id.tl_global_search);
        // The initial tab is selected here, before addListener attaches the tab listener, so this
        // selection fetches nothing; initData does the first load.
        initTabLayout();

        yclc_market = findViewById(R.id.yclc_market);
        yclc_buySell = findViewById(R.id.yclc_buySell);
        yclc_Shop = findViewById(R.id.yclc_Shop);
    }


    @Override
    protected void initData() {
        // The first fetch is always a page-1 refresh.
        isRefresh = true;
        dealBeanHintView(tabNameSelect);

        // Only the opening tab's adapter is built here; the other tabs are built lazily in the tab
        // listener.
        if(SearchTabEnum.MARKET.value.equals(tabNameSelect)){ //行情
            initMarket();
            getNetData(mPageIndex);
        } else if(SearchTabEnum.BUYSELL.value.equals(tabNameSelect)){     //买卖
            // The filter arrives asynchronously in showAdvtJson, so the first buy/sell page may
            // load before the filter bar exists.
            loadSearchFilterData();
            initBuySell();
            getNetDataBuySell(PAGEINDEXBUY, null);
        } else if(SearchTabEnum.SHOP.value.equals(tabNameSelect)){

            initShop();
            getNetDataBuySellShop(PAGEINDEXShop);
        }
    }

    @Override
    protected void addListener() {
        findViewById(R.id.rl_search).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The position indexes mTabEnums, which matches the order in which initTabLayout
                // added the tabs.
                int position = tab.getPosition();
                SearchTabEnum searchTabEnum = mTabEnums[position];
                tabNameSelect = searchTabEnum.value;
                dealBeanHintView(tabNameSelect);

                if(SearchTabEnum.MARKET == searchTabEnum){
                    ll_unit_name.setVisibility(View.VISIBLE);
                    yclc_market.setVisibility(View.VISIBLE);
                    yclc_buySell.setVisibility(View.GONE);
                    yclc_Shop.setVisibility(View.GONE);
                    // Builds the adapter the first time the tab is shown, then fetches only while
                    // its list is empty. A revisited tab keeps the pages it already loaded.
                    if(null == mMarketResultAdapter){
                        initMarket();
                    }
                    // The market fetch hides the recommendation block, and the page-1 result
                    // reloads it.
                    if (mMarketResultAdapter.getData().size() == 0) {
                        isRefresh = true;
                        mPageIndex = 1;
                        getNetData(mPageIndex);
                    }

                } else if(SearchTabEnum.BUYSELL == searchTabEnum){  //求购 & 出售
                    // Requests the filter only if it has not been built yet; showAdvtJson itself
                    // also refuses to build it twice.
                    if(null == mQuickFilter) {
                        loadSearchFilterData();
                    }
                    yclc_market.setVisibility(View.GONE);
                    yclc_buySell.setVisibility(View.VISIBLE);
                    yclc_Shop.setVisibility(View.GONE);
                    ll_unit_name.setVisibility(View.GONE);
                    if(null == mBuySellResultAdapter){
                        initBuySell();
                    }
                    if (mBuySellResultAdapter.getData().size() == 0) {
                        isRefresh = true;
                        PAGEINDEXBUY = 1;
                        getNetDataBuySell(PAGEINDEXBUY, null);
                    }
                } else if(SearchTabEnum.SHOP == searchTabEnum){  //店铺
                    yclc_market.setVisibility(View.GONE);
                    yclc_buySell.setVisibility(View.GONE);
                    yclc_Shop.setVisibility(View.VISIBLE);
                    // The recommendation block is never shown on the shop tab.
                    mRecShopRootView.setVisibility(View.GONE);
                    ll_unit_name.setVisibility(View.GONE);
                    if(null == mShopResultAdapter){
                        initShop();
                    }
                    if (mShopResultAdapter.getData().size() == 0) {
                        isRefresh = true;
                        PAGEINDEXShop = 1;
                        getNetDataBuySellShop(PAGEINDEXShop);
                    }
                }
                // Refreshes the filter bar's state for the newly selected tab.
                showQuicklyFilter();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {}

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {}
        });
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_search:
                clickSearchInput();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The guards stop the loading dialog from being shown twice or on a finishing activity, and
     * stop it from being dismissed when it is not showing.
     */
    public void setShow(boolean show) {
        if(show){
            if(!mSubmitHud.isShowing() && !isFinishing()) {
                mSubmitHud.show();
            }
        } else {
            if(mSubmitHud.isShowing()) {
                mSubmitHud.dismiss();
            }
        }
    }

    /**
     * The load-more callback advances the page and fetches it; because the page is then above 1,
     * the result handler appends instead of replacing.
     */
    private void initMarket() {
        mMarketResultAdapter = new SearchMarketResultAdapter(GlobalSearchResultActivity.this,newMarketList);
        setRecyclerViewLayout(yclc_market,mMarketResultAdapter);
        mMarketResultAdapter.setOnLoadMoreListener(() -> {
            isRefresh = false;
            mPageIndex++;
            getNetData(mPageIndex);
        }, yclc_market);
    }

    /**
     * Same pattern as initMarket, using PAGEINDEXBUY; the request reuses mSelectedMap, so later
     * pages keep the active filter.
     */
    private void initBuySell() {
        mBuySellResultAdapter = new SearchBuySellResultAdapter(GlobalSearchResultActivity.this,newBuySellList);
        setRecyclerViewLayout(yclc_buySell,mBuySellResultAdapter);
        mBuySellResultAdapter.setOnLoadMoreListener(() -> {
            isRefresh = false;
            PAGEINDEXBUY++;
            getNetDataBuySell(PAGEINDEXBUY, null);
        },yclc_buySell);
    }

    /**
     * Same pattern for shops; each shop page arrives in showShopListSuccess.
     */
    private void initShop() {
        mShopResultAdapter = new ShopItemAdapter(GlobalSearchResultActivity.this,mShopBeanList);
        setRecyclerViewLayout(yclc_Shop,mShopResultAdapter);
        mShopResultAdapter.setOnLoadMoreListener(() -> {
            isRefresh = false;
            PAGEINDEXShop++;
            getNetDataBuySellShop(PAGEINDEXShop);
        },yclc_Shop);
    }

    /**
     * The hint shows only on the market tab with a non-empty hint; every other case hides it.
     */
    private void dealBeanHintView(String tabName) {
        if(SearchTabEnum.MARKET.value.equals(tabName) && !TextUtils.isEmpty(mBeanHint)) {
            mCostBeanView.setVisibility(View.VISIBLE);
            mCostBeanView.setText(mBeanHint);
        } else {
            mCostBeanView.setVisibility(View.GONE);
        }
    }

    /**
     * Falls back to index 0 when the value matches no tab, and stores the matched tab's canonical
     * value in tabNameSelect.
     */
    private void initTabLayout() {
        for (SearchTabEnum tabBean : mTabEnums) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tabBean.title));
        }
        SearchTabEnum searchTabEnum = SearchTabEnum.findTabByValue(tabNameSelect);
        int index = 0;
        if(searchTabEnum != null){
            index = searchTabEnum.index;
            tabNameSelect = searchTabEnum.value;
        }
        XTabLayout.Tab tab = mTabLayout.getTabAt(index);
        if(tab != null) {
            tab.select();
        }
        mRecShopRootView.setVisibility(SearchTabEnum.SHOP == searchTabEnum ? View.GONE : View.VISIBLE);
    }

    /**
     * Load-more starts disabled and is enabled only after a full page arrives. Shop rows get
     * spacing, the other lists get a watermark, and load-more fires when 4 items are left before
     * the end.
     */
    private void setRecyclerViewLayout(RecyclerView recyclerView, BaseQuickAdapter adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setEnableLoadMore(false);
        if(adapter instanceof ShopItemAdapter) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(20, 16));
        } else {
            recyclerView.addItemDecoration(new FlexibleWatermarkDecoration(this, R.drawable.ic_app_watermask));
        }
        adapter.setPreLoadNumber(4);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreView(new CustomLoadMoreView());
    }

    /**
     * Called with only one of the two beans, depending on which search produced page 1.
     */
    private void loadRecommendShopInfo(CatalogResulMarketBean.ResultObjectBean marketResultObjectBean, CalalogResulBuyAndSellBean.ResultObjectBean buySellBean) {
        RecommendShopOptions options = new RecommendShopOptions.Builder(this, mRecShopRootView)
                .setMarketBean(marketResultObjectBean)
                .setBuySellBean(buySellBean)
                .build();
        options.load();
    }

    public void guideBuyGoldenBeanDialog() {
        LimitMemberOptions options = new LimitMemberOptions.Builder(this)
                .setLimitModule(LimitMemberOptions.LimitModule.GOLDEN_BEAN.value)
                .build();
        options.show();
    }

    /**
     * Logged-in users go to the search input screen; others get a dialog offering login or
     * closing.
     */
    private void clickSearchInput() {
        if (SharePreManager.getInstance().getUserIsLogin()) {
            Intent intent = new Intent(this, MarketOrBuySellSearchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(releaseBuyOrSell)) {
                intent.putExtra("releaseBuyOrSell", releaseBuyOrSell);     //是否是求购信息发布入口过来的
            }
            startActivity(intent);

            if (!TextUtils.isEmpty(releaseBuyOrSell)) {
                finish();
            }
        } else {
            // Stored in a field so the button callbacks can dismiss the same dialog.
            mAlertDialog = new AlertDialog.Builder(this)
                    .setTitle("请您注册或者直接登录☺")
                    .setPositiveButton("去登录", (dialog, which) -> {
                mAlertDialog.dismiss();
                Intent intent = new Intent(GlobalSearchResultActivity.this, LoginActivity.class);
                startActivity(intent);
            })
                    .setNegativeButton("随便看看", (dialog, which) -> mAlertDialog.dismiss())
                    .create();
            mAlertDialog.show();
        }
    }


    /**
     * Restarting with the callback's hashCode as the loader id replaces any market request still
     * running with the new one.
     */
    private YBLoaderCallbacks<String> marketResultLoader = new YBLoaderCallbacks<String>(){

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new CatalogResultMarketLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String jsonString) {
            // The first result turns off first-entry mode, so later requests send searchType "2".
            mFirstEntry = false;
            iv_loading.setVisibility(View.GONE);
            // An empty response leaves the list and its load-more state unchanged.
            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    CatalogResulMarketBean marketBean = new Gson().fromJson(jsonString, CatalogResulMarketBean.class);
                    if(null != marketBean){
                        // Only code 10000 updates the list; any other code hides the list and
                        // toasts the server message.
                        if(marketBean.code == 10000){
                            CatalogResulMarketBean.ResultObjectBean resultObject = marketBean.resultObject;
                            // When beanStatus is "2", the golden-bean dialog opens and the list
                            // and load-more state are left as they were.
                            if(!TextUtils.isEmpty(resultObject.beanStatus) && "2".equals(resultObject.beanStatus)) {
                                guideBuyGoldenBeanDialog();
                                return;
                            }
                            // Page 1 also reloads the recommendation block that getNetData hid.
                            if(mPageIndex == 1){
                                loadRecommendShopInfo(resultObject, null);
                            }
                            List<CatalogResulMarketBean.ResultObjectBean.DataListBean> dataList = resultObject.dataList;

                            if (mPageIndex == 1) {
                                newMarketList.clear();
                                newMarketList.addAll(dataList);
                                mMarketResultAdapter.setNewData(newMarketList);
                            } else {
                                mMarketResultAdapter.addData(dataList);
                            }
                            // A full page keeps load-more open; a short one, for example 7 items,
                            // marks the end.
                            if (dataList.size() == PAGE_SIZE) {
                                mMarketResultAdapter.setEnableLoadMore(true);
                                mMarketResultAdapter.loadMoreComplete();
                            } else {
                                mMarketResultAdapter.loadMoreEnd();
                            }
                            if(mMarketResultAdapter.getData().size() == 0) {
                                yclc_market.setVisibility(View.GONE);
                            } else {
                                yclc_market.setVisibility(View.VISIBLE);
                            }
                        } else {
                            yclc_market.setVisibility(View.GONE);
                            ToastUtil.showToast(marketBean.message);
                        }
                    }
                } catch (Exception e) {
                    if (mPageIndex > 1) {
                        mPageIndex--;
                    }
                    mMarketResultAdapter.loadMoreFail();
                }
            }
        }
    };

    /**
     * Follows the same flow as the market handler, and also hides the loading dialog that
     * getNetDataBuySell showed.
     */
    private YBLoaderCallbacks<String> BuyAndSellSearchBackLoader = new YBLoaderCallbacks<String>(){

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new CatalogResultBuySellLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String jsonString) {
            setShow(false);
            mFirstEntry = false;
            iv_loading.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    CalalogResulBuyAndSellBean marketBean = new Gson().fromJson(jsonString, CalalogResulBuyAndSellBean.class);
                    if(null != marketBean){
                        if(marketBean.code == 10000){
                            CalalogResulBuyAndSellBean.ResultObjectBean resultObject = marketBean.resultObject;
                            if(!TextUtils.isEmpty(resultObject.beanStatus) && "2".equals(resultObject.beanStatus)) {
                                guideBuyGoldenBeanDialog();
                                return;
                            }

                            if(PAGEINDEXBUY == 1){
                                loadRecommendShopInfo(null, resultObject);
                            }

                            List<CalalogResulBuyAndSellBean.ResultObjectBean.DataListBean> dataList = resultObject.dataList;
                            // Set before the rows are added, so new rows bind with the trade type
                            // of this request.
                            mBuySellResultAdapter.updateTradeType(mTradeType);
                            if (PAGEINDEXBUY == 1) {
                                newBuySellList.clear();
                                newBuySellList.addAll(dataList);
                                mBuySellResultAdapter.setNewData(newBuySellList);
                            } else {
                                mBuySellResultAdapter.addData(dataList);
                            }

                            if (dataList.size() == PAGE_SIZE) {
                                mBuySellResultAdapter.setEnableLoadMore(true);
                                mBuySellResultAdapter.loadMoreComplete();
                            } else {
                                mBuySellResultAdapter.loadMoreEnd();
                            }
                            if(mBuySellResultAdapter.getData().size() == 0) {
                                yclc_buySell.setVisibility(View.GONE);
                            } else {
                                yclc_buySell.setVisibility(View.VISIBLE);
                            }
                        } else {
                            yclc_buySell.setVisibility(View.GONE);
                            ToastUtil.showToast(marketBean.message);
                        }
                    }
                } catch (Exception e) {
                    if (PAGEINDEXBUY > 1) {
                        PAGEINDEXBUY--;
                    }
                    mBuySellResultAdapter.loadMoreFail();
                }
            }
        }
    };

    /**
     * The response arrives in showAdvtJson, which builds the quick filter.
     */
    private void loadSearchFilterData() {
        Bundle bundle = new Bundle();
        bundle.putString("ctype", "searchScreenV1");
        mPromotionPresenter.getPromoteAdvtInfo(bundle);
    }

    /**
     * The market request carries only the term and paging, without the grade fields or filter
     * selections, and hides the recommendation block until the page-1 result reloads it.
     */
    public void getNetData(int index) {
        if(index == 1) {
            isRefresh = true;
        }
        Bundle bundle = new Bundle();
        bundle.putString("cname", OnclickThink);
        bundle.putString("pageSize", String.valueOf(PAGE_SIZE));
        bundle.putString("pageIndex", String.valueOf(index));
        bundle.putString("searchType", mFirstEntry ? "1" : "2");
        mRecShopRootView.setVisibility(View.GONE);
        getSupportLoaderManager().restartLoader(marketResultLoader.hashCode(), bundle, marketResultLoader);
    }


    /**
     * Filter state comes from mSelectedMap and the grade fields, and trade type defaults to
     * newQueryGoods unless the filter has a dataType group.
     */
    public void getNetDataBuySell(int index, Map<String, Map<String, String>> selectedMap) {
        if(index == 1) {
            isRefresh = true;
        }
        setShow(true);
        Bundle bundle = new Bundle();
        // cname is sent only when the term is non-empty.
        if(!TextUtils.isEmpty(OnclickThink)) {
            bundle.putString("cname", OnclickThink);
        }
        bundle.putString("searchType", mFirstEntry ? "1" : "2");  //1：代表首次进入搜索查询，2代表非首次进入搜索查询
        bundle.putString("pageSize", String.valueOf(PAGE_SIZE));
        bundle.putString("pageIndex", String.valueOf(index));
        bundle.putString("gradeCompany", mGradeCompany);
        bundle.putString("gradeScore", mGradeScore);
        bundle.putString("dataType", "newQueryGoods");
        mTradeType = "newQueryGoods";
        // With selections present, the whole map goes out as JSON in moreParams, and a dataType
        // group overrides the trade type.
        if(mSelectedMap != null && !mSelectedMap.isEmpty()) {
            bundle.putString("moreParams", JSONObject.toJSONString(mSelectedMap));
            for (String key : mSelectedMap.keySet()) {
                // Only the dataType group is read, and the loop stops once it is found.
                if (!TextUtils.isEmpty(key) && "dataType".equals(key)) {
                    Map<String, String> typeFilter = mSelectedMap.get(key);
                    if(typeFilter != null && !typeFilter.isEmpty()) {
                        StringBuilder builder = new StringBuilder();
                        for (Map.Entry<String, String> entry : typeFilter.entrySet()) {
                            if(!TextUtils.isEmpty(entry.getKey())) {
                                // Joins the group's non-empty keys: keys a and b give "a,b" once
                                // the trailing comma is removed.
                                builder.append(entry.getKey()).append(",");
                            }
                        }
                        if(builder.length() > 0) {
                            builder.deleteCharAt(builder.length() - 1);
                            mTradeType = builder.toString();
                        }
                    }
                    break;
                }
            }
            getSupportLoaderManager().restartLoader(BuyAndSellSearchBackLoader.hashCode(), bundle, BuyAndSellSearchBackLoader);
            return;
        }
        getSupportLoaderManager().restartLoader(BuyAndSellSearchBackLoader.hashCode(), bundle, BuyAndSellSearchBackLoader);
    }

    /**
     * 获取商家列表
     */
    private void getNetDataBuySellShop(int pageIndex) {
        // The loading dialog shown here is hidden in showShopListSuccess, and the request goes
        // through ShopPresenter rather than a loader in this class.
        if(pageIndex == 1) {
            isRefresh = true;
        }
        setShow(true);
        Bundle bundle = new Bundle();
        bundle.putString("cname", OnclickThink);
        bundle.putString("pageSize", String.valueOf(PAGE_SIZE));
        bundle.putString("pageIndex", String.valueOf(pageIndex));
        mShopPresenter.getShopList(bundle);
    }

    /**
     * Applies the same replace-or-append rule keyed on PAGEINDEXShop, without the code or
     * beanStatus checks used for the other tabs.
     */
    @Override
    public void showShopListSuccess(List<ShopBean.ResultObjectBean.ShopListBean> list) {
        setShow(false);
        iv_loading.setVisibility(View.GONE);
        if (PAGEINDEXShop == 1) {
            mShopBeanList.clear();
            mShopBeanList.addAll(list);
            mShopResultAdapter.setNewData(mShopBeanList);
        } else {
            mShopResultAdapter.addData(list);
        }
        // A full page of 30 keeps load-more open; any shorter list ends it.
        if (list.size() == PAGE_SIZE){
            mShopResultAdapter.setEnableLoadMore(true);
            mShopResultAdapter.loadMoreComplete();
        } else {
            mShopResultAdapter.loadMoreEnd();
        }
        if(mShopResultAdapter.getData().size() == 0) {
            yclc_Shop.setVisibility(View.GONE);
        } else {
            yclc_Shop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The filter is built only on the first response; later calls just refresh its state.
     */
    @Override
    public void showAdvtJson(String response) {
        if(null == mQuickFilter) {
            mQuickFilter = new QuickFilter(this, findViewById(R.id.rl_filter), "search", response);
            mQuickFilter.setGradeInfo(OnclickThink, mGradeCompany, mGradeScore);
            mQuickFilter.load();
            // goodsName, gradeCompany and gradeScore overwrite the term and grades only when
            // present, then the selections are stored and the buy/sell list restarts from page 1.
            mQuickFilter.setOnSelectedCompleteListener((map, filterMap) -> {
                isRefresh = true;
                if(filterMap != null) {
                    GradeInputBean gradeCatalog = filterMap.get("goodsName");
                    if(gradeCatalog != null) {
                        OnclickThink = gradeCatalog.gradeValue;
                    }
                    GradeInputBean gradeCompany = filterMap.get("gradeCompany");
                    if(gradeCompany != null) {
                        mGradeCompany = gradeCompany.gradeValue;
                    }
                    GradeInputBean gradeScore = filterMap.get("gradeScore");
                    if(gradeScore != null) {
                        mGradeScore = gradeScore.gradeValue;
                    }
                }
                mSelectedMap = map;
                // Resetting to page 1 makes the result replace the list instead of appending to
                // it.
                PAGEINDEXBUY = 1;
                getNetDataBuySell(PAGEINDEXBUY, map);
            });
        }
        showQuicklyFilter();
    }

    /**
     * Does nothing until the filter exists; otherwise it passes whether the current tab value
     * equals Constants.SBUY.
     */
    private void showQuicklyFilter() {
        if(null != mQuickFilter) {
            mQuickFilter.update(Constants.SBUY.equals(tabNameSelect));
        }
    }
}

/*
 * Shows a paged list of catalog results, either for a category and tag passed in by the caller or
 * for a free-text search term, and sends a picked item back to whatever screen asked for one.
 * onCreate reads the launch extras, then initView wires up the widgets and initData starts the
 * first request. loadData chooses one of two loaders by whether a search term is present, and both
 * loaders feed parseNetworkResponse, which either fills the list through showSuccessList or undoes
 * the paging state and shows a toast. mPageIndex is shared by pull-to-refresh, load-more and the
 * response handling, so it has to match the page whose reply is being handled.
 */
package com.norvetra.app.catalog.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.catalog.adapter.CatalogResultAdapter;
import com.norvetra.app.catalog.bean.CatalogResultBean;
import com.norvetra.app.catalog.bean.CatalogSearchResultBean;
import com.norvetra.app.catalog.bean.ResultListBean;
import com.norvetra.app.catalog.loader.CatalogResultLoader;
import com.norvetra.app.event.EventReleaseBuyOrSellStamps;
import com.norvetra.app.login.activity.LoginActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.limit.LimitMemberOptions;
import com.norvetra.app.module.market.MarketDetailsChartActivity;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.widget.decoration.FlexibleWatermarkDecoration;
import com.norvetra.app.module.widget.view.CustomLoadMoreView;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.BuySellTypeEnum;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.norvetra.activity.OnclickThinkActivity2;
import com.norvetra.app.norvetra.loader.OnclickThinkLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CatalogResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the most recently created instance, so other screens can finish this one. It is set in
     * onCreate and cleared when that screen is destroyed.
     */
    public static CatalogResultActivity mCatalogResultActivity;
    /**
     * 结果列表适配器
     */
    private CatalogResultAdapter mContentAdapter;
    /**
     * 界面数据
     */
    private List<ResultListBean> newList = new ArrayList<>();

    /**
     * 每页条目数
     */
    private static final int PAGE_SIZE = 25;
    /**
     * Swapped with mEmptyView by showSuccessList, so only one of the two is visible after each
     * successful load.
     */
    private RecyclerView mRecyclerView;
    private View mEmptyView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private View mLoadingView;

    /**
     * 请求数据页码
     */
    private int mPageIndex = 1;

    /**
     * 分类名称
     */
    private String mCatalog;
    /**
     * classify的code
     */
    private String mTag;
    /**
     * Passed on unchanged as the "isPrice" argument of category requests; search requests always
     * send "N" instead.
     */
    private String isPrice;
    /**
     * Sent as "isRaise" with every request; nothing in this class changes it from "Y".
     */
    private String priceOrder = "Y";
    //从哪个界面进来的  以及 买卖或购买
    private String releaseBuyOrSell = "";
    /**
     * A non-empty value switches every request to the search loader and becomes the title text; an
     * empty value means browsing by mCatalog and mTag.
     */
    private String onclickThink = "";

    private String mTitle;

    private String mEnterType;
    private String mAccurateSearch;


    /**
     * The extra keys written here must match the ones read in onCreate exactly, including
     * "entrType" and "OnclickThink"; a key spelled differently on one side would arrive as null.
     */
    public static void start(Context context, String catalog, String tag, String isPrice, String releaseBuyOrSell, String title, String enterType, String accurateSearch, String onclickThink) {
        Intent starter = new Intent(context, CatalogResultActivity.class);
        starter.putExtra("catalog", catalog);
        starter.putExtra("tag", tag);
        starter.putExtra("isPrice", isPrice);
        starter.putExtra("releaseBuyOrSell", releaseBuyOrSell);
        starter.putExtra("title", title);
        starter.putExtra("entrType", enterType);
        starter.putExtra("accurateSearch", accurateSearch);

        starter.putExtra("OnclickThink", onclickThink);
        context.startActivity(starter);
    }

    /**
     * The extras are read before initView because initView and dealBeanHintView already depend on
     * onclickThink and releaseBuyOrSell.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBarBackground(R.color.whiteMain);
        View view = View.inflate(this, R.layout.activity_catalog_result, null);
        AutoUtils.auto(view);
        setContentView(view);
        mCatalogResultActivity = this;
        mCatalog = getIntent().getStringExtra("catalog");
        mTag = getIntent().getStringExtra("tag");
        isPrice = getIntent().getStringExtra("isPrice");
        releaseBuyOrSell = getIntent().getStringExtra("releaseBuyOrSell");
        mTitle = getIntent().getStringExtra("title");
        mEnterType = getIntent().getStringExtra("entrType");
        mAccurateSearch = getIntent().getStringExtra("accurateSearch");

        onclickThink = getIntent().getStringExtra("OnclickThink");
        // Any search screen still open is closed, so this result screen replaces it on the back
        // stack.
        if (OnclickThinkActivity2.mOnclickThinkActivity != null) {
            OnclickThinkActivity2.mOnclickThinkActivity.finish();
        }

        initView();
        initData();
        addListener();
    }

    @Override
    protected void onDestroy() {
        // The shared reference is cleared only if it still points to this instance, so a newer
        // instance that has already replaced it is not lost.
        if (mCatalogResultActivity == this) {
            mCatalogResultActivity = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        // Reads releaseBuyOrSell, which is why it runs after the extras are loaded in onCreate.
        dealBeanHintView();
        TextView title = findViewById(R.id.tv_search);
        // A search term takes priority over the category name as the title.
        if (!TextUtils.isEmpty(onclickThink)) {
            title.setText(onclickThink);
        } else {
            title.setText(mCatalog);
        }
        //返回按钮
        findViewById(R.id.iv_back).setOnClickListener(v->  {
                // In each of the six listed modes the back tap also closes any open
                // CatalogNewActivity and OnclickThinkActivity2, so the user returns to the screen
                // that began the pick. A non-empty value outside those six matches no branch, and
                // the tap does nothing.
                if (!TextUtils.isEmpty(releaseBuyOrSell)) {
                    if ("buy".equals(releaseBuyOrSell)) {
                        if (CatalogNewActivity.mCatalogNewActivity != null) {
                            CatalogNewActivity.mCatalogNewActivity.finish();
                        }
                        if (OnclickThinkActivity2.mOnclickThinkActivity != null) {
                            OnclickThinkActivity2.mOnclickThinkActivity.finish();
                        }
                        finish();
                    } else if ("Sell".equals(releaseBuyOrSell)) {
                        if (CatalogNewActivity.mCatalogNewActivity != null) {
                            CatalogNewActivity.mCatalogNewActivity.finish();
                        }
                        if (OnclickThinkActivity2.mOnclickThinkActivity != null) {
                            OnclickThinkActivity2.mOnclickThinkActivity.finish();
                        }
                        finish();
                    } else if ("flashSell".equals(releaseBuyOrSell)) {
                        if (CatalogNewActivity.mCatalogNewActivity != null) {
                            CatalogNewActivity.mCatalogNewActivity.finish();
                        }
                        if (OnclickThinkActivity2.mOnclickThinkActivity != null) {
                            OnclickThinkActivity2.mOnclickThinkActivity.finish();
                        }
                        finish();
                    } else if ("flashbuy".equals(releaseBuyOrSell)) {
                        if (CatalogNewActivity.mCatalogNewActivity != null) {
                            CatalogNewActivity.mCatalogNewActivity.finish();
                        }
                        if (OnclickThinkActivity2.mOnclickThinkActivity != null) {
                            OnclickThinkActivity2.mOnclickThinkActivity.finish();
                        }
                        finish();
                    } else if ("buyOrSell".equals(releaseBuyOrSell)) {
                        if (CatalogNewActivity.mCatalogNewActivity != null) {
                            CatalogNewActivity.mCatalogNewActivity.finish();
                        }
                        if (OnclickThinkActivity2.mOnclickThinkActivity != null) {
                            OnclickThinkActivity2.mOnclickThinkActivity.finish();
                        }
                        finish();
                    } else if ("NewSubscibe".equals(releaseBuyOrSell)) {
                        if (CatalogNewActivity.mCatalogNewActivity != null) {
                            CatalogNewActivity.mCatalogNewActivity.finish();
                        }
                        if (OnclickThinkActivity2.mOnclickThinkActivity != null) {
                            OnclickThinkActivity2.mOnclickThinkActivity.finish();
                        }
                        finish();
                    }
                } else {
                    finish();
                }
        });
        View mSearch = findViewById(R.id.rl_search);
        mSearch.setOnClickListener(v->  {


                // The search screen opens only for a logged-in user; otherwise a dialog offers to
                // open LoginActivity or to stay here.
                if (SharePreManager.getInstance().getUserIsLogin()) {
                    Intent intent = new Intent(CatalogResultActivity.this, OnclickThinkActivity2.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // In a pick mode the mode is sent on to the search screen. Otherwise
                    // mAccurateSearch is set to "Y" before it is sent, so the field keeps that
                    // value for the rest of this screen's life.
                    if (!TextUtils.isEmpty(releaseBuyOrSell)) {
                        intent.putExtra("releaseBuyOrSell", releaseBuyOrSell);
                    }else {
                        mAccurateSearch="Y";
                        intent.putExtra("accurateSearch",mAccurateSearch);
                    }
                    startActivity(intent);

                    // In a pick mode this screen closes, and the search screen that opens takes
                    // its place in the flow.
                    if(!TextUtils.isEmpty(releaseBuyOrSell)){
                        finish();
                    }

                } else {
                    new AlertDialog.Builder(CatalogResultActivity.this)
                            .setTitle("请您注册或者直接登录☺")
                            .setPositiveButton("去登录", (dialog, whichButton) -> {
                                dialog.dismiss();
                                startActivity(new Intent(CatalogResultActivity.this, LoginActivity.class));
                            })
                            .setNegativeButton("随便看看", (dialog, which) ->  {
                                dialog.dismiss();

                            }).create().show();
                }

        });

        mEmptyView = findViewById(R.id.tv_empty);

        mLoadingView = findViewById(R.id.iv_loading);

        //初始化RecyclerView
        mRecyclerView = findViewById(R.id.recyclerView);
        // The adapter keeps a reference to newList, and showSuccessList refills that same list on
        // page 1.
        mContentAdapter = new CatalogResultAdapter(getContext(), newList);
        setRecyclerViewLayout();
        // Draws the watermark drawable over the list items.
        mRecyclerView.addItemDecoration(new FlexibleWatermarkDecoration(this, R.drawable.ic_app_watermask));
        //上拉加载,加载下一页数据

        mContentAdapter.setEnableLoadMore(false);
        // The page number goes up before the request starts. If the request fails,
        // parseNetworkResponse lowers it again so the same page is asked for next time. Load-more
        // stays off until a full page arrives.
        mContentAdapter.setOnLoadMoreListener(() ->  loadData(++mPageIndex), mRecyclerView);


        mSmartRefreshLayout = findViewById(R.id.refresh);
        //加载时禁止RecyclerView点击或滚动
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        //刷新时禁止RecyclerView点击或滚动
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        //列表滚动到底部时不自动触发加载更多
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        //禁用SmartRefreshLayout的上拉加载更多
        mSmartRefreshLayout.setEnableLoadMore(false);
        //回弹动画时长设为0
        mSmartRefreshLayout.setReboundDuration(0);
        //下拉刷新,刷新第一页
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout ->  {
            // Pull-to-refresh starts again at page 1, so showSuccessList replaces the list instead
            // of adding to it.
            mPageIndex = 1;
            loadData(1);
        });
    }

    /**
     * setPreLoadNumber(4) lets the adapter ask for the next page while about four items are still
     * left below the visible area, before the user reaches the end.
     */
    private void setRecyclerViewLayout() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mContentAdapter.setPreLoadNumber(4);
        mRecyclerView.setAdapter(mContentAdapter);
        mContentAdapter.setLoadMoreView(new CustomLoadMoreView());
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // The loading indicator is shown only for the first load; parseNetworkResponse hides it
        // whatever the outcome.
        mLoadingView.setVisibility(View.VISIBLE);
        loadData(mPageIndex);
    }

    @Override
    protected void addListener() {
        // In a pick mode the tapped item's fields are posted through EventBus as an
        // EventReleaseBuyOrSellStamps, and then this screen and the screens before it close. With
        // no mode set, only items tagged coin, magcard or stamp open a detail page; other items do
        // nothing.
        mContentAdapter.setOnItemClickListener(bean ->  {
            String tag = bean.tag;
            if (!TextUtils.isEmpty(releaseBuyOrSell)) {
                if ("buy".equals(releaseBuyOrSell)) {
                    EventBus.getDefault().post(new EventReleaseBuyOrSellStamps(bean.name, bean.price, bean.categoryCode, bean.categoryName, bean.unitCode, bean.unitName, bean.code, bean.otherName, bean.tag, bean.oid));
                    if (CatalogNewActivity.mCatalogNewActivity != null) {
                        CatalogNewActivity.mCatalogNewActivity.finish();
                    }
                    if (OnclickThinkActivity2.mOnclickThinkActivity != null) {
                        OnclickThinkActivity2.mOnclickThinkActivity.finish();
                    }
                    finish();
                } else if ("flashbuy".equals(releaseBuyOrSell)) {
                    EventBus.getDefault().post(new EventReleaseBuyOrSellStamps(bean.name, bean.price, bean.categoryCode, bean.categoryName, bean.unitCode, bean.unitName, bean.code, bean.otherName, bean.tag, bean.oid));
                    if (CatalogNewActivity.mCatalogNewActivity != null) {
                        CatalogNewActivity.mCatalogNewActivity.finish();
                    }
                    if (OnclickThinkActivity2.mOnclickThinkActivity != null) {
                        OnclickThinkActivity2.mOnclickThinkActivity.finish();
                    }
                    finish();
                    return;
                } else if ("Sell".equals(releaseBuyOrSell)) {
                    EventBus.getDefault().post(new EventReleaseBuyOrSellStamps(bean.name, bean.price, bean.categoryCode, bean.categoryName, bean.unitCode, bean.unitName, bean.code, bean.otherName, bean.tag, bean.oid));
                    if (CatalogNewActivity.mCatalogNewActivity != null) {
                        CatalogNewActivity.mCatalogNewActivity.finish();
                    }
                    if (OnclickThinkActivity2.mOnclickThinkActivity != null) {
                        OnclickThinkActivity2.mOnclickThinkActivity.finish();
                    }
                    finish();

                } else if ("flashSell".equals(releaseBuyOrSell)) {
                    EventBus.getDefault().post(new EventReleaseBuyOrSellStamps(bean.name, bean.price, bean.categoryCode, bean.categoryName, bean.unitCode, bean.unitName, bean.code, bean.otherName, bean.tag, bean.oid));
                    if (CatalogNewActivity.mCatalogNewActivity != null) {
                        CatalogNewActivity.mCatalogNewActivity.finish();
                    }
                    if (OnclickThinkActivity2.mOnclickThinkActivity != null) {
                        OnclickThinkActivity2.mOnclickThinkActivity.finish();
                    }
                    finish();

                } else if ("buyOrSell".equals(releaseBuyOrSell)) {
                    EventBus.getDefault().post(new EventReleaseBuyOrSellStamps(bean.name, bean.price, bean.categoryCode, bean.categoryName, bean.unitCode, bean.unitName, bean.code, bean.otherName, bean.tag, bean.oid));
                    if (CatalogNewActivity.mCatalogNewActivity != null) {
                        CatalogNewActivity.mCatalogNewActivity.finish();
                    }
                    if (OnclickThinkActivity2.mOnclickThinkActivity != null) {
                        OnclickThinkActivity2.mOnclickThinkActivity.finish();
                    }
                    finish();

                } else if ("NewSubscibe".equals(releaseBuyOrSell)) {
                    EventBus.getDefault().post(new EventReleaseBuyOrSellStamps(bean.name, bean.price, bean.categoryCode, bean.categoryName, bean.unitCode, bean.unitName, bean.code, bean.otherName, bean.tag, bean.oid));
                    if (CatalogNewActivity.mCatalogNewActivity != null) {
                        CatalogNewActivity.mCatalogNewActivity.finish();
                    }
                    if (OnclickThinkActivity2.mOnclickThinkActivity != null) {
                        OnclickThinkActivity2.mOnclickThinkActivity.finish();
                    }
                    finish();

                }
            } else {
                if (!TextUtils.isEmpty(tag) && Arrays.asList(new String[]{"coin", "magcard", "stamp"}).contains(tag)) {
                    // mEnterType is passed through so the detail screen knows where it was entered
                    // from.
                    MarketDetailsChartActivity.start(CatalogResultActivity.this, bean.oid, bean.code, bean.tag, mEnterType, "");
                }
            }
        });
    }


    /**
     * 加载网络数据
     *
     * @param pagerIndex
     */
    private void loadData(int pagerIndex) {
        // Every page of one screen session goes through the same branch, because onclickThink is
        // set once in onCreate.
        if (!TextUtils.isEmpty(onclickThink)) {
            getNetOnclickThink(pagerIndex);
        } else {
            getNetData(pagerIndex);
        }

    }

    /**
     * 处理咚咚豆显示
     */
    private void dealBeanHintView() {
        TextView beanHintTv = findViewById(R.id.tv_bean_hint);
        // The hint text comes from local preferences; when none is stored, the hint view stays
        // hidden.
        String beanHint = SharePreManager.getInstance().get("keyConsumeBeanMarket");
        if (!TextUtils.isEmpty(beanHint)) {
            // The four buy and sell pick modes hide the hint. Other modes, including "buyOrSell",
            // "NewSubscibe" and no mode at all, show it.
            List<String> buySellList = Arrays.asList(BuySellTypeEnum.BUY.getKind(),
                    "flashbuy", "Sell", BuySellTypeEnum.FLASH_SELL.getKind());
            if (buySellList.contains(releaseBuyOrSell)) {
                beanHintTv.setVisibility(View.GONE);
            } else {
                beanHintTv.setVisibility(View.VISIBLE);
                beanHintTv.setText(beanHint);
            }
        } else {
            beanHintTv.setVisibility(View.GONE);
        }
    }

    /**
     * Declared for View.OnClickListener; every click handler is set as a lambda in initView
     * instead.
     */
    @Override
    public void onClick(View v) {

    }


    /**
     * Category-mode loader callbacks; responses are parsed as CatalogResultBean.
     */
    private YBLoaderCallbacks<String> DataCallBack = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new CatalogResultLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            parseNetworkResponse(data, false);
        }
    };


    /**
     * The loader id is the callback object's hashCode, so the two modes use separate ids.
     * restartLoader drops any unfinished load with the same id, so only the newest page request of
     * a mode reaches onLoadFinished.
     */
    public void getNetData(int pagerIndex) {
        Bundle args = new Bundle();
        args.putString("tag", mTag);
        args.putString("cname", mCatalog);
        args.putString("isRaise", priceOrder);
        args.putString("isPrice", isPrice);
        args.putString("pageIndex", String.valueOf(pagerIndex));
        args.putString("pageSize", String.valueOf(PAGE_SIZE));
        args.putString("typeName", mTitle);
        getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), args, DataCallBack);
    }

    /**
     * Search-mode loader callbacks; responses are parsed as CatalogSearchResultBean, which can
     * also carry a bean status.
     */
    private YBLoaderCallbacks<String> onclickThinkSearchBack = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new OnclickThinkLoader(CatalogResultActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            parseNetworkResponse(data, true);
        }
    };

    /**
     * Unlike category mode, no tag is sent; "isPrice" and "searchType" are fixed values and the
     * search term goes in "cname".
     */
    public void getNetOnclickThink(int pagerIndex) {
        Bundle args = new Bundle();
        args.putString("cname", onclickThink);

        args.putString("isPrice", "N");
        args.putString("isRaise", priceOrder);
        args.putString("pageIndex", String.valueOf(pagerIndex));
        args.putString("pageSize", String.valueOf(PAGE_SIZE));
        args.putString("typeName", mTitle);
        args.putString("searchType", "3");
        getSupportLoaderManager().restartLoader(onclickThinkSearchBack.hashCode(), args, onclickThinkSearchBack);
    }

    /**
     * isSearch picks the response shape. A success code with data leads to showSuccessList or the
     * golden-bean dialog and returns early. Every other case falls through to the failure handling
     * below: an empty reply, a non-success code, or any exception thrown while parsing or showing
     * the list.
     */
    private void parseNetworkResponse(String response, boolean isSearch) {
        mLoadingView.setVisibility(View.GONE);
        // The default message is kept when the body is empty or parsing throws; a reply with a
        // failure code replaces it with that reply's own message.
        String toastMsg = getString(R.string.str_data_error);
        try {
            if (!TextUtils.isEmpty(response)) {
                if (isSearch) {
                    CatalogSearchResultBean bean = new Gson().fromJson(response, CatalogSearchResultBean.class);
                    // In search mode, even a success code shows no list when the bean status asks
                    // the user to buy golden beans.
                    if (bean.code == 10000) {
                        // beanStatus "2": not enough golden beans
                        if (!TextUtils.isEmpty(bean.resultObject.beanStatus) && "2".equals(bean.resultObject.beanStatus)) {
                            guideBuyGoldenBeanDialog();
                        } else {
                            showSuccessList(bean.resultObject.resultList);
                        }
                        return;
                    } else {
                        toastMsg = bean.message;
                    }
                } else {
                    CatalogResultBean resultBean = new Gson().fromJson(response, CatalogResultBean.class);
                    if (resultBean.code == 10000) {
                        showSuccessList(resultBean.resultList);
                        return;
                    } else {
                        toastMsg = resultBean.message;
                    }
                }
            }
        } catch (Exception e) {
        }
        // A failed pull-to-refresh only ends the refresh animation and keeps the items already
        // shown. A failed load-more rolls the page back, for example from 3 to 2, so the next
        // scroll asks for page 3 again. A failed first load changes neither.
        if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh();
        } else if (mPageIndex > 1) {
            mPageIndex--;
            mContentAdapter.loadMoreComplete();
        }
        // The toast is shown for every failure, whichever of the two paths above was taken.
        ToastUtil.showToast(toastMsg);
    }


    /**
     * 成功返回list时
     *
     * @param resultList
     */
    private void showSuccessList(List<ResultListBean> resultList) {
        // Hidden again here because this method also runs for refreshes and later pages.
        mLoadingView.setVisibility(View.GONE);
        //请求到数据,绑定数据
        if (mPageIndex == 1) {
            // Page 1 covers both the first load and a pull-to-refresh. The refresh animation is
            // ended only if one is running, and the old rows are replaced rather than added to.
            if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                mSmartRefreshLayout.finishRefresh();
            }
            newList.clear();
            newList.addAll(resultList);
            mContentAdapter.setNewData(newList);
        } else {
            mContentAdapter.addData(resultList);
        }
        // Only a full page means more data might follow. For example, 25 rows turn load-more on,
        // while 12 rows, or 0, mark the end, so no further page is requested.
        if (resultList.size() == PAGE_SIZE) {
            mContentAdapter.setEnableLoadMore(true);
            mContentAdapter.loadMoreComplete();
        } else {
            mContentAdapter.loadMoreEnd();
        }
        // Checks the adapter's whole data set, not just this reply, so an empty later page does
        // not hide rows that are already shown.
        if (mContentAdapter.getData().size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 引导开通黄金咚咚
     */
    public void guideBuyGoldenBeanDialog() {
        // Opens the membership prompt for the golden-bean module; it replaces the list when a
        // search reply carries bean status "2".
        LimitMemberOptions limitMemberOptions =
                new LimitMemberOptions.Builder(CatalogResultActivity.this)
                        .setLimitModule(LimitMemberOptions.LimitModule.GOLDEN_BEAN.value)
                        .build();
        limitMemberOptions.show();
    }
}

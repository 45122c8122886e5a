/*
 * Shows a paged, sortable list of rival goods for one market and name, with one tab per rival
 * type. Every request goes through loadGoodsRivalData, which records in isRefresh whether it asks
 * for page 1, shows the loading HUD and hands a Bundle to RivalGoodsPresenter. The presenter
 * answers through showRivalGoodsList or showError. Pull-to-refresh, tab changes and sort changes
 * reset mPageIndex to 1, while the adapter's load-more listener increments it. The callbacks use
 * isRefresh to decide whether to replace or append results and whether to roll the page back on
 * failure.
 */
package com.norvetra.app.norvetra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.goods.adapter.GoodsRivalAdapter;
import com.norvetra.app.goods.bean.RivalGoodsBean;
import com.norvetra.app.goods.contract.RivalGoodsContract;
import com.norvetra.app.goods.contract.RivalGoodsPresenter;
import com.norvetra.app.match.MatchNumActivity;
import com.norvetra.app.module.enumVal.RivalTabEnum;
import com.norvetra.app.module.loading.YBLoadingHud;
import com.norvetra.app.module.widget.decoration.FlexibleWatermarkDecoration;
import com.norvetra.app.module.widget.view.CustomLoadMoreView;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.widgets.CustomTitleView;

import java.util.ArrayList;
import java.util.List;

public class SeeMoreActivity extends BaseActivity implements RivalGoodsContract.View {
    /**
     * Page size sent with each request. A reply of exactly this many items means another page may
     * exist; anything shorter ends load-more.
     */
    private static final int PAGE_SIZE = 20;
    private String mMarketId;
    private String name;//标题
    private String mRivalType;//标签
    private String categoryName;//分类
    private String unitName;//规格
    private String mGoodsType;//商品类型


    private GoodsRivalAdapter mGoodsRivalAdapter;
    private List<RivalGoodsBean.ResultListBean> mRivalGoodsList = new ArrayList<>();
    private RivalGoodsPresenter mRivalPresenter;
    /**
     * 1-based page of the latest request. It is pre-incremented for load-more and decremented
     * again in showError when that request fails, so a retry asks for the same page.
     */
    private int mPageIndex = 1;

    private YBLoadingHud mSubmitHud;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private boolean isRefresh = true;//加载更多为false，加载第一页时为true
    private RelativeLayout mEmptyView;
    private TextView mTimeSortView;
    private TextView mPriceSortDescView;
    private TextView mPriceSortAscView;
    /**
     * Sort code sent as sortType. It starts as "TD", which matches the time-sort view that
     * initView marks selected, and it changes only through updateSort.
     */
    private String mSortValue = "TD";

    /**
     * The extra keys written here must match the ones onCreate reads. marketId is what later goes
     * out as the sid request parameter.
     */
    public static void start(Context context, String sid, String marketId, String name, String rivalType, String goodsType, String categoryName, String unitName) {
        Intent intent = new Intent(context, SeeMoreActivity.class);
        intent.putExtra("marketId", marketId);
        intent.putExtra("name", name);
        intent.putExtra("type", rivalType);
        intent.putExtra("goodsType", goodsType);
        intent.putExtra("categoryName", categoryName);
        intent.putExtra("unitName", unitName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(this, R.layout.activity_seemore, null);
        AutoUtils.auto(contentView);
        setContentView(contentView);

        mMarketId = getIntent().getStringExtra("marketId");
        name = getIntent().getStringExtra("name");
        mRivalType = getIntent().getStringExtra("type");
        mGoodsType = getIntent().getStringExtra("goodsType");
        categoryName = getIntent().getStringExtra("categoryName");
        unitName = getIntent().getStringExtra("unitName");

        // The presenter and adapter must exist before initView, which attaches the adapter to the
        // RecyclerView and registers its load-more listener. The adapter's flag is true only when
        // the starting rival type equals RivalTabEnum.ORDER's value.
        mRivalPresenter = new RivalGoodsPresenter(this, getSupportLoaderManager(), this);
        mGoodsRivalAdapter = new GoodsRivalAdapter(this,
                mRivalGoodsList,
                RivalTabEnum.ORDER.value.equals(mRivalType));

        // The order matters. The HUD must exist before initData's first request calls
        // setShow(true), and initView must find the sort views before addListener attaches click
        // handlers to them.
        initLoadingDialog();
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        CustomTitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle(name);
        // The search text on the right appears only for goods type "PH". Tapping it opens
        // MatchNumActivity with the current name, rival type, category and unit.
        titleView.setRightTextView("PH".equals(mGoodsType), getString(R.string.str_search_match_goods));
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {
                startActivity(MatchNumActivity.start(SeeMoreActivity.this, "fromRivalMoreSearch", null, name, mRivalType, categoryName, unitName));
            }
        });

        mTimeSortView = findViewById(R.id.tv_sort_time);
        mPriceSortDescView = findViewById(R.id.tv_sort_price_desc);
        mPriceSortAscView = findViewById(R.id.tv_sort_price_asc);
        updateSortTextStatus(mTimeSortView, mPriceSortDescView, mPriceSortAscView);

        // 没有商品数据
        mEmptyView = findViewById(R.id.view_empty_rival);

        mRecyclerView = findViewById(R.id.recy_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mGoodsRivalAdapter);

        //悬浮水印
        FlexibleWatermarkDecoration decoration = new FlexibleWatermarkDecoration(this, R.drawable.ic_app_watermask);
        mRecyclerView.addItemDecoration(decoration);

        // 下拉刷新 上拉加载
        mSmartRefreshLayout = findViewById(R.id.swipe_target);
        // Content is blocked while refreshing or loading more. Auto load-more on the refresh
        // layout is off because paging is driven by the adapter's load-more listener.
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPageIndex = 1;
            loadGoodsRivalData(mPageIndex);
            mSmartRefreshLayout.resetNoMoreData();
        });

        // 加载更多
        // 是否在列表滑到底部时开始加载更多
        mGoodsRivalAdapter.setEnableLoadMore(false);
        // 触发item， 数量距离底部 5
        mGoodsRivalAdapter.setPreLoadNumber(5);
        mGoodsRivalAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Pre-increment means the first trigger after page 1 requests page 2. The listener only
        // fires once showRivalGoodsList has enabled load-more after a full page.
        mGoodsRivalAdapter.setOnLoadMoreListener(() -> {
            loadGoodsRivalData(++mPageIndex);
        }, mRecyclerView);

        // tab 选择的监听
        XTabLayout tabLayout = findViewById(R.id.tab_layout);
        // Tabs are added in the enum's declaration order, and getTabEnum(position) maps a tab
        // position back to a constant.
        for (RivalTabEnum rivalTab : RivalTabEnum.values()) {
            XTabLayout.Tab tab = tabLayout.newTab();
            tab.setText(rivalTab.title);
            tabLayout.addTab(tab);
        }

        // The starting tab follows the rival type passed in, and an unknown type falls back to the
        // first tab. It is selected before the listener is attached, so the first request comes
        // from initData, not from this selection.
        RivalTabEnum tabEnum = RivalTabEnum.getTabEnumByValue(mRivalType);
        XTabLayout.Tab currentTab = tabLayout.getTabAt(tabEnum != null ? tabEnum.index : 0);
        if (currentTab != null) {
            currentTab.select();
        }

        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Switching tabs restarts at page 1 with the new rival type, using BUY's value
                // when the position has no matching constant. It clears the held list before the
                // request.
                int position = tab.getPosition();
                mSmartRefreshLayout.resetNoMoreData();
                mPageIndex = 1;
                RivalTabEnum rivalTab = RivalTabEnum.getTabEnum(position);

                if (rivalTab != null) {
                    mRivalType = rivalTab.value;
                } else {
                    mRivalType = RivalTabEnum.BUY.value;
                }

                mRivalGoodsList.clear();
                mRecyclerView.removeAllViews();
                loadGoodsRivalData(mPageIndex);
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
    protected void initData() {
        // Requests whatever page mPageIndex holds; the callers that reload set it to 1 first.
        loadGoodsRivalData(mPageIndex);
    }

    @Override
    protected void addListener() {
        mTimeSortView.setOnClickListener(v -> updateSort("TD"));
        mPriceSortDescView.setOnClickListener(v -> updateSort("PD"));
        mPriceSortAscView.setOnClickListener(v -> updateSort("PA"));
    }

    private void updateSort(String type) {
        // Tapping the sort that is already active returns early, so no duplicate request is sent.
        if (type.equals(mSortValue)) {
            return;
        }

        this.mSortValue = type;

        // Only the three codes wired in addListener arrive here. Each one highlights its own view
        // and clears the other two.
        switch (type) {
            case "TD":
                updateSortTextStatus(mTimeSortView, mPriceSortDescView, mPriceSortAscView);
                break;

            case "PD":
                updateSortTextStatus(mPriceSortDescView, mTimeSortView, mPriceSortAscView);
                break;

            case "PA":
                updateSortTextStatus(mPriceSortAscView, mTimeSortView, mPriceSortDescView);
                break;
        }

        // A new sort always reloads from the first page.
        mPageIndex = 1;
        initData();
    }

    private void updateSortTextStatus(TextView selectedTextView, TextView deselectedTextView1, TextView deselectedTextView2) {
        selectedTextView.setSelected(true);
        deselectedTextView1.setSelected(false);
        deselectedTextView2.setSelected(false);
    }

    /**
     * 创建加载框
     */
    private void initLoadingDialog() {
        mSubmitHud = YBLoadingHud.create(this, true);
    }

    /**
     * Hiding is skipped when the HUD is not showing.
     */
    public void setShow(boolean isShow) {
        if (isShow) {
            mSubmitHud.show();
        } else if (mSubmitHud.isShowing()) {
            mSubmitHud.dismiss();
        }
    }

    @Override
    public void showError(String throwable) {
        setShow(false);
        // finishRefresh is called only while the layout is in Refreshing, the state a
        // pull-to-refresh puts it in.
        if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh();
        }
        // A failed load-more rolls the page back. For example, a failure on page 3 sets mPageIndex
        // to 2, so the next trigger asks for page 3 again, and the adapter shows its failed state.
        if (!isRefresh) {
            mPageIndex--;
            mGoodsRivalAdapter.loadMoreFail();
        }
        com.norvetra.app.utils.ToastUtil.showToast(throwable);
    }

    // SeeMorePresenter callbacks: this screen now lists rival goods, so only errors are shown.
    public void getMoreGoodsSuccess(com.norvetra.app.norvetra.bean.SeeMoreGoodsBean data) {
    }

    public void getDealMoreGoodsSuccess(com.norvetra.app.norvetra.bean.DealSuccessBean data) {
    }

    public void getErrorData(String msg) {
        com.norvetra.app.utils.ToastUtil.showToast(msg);
    }

    private void loadGoodsRivalData(int page) {
        // Derived from the page at request time and read by both callbacks. Page 1 means the reply
        // replaces the list.
        isRefresh = page == 1;
        Bundle bundle = new Bundle();
        bundle.putString("cname", name);
        bundle.putString("sid", mMarketId);
        bundle.putString("rivalType", mRivalType);
        bundle.putString("place", "pm");
        // The tag parameter is sent only for goods type "PH".
        if("PH".equals(mGoodsType)){
            bundle.putString("tag", mGoodsType);
        }

        bundle.putString("sortType", mSortValue);
        // pageIndex and pageSize are sent as strings.
        bundle.putString("pageIndex", "" + page);
        bundle.putString("pageSize", String.valueOf(PAGE_SIZE));
        setShow(true);
        mRivalPresenter.loadRivalGoodsList(bundle);
    }

    @Override
    public void showRivalGoodsList(List<RivalGoodsBean.ResultListBean> rivalGoodsBeanList) {
        setShow(false);
        if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh();
        }

        // Page 1 replaces the data and scrolls to the top; later pages are appended.
        if (isRefresh) {
            mRivalGoodsList.clear();
            mRivalGoodsList.addAll(rivalGoodsBeanList);
            mRecyclerView.scrollToPosition(0);
            mGoodsRivalAdapter.setNewData(rivalGoodsBeanList);
        } else {
            mGoodsRivalAdapter.addData(rivalGoodsBeanList);
        }

        // With PAGE_SIZE at 20, a reply of 20 items enables the next load-more, while a reply of 0
        // to 19 items marks the end of the list.
        if (rivalGoodsBeanList.size() == PAGE_SIZE) {
            mGoodsRivalAdapter.setEnableLoadMore(true);
            mGoodsRivalAdapter.loadMoreComplete();
        } else {
            mGoodsRivalAdapter.loadMoreEnd();
        }

        // The empty view depends on the adapter's whole data set, not on this page. An empty later
        // page therefore keeps earlier items visible.
        if (mGoodsRivalAdapter.getData().size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }
}

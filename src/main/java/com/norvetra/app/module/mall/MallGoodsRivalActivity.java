/*
 * Shows a paged list of rival goods for one goods id, with tabs that switch the rival type.
 * start() packs the goods id, title and rival type into the Intent, and onCreate reads them back.
 * initTabLayout selects the tab that matches the passed type, and initData issues the first
 * request for page 1. A tab switch clears the list and reloads page 1 with the new type. Responses
 * arrive in showGoodsRivalListSuccess, which uses isRefresh, set by the last loadGoodsRivalList
 * call, to replace or append rows.
 */
package com.norvetra.app.module.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.module.enumVal.RivalTabEnum;
import com.norvetra.app.module.mall.adapter.MallGoodsRivalAdapter;
import com.norvetra.app.module.mall.bean.MallGoodsRivalBean;
import com.norvetra.app.module.mall.mvp.rival.MallGoodsRivalContract;
import com.norvetra.app.module.mall.mvp.rival.MallGoodsRivalPersenter;
import com.norvetra.app.module.widget.view.CustomLoadMoreView;
import com.norvetra.app.widgets.CustomTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 同类对手
 */
public class MallGoodsRivalActivity extends BaseActivity implements MallGoodsRivalContract.View {

    /**
     * Full-page threshold: exactly 20 rows enables load-more, and any other count ends it.
     */
    private static final int PAGE_SIZE = 20;

    private String mMallGoodsId;
    private String mTitle;
    /**
     * Starts from the intent extra and is overwritten on each tab switch. It is sent with every
     * request and handed to the adapter with each response.
     */
    private String mRivalType;

    private CustomTitleView mTitleView;
    private View mEmptyView;
    private RecyclerView mRivalRecyclerView;

    private List<MallGoodsRivalBean.ResultListBean> mGoodsRivalList = new ArrayList<>();
    private MallGoodsRivalAdapter mGoodsRivalAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private MallGoodsRivalPersenter mGoodsRivalPresenter;

    private boolean isRefresh = true;
    private int mPageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mall_goods_rival);

        // These extra keys must match the ones written by start().
        mMallGoodsId = getIntent().getStringExtra("mallGoodsId");
        mTitle = getIntent().getStringExtra("title");
        mRivalType = getIntent().getStringExtra("rivalType");

        mGoodsRivalPresenter = new MallGoodsRivalPersenter(this, getSupportLoaderManager(), this);

        initView();
        initData();
        addListener();

    }

    /**
     * 打开同类对手界面
     * @param context Context
     * @param mallGoodsId 商品标识
     * @param title 标题
     * @param type 对手类型
     */
    public static void start(Context context, String mallGoodsId, String title, String type){
        Intent intent = new Intent(context, MallGoodsRivalActivity.class);
        intent.putExtra("mallGoodsId", mallGoodsId);
        intent.putExtra("title", title);
        intent.putExtra("rivalType", type);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // initTabLayout runs before mSmartRefreshLayout is assigned. Its tab listener only touches
        // that field on later user taps, after initView has finished.
        mTitleView = findViewById(R.id.title_view);

        //设置顶部Tab
        initTabLayout();
        //设置rival条目高度
        setupRivalTitleHeight();

        mEmptyView = findViewById(R.id.ll_empty_view);

        //列表初始化
        mRivalRecyclerView = findViewById(R.id.recyclerView);
        mRivalRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRivalRecyclerView.setNestedScrollingEnabled(false);
        mGoodsRivalAdapter = new MallGoodsRivalAdapter(this, mGoodsRivalList, false, (position, bean) -> {

        });
        mRivalRecyclerView.setAdapter(mGoodsRivalAdapter);

        //列表refresh初始化
        mSmartRefreshLayout = findViewById(R.id.refresh_layout_goods);
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setReboundDuration(0);
        // Pull-down reloads page 1 of the currently selected rival type.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPageIndex = 1;
            loadGoodsRivalList(mPageIndex);
        });

        //列表adapter初始化
        mGoodsRivalAdapter.setEnableLoadMore(false); //默认关闭加载
        mGoodsRivalAdapter.setPreLoadNumber(4);
        mGoodsRivalAdapter.setLoadMoreView(new CustomLoadMoreView());
        mGoodsRivalAdapter.setOnLoadMoreListener(()->{
            // The page is advanced before the next one is requested.
            mPageIndex++;
            loadGoodsRivalList(mPageIndex);
        }, mRivalRecyclerView);
    }

    @Override
    protected void initData() {
        mTitleView.setTitle(mTitle);
        mTitleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });

        // mPageIndex is still 1 here, so the first response replaces the list.
        loadGoodsRivalList(mPageIndex);
    }

    @Override
    protected void addListener() {

    }

    /**
     * 设置顶部Tab
     */
    private void initTabLayout(){
        XTabLayout tabLayout = findViewById(R.id.xTabLayout_rival);
        // Tabs are added in enum declaration order, and an enum's index field is later used as its
        // tab position.
        for (RivalTabEnum tabEnum : RivalTabEnum.values()){
            tabLayout.addTab(tabLayout.newTab().setText(tabEnum.title));
        }

        //按传入的类型选中Tab，未匹配时选中第一个
        RivalTabEnum selectedEnum = RivalTabEnum.getTabEnumByValue(mRivalType);
        // When the passed type matches no enum, tab 0 is selected. The null check covers an index
        // with no tab.
        XTabLayout.Tab selectedTab = tabLayout.getTabAt(selectedEnum != null ? selectedEnum.index : 0);
        if (selectedTab != null){
            selectedTab.select();
        }

        // Attached only after the initial selection, so opening the screen loads data through
        // initData alone.
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int tabIndex = tab.getPosition();
                // Clears any no-more-data state on the refresh layout before the new tab is
                // loaded.
                mSmartRefreshLayout.resetNoMoreData();
                mPageIndex = 1;
                RivalTabEnum tabEnum = RivalTabEnum.getTabEnum(tabIndex);
                if (tabEnum != null){
                    mRivalType = tabEnum.value;
                }else {
                    // A position with no matching enum falls back to the BUY type.
                    mRivalType = RivalTabEnum.BUY.value;
                }

                // Empties the list before the request, so rows of the old type are not shown while
                // the new type loads.
                mGoodsRivalList.clear();
                mGoodsRivalAdapter.setNewData(mGoodsRivalList);
                mRivalRecyclerView.removeAllViews();
                loadGoodsRivalList(mPageIndex);
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }
        });
    }

    /**
     * 加载同类对手或者采购对手列表
     * @param pageIndex 页码
     */
    private void loadGoodsRivalList(int pageIndex){
        isRefresh = pageIndex == 1;
        // The fixed "pm" argument and PAGE_SIZE go with every request, and the rival type is the
        // one for the current tab.
        mGoodsRivalPresenter.loadGoodsRivalList(mMallGoodsId, mRivalType, "pm", pageIndex, PAGE_SIZE);
    }

    /**
     * 设置rival条目高度
     */
    private void setupRivalTitleHeight(){
        // getDimension returns pixels as a float, and the cast drops the fraction.
        int rivalHeight = (int) getResources().getDimension(R.dimen.xxdp32);
        LinearLayout rivalItem = findViewById(R.id.ll_rival_item);

        ViewGroup.LayoutParams rivalItemParams = rivalItem.getLayoutParams();
        rivalItemParams.height = rivalHeight;
        rivalItem.setLayoutParams(rivalItemParams);

    }

    @Override
    public void showGoodsRivalListSuccess(List<MallGoodsRivalBean.ResultListBean> resultList) {

        if (mSmartRefreshLayout.getState() == RefreshState.Refreshing){
            mSmartRefreshLayout.finishRefresh();
        }

        // Set before the rows are bound, so they render for the current tab's type.
        mGoodsRivalAdapter.setType(mRivalType); //更新adapter type

        if (isRefresh){
            mGoodsRivalList.clear();
            mGoodsRivalList.addAll(resultList);
            mRivalRecyclerView.scrollToPosition(0);
            mGoodsRivalAdapter.setNewData(resultList);
        }else {
            mGoodsRivalAdapter.addData(resultList);
        }

        if (resultList.size() == PAGE_SIZE){
            mGoodsRivalAdapter.setEnableLoadMore(true);
            mGoodsRivalAdapter.loadMoreComplete();
        }else {
            mGoodsRivalAdapter.loadMoreEnd(); //没有下一页
        }

        // The empty view follows the adapter's total row count, not just this page.
        if (mGoodsRivalAdapter.getData().size() == 0){
            mEmptyView.setVisibility(View.VISIBLE);
            mRivalRecyclerView.setVisibility(View.GONE);
        }else {
            mEmptyView.setVisibility(View.GONE);
            mRivalRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String errMsg) {

    }
}

/*
 * Shows a strip of hot categories above a paged goods list for the selected category, with
 * pull-to-refresh, load-more and two three-state sort toggles. The presenter first delivers
 * categories to showHotCategoryList, which selects the first one and requests page 1. Every later
 * request goes through loadGoodsList, which builds the query Bundle from the selected category and
 * the two sort fields. Results come back through showGoodsList or showError. Both rely on
 * isRefresh, set by the latest loadGoodsList call, to decide whether to replace or append rows and
 * whether to roll back mPageIndex.
 */
package com.norvetra.app.module.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.module.mall.adapter.MallGoodsListAdapter;
import com.norvetra.app.module.mall.adapter.MallHotCategoryAdapter;
import com.norvetra.app.module.mall.bean.MallGoodsBean;
import com.norvetra.app.module.mall.bean.MallHotCategoryBean;
import com.norvetra.app.module.mall.linearLayout.CenterLinearLayoutManager;
import com.norvetra.app.module.mall.mvp.list.MallGoodsListContract;
import com.norvetra.app.module.mall.mvp.list.MallGoodsListPresenter;
import com.norvetra.app.module.widget.view.CustomLoadMoreView;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleViewWhite;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 */
public class MallGoodsListActivity extends BaseActivity implements View.OnClickListener, MallGoodsListContract.View {

    /**
     * Also the full-page threshold. A response with exactly this many rows enables load-more, and
     * any other size ends paging. With 25 matching goods, the pages hold 10, 10 and 5, and the
     * third page ends paging.
     */
    private static final int PAGE_SIZE = 10; //列表分页数量

    private CustomTitleViewWhite mTitleView;

    private RecyclerView mCategoryRecyclerView;
    private RecyclerView mGoodsRecyclerView; //当前分类商品列表
    private View mEmptyView;

    private List<MallHotCategoryBean.ResultListBean> mCategoryList = new ArrayList<>(); //热门分类列表
    private List<MallGoodsBean.ResultListBean> mGoodsList = new ArrayList<>(); //当前分类商品列表

    private MallHotCategoryAdapter mHotCategoryAdapter;
    private MallGoodsListAdapter mGoodsListAdapter;
    private MallHotCategoryBean.ResultListBean mSelectedCategory; //当前选中分类

    private SmartRefreshLayout mSmartRefreshLayout;

    private MallGoodsListPresenter mGoodsListPresenter;

    /**
     * Sent as sortBySales. It starts from the adapter's "sales" value in initView and is replaced
     * by the value the category adapter passes on each category tap.
     */
    private String mSortBySalesValue = null; //商品按销量排序
    /**
     * Sent as sortType. It stays null until a sort toggle is first tapped. After that it holds one
     * of the four codes from getFluctuationPercentageSortValue, or an empty string once the toggle
     * has cycled back to none.
     */
    private String mSortByTypeValue = null; //商品按涨跌跌幅排序
    /**
     * The toggle tapped last, or null before the first tap. sortCollectionTypeList uses it to tell
     * a repeat tap from a switch between toggles.
     */
    private TextView mTypeSortTextView;
    private TextView mFluctuationSortView;
    private TextView mPercentageSortView;
    private CenterLinearLayoutManager categoryLayoutManager = null;

    /**
     * Written by every loadGoodsList call, true only for page 1, and read by showGoodsList and
     * showError when the response arrives.
     */
    private boolean isRefresh = true;
    private int mPageIndex = 1; //当前页码
    private int mTypeListSort = 0; //涨跌排序方式，0为无，1为降序，2为升序

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupStatusBarBackground(R.color.whiteMain); //设置沉浸式状态栏
        setContentView(R.layout.activity_mall_goods_list);

        mGoodsListPresenter = new MallGoodsListPresenter(this, getSupportLoaderManager(), this); //初始化presenter

        // initView must run before addListener, which registers listeners on the adapter and title
        // view that initView creates. initData then starts the category request that leads to the
        // first goods load.
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        mTitleView = findViewById(R.id.title_view);
        mFluctuationSortView = findViewById(R.id.tv_fluctuation);
        mPercentageSortView = findViewById(R.id.tv_percentage);
        mEmptyView = findViewById(R.id.ll_empty_view);

        mCategoryRecyclerView = findViewById(R.id.rv_categories);
        categoryLayoutManager = new CenterLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false);
        mCategoryRecyclerView.setLayoutManager(categoryLayoutManager);

        mGoodsRecyclerView = findViewById(R.id.rv_goods);
        mGoodsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mGoodsRecyclerView.setNestedScrollingEnabled(false);

        mHotCategoryAdapter = new MallHotCategoryAdapter(this, mCategoryList);
        mCategoryRecyclerView.setAdapter(mHotCategoryAdapter);

        mGoodsListAdapter = new MallGoodsListAdapter(this, mGoodsList, selectItem -> {
            //点击查看商品详情
            MallGoodsDetailsActivity.start(MallGoodsListActivity.this, selectItem.mallGoodsId);
        });
        mGoodsRecyclerView.setAdapter(mGoodsListAdapter);

        //默认按销量排序
        mSortBySalesValue = mHotCategoryAdapter.getCategorySortValue("sales",1);

        mSmartRefreshLayout = findViewById(R.id.refresh_layout_goods);
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        // Paging is handled by the adapter's own load-more instead of the refresh layout's footer.
        // The refresh layout only handles pull-down.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setReboundDuration(0);
        // Pull-down restarts at page 1 with the current category and sort settings.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPageIndex = 1;
            loadGoodsList(1);
        });

        // Stays off until showGoodsList sees a full page, so load-more cannot fire before the
        // first page arrives.
        mGoodsListAdapter.setEnableLoadMore(false); //默认关闭加载
        mGoodsListAdapter.setPreLoadNumber(2);
        mGoodsListAdapter.setLoadMoreView(new CustomLoadMoreView());
        mGoodsListAdapter.setOnLoadMoreListener(()->{
            // The page index is advanced before the request, and showError steps it back if that
            // page fails.
            mPageIndex++;
            loadGoodsList(mPageIndex);
        }, mGoodsRecyclerView);
    }

    @Override
    protected void initData() {
        mGoodsListPresenter.loadHotCategoryList();
    }

    @Override
    protected void addListener() {
        mTitleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });

        findViewById(R.id.rl_fluctuation).setOnClickListener(this);
        findViewById(R.id.rl_percentage).setOnClickListener(this);

        //选择商品分类监听
        mHotCategoryAdapter.setOnCategoryClickListener((position, sortValue, hotCategory) -> {
            // A category tap keeps the current sort toggle, takes the sales sort value from the
            // adapter and restarts at page 1.
            mSelectedCategory = hotCategory;
            mSortBySalesValue = sortValue;
            mPageIndex = 1;
            loadGoodsList(mPageIndex);
            scrollToCenter(position);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_fluctuation: //涨跌幅排序
                sortCollectionTypeList(mFluctuationSortView);
                break;

            case R.id.rl_percentage: //涨跌幅度排序
                sortCollectionTypeList(mPercentageSortView);
                break;
        }
    }

    /**
     * 加载当前商品分类下的商品列表
     * @param pageIndex 页码
     */
    private void loadGoodsList(int pageIndex){
        // Page 1 means the response replaces the list; any higher page means it is appended.
        isRefresh = pageIndex == 1;

        Bundle bundle = new Bundle();
        // Reads mSelectedCategory without a check, so this must only run after showHotCategoryList
        // or a category tap has selected a category.
        bundle.putString("cateTag", mSelectedCategory.cateTag);
        bundle.putString("catalogId", mSelectedCategory.oid);
        bundle.putString("sortBySales", mSortBySalesValue);
        bundle.putString("sortType", mSortByTypeValue);
        bundle.putString("pageIndex", String.valueOf(pageIndex));
        bundle.putString("pageSize", String.valueOf(PAGE_SIZE));

        mGoodsListPresenter.loadGoodsList(bundle);
    }

    @Override
    public void showHotCategoryList(List<MallHotCategoryBean.ResultListBean> resultList) {
        mHotCategoryAdapter.setNewData(resultList);

        // With no categories, nothing is selected and no goods request is made, so the goods list
        // stays as it was.
        if (resultList != null && resultList.size() > 0){
            mSelectedCategory = resultList.get(0);
            loadGoodsList(1);
        }
    }

    @Override
    public void showGoodsList(List<MallGoodsBean.ResultListBean> resultList) {
        // Ends the pull-down animation only when this response answered a pull-down.
        if (mSmartRefreshLayout.getState() == RefreshState.Refreshing){
            mSmartRefreshLayout.finishRefresh();
        }

        if (isRefresh){
            // The activity's backing list is refilled here, while the adapter receives resultList
            // itself through setNewData.
            mGoodsList.clear();
            mGoodsList.addAll(resultList);
            mGoodsRecyclerView.scrollToPosition(0);
            mGoodsListAdapter.setNewData(resultList);
        }else {
            mGoodsListAdapter.addData(resultList);
        }

        if (resultList.size() == PAGE_SIZE){
            mGoodsListAdapter.setEnableLoadMore(true);
            mGoodsListAdapter.loadMoreComplete();
        }else {
            mGoodsListAdapter.loadMoreEnd(); //没有下一页
        }

        // Checked against the adapter's data after the merge, so an empty later page does not show
        // the empty view while earlier rows remain.
        if (mGoodsListAdapter.getData().size() == 0){
            mEmptyView.setVisibility(View.VISIBLE);
            mGoodsRecyclerView.setVisibility(View.GONE);
        }else {
            mEmptyView.setVisibility(View.GONE);
            mGoodsRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String errMsg) {
        ToastUtil.showToast(errMsg);
        if (mSmartRefreshLayout.getState() == RefreshState.Refreshing){
            mSmartRefreshLayout.finishRefresh();
        }
        // Only a failed load-more rolls the page back. If page 3 fails, mPageIndex returns to 2,
        // and the next load-more asks for page 3 again. A failed page 1 keeps the existing rows.
        if (!isRefresh){
            mPageIndex--;
            mGoodsListAdapter.loadMoreFail();
        }
    }

    /**
     * 滚动选项到中间
     * @param position 位置
     */
    private void scrollToCenter(int position){
        categoryLayoutManager.smoothScrollToPosition(mCategoryRecyclerView, null, position);
    }

    /**
     * 根据涨跌幅度排序
     * @param textView 控件
     */
    private void sortCollectionTypeList(TextView textView) {
        // On the very first tap mTypeSortTextView is null, and restTypeSortViewIcon does nothing
        // because mTypeListSort is still 0.
        if (textView != mTypeSortTextView) { //点击了不同的控件
            restTypeSortViewIcon(mTypeSortTextView);
            mTypeListSort = 0;
        }
        mTypeSortTextView = textView;
        // Each tap on the same toggle cycles through 1, 2, 0: descending, ascending, none.
        // Switching to the other toggle first resets the old icon and counter, so the new toggle
        // starts at 1.
        mTypeListSort = (mTypeListSort + 1) % 3; //0为无，1为降序，2为升序
        updateTypeSortViewIcon(textView, mTypeListSort);
        mSortByTypeValue = getFluctuationPercentageSortValue(textView); //涨跌幅排序field

        // Any change of sort restarts from page 1.
        mPageIndex = 1;
        loadGoodsList(mPageIndex);
    }

    /**
     * 单击涨跌幅排序，更新条目
     * @param textView 控件
     * @param sortType 排序类型
     */
    private void updateTypeSortViewIcon(TextView textView, int sortType) {

        int sortIconRes = 0;
        switch (sortType) {
            case 0:
                sortIconRes = R.drawable.ic_market_spec_type_sort_normal;
                break;

            case 1:
                sortIconRes = R.drawable.ic_market_spec_type_sort_desc;
                break;

            case 2:
                sortIconRes = R.drawable.ic_market_spec_type_sort_asc;
                break;
        }
        // Values outside 0 to 2 leave the icon unchanged.
        if (sortIconRes != 0) {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, sortIconRes, 0);
        }
    }

    /**
     * 重置涨跌幅icon样式
     * @param textView 控件
     */
    private void restTypeSortViewIcon(TextView textView) {
        // Skips the reset when the previous toggle was already at none, which also covers the null
        // toggle before the first tap.
        if (mTypeListSort != 0) {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_market_spec_type_sort_normal, 0);
        }
    }

    /**
     * 获取涨跌幅排序的field
     * @param textView 控件
     * @return 排序field，无排序时为空字符串
     */
    private String getFluctuationPercentageSortValue(TextView textView){
        // The fluctuation toggle at state 1 yields "FD", and the percentage toggle at state 2
        // yields "RA". State 0, or a view that is neither toggle, yields the empty string.
        String sortValue = "";
        if (textView == mFluctuationSortView){ //涨跌
            if (mTypeListSort == 1){ //0无，1降序，2升序
                sortValue = "FD";
            }else if (mTypeListSort == 2){
                sortValue = "FA";
            }
        }else if (textView == mPercentageSortView){ //涨跌幅度
            if (mTypeListSort == 1){
                sortValue = "RD";
            }else if (mTypeListSort == 2){
                sortValue = "RA";
            }
        }
        return sortValue;
    }
}

/*
 * Shows a paged list of fund-detail records with pull-to-refresh and manual load-more. initView
 * finds the views and requests page 1. lazyLoad attaches the adapter, the pinned-header decoration
 * and the refresh, load-more and item-click listeners. Every request goes through
 * getFundDetailList, which restarts one loader; its callback parses the JSON reply into
 * fundDetailResultList. That list is shared by the adapter, the click handler and the load-more
 * cursor search, and currentPage and isRefresh carry paging state between the listeners and the
 * callback.
 */
package com.norvetra.app.wode.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.norvetra.app.R;
import com.norvetra.app.base.LazyLoadFragment2;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.popup.BasePopupWindow;
import com.norvetra.app.widgets.popup.FundFilterPopupWindow;
import com.norvetra.app.wode.activity.SingleMoneyDetailActivity;
import com.norvetra.app.wode.adapter.MoneyDetailAdapter;
import com.norvetra.app.wode.bean.FundDetailBean;
import com.norvetra.app.wode.loader.GetFundDetailLoader;
import com.norvetra.app.wode.weight.PinnedHeaderItemDecoration;
import com.norvetra.app.wode.weight.PinnedHeaderRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TouchBalanceFragment extends LazyLoadFragment2 {
    /**
     * One-based page index: reset to 1 by pull-to-refresh and pre-incremented by load-more before
     * it is sent.
     */
    private int currentPage = 1;
    /**
     * Holds only the rows of the most recent reply; the full list is kept in fundDetailResultList.
     */
    private List<FundDetailBean.ResultListBean> resultList;

    private TextView mFilterView;
    private TextView mMoneyTitleDate;
    private TextView mMoneyTitleCenter;
    private TextView mMoneyTitleType;
    private PinnedHeaderRecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private MoneyDetailAdapter adapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Tells onLoadFinished whether to clear the list before appending. It starts false, so the
     * first page is appended to the empty list.
     */
    private boolean isRefresh;

    /**
     * The one list the adapter displays, so an adapter position is also an index into this list.
     */
    private List<FundDetailBean.ResultListBean> fundDetailResultList = new ArrayList<>();

    @Override
    protected void initView() {
        mFilterView = (TextView) findViewById(R.id.tv_filter_view);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.sfl_refresh);
        mRecyclerView = (PinnedHeaderRecyclerView) findViewById(R.id.yclc);

        mMoneyTitleDate = (TextView) findViewById(R.id.money_title_date);
        mMoneyTitleCenter = (TextView) findViewById(R.id.money_title_center);
        mMoneyTitleType = (TextView) findViewById(R.id.money_title_type);

        // The first request uses page 1 and an empty time cursor.
        getFundDetailList(currentPage, "");
    }

    @Override
    protected void lazyLoad() {
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止列表的操作
        mSmartRefreshLayout.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的操作

        mSmartRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        mSmartRefreshLayout.setEnableAutoLoadMore(false);//是否启用列表惯性滑动到底部时自动加载更多
        // 设置布局管理器
        linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // 设置Adapter
        adapter = new MoneyDetailAdapter(getContext(), fundDetailResultList);
        mRecyclerView.setAdapter(adapter);
        // 添加吸顶头部装饰
        mRecyclerView.addItemDecoration(new PinnedHeaderItemDecoration());
        // Item的点击事件
        adapter.setMoneyDetailAdapterItemClickListener((itemView, position) -> {
            Intent intent = new Intent(getActivity(), SingleMoneyDetailActivity.class);
            // "" + value turns the values into strings, so a null oid or tag is sent as the text
            // "null".
            intent.putExtra("oid", "" + fundDetailResultList.get(position).getOid());
            intent.putExtra("tag", "" + fundDetailResultList.get(position).getTag());
            startActivity(intent);
        });

        // Pull-to-refresh restarts paging at 1 with no cursor and sets isRefresh so the reply
        // replaces the list instead of extending it.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            isRefresh = true;
            currentPage = 1;
            getFundDetailList(1, "");
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            private String lastTimeStr;

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                isRefresh = false;

                // 以最后一条 "F" 记录的时间作为下一页的起点
                for (int i = fundDetailResultList.size() - 1; i >= 0; i--) {
                    if ("F".equals(fundDetailResultList.get(i).getCpm())) {
                        lastTimeStr = fundDetailResultList.get(i).getTimeStr();
                        // The pre-increment advances currentPage before the call, so page 1
                        // becomes a request for page 2.
                        getFundDetailList(++currentPage, lastTimeStr);
                        return;
                    }
                }
                // No "F" row, including an empty list: nothing is requested, currentPage is
                // unchanged, and the footer spinner is simply stopped.
                layout.finishLoadMore();
            }
        });
    }

    /**
     * 获取资金明细列表
     */
    public void getFundDetailList(int pageIndex, String lastTimeStr) {
        Bundle bundle = new Bundle();
        // The page size is fixed at 20 and, like the other values, is passed as a string.
        bundle.putString("pageSize", "20");
        bundle.putString("pageIndex", String.valueOf(pageIndex));
        bundle.putString("lastTimeStr", lastTimeStr);

        // The callback's hash code is used as the loader id, so every call reuses the same id.
        // restartLoader then replaces any earlier request, and only the newest bundle's result is
        // delivered.
        getSupportLoaderManager().restartLoader(getFundDetailList.hashCode(), bundle, getFundDetailList);
    }

    private LoaderManager.LoaderCallbacks<String> getFundDetailList = new LoaderManager.LoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
            return new GetFundDetailLoader(getActivity(), args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            // Both indicators are stopped before parsing, so the spinners end even when the reply
            // is empty, has a bad code or fails to parse.
            mSmartRefreshLayout.finishLoadMore();
            mSmartRefreshLayout.finishRefresh();

            // Any exception while parsing or merging is swallowed, which leaves the list and
            // adapter unchanged.
            try {
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    FundDetailBean fundDetailBean = gson.fromJson(data, FundDetailBean.class);
                    // Only code 10000 changes the list; replies with any other code are dropped
                    // without feedback.
                    if (10000 == fundDetailBean.code) {
                        if (isRefresh) {
                            fundDetailResultList.clear();
                        }

                        LogUtil.e("LazyLoadFragment", "getFundDetailList: " + data);
                        resultList = fundDetailBean.getResultList();
                        // ArrayList.addAll throws NullPointerException for a null list, and that
                        // exception falls into the catch below, so a reply with no resultList adds
                        // nothing.
                        fundDetailResultList.addAll(resultList);

                        adapter.setData(fundDetailResultList);
                    }
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<String> loader) {

        }
    };

    /**
     * Builds the filter popup from two parallel string-array resources of titles and values.
     * Picking an option shows a toast with its title and value, and picking or dismissing resets
     * the arrow to down. Tapping the filter row opens the popup under that row and switches the
     * arrow to up.
     */
    private void loadFilterPopupWindow() {
        BasePopupWindow popupWindow = new FundFilterPopupWindow(getActivity(), R.array.fund_balance_details_title, R.array.fund_balance_details_value);
        popupWindow.initPopupWindow();
        popupWindow.setOnActionClickListener(new BasePopupWindow.OnActionClickListener() {
            @Override
            public void onActionClick(int position, String actionName, String actionValue) {
                ToastUtil.showToast("filterTitle: " + actionName + ", filterValue: " + actionValue);
                showFilterPanelArrow(R.drawable.ic_fund_arrow_down);
            }

            @Override
            public void onDismiss() {
                showFilterPanelArrow(R.drawable.ic_fund_arrow_down);
            }
        });

        View filterLayout = findViewById(R.id.rl_filter_layout);
        filterLayout.setOnClickListener(v -> {
            popupWindow.showPopupWindow(filterLayout);
            showFilterPanelArrow(R.drawable.ic_fund_arrow_up);
        });
    }

    private void showFilterPanelArrow(int res) {
        // Only the right-hand drawable is set; passing 0 clears the other three sides.
        mFilterView.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
    }

    @Override
    protected int setContentView() {
        return R.layout.touch_balance_fragment;
    }
}

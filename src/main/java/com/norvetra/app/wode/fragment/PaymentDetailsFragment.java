/*
 * Shows the fund payment history in a list with pinned headers, refreshed by pulling down and
 * extended page by page. initView looks up the views and requests page 1; lazyLoad sets up the
 * layout manager, the adapter, the click-through to the single-entry screen and the refresh and
 * load-more listeners. All requests go through getFundDetailList, which restarts one loader. Its
 * callback closes both gestures, parses the reply and, on code 10000, clears fundDetailResultList
 * when isRefresh is set before appending the new rows. Load-more sends both the next page number
 * and the time string of the last row whose cpm is "F".
 */
package com.norvetra.app.wode.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.norvetra.app.R;
import com.norvetra.app.base.LazyLoadFragment2;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.popup.BasePopupWindow;
import com.norvetra.app.widgets.popup.FundFilterPopupWindow;
import com.norvetra.app.wode.activity.SinglePaymentDetailActivity;
import com.norvetra.app.wode.adapter.MoneyPaymentDetailAdapter;
import com.norvetra.app.wode.bean.FundDetailBean;
import com.norvetra.app.wode.loader.PaymentDetailsLoader;
import com.norvetra.app.wode.weight.PinnedHeaderItemDecoration;
import com.norvetra.app.wode.weight.PinnedHeaderRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PaymentDetailsFragment extends LazyLoadFragment2 {
    private PinnedHeaderRecyclerView mRecyclerView;
    private TextView mMoneyTitleDate;
    private TextView mMoneyTitleCenter;
    private TextView mMoneyTitleType;
    private SmartRefreshLayout mSmartRefreshLayout;
    private MoneyPaymentDetailAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * 1-based page of the last request; refresh resets it to 1 and load-more pre-increments it.
     */
    private int currentPage = 1;
    /**
     * Most recent page received, appended to fundDetailResultList right after it arrives.
     */
    private List<FundDetailBean.ResultListBean> resultList;
    /**
     * Accumulated rows shown by the adapter and indexed by position in the click handler.
     */
    private List<FundDetailBean.ResultListBean> fundDetailResultList = new ArrayList<>();
    /**
     * Tells onLoadFinished whether to replace (true, set by refresh) or append (false, set by
     * load-more). It starts false, so the first page is appended to the empty list.
     */
    private boolean isRefresh;
    private TextView mFilterView;

    @Override
    protected int setContentView() {
        return R.layout.payment_details_fragment;
    }

    @Override
    protected void initView() {
        mFilterView = findViewById(R.id.tv_filter_view);
        mSmartRefreshLayout = findViewById(R.id.getrefreshlayout);
        mRecyclerView = findViewById(R.id.yclc);
        mMoneyTitleDate = findViewById(R.id.money_title_date);
        mMoneyTitleCenter = findViewById(R.id.money_title_center);
        mMoneyTitleType = findViewById(R.id.money_title_type);
        // Page 1 is requested with an empty lastTimeStr as soon as the views are found.
        getFundDetailList(currentPage, "");
    }

    @Override
    protected void lazyLoad() {
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        mSmartRefreshLayout.setEnableRefresh(true);
        // With auto load-more off, the next page is requested only when the user pulls up.
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        //列表展示
        linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MoneyPaymentDetailAdapter(getContext(),fundDetailResultList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new PinnedHeaderItemDecoration());
        adapter.setMoneyDetailAdapterItemClickListener((view, position) -> {
            Intent intent = new Intent(getActivity(), SinglePaymentDetailActivity.class);
            // Concatenating with "" turns whatever the getters return into String extras.
            intent.putExtra("oid", "" + fundDetailResultList.get(position).getOid());
            intent.putExtra("tag", "" + fundDetailResultList.get(position).getTag());
            startActivity(intent);
        });
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            isRefresh = true;
            currentPage = 1;
            getFundDetailList(1, "");
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            //加载更多
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isRefresh = false;
                String lastTimeStr;
                // Walks back from the end for the last row whose cpm is "F" and sends its timeStr
                // with the next page. Example: rows [F at a, X, F at b, Y] send b with page
                // currentPage + 1. If no row matches, empty list included, no request is made and
                // the load-more is just closed.
                for (int i = fundDetailResultList.size() - 1; i >= 0; i--) {
                    if ("F".equals(fundDetailResultList.get(i).getCpm())) {
                        lastTimeStr = fundDetailResultList.get(i).getTimeStr();
                        getFundDetailList(++currentPage, lastTimeStr);
                        return;
                    }
                }
                refreshLayout.finishLoadMore();
            }
        });
    }

    public void getFundDetailList(int currentPage, String lastTimeStr) {//资金明细
        Bundle params = new Bundle();
        // Page size is fixed at 20; nothing here compares a page's length to it.
        params.putString("pageSize", "20");
        params.putString("pageIndex", String.valueOf(currentPage));
        params.putString("lastTimeStr", lastTimeStr);
        // The callback's hashCode serves as a stable loader id, so restartLoader replaces the
        // previous request.
        getSupportLoaderManager().restartLoader(getFundDetailList.hashCode(), params, getFundDetailList);
    }

    LoaderManager.LoaderCallbacks<String> getFundDetailList = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new PaymentDetailsLoader(getActivity(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Both gestures are closed up front, whichever one started the request and whether or
            // not it succeeded.
            mSmartRefreshLayout.finishLoadMore();
            mSmartRefreshLayout.finishRefresh();
            try {
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    FundDetailBean fundDetailBean = gson.fromJson(data, FundDetailBean.class);
                    // Only code 10000 changes the list; other codes and unparsable bodies leave it
                    // as it was, without a message.
                    if (10000 == fundDetailBean.code) {
                        if (isRefresh) {
                            fundDetailResultList.clear();
                        }
                        resultList = fundDetailBean.getResultList();
                        fundDetailResultList.addAll(resultList);
                        adapter.setData(fundDetailResultList);
                    }
                }
            } catch (Exception e) {//JSON解析异常
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };


    /**
     * 加载筛选数据
     */
    private void loadFilterPopupWindow() {
        // Builds the filter popup from the fund_payment_details title and value arrays.
        BasePopupWindow mPopupWindow = new FundFilterPopupWindow(getActivity(),
                R.array.fund_payment_details_title, R.array.fund_payment_details_value);
        // 加载PopupWindow
        mPopupWindow.initPopupWindow();
        // 设置点击事件
        mPopupWindow.setOnActionClickListener(new BasePopupWindow.OnActionClickListener() {
            @Override
            public void onActionClick(int position, String filterTitle, String filterValue) {
                ToastUtil.showToast("filterTitle: " + filterTitle + ", filterValue: " + filterValue);
                // The arrow points down again once an entry is picked or the popup is dismissed,
                // and up while it is shown.
                showFilterPanelArrow(R.drawable.ic_fund_arrow_down);
            }

            @Override
            public void onDismiss() {
                showFilterPanelArrow(R.drawable.ic_fund_arrow_down);
            }
        });

        View mLayout = findViewById(R.id.rl_filter_layout);
        // Tapping the filter bar shows the popup anchored to that bar.
        mLayout.setOnClickListener(v -> {
            mPopupWindow.showPopupWindow(mLayout);
            showFilterPanelArrow(R.drawable.ic_fund_arrow_up);
        });
    }

    private void showFilterPanelArrow(int drawableId) {
        // Only the right-hand drawable is set; passing 0 for the other positions clears any left,
        // top or bottom drawable.
        mFilterView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
    }
}

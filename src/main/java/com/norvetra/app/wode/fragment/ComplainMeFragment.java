/*
 * Shows the complaints filed against the user as a paged list, loaded five rows at a time through
 * a loader, inside a pull-to-refresh layout. lazyLoad makes the first request. The
 * refresh/load-more listener resets or advances mPageIndex, then calls getNetData, which restarts
 * one loader with the page, fixed filters and mCtype. The callback parses the JSON reply and
 * passes a successful list to showSuccessList, which appends or replaces mDataList depending on
 * the refresh layout's state. A failure rolls back the page index and shows a toast.
 */
package com.norvetra.app.wode.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.norvetra.app.R;
import com.norvetra.app.auction.AuctionWebActivity;
import com.norvetra.app.base.LazyLoadFragment;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.complaint.ComplaintTypeEnum;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.wode.activity.complaint.ComplaintDetailsActivity;
import com.norvetra.app.wode.adapter.MyComplainAdapter;
import com.norvetra.app.wode.bean.MyComplainBean;
import com.norvetra.app.wode.loader.MeByComplainLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的投诉列表
 *
 */
public class ComplainMeFragment extends LazyLoadFragment {
    /**
     * Sent as pageSize and also used to decide when paging ends: a page of 5 rows keeps load-more
     * on, while a page of 3 marks no more data.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * Rows shown so far, shared by the adapter and the click handler, which indexes it by adapter
     * position.
     */
    private List<MyComplainBean.ResultListBean> mDataList = new ArrayList<>();
    private MyComplainAdapter mContentAdapter;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private View mEmptyView;
    private View mLoadingView;
    /**
     * One-based page of the latest request; onLoadMore increments it before fetching, so a failed
     * load-more has to decrement it again.
     */
    private int mPageIndex = 1;

    /**
     * Forwarded as the ctype request parameter; stays null when the fragment has no arguments.
     */
    private String mCtype;

    @Override
    protected void initView() {
        mContentAdapter = new MyComplainAdapter(getActivity());
        mEmptyView = findViewById(R.id.empty_layout);
        mLoadingView = findViewById(R.id.iv_loading);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);

        mRecyclerView.setAdapter(mContentAdapter);

        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mSmartRefreshLayout.setReboundDuration(0);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: after page 1, reaching the end requests page 2; if that fails, the
                // callback brings mPageIndex back to 1, so the next attempt asks for page 2 again.
                mPageIndex++;
                getNetData(mPageIndex);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPageIndex = 1;
                getNetData(mPageIndex);
            }
        });

        // The row's tag picks the target: normal and bond complaints open the detail screen with
        // the row's order and complaint fields, auction complaints open the auction web page by
        // complainId, and any other tag does nothing.
        mContentAdapter.setOnClickListener(position -> {
            String currentType = mDataList.get(position).tag;
            if (Arrays.asList(ComplaintTypeEnum.NORMAL.type, ComplaintTypeEnum.BOND.type).contains(currentType)) {
                Intent intent = new Intent(getActivity(), ComplaintDetailsActivity.class);
                intent.putExtra("orderId", mDataList.get(position).orderNum);
                intent.putExtra("goodsId", mDataList.get(position).oid);
                intent.putExtra("valideTime", mDataList.get(position).valideTime);
                intent.putExtra("type", 1);
                intent.putExtra("isAgency", mDataList.get(position).dealUserType);
                intent.putExtra("DearType", mDataList.get(position).type);
                intent.putExtra("isDealWay", mDataList.get(position).dealWay);
                intent.putExtra("complainId", mDataList.get(position).complainId);
                intent.putExtra("ctype", currentType);
                startActivity(intent);
            } else if (ComplaintTypeEnum.AUCTION.type.equals(currentType)) {
                //竞拍投诉
                startActivity(AuctionWebActivity.start(getActivity(), "complainItem", SharePreManager.getInstance().getAuctionUserId(), null, mDataList.get(position).complainId));
            }
        });
    }

    @Override
    protected int setContentView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing ctype key falls back to the normal type.
            mCtype = bundle.getString("ctype", ComplaintTypeEnum.NORMAL.type);
        }
        return R.layout.fragment_complainme;
    }

    @Override
    protected void lazyLoad() {
        mLoadingView.setVisibility(View.VISIBLE);
        getNetData(mPageIndex);
    }

    private void getNetData(int pageIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("pageIndex", String.valueOf(pageIndex));
        bundle.putString("pageSize", String.valueOf(PAGE_SIZE));
        bundle.putString("dealStatus", "1"); //=1受诉
        bundle.putString("type", "1"); //1 普通购买诉讼 0=我的保证金申诉
        bundle.putString("ctype", mCtype);
        // Using the callback's hashCode as the loader id keeps every request in one loader slot,
        // so restartLoader replaces any earlier request with the new arguments.
        getSupportLoaderManager().restartLoader(myComplainCallback.hashCode(), bundle, myComplainCallback);
    }

    private YBLoaderCallbacks<String> myComplainCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int loaderID, Bundle bundle) {
            return new MeByComplainLoader(getContext(), bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String result) {
            mLoadingView.setVisibility(View.GONE);
            // Generic error text, replaced by the server message only when the JSON parses but the
            // code is not 10000; an empty reply or a parse exception keeps it.
            String resultMsg = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(result)) {
                try {
                    final Gson gson = new Gson();
                    MyComplainBean bean = gson.fromJson(result, MyComplainBean.class);
                    if (bean.code == 10000) {
                        showSuccessList(bean.resultList);
                        return;
                    }
                    resultMsg = bean.message;
                } catch (Exception e) {
                    // Do nothing
                }
            }
            // On failure, a load-more undoes the page increment and a refresh just closes the
            // header; existing rows stay in place either way.
            if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
                mPageIndex--;
                mSmartRefreshLayout.finishLoadMore();
            } else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                mSmartRefreshLayout.finishRefresh();
            }
            ToastUtil.showToast(resultMsg);
        }
    };

    /**
     * 投诉列表数据处理
     */
    private void showSuccessList(List<MyComplainBean.ResultListBean> list) {
        // Loading means the request came from load-more, so the page is appended; any other state
        // (first load or refresh) replaces the list.
        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            mSmartRefreshLayout.finishLoadMore();
            if (list != null && list.size() >= 1) {
                mDataList.addAll(list);
                mContentAdapter.setList(mDataList);
                // A short page is taken as the last one; a full page keeps load-more on, and if
                // the next page is empty the else branch ends paging.
                if (list.size() < PAGE_SIZE) {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                mSmartRefreshLayout.finishRefresh();
            }
            // Clearing before adding keeps a refresh from duplicating rows; a null list leaves the
            // list empty.
            mDataList.clear();
            if (list != null) {
                mDataList.addAll(list);
            }
            mContentAdapter.setList(mDataList);
            if (list == null || list.size() < PAGE_SIZE) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            // The empty view is only toggled on this replace path, so an empty load-more page
            // never hides existing rows.
            boolean isShowListNullData = mDataList != null && mDataList.size() > 0;
            mRecyclerView.setVisibility(isShowListNullData ? View.VISIBLE : View.GONE);
            mEmptyView.setVisibility(isShowListNullData ? View.GONE : View.VISIBLE);
        }
    }
}

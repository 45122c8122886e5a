/*
 * Lists the user's complaints of one complaint type in a paged pull-to-refresh list that loads
 * lazily. setContentView reads the type, initView wires the adapter, the refresh and load-more
 * listener and the row clicks, and lazyLoad issues the first request. Each request goes through
 * getNetData and one restarted loader; its callback either hands the rows to showSuccessList,
 * which appends on load-more and replaces otherwise, or ends the pending gesture and shows a
 * toast. mPageIndex and mDataList are the state these steps share.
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
import com.norvetra.app.wode.loader.MyComplainLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyComplainFragment extends LazyLoadFragment {
    private RecyclerView mRecyclerView;
    private MyComplainAdapter mContentAdapter;
    private View mEmptyView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private View mLoadingView;
    /**
     * Sent as "ctype"; defaults to the NORMAL type when the argument is missing, and stays null
     * when there are no arguments at all.
     */
    private String mCtype;

    /**
     * Sent as pageSize and also used to spot the last page: fewer than 5 rows means no more data.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * 1-based: incremented before load-more, reset on refresh, decremented when a load-more fails.
     */
    private int mPageIndex = 1;
    private List<MyComplainBean.ResultListBean> mDataList = new ArrayList<>();

    @Override
    protected int setContentView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCtype = bundle.getString("ctype", ComplaintTypeEnum.NORMAL.type);
        }
        return R.layout.fragment_mycomplain;
    }

    @Override
    protected void initView() {
        mContentAdapter = new MyComplainAdapter(getActivity());
        mEmptyView = findViewById(R.id.ll_empty_view);
        mLoadingView = findViewById(R.id.iv_loading);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mContentAdapter);
        mSmartRefreshLayout = findViewById(R.id.getrefreshlayout);
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        // 回弹动画时长（单位 ：毫秒 ）
        mSmartRefreshLayout.setReboundDuration(0);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                ++mPageIndex;
                getNetData(mPageIndex);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPageIndex = 1;
                getNetData(mPageIndex);
            }
        });
        // Branches on the row's tag: NORMAL and BOND open the native complaint detail screen with
        // the order's fields, AUCTION opens the auction web page by complainId, and any other tag
        // does nothing.
        mContentAdapter.setOnClickListener(position -> {
            String tag = mDataList.get(position).tag;
            List<String> types = Arrays.asList(ComplaintTypeEnum.NORMAL.type, ComplaintTypeEnum.BOND.type);
            if (types.contains(tag)) {
                // 投诉单详情页
                Intent intent = new Intent(getActivity(), ComplaintDetailsActivity.class);
                intent.putExtra("orderId", mDataList.get(position).orderNum);
                intent.putExtra("goodsId", mDataList.get(position).oid);
                intent.putExtra("valideTime", mDataList.get(position).valideTime);
                intent.putExtra("isAgency", mDataList.get(position).dealUserType);
                intent.putExtra("DearType", mDataList.get(position).type);
                intent.putExtra("isDealWay", mDataList.get(position).dealWay);
                intent.putExtra("complainId", mDataList.get(position).complainId);
                // The row's own tag is forwarded rather than mCtype, so the detail screen gets
                // that row's type.
                intent.putExtra("ctype", tag);
                startActivity(intent);
            } else if (ComplaintTypeEnum.AUCTION.type.equals(tag)) {
                // 竞拍投诉单详情
                startActivity(AuctionWebActivity.start(getActivity(), "complainItem", SharePreManager.getInstance().getAuctionUserId(), null, mDataList.get(position).complainId));
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // The indicator stays visible until onLoadFinished hides it.
        mLoadingView.setVisibility(View.VISIBLE);
        getNetData(mPageIndex);
    }

    /**
     * One callback for every page request, identified by its hashCode as the loader id.
     */
    private YBLoaderCallbacks<String> myComplainCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new MyComplainLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            mLoadingView.setVisibility(View.GONE);
            // Fallback for an empty body or unparsable JSON; a code other than 10000 swaps in the
            // server's message.
            String errorMsg = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gson = new Gson();
                    MyComplainBean myComplainBean = gson.fromJson(data, MyComplainBean.class);
                    if (myComplainBean.code == 10000) {
                        // 展示投诉详单列表
                        showSuccessList(myComplainBean.resultList);
                        return;
                    } else {
                        errorMsg = myComplainBean.message;
                    }
                } catch (Exception e) {
                    // JSON解析异常
                }
            }

            // On failure a load-more steps the page back so it can be retried, and both gestures
            // are closed as failed; the first load only shows the toast.
            if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
                --mPageIndex;
                mSmartRefreshLayout.finishLoadMore(false);
            } else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                mSmartRefreshLayout.finishRefresh(false);
            }
            ToastUtil.showToast(errorMsg);
        }
    };

    private void getNetData(int pageNo) {
        Bundle params = new Bundle();
        params.putString("pageIndex", String.valueOf(pageNo));
        params.putString("pageSize", String.valueOf(PAGE_SIZE));
        // dealStatus and type are fixed, so only pageIndex and ctype vary between requests.
        params.putString("dealStatus", "1");
        params.putString("type", "1");
        params.putString("ctype", mCtype);    // 不同的投诉类型
        // restartLoader with the same id replaces any request still in progress.
        getSupportLoaderManager().restartLoader(myComplainCallback.hashCode(), params, myComplainCallback);
    }

    private void showSuccessList(List<MyComplainBean.ResultListBean> myComplainList) {
        // Loading means this reply is a load-more page and is appended; otherwise it is a first
        // load or refresh and replaces the list.
        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            // 上拉加载
            mSmartRefreshLayout.finishLoadMore();
            if (myComplainList != null && myComplainList.size() >= 1) {
                mDataList.addAll(myComplainList);
                mContentAdapter.setList(mDataList);

                // Example: with PAGE_SIZE 5, a page of 5 rows keeps load-more on, while a page of
                // 3 is appended and ends it.
                if (myComplainList.size() < PAGE_SIZE) {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            // 正常加载以及下拉刷新加载
            if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                mSmartRefreshLayout.finishRefresh();
            }
            mDataList.clear();
            if (myComplainList != null) {
                mDataList.addAll(myComplainList);
            }
            mContentAdapter.setList(mDataList);

            // A null or short first page turns load-more off at once.
            if (myComplainList == null || myComplainList.size() < PAGE_SIZE) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            // Only this branch switches between the list and the empty view.
            boolean isHasData = mDataList != null && mDataList.size() > 0;
            mRecyclerView.setVisibility(isHasData ? View.VISIBLE : View.GONE);
            mEmptyView.setVisibility(isHasData ? View.GONE : View.VISIBLE);
        }
    }
}

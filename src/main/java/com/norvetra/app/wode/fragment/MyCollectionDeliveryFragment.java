/*
 * Shows the user's collected delivery entries as a paged list inside a pull-to-refresh layout.
 * initView wires the adapter, the refresh and load-more listener and the row clicks, and initData
 * makes the first request. Every request goes through getNetData, which restarts one loader; its
 * callback parses the JSON reply. A successful reply goes to showSuccessList, which appends a page
 * on load-more and replaces the list otherwise; a failed one ends the pending gesture and shows a
 * toast. The page counter mPageIndex and the shared list newList are the state these steps keep in
 * step.
 */
package com.norvetra.app.wode.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseFragment;
import com.norvetra.app.login.activity.LoginActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.shop.ShopInfoActivity;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.wode.adapter.MyCollecttionDeliveAdapter;
import com.norvetra.app.wode.bean.MyCollectionDeliveryBean;
import com.norvetra.app.wode.loader.MyCollectionSuccessLoader;
import com.norvetra.app.norvetra.activity.NewDealDetailsActivity;
import com.norvetra.app.norvetra.activity.PersonageDataActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 我的收藏中交付信息的Fragment
 */
public class MyCollectionDeliveryFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private MyCollecttionDeliveAdapter mContentAdapter;
    private View mEmptyView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private View mLoadingView;
    /**
     * Optional filter read from the "key" argument in onCreate; while it is empty, getNetData
     * sends no "cname" parameter.
     */
    private String C_NAME = "";
    /**
     * Backing list given to the adapter at construction and passed again to setList; the click
     * handlers index into it by adapter position, so its order must match what is shown.
     */
    private List<MyCollectionDeliveryBean.ResultListBean> newList = new ArrayList<>();

    /**
     * Used only to detect the last page, where fewer than 15 rows ends load-more; it is not sent
     * with the request.
     */
    private static final int PAGE_SIZE = 15;
    /**
     * 1-based number of the last requested page: load-more increments it before requesting,
     * refresh resets it to 1, and a failed load-more decrements it so the next attempt asks for
     * the same page.
     */
    private int mPageIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments C_NAME keeps its empty default.
        Bundle arguments = getArguments();
        if (arguments != null)
            C_NAME = arguments.getString("key", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated tree is kept in the base class field mRootView, scaled by AutoUtils and
        // returned as the fragment's view.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_collection_delivery, null);
        AutoUtils.auto(mRootView);
        return mRootView;
    }

    @Override
    protected void initView() {
        mContentAdapter = new MyCollecttionDeliveAdapter(getContext(), newList);
        mEmptyView = findViewById(R.id.ll_empty_view);
        mLoadingView = findViewById(R.id.iv_loading);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mContentAdapter);
        mSmartRefreshLayout = findViewById(R.id.getrefreshlayout);
        // Content is disabled while either gesture runs, so rows can't be clicked while a page
        // request is pending.
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mSmartRefreshLayout.setReboundDuration(0);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances before the request; onLoadFinished undoes this on failure. Example:
                // after page 2, pulling up asks for page 3, and if that fails mPageIndex goes back
                // to 2.
                ++mPageIndex;
                getNetData(mPageIndex);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts from page 1, and showSuccessList then replaces newList
                // instead of appending.
                mPageIndex = 1;
                getNetData(mPageIndex);
            }
        });

        // Branches on the row's isAnonB: "N" opens the publisher's profile by pubUserid, while any
        // other value, null included, opens the deal details for oid and ordersId. A user who is
        // not logged in is sent to the login screen instead.
        mContentAdapter.setOnClickIntoShopInterface(position -> {
            if (SharePreManager.getInstance().getUserIsLogin()) {//是否登录
                MyCollectionDeliveryBean.ResultListBean bean = newList.get(position);
                if ("N".equals(newList.get(position).isAnonB)) {
                    Intent intent = new Intent(getActivity(), PersonageDataActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("userId", bean.pubUserid);
                    startActivity(intent);
                } else {
                    Intent dealDetailsIntent = new Intent(getActivity(), NewDealDetailsActivity.class);
                    dealDetailsIntent.putExtra("goodsId", bean.oid);
                    dealDetailsIntent.putExtra("ordersId", bean.ordersId);
                    startActivity(dealDetailsIntent);
                }

            } else {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (getActivity() != null)
                    getActivity().startActivity(intent);
            }

        });


        // Same pattern for the second click target, but keyed on isAnon: "N" opens the shop page
        // of doUserid, any other value opens the deal details.
        mContentAdapter.setOnDealClickIntoShopInterface(position -> {
            if (SharePreManager.getInstance().getUserIsLogin()) {//是否登录
                MyCollectionDeliveryBean.ResultListBean bean = newList.get(position);
                if ("N".equals(newList.get(position).isAnon)) {
                    startActivity(ShopInfoActivity.start(getActivity(), newList.get(position).doUserid, true, "N"));
                } else {
                    Intent dealDetailsIntent = new Intent(getActivity(), NewDealDetailsActivity.class);
                    dealDetailsIntent.putExtra("goodsId", bean.oid);
                    dealDetailsIntent.putExtra("ordersId", bean.ordersId);
                    startActivity(dealDetailsIntent);
                }
            } else {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (getActivity() != null)
                    getActivity().startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The indicator is hidden again at the start of onLoadFinished, whatever the outcome.
        mLoadingView.setVisibility(View.VISIBLE);
        getNetData(mPageIndex);//请求交付信息数据
    }

    /**
     * One callback serves every page request; getNetData restarts the loader under the same id, so
     * a new request replaces a running one.
     */
    private YBLoaderCallbacks<String> DataCallBack = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new MyCollectionSuccessLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            mLoadingView.setVisibility(View.GONE);
            // Fallback message for an empty body or unparsable JSON; a non-10000 code replaces it
            // with the server's message.
            String errorMsg = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gson = new Gson();
                    MyCollectionDeliveryBean myCollctedBean = gson.fromJson(data, MyCollectionDeliveryBean.class);
                    // Only 10000 counts as success; that path returns early and leaves ending the
                    // gesture to showSuccessList.
                    if (myCollctedBean.code == 10000) {
                        showSuccessList(myCollctedBean.resultList);//展示交付信息列表
                        return;
                    } else {
                        errorMsg = myCollctedBean.message;
                    }
                } catch (Exception e) {
                    //JSON解析异常
                }
            }

            // On failure the pending gesture is closed as failed and a load-more also rolls the
            // page back. On the first load neither state applies, so only the toast appears.
            if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
                mSmartRefreshLayout.finishLoadMore(false);
                --mPageIndex;
            } else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                mSmartRefreshLayout.finishRefresh(false);
            }
            ToastUtil.showToast(errorMsg);
        }
    };

    private void getNetData(int pageNo) {
        Bundle params = new Bundle();
        if (!TextUtils.isEmpty(C_NAME)) {
            params.putString("cname", C_NAME);
        }
        params.putString("pubuserid", SharePreManager.getInstance().getUserId());
        // The page number is sent as a string, and type is fixed to "3" for this list.
        params.putString("pageIndex", String.valueOf(pageNo));
        params.putString("type", "3");
        // Using the callback's hashCode as the loader id gives one stable id per callback object,
        // so restartLoader drops the previous request's loader.
        getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), params, DataCallBack);
    }

    private void showSuccessList(List<MyCollectionDeliveryBean.ResultListBean> myCollctedList) {
        // The Loading state means this reply answers a load-more, so its rows are appended; any
        // other state (first load or refresh) replaces the list.
        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            mSmartRefreshLayout.finishLoadMore();
            if (myCollctedList != null && myCollctedList.size() >= 1) {
                newList.addAll(myCollctedList);
                mContentAdapter.setList(newList);
                // Example: 15 rows keep load-more enabled, while 7 rows are appended and mark that
                // no more data follows.
                if (myCollctedList.size() < PAGE_SIZE) {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                mSmartRefreshLayout.finishRefresh();
            }

            newList.clear();
            if (myCollctedList != null) {
                newList.addAll(myCollctedList);
            }
            mContentAdapter.setList(newList);

            // A null or short first page turns further load-more off straight away.
            if (myCollctedList == null || myCollctedList.size() < PAGE_SIZE) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            // Only this branch switches between the list and the empty view; a load-more that adds
            // nothing never changes them.
            boolean isHasData = newList != null && newList.size() > 0;
            mRecyclerView.setVisibility(isHasData ? View.VISIBLE : View.GONE);
            mEmptyView.setVisibility(isHasData ? View.GONE : View.VISIBLE);
        }
    }
}

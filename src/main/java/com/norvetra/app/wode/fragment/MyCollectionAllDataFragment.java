/*
 * Shows the user's followed goods in a RecyclerView with pull-to-refresh and load-more, optionally
 * filtered by a goods type taken from the fragment arguments. onCreate maps the fragment_key
 * argument to P_TYPE, and initData shows the spinner and requests the current page. The
 * refresh/load-more listener resets or advances mPageIndex before calling getNetData. The loader
 * reply is parsed into MyCollectionBean: success goes to showSuccessList, which appends for
 * load-more and replaces otherwise, while failure rolls back the page index and shows a toast. Row
 * taps open the publisher's profile or the goods detail, or the login screen when the user is not
 * logged in.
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
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.wode.adapter.MyCollecttionDataAdapter;
import com.norvetra.app.wode.bean.MyCollectionBean;
import com.norvetra.app.wode.loader.MyCollectionLoader;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;
import com.norvetra.app.norvetra.activity.PersonageDataActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注商品
 */
public class MyCollectionAllDataFragment extends BaseFragment {
    /**
     * Never sent with the request; it only decides when a reply ends paging, for example 12 rows
     * against 15 marks no more data.
     */
    private static final int PAGE_SIZE = 15;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private View mEmptyView;
    private View mLoadingView;
    private MyCollecttionDataAdapter mContentAdapter;
    private String P_TYPE = "";//商品类型【1：正品 2：二手 3：有保的二手 ，空：全部】
    /**
     * Tab index read from the fragment_key argument; 0 when the argument or key is absent.
     */
    private int value;

    /**
     * Rows shown so far; the adapter is built with this same list, and the click handler indexes
     * it by adapter position.
     */
    private List<MyCollectionBean.ResultListBean> newList = new ArrayList<>();
    private int mPageIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Mapping: 0 gives an empty filter, 1 gives 2, 2 gives 1 and 3 gives 3; any other
            // value leaves P_TYPE at its empty initial value.
            value = bundle.getInt("fragment_key", 0);
            if (value == 0) {
                P_TYPE = "";
            } else if (value == 1) {
                P_TYPE = "2";
            } else if (value == 2) {
                P_TYPE = "1"; //正品
            } else if (value == 3) {
                P_TYPE = "3"; //有保的二手
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Returns this inflated layout, which is also stored in mRootView, rather than whatever
        // the superclass call produced.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_mycollection, null);
        AutoUtils.auto(mRootView);
        return mRootView;
    }

    @Override
    protected void initView() {
        mContentAdapter = new MyCollecttionDataAdapter(getContext(), newList);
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
                mPageIndex++;
                getNetData(mPageIndex);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPageIndex = 1;
                getNetData(mPageIndex);
            }
        });
        // A logged-in user goes to the publisher's profile only when isAnon is exactly N, and to
        // the goods detail otherwise, including when isAnon is null; a logged-out user is sent to
        // login instead.
        mContentAdapter.setOnClickEnterShopInterface(position -> {
            MyCollectionBean.ResultListBean mylist = newList.get(position);
            String isAnon = mylist.isAnon;
            if (SharePreManager.getInstance().getUserIsLogin()) {
                if ("N".equals(isAnon)) {
                    Intent intent = new Intent(getActivity(), PersonageDataActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("userId", mylist.pubUserid);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), NewGoodsDetailActivity.class);
                    intent.putExtra("goodsid", mylist.id);
                    startActivity(intent);
                }
            } else {
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(loginIntent);
            }
        });
    }

    @Override
    protected void initData() {
        // Derives P_TYPE from value again, with the same mapping as onCreate, right before the
        // first request.
        if (value == 0) {
            P_TYPE = "";
        } else if (value == 1) {
            P_TYPE = "2";
        } else if (value == 2) {
            P_TYPE = "1";
        } else if (value == 3) {
            P_TYPE = "3";
        }
        mLoadingView.setVisibility(View.VISIBLE);
        // Requests mPageIndex as it stands, which is 1 unless an earlier page moved it.
        getNetData(mPageIndex);
    }

    private void getNetData(int pageIndex) {
        Bundle bundle = new Bundle();
        // An empty filter leaves out the type key, so the request is not limited to one goods
        // type.
        if (!TextUtils.isEmpty(P_TYPE)) {
            bundle.putString("type", P_TYPE);
        }
        String pubuserid = SharePreManager.getInstance().getUserId();
        bundle.putString("pubuserid", pubuserid);
        bundle.putString("pageIndex", String.valueOf(pageIndex));
        // The callback's hashCode serves as a fixed loader id, so each call restarts the same
        // loader and replaces any request still running.
        getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), bundle, DataCallBack);
    }

    private YBLoaderCallbacks<String> DataCallBack = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int loaderID, Bundle bundle) {
            return new MyCollectionLoader(getContext(), bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String result) {
            mLoadingView.setVisibility(View.GONE);
            // Generic error text, replaced by the server message only when the reply parses but
            // its code is not 10000; an empty reply or a parse exception keeps it.
            String resultMsg = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(result)) {
                try {
                    final Gson gson = new Gson();
                    MyCollectionBean bean = gson.fromJson(result, MyCollectionBean.class);
                    if (bean.code == 10000) {
                        showSuccessList(bean.resultList);
                        return;
                    }
                    resultMsg = bean.message;
                } catch (Exception e) {
                    // Do nothing
                }
            }
            // On failure, the layout is told the load did not succeed, and the load-more increment
            // is undone so the same page is asked for next time; a failed refresh just closes the
            // header.
            if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
                mSmartRefreshLayout.finishLoadMore(false);
                mPageIndex--;
            } else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                mSmartRefreshLayout.finishRefresh(false);
            }
            ToastUtil.showToast(resultMsg);
        }
    };

    /**
     * 商品接口处理
     */
    private void showSuccessList(List<MyCollectionBean.ResultListBean> list) {
        // Loading means this reply answers a load-more and is appended; otherwise it is a first
        // load or a refresh and replaces the list.
        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            mSmartRefreshLayout.finishLoadMore();
            if (list != null && list.size() >= 1) {
                newList.addAll(list);
                mContentAdapter.setList(newList);
                // A short page ends paging; a full page of 15 leaves load-more on, and an empty
                // next page then reaches the else branch.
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
            // Clearing first keeps a refresh from duplicating rows; a null list leaves the list
            // empty.
            newList.clear();
            if (list != null) {
                newList.addAll(list);
            }
            mContentAdapter.setList(newList);
            if (list == null || list.size() < PAGE_SIZE) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            // The list and the empty view swap visibility only on this replace path, so an empty
            // load-more page never hides rows already shown.
            boolean isShowListNullData = newList != null && newList.size() > 0;
            mRecyclerView.setVisibility(isShowListNullData ? View.VISIBLE : View.GONE);
            mEmptyView.setVisibility(isShowListNullData ? View.GONE : View.VISIBLE);
        }
    }
}

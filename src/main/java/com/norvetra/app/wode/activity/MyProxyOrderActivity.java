/*
 * Lists the user's proxy orders five per page, with pull-to-refresh and automatic load-more, and
 * opens a profile screen for either party of an order. The refresh listener resets mPageIndex to 1
 * and load-more advances it; both call getNetData, which restarts one loader. The callback then
 * reads the refresh layout's current state to decide whether the page replaces mDataList or is
 * appended to it. Because of this, each branch checks the state before finishing the indicator.
 * When a load-more fails, the page index is stepped back so the next attempt repeats that page.
 */
package com.norvetra.app.wode.activity;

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
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.widgets.recyclerview.RecycleViewDivider;
import com.norvetra.app.wode.adapter.MyProxyOrderAdapter;
import com.norvetra.app.norvetra.activity.PersonageDataActivity;
import com.norvetra.app.norvetra.bean.ProxyOrderBean;
import com.norvetra.app.norvetra.loader.MyProxyOrderLoader;

import java.util.ArrayList;
import java.util.List;

public class MyProxyOrderActivity extends BaseActivity {
    /**
     * Sent as pageSize with every request and compared with each returned page to detect the last
     * one.
     */
    private static final int PAGE_SIZE = 5;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private CustomTitleView titleView;
    private View mEmptyView;
    private View mLoadingView;

    private MyProxyOrderAdapter mContentAdapter;
    private List<ProxyOrderBean.ResultListBean> mDataList = new ArrayList<>();
    /**
     * 1-based page. onLoadFinished decrements it when a load-more fails, so it names the last page
     * that loaded.
     */
    private int mPageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_myproxyorder, null);
        AutoUtils.auto(view);
        setContentView(view);

        // The adapter is created before initView, which attaches it to the RecyclerView and
        // registers its button listener.
        mContentAdapter = new MyProxyOrderAdapter(getContext());
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        this.titleView = (CustomTitleView) findViewById(R.id.title_view);
        this.mEmptyView = findViewById(R.id.rl_empty);
        this.mLoadingView = findViewById(R.id.iv_loading);
        this.mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider());
        mRecyclerView.setAdapter(mContentAdapter);
        this.mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        this.mSmartRefreshLayout.setEnableAutoLoadMore(true);
        // No rebound animation when the header or footer closes.
        this.mSmartRefreshLayout.setReboundDuration(0);
        // A refresh restarts from page 1. Load-more advances the page before requesting, and the
        // callback steps it back if that request fails.
        this.mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPageIndex = 1;
                getNetData(mPageIndex);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPageIndex++;
                getNetData(mPageIndex);
            }
        });
        // The first button opens PersonageDataActivity with the tapped order's mapA userId; the
        // second uses its mapB userId.
        mContentAdapter.setOnButtonClickListener(new MyProxyOrderAdapter.OnButtonClickListsner() {
            @Override
            public void publisherPersonData(int position) {
                ProxyOrderBean.ResultListBean.MapABean mapABean = mDataList.get(position).mapA;
                Intent intent = new Intent(MyProxyOrderActivity.this, PersonageDataActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("userId", mapABean.userId);
                startActivity(intent);
            }

            @Override
            public void doDealUserPersonData(int position) {
                ProxyOrderBean.ResultListBean.MapBBean mapBBean = mDataList.get(position).mapB;
                Intent intent = new Intent(MyProxyOrderActivity.this, PersonageDataActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("userId", mapBBean.userId);
                startActivity(intent);
            }
        });
    }

    /**
     * Using the callback's hashCode as the loader id makes each call replace the previous request
     * rather than run alongside it.
     */
    private void getNetData(int pageIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("pageIndex", String.valueOf(pageIndex));
        bundle.putString("pageSize", String.valueOf(PAGE_SIZE));
        getSupportLoaderManager().restartLoader(getMyProxyOrderCallback.hashCode(), bundle, getMyProxyOrderCallback);
    }

    @Override
    protected void initData() {
        // Shows the loading view for the first request, made with mPageIndex still 1. The callback
        // hides it on any result.
        mLoadingView.setVisibility(View.VISIBLE);
        getNetData(mPageIndex);
    }

    @Override
    protected void addListener() {
        this.titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
    }

    private YBLoaderCallbacks<String> getMyProxyOrderCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new MyProxyOrderLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            mLoadingView.setVisibility(View.GONE);
            // Starts as the generic data-error text and is replaced by the server message when the
            // response parses but has a code other than 10000.
            String errorInfo = getString(R.string.str_data_error);

            if (!TextUtils.isEmpty(data)) {
                try {
                    ProxyOrderBean dataBean = new Gson().fromJson(data, ProxyOrderBean.class);
                    if (10000 == dataBean.code) {
                        // A success returns early, leaving the indicator handling and the list
                        // update to showSuccessList.
                        showSuccessList(dataBean.resultList);
                        return;
                    } else {
                        errorInfo = dataBean.message;
                    }
                } catch (Exception e) {
                }
            }
            // On failure, a load-more undoes its page increment: a failed request for page 3
            // leaves mPageIndex at 2, so the next pull-up asks for page 3 again. A failed refresh
            // just closes the header. A failed initial load, in neither state, only shows the
            // toast.
            if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
                mPageIndex--;
                mSmartRefreshLayout.finishLoadMore();
            } else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                mSmartRefreshLayout.finishRefresh();
            }
            ToastUtil.showToast(errorInfo);
        }
    };

    private void showSuccessList(List<ProxyOrderBean.ResultListBean> list) {
        // Load-more appends. A non-empty page is added to mDataList, and a page shorter than
        // PAGE_SIZE, or an empty one, marks no more data. For example, 3 items after 10 gives 13
        // rows and stops further load-more.
        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            mSmartRefreshLayout.finishLoadMore();
            if (list != null && list.size() >= 1) {
                mDataList.addAll(list);
                mContentAdapter.setData(mDataList);
                if (list.size() < PAGE_SIZE) {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            // The return skips the replace path and the empty-view toggle, which run only for a
            // refresh or the initial load.
            return;
        } else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh();
        }
        // A refresh or the initial load replaces the whole list; a null list leaves it empty.
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        mContentAdapter.setData(mDataList);
        // Fewer than PAGE_SIZE items on the first page means no load-more is offered.
        if (list == null || list.size() < PAGE_SIZE) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // The empty view and the list swap visibility only on this path, based on the replaced
        // list.
        boolean hasData = mDataList != null && mDataList.size() > 0;
        mRecyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

}

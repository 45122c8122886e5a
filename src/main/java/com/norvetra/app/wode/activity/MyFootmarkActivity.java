/*
 * Shows the current user's footmark records page by page, with pull-to-refresh and automatic
 * load-more. getNetData builds a request with the user id, the page index and a fixed page size,
 * then restarts a single loader. Its callback either passes the parsed list to showSuccessList or
 * rolls back the refresh layout's state. mPageIndex is shared between the refresh listener and the
 * callback: load-more increments it before the request and a failure decrements it.
 * showSuccessList branches on the layout's state, appending while Loading and otherwise replacing
 * the list and updating the empty view.
 */
package com.norvetra.app.wode.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.widgets.recyclerview.RecycleViewDivider;
import com.norvetra.app.wode.adapter.MyFootMarkDataAdapter;
import com.norvetra.app.wode.bean.MyFootmarkBean;
import com.norvetra.app.wode.loader.FootmarkLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述： 我的足迹页面
 */
public class MyFootmarkActivity extends BaseActivity {

    private CustomTitleView titleView;
    private MyFootMarkDataAdapter mFooterAdapter;
    /**
     * Shared with the adapter; appended to on load-more and cleared on refresh or the first load.
     */
    private List<MyFootmarkBean.ResultListBean> mResultList = new ArrayList<>();
    private RelativeLayout mEmptyView;
    private ImageView mLoadingView;
    private RecyclerView mRecyclerView;
    /**
     * A page with fewer items than this marks the end of the data.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Page numbering starts at 1; page 1 also resets the no-more-data flag.
     */
    private int mPageIndex = 1;
    private SmartRefreshLayout mSmartRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(this, R.layout.activity_my_footmark, null);
        AutoUtils.auto(contentView);
        setContentView(contentView);

        // Created before initView because initView attaches it to the RecyclerView.
        mFooterAdapter = new MyFootMarkDataAdapter(getContext(), mResultList);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.titleView);
        mEmptyView = findViewById(R.id.rl_empty);
        mLoadingView = findViewById(R.id.iv_loading);

        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new RecycleViewDivider());
        mRecyclerView.setAdapter(mFooterAdapter);
        mSmartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // Content input is disabled while a load or refresh is running.
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mSmartRefreshLayout.setReboundDuration(0);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request; the callback decrements it again if the page
                // fails.
                mPageIndex = mPageIndex + 1;
                getNetData(mPageIndex);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPageIndex = 1;
                getNetData(mPageIndex);
            }
        });
    }

    @Override
    protected void initData() {
        mLoadingView.setVisibility(View.VISIBLE);
        // The first load runs with the layout neither Loading nor Refreshing, so showSuccessList
        // takes the replace path.
        getNetData(mPageIndex);
    }

    private void getNetData(int pageIndex) {
        if (pageIndex == 1) {
            // Clears any earlier no-more-data flag so load-more works again after a refresh.
            mSmartRefreshLayout.resetNoMoreData();
        }
        Bundle bundle = new Bundle();
        bundle.putString("pubuserid", SharePreManager.getInstance().getUserId());
        bundle.putString("pageIndex", String.valueOf(pageIndex));
        bundle.putString("pageSize", String.valueOf(PAGE_SIZE));
        // All pages share one loader id, so a new request replaces any one still pending.
        getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), bundle, DataCallBack);
    }

    YBLoaderCallbacks<String> DataCallBack = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new FootmarkLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            mLoadingView.setVisibility(View.GONE);
            // Default message used when the response is empty or cannot be parsed.
            String msg = getString(R.string.str_data_error);
            if ((!TextUtils.isEmpty(data))) {
                try {
                    MyFootmarkBean resultBean = new Gson().fromJson(data, MyFootmarkBean.class);
                    if (resultBean.code == 10000) {
                        showSuccessList(resultBean.resultList);
                        return;
                    }
                    msg = resultBean.message;
                } catch (Exception e) {
                }
            }
            // Failure path. During load-more the page is rolled back; for example, a failed page 3
            // returns mPageIndex to 2, so the next load-more retries page 3.
            if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
                mPageIndex = mPageIndex - 1;
                mSmartRefreshLayout.finishLoadMore(false);
            } else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                mSmartRefreshLayout.finishRefresh(false);
            }
            ToastUtil.showToast(msg);
        }
    };

    private void showSuccessList(List<MyFootmarkBean.ResultListBean> resultList) {
        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            mSmartRefreshLayout.finishLoadMore();
            // An empty page ends load-more without touching the list.
            if (resultList == null || resultList.size() < 1) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
            mResultList.addAll(resultList);
            mFooterAdapter.setList(mResultList);
            // For example, 12 items is fewer than 20, so load-more stops; exactly 20 keeps it
            // enabled even if that was the last page.
            if (resultList.size() < PAGE_SIZE) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            return;
        }
        if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh();
        }
        // Replace path, used for the first load and for pull-to-refresh.
        mResultList.clear();
        if (resultList != null) {
            mResultList.addAll(resultList);
        }
        mFooterAdapter.setList(mResultList);
        // Applies the same short-page rule on the replace path; a null list also counts as no more
        // data.
        if (resultList == null || resultList.size() < PAGE_SIZE) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // The empty view is updated only on the replace path, never after an appended page.
        boolean isHasData = mResultList != null && mResultList.size() > 0;
        mRecyclerView.setVisibility(isHasData ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(isHasData ? View.GONE : View.VISIBLE);
    }


    @Override
    protected void addListener() {
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {
            }
        });
    }

}

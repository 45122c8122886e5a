/*
 * Shows a paged list of appraisal records for the "oid" string taken from the launching intent,
 * fetched ten at a time by an AllAppraiseLoader that is restarted for every request. onCreate
 * builds the adapter over mDataList before initView attaches it. initData then shows the loading
 * view and requests page 1. Pull-to-refresh resets mPageIndex to 1 and load-more increments it.
 * DataCallBack parses the JSON reply with Gson and passes a code-10000 result to showSuccessList,
 * which appends or replaces rows depending on the refresh layout's current state.
 */
package com.norvetra.app.norvetra.activity;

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
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.widgets.recyclerview.RecycleViewDivider;
import com.norvetra.app.norvetra.adapter.AllAppraiseAdapter;
import com.norvetra.app.norvetra.bean.AppraiseBean;
import com.norvetra.app.norvetra.loader.AllAppraiseLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部评价
 */

public class AllAppraiseActivity extends BaseActivity {


    private View mLoadingView;
    private View mEmptyView;
    private CustomTitleView titleView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private AllAppraiseAdapter mContentAdapter;

    /**
     * Single backing list shared with the adapter; it is filled in place and handed back through
     * setData, and never reassigned.
     */
    private List<AppraiseBean.ResultObjectBean.DataListBean> mDataList = new ArrayList<>();
    private String mOid;

    // 每页请求10个数据
    private static final int PAGE_SIZE = 10;
    /**
     * 1-based page number sent to the loader; load-more bumps it before the request and a failed
     * load-more takes it back.
     */
    private int mPageIndex = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allappraise);

        mOid = getIntent().getStringExtra("oid");

        // The adapter must exist before initView, which sets it on the RecyclerView.
        mContentAdapter = new AllAppraiseAdapter(getContext(),mDataList);

        initView();

        initData();

        addListener();

    }

    @Override
    protected void initView() {
        this.titleView = (CustomTitleView) findViewById(R.id.titleView);
        this.mEmptyView = findViewById(R.id.tv_empty_data);
        this.mLoadingView = findViewById(R.id.iv_loading);
        this.mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider());
        mRecyclerView.setAdapter(mContentAdapter);

        this.mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        this.mSmartRefreshLayout.setDisableContentWhenLoading(true);   //加载的时候禁止列表的操作
        this.mSmartRefreshLayout.setDisableContentWhenRefresh(true);  //刷新的时候禁止列表的操作
        this.mSmartRefreshLayout.setEnableAutoLoadMore(true);   //自动加载更多
        this.mSmartRefreshLayout.setReboundDuration(0);        //回弹过渡时间

        // Both gestures go through getNetData; only the page number differs, and the layout state
        // at reply time decides append or replace.
        this.mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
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
    }

    @Override
    protected void initData() {
        this.mLoadingView.setVisibility(View.VISIBLE);
        // 获取网络数据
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
    /**
     * All arguments travel as strings; after two load-mores the bundle holds pageIndex "3" and
     * pageSize "10". restartLoader with the callback's hashCode as a fixed id replaces any earlier
     * loader under that id, so each call gets a fresh load with the new arguments.
     */
    private void getNetData(int pageIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("pageIndex",String.valueOf(pageIndex));
        bundle.putString("pageSize",String.valueOf(PAGE_SIZE));
        bundle.putString("oid",mOid);
        getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), bundle, DataCallBack);
    }

    private YBLoaderCallbacks<String> DataCallBack = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new AllAppraiseLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Hidden on every reply, success or failure, since only initData shows it.
            mLoadingView.setVisibility(View.GONE);
            // Fallback text for an empty reply or a parse exception; a non-success reply replaces
            // it with the server's message.
            String message = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                // Any exception here, including a null bean or resultObject, is swallowed and ends
                // in the fallback message below.
                try {
                    AppraiseBean bean = new Gson().fromJson(data, AppraiseBean.class);
                    // Only code 10000 counts as success; the return skips the failure handling,
                    // because showSuccessList finishes the refresh or load-more itself.
                    if (bean.code == 10000) {
                        showSuccessList(bean.resultObject.dataList);
                        return;
                    } else {
                        message = bean.message;
                    }
                } catch (Exception e) {
                }
            }

            // On failure, the running animation is closed, and a failed load-more is taken back:
            // if page 3 fails, mPageIndex returns to 2, so the next load-more asks for 3 again.
            if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                mSmartRefreshLayout.finishRefresh();
            } else if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
                mSmartRefreshLayout.finishLoadMore();
                mPageIndex--;
            }
            ToastUtil.showToast(message);
        }

    };
    /**
     * Load-more appends; any other state, such as a refresh or the first load from initData,
     * replaces the whole list.
     */
    private void showSuccessList(List<AppraiseBean.ResultObjectBean.DataListBean> list) {
        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            mSmartRefreshLayout.finishLoadMore();
            // An empty page on load-more appends nothing and marks the end of data.
            if (list == null || list.size() < 1) {
                // 当一次性获取数据小于一页时，也需要重置状态
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
            mDataList.addAll(list);
            mContentAdapter.setData(mDataList);
            // A short page, for example 7 rows, marks the end. A full page of 10 keeps load-more
            // enabled, and an empty next page is caught by the check above.
            if (list.size() < PAGE_SIZE) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                mSmartRefreshLayout.finishRefresh();
            }
            // Replace path: clears first, so a null list leaves the list empty.
            mDataList.clear();
            if (list != null) {
                mDataList.addAll(list);
            }
            mContentAdapter.setData(mDataList);
            if (list == null || list.size() < PAGE_SIZE) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            // The empty view is toggled only here, so a load-more never hides existing rows.
            boolean hasData = mDataList != null && mDataList.size() > 0;
            mRecyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
            mEmptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
        }
    }
}

/*
 * Lists golden-bean transaction details as a paged list with pull-to-refresh and auto load-more.
 * onCreate builds the adapter over the shared mDataList, then initView wires the refresh layout,
 * initData requests page 1 and addListener hooks the back button. Every request goes through
 * getNetData, which restarts a single loader whose id is the callback's hash code. The callback
 * parses the JSON and either passes the rows to showSuccessList or rolls the page back and shows
 * an error. The refresh layout's current state (Loading or Refreshing) decides whether rows are
 * appended or replace the list, so it is read before any finish call changes it.
 */
package com.norvetra.app.wode.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.norvetra.app.wode.adapter.DetailGoldenBeanAdapter;
import com.norvetra.app.wode.bean.DetailGoldenBean;
import com.norvetra.app.wode.loader.DetailGoldenBeanLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * function: 交易明细 - 金豆
 */
public class DetailGoldenBeanActivity extends BaseActivity {

    private DetailGoldenBeanAdapter mContentAdapter;
    private CustomTitleView titleView;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private View mEmptyView, mLoadingView;

    /**
     * Same list instance the adapter holds; load-more appends to it, while the first load and
     * refresh clear and refill it.
     */
    private List<DetailGoldenBean.ResultListBean> mDataList = new ArrayList<>();

    private static final int PAGE_SIZE = 15;// PageSize
    /**
     * 1-based page number sent to the server; load-more raises it before the request, and a failed
     * load-more lowers it again.
     */
    private int mPageIndex = 1;// PageIndex
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailgoldenbean);
        // Built before initView, because initView attaches it to the RecyclerView.
        mContentAdapter=new DetailGoldenBeanAdapter(getContext(),mDataList);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView = (CustomTitleView) findViewById(R.id.ctv_custom_title_bar);
        mEmptyView = findViewById(R.id.rl_not_data_container);
        mLoadingView = findViewById(R.id.iv_loading);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider());
        mRecyclerView.setAdapter(mContentAdapter);
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        // Content is blocked while a load-more or refresh is running, so the list is not touched
        // while mDataList is about to change.
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mSmartRefreshLayout.setReboundDuration(0);

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advance first so getNetData asks for the next page, e.g. 1 → 2; onLoadFinished
                // undoes this if the request fails.
                mPageIndex++;
                getNetData(mPageIndex);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh starts again from page 1, and showSuccessList then replaces the whole
                // list.
                mPageIndex = 1;
                getNetData(mPageIndex);
            }
        });
    }

    @Override
    protected void initData() {
        // Hidden again in onLoadFinished, whatever the outcome.
        mLoadingView.setVisibility(View.VISIBLE);
        getNetData(mPageIndex);
    }

    private void getNetData(int pageIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("pageIndex", String.valueOf(pageIndex));
        bundle.putString("pageSize", String.valueOf(PAGE_SIZE));
        // Both values go as strings. The id is the callback's hash code, so each request replaces
        // the previous loader with that id instead of starting a second one.
        getSupportLoaderManager().restartLoader(getDetailGoldenBeanCallback.hashCode(), bundle, getDetailGoldenBeanCallback);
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


    //金豆明细的网络请求回调
    private YBLoaderCallbacks<String> getDetailGoldenBeanCallback = new YBLoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
            return new DetailGoldenBeanLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String response) {
            mLoadingView.setVisibility(View.GONE);
            // Default message, shown when the response is empty or parsing throws.
            String error_msg = getString(R.string.str_data_error);
            try {
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    DetailGoldenBean goldenBean = gson.fromJson(response, DetailGoldenBean.class);
                    // Only code 10000 counts as success; any other code shows the server's own
                    // message.
                    if (goldenBean.code == 10000) {
                        showSuccessList(goldenBean.resultList);
                        return;
                    }
                    error_msg = goldenBean.message;
                }
            } catch (Exception e) {

            }
            // Failure path. A failed load-more steps the page back, e.g. page 3 failing returns
            // mPageIndex to 2, so the next pull asks for 3 again. Passing false marks the attempt
            // as failed.
            if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
                mPageIndex--;
                mSmartRefreshLayout.finishLoadMore(false);
            } else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                mSmartRefreshLayout.finishRefresh(false);
            }
            ToastUtil.showToast(error_msg);
        }
    };


    /**
     * 显示成功的数据列表
     *
     * @param data
     */
    private void showSuccessList(List<DetailGoldenBean.ResultListBean> data) {
        // Load-more branch: the rows are appended, and an empty or null page ends paging without
        // changing the list.
        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            mSmartRefreshLayout.finishLoadMore();
            if (data == null || data.size() < 1) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
            mDataList.addAll(data);
            // 刷新数据
            mContentAdapter.setData(mDataList);
            // A short page is treated as the last one, e.g. 9 rows with PAGE_SIZE 15 turns off
            // further load-more.
            if (data.size() < DetailGoldenBeanActivity.PAGE_SIZE) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            return;
        }
        if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh();
        }
        // First load and refresh replace the list; a null result leaves it empty, and the empty
        // view is shown.
        mDataList.clear();
        if (data != null) {
            mDataList.addAll(data);
        }
        mContentAdapter.setData(mDataList);
        if (data == null || data.size() < PAGE_SIZE) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Chooses between the list and the empty view; only this replace path changes their
        // visibility.
        boolean haveData = mDataList != null && mDataList.size() > 0;
        mRecyclerView.setVisibility(haveData ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(haveData ? View.GONE : View.VISIBLE);
    }
}

/*
 * Shows a paged list of complaint records for the "oid" intent extra, ten per request, through an
 * AllComplainLoader that is restarted for every page. onCreate builds the adapter, attaches it in
 * initView and requests page 1 in initData. Refresh resets mPageIndex to 1 and load-more
 * increments it. DataCallBack parses each reply into AppraiseBean with Gson and passes a
 * code-10000 result to showSuccessList. There, the SmartRefreshLayout state at reply time decides
 * whether rows are appended or replaced.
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
import com.norvetra.app.norvetra.adapter.AllComplainAdapter;
import com.norvetra.app.norvetra.bean.AppraiseBean;
import com.norvetra.app.norvetra.loader.AllComplainLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部投诉
 */

public class AllComplainActivity extends BaseActivity {


    private View mLoadingView;
    private View mEmptyView;
    private CustomTitleView titleView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private AllComplainAdapter mContentAdapter;

    /**
     * Backing list shared with the adapter; it is mutated in place and passed back through setData
     * after each change.
     */
    private List<AppraiseBean.ResultObjectBean.DataListBean> mDataList = new ArrayList<>();

    private String mOid;

    // 每页请求10个数据
    private static final int PAGE_SIZE = 10;
    /**
     * 1-based page index: incremented before a load-more request and decremented when that request
     * fails.
     */
    private int mPageIndex = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allcomplain);

        mOid = getIntent().getStringExtra("oid");

        // Created before initView so the RecyclerView gets it when it is set up.
        mContentAdapter = new AllComplainAdapter(getContext(),mDataList);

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

        // Both paths call getNetData; refresh restarts at page 1 so the reply replaces the list.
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
     * Sends page, size and oid as strings, for example pageIndex "2" and pageSize "10" on the
     * first load-more. restartLoader under the callback's hashCode drops the previous loader with
     * that id and loads again with these arguments.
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
            return new AllComplainLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Always hidden once any reply arrives.
            mLoadingView.setVisibility(View.GONE);
            // Used when the reply is empty or parsing throws; a non-success code swaps in the
            // server's message.
            String message = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                // Any exception, such as a null bean or resultObject, falls through to the
                // fallback message.
                try {
                    AppraiseBean bean = new Gson().fromJson(data, AppraiseBean.class);
                    // Code 10000 is the only success; returning early leaves finishing the layout
                    // to showSuccessList.
                    if (bean.code == 10000) {
                        showSuccessList(bean.resultObject.dataList);
                        return;
                    } else {
                        message = bean.message;
                    }
                } catch (Exception e) {
                }
            }

            // Failure path: passing false tells the layout the load-more or refresh did not
            // succeed. A failed load-more restores the page index, so a failed page 4 is requested
            // again next time.
            if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
                mSmartRefreshLayout.finishLoadMore(false);
                mPageIndex--;
            } else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                mSmartRefreshLayout.finishRefresh(false);
            }
            ToastUtil.showToast(message);
        }

    };
    /**
     * The layout state picks the path: Loading appends the page, anything else replaces the list.
     */
    private void showSuccessList(List<AppraiseBean.ResultObjectBean.DataListBean> list) {
        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            mSmartRefreshLayout.finishLoadMore();
            // No rows on load-more: nothing is appended and no further pages are offered.
            if (list == null || list.size() < 1) {
                // 当一次性获取数据小于一页时，也需要重置状态
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
            mDataList.addAll(list);
            mContentAdapter.setData(mDataList);
            // Fewer than PAGE_SIZE rows, for example 4, ends paging; exactly 10 leaves load-more
            // active.
            if (list.size() < PAGE_SIZE) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                mSmartRefreshLayout.finishRefresh();
            }
            // Clearing before adding means a null reply empties the list.
            mDataList.clear();
            if (list != null) {
                mDataList.addAll(list);
            }
            mContentAdapter.setData(mDataList);
            if (list == null || list.size() < PAGE_SIZE) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            // The empty state is decided only on replace, so appending never switches the list to
            // the empty view.
            boolean hasData = mDataList != null && mDataList.size() > 0;
            mRecyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
            mEmptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
        }
    }
}

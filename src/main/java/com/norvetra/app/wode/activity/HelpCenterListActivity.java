/*
 * Shows help-center articles as a paged list inside a pull-to-refresh layout. onCreate creates the
 * adapter. initView then wires the refresh layout, initData shows the spinner and asks for page 1,
 * and addListener hooks up the back button. Every request goes through getNetData to one loader
 * callback. A good reply goes to showSuccessList, which reads the refresh layout's current state
 * to choose between appending a page and replacing the list, while a bad reply closes the running
 * gesture and shows a toast. mPageIndex and mDataList are the state these steps share and keep in
 * step.
 */
package com.norvetra.app.wode.activity;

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
import com.norvetra.app.wode.adapter.HelpCenterListAdapter;
import com.norvetra.app.zixun.bean.ZiXunInfoBean;
import com.norvetra.app.zixun.loader.NorveTraZiXunLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged help-center article list. Pages come from NorveTraZiXunLoader with artType "helpCenter".
 * Pull-to-refresh starts again at page 1, and load-more appends the next page.
 */
public class HelpCenterListActivity extends BaseActivity {
    private CustomTitleView titleView;
    private HelpCenterListAdapter mHelperAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Holds every page shown so far; the adapter is handed this same list after each append or
     * reset.
     */
    List<ZiXunInfoBean.ResultListBean> mDataList = new ArrayList<>();
    private View mEmptyView;
    private View mLoadingView;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Expected number of items per page; any page shorter than this tells showSuccessList to stop
     * offering load-more.
     */
    private final static int PAGE_SIZE = 15;
    /**
     * 1-based number of the page last requested; load-more raises it before asking, and the error
     * path lowers it again if that page fails.
     */
    private int mPageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_help_center_list, null);
        AutoUtils.auto(view);
        setContentView(view);
        // Created before initView because initView attaches it to the RecyclerView.
        mHelperAdapter = new HelpCenterListAdapter(this);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.titleView);
        mEmptyView = findViewById(R.id.layout_no_data);
        mLoadingView = findViewById(R.id.iv_loading);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mHelperAdapter);

        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        // Blocks touches on the list while a refresh or load-more is in flight, so rows are not
        // tapped while mDataList is being changed.
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mSmartRefreshLayout.setReboundDuration(0);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request, so on success the value already names the page just
                // appended.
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
        // The spinner covers only this first load; onLoadFinished hides it on every reply, success
        // or failure.
        mLoadingView.setVisibility(View.VISIBLE);
        getNetData(mPageIndex);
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


    private YBLoaderCallbacks<String> DataCallBack = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int i, Bundle bundle) {
            return new NorveTraZiXunLoader(getContext(), bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            mLoadingView.setVisibility(View.GONE);
            String strErr = getString(R.string.str_data_error);
            // Empty replies, JSON Gson cannot map and codes other than 10000 all fall through to
            // the shared handling below; a null bean also lands in the catch, because reading its
            // code throws.
            if (!TextUtils.isEmpty(data)) {
                try {
                    ZiXunInfoBean bean = new Gson().fromJson(data, ZiXunInfoBean.class);
                    // 10000 is the success code; returning here skips the gesture cleanup and
                    // toast below, since showSuccessList closes the gesture itself.
                    if (bean.code == 10000) {
                        showSuccessList(bean.resultList);
                        return;
                    } else {
                        strErr = bean.message;
                    }
                } catch (Exception e) {
                }
            }
            // Closes whichever gesture is running. A failed load-more lowers mPageIndex, so if
            // page 3 fails the index returns to 2 and the next pull asks for page 3 again. On the
            // first load the state is neither, so only the toast appears and the empty view is
            // left as it was.
            if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
                mSmartRefreshLayout.finishLoadMore();
                mPageIndex--;
            } else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                mSmartRefreshLayout.finishRefresh();
            }
            ToastUtil.showToast(strErr);
        }
    };

    private void getNetData(int pageIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("pageIndex", String.valueOf(pageIndex));
        bundle.putString("artType", "helpCenter");
        // The callback's hash code is a fixed loader id, so each new request takes the place of
        // any earlier one under that id instead of running beside it.
        getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), bundle, DataCallBack);
    }

    private void showSuccessList(List<ZiXunInfoBean.ResultListBean> resultList) {
        // A Loading state means a load-more, so the page is appended. An empty page ends paging at
        // once. With PAGE_SIZE 15, a page of 9 items is appended and then ends paging, while a
        // full 15 leaves load-more on.
        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            mSmartRefreshLayout.finishLoadMore();
            if (resultList == null || resultList.size() < 1) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
            mDataList.addAll(resultList);
            mHelperAdapter.setList(mDataList);
            if (resultList.size() < PAGE_SIZE) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            return;
        }
        // Every other state, including the first load, replaces the whole list with the reply.
        if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh();
        }
        mDataList.clear();
        if (resultList != null) {
            mDataList.addAll(resultList);
        }
        mHelperAdapter.setList(mDataList);
        // A short or missing first page turns off load-more right away, so no page 2 is requested.
        if (resultList == null || resultList.size() < PAGE_SIZE) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Swaps the list for the empty view when page 1 has no items; the load-more branch returns
        // before this, so appends never toggle it.
        boolean res = mDataList != null && mDataList.size() > 0;
        mRecyclerView.setVisibility(res ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(res ? View.GONE : View.VISIBLE);
    }
}

/*
 * Shows a paged list in a pull-to-refresh layout. initData shows the spinner and requests page 1,
 * and the refresh layout's two callbacks reset or advance mPageIndex before calling getNetData.
 * One loader callback handles every reply. On success, showSuccessList checks whether a load-more
 * is running to choose between appending to mDataList and replacing it. On failure, the running
 * gesture is closed as failed. mPageIndex and mDataList are the state all these steps share.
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
import com.norvetra.app.wode.adapter.HuoDongAdapter;
import com.norvetra.app.zixun.bean.ZiXunInfoBean;
import com.norvetra.app.zixun.loader.NorveTraZiXunLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged activity list served by NorveTraZiXunLoader with artType "ybAct". Refresh reloads page 1,
 * and load-more appends later pages.
 */
public class HuoDongActivity extends BaseActivity {
    private CustomTitleView titleView;
    private HuoDongAdapter mContentAdapter;
    private RecyclerView mRecyclerView;
    List<ZiXunInfoBean.ResultListBean> mDataList = new ArrayList<>();
    private View mEmptyView;
    private View mLoadingView;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Page length the server is expected to fill; any shorter page ends paging.
     */
    private final static int PAGE_SIZE = 15;
    /**
     * 1-based number of the page last asked for.
     */
    private int mPageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_huodong, null);
        AutoUtils.auto(view);
        setContentView(view);
        // The adapter must exist before initView attaches it to the RecyclerView.
        mContentAdapter = new HuoDongAdapter(getContext());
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
        mRecyclerView.setAdapter(mContentAdapter);

        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        // While a request runs the list ignores touches, so rows are not tapped while mDataList is
        // being updated.
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mSmartRefreshLayout.setReboundDuration(0);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request so that the callback can lower it again if this page
                // fails.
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
        // The spinner is only for this first request; every reply hides it.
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


    /**
     * Shared by every page request. Any reply that is empty, fails to parse, or has a code other
     * than 10000 ends the refresh or load-more (a failed load-more steps the page back) and shows
     * a toast, either the server message or the generic error string.
     */
    private YBLoaderCallbacks<String> DataCallBack = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int i, Bundle bundle) {
            return new NorveTraZiXunLoader(getContext(), bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            mLoadingView.setVisibility(View.GONE);
            String strErr = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    ZiXunInfoBean bean = new Gson().fromJson(data, ZiXunInfoBean.class);
                    // A null bean makes this read throw, so it ends up in the catch and keeps the
                    // generic error text.
                    if (bean.code == 10000) {
                        showSuccessList(bean.resultList);
                        return;
                    } else {
                        strErr = bean.message;
                    }
                } catch (Exception e) {
                }
            }
            if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
                // Stepping back first means a failed page 4 leaves the index at 3, so the next
                // pull requests page 4 again; passing false marks the footer as failed.
                mPageIndex--;
                mSmartRefreshLayout.finishLoadMore(false);
            } else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                mSmartRefreshLayout.finishRefresh(false);
            }
            ToastUtil.showToast(strErr);
        }
    };

    private void getNetData(int pageIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("pageIndex", String.valueOf(pageIndex));
        bundle.putString("artType", "ybAct");
        // A fixed loader id from the callback's hash code makes each call replace the previous
        // request instead of starting a parallel one.
        getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), bundle, DataCallBack);
    }

    private void showSuccessList(List<ZiXunInfoBean.ResultListBean> resultList) {
        // A running load-more means the reply is a later page to append. An empty page ends paging
        // at once. With PAGE_SIZE 15, a page of 12 is appended and then ends paging, while a full
        // 15 keeps load-more enabled.
        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            mSmartRefreshLayout.finishLoadMore();
            if (resultList == null || resultList.size() < 1) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
            mDataList.addAll(resultList);
            mContentAdapter.setList(mDataList);
            if (resultList.size() < PAGE_SIZE) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            return;
        }
        // Refresh and the first load both land here and replace the list with the reply.
        if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh();
        }
        mDataList.clear();
        if (resultList != null) {
            mDataList.addAll(resultList);
        }
        mContentAdapter.setList(mDataList);
        // A first page shorter than 15 disables load-more immediately.
        if (resultList == null || resultList.size() < PAGE_SIZE) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Only this path toggles the empty view, so an empty later page never hides rows already
        // shown.
        boolean res = mDataList != null && mDataList.size() > 0;
        mRecyclerView.setVisibility(res ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(res ? View.GONE : View.VISIBLE);
    }
}

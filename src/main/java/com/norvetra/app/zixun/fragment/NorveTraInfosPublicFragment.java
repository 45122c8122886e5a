/*
 * Shows a paged list of articles of type "notice", using the same load, refresh and paging flow as
 * the news list. The only difference is how a failed load-more is ended. initData asks for page 1.
 * Refresh resets the page to 1, and load-more raises it before restarting the single loader. A
 * reply with code 10000 goes to showSuccessList, which appends on load-more and replaces the list
 * otherwise. Any other reply, an empty one or one that fails to parse ends the pending gesture,
 * steps back a load-more page and shows a toast.
 */
package com.norvetra.app.zixun.fragment;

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
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.zixun.adapter.ZiXunContentAdapter;
import com.norvetra.app.zixun.bean.ZiXunInfoBean;
import com.norvetra.app.zixun.loader.NorveTraZiXunLoader;

import java.util.ArrayList;
import java.util.List;

public class NorveTraInfosPublicFragment extends BaseFragment {
    /**
     * A page with fewer rows than this is treated as the last one.
     */
    private static final int PAGE_SIZE = 15;
    private ZiXunContentAdapter mContentAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private View mLoadingView;
    private View mEmptyView;

    /**
     * Shared with the adapter by reference. Every change is followed by setList so the rows
     * redraw.
     */
    private List<ZiXunInfoBean.ResultListBean> mDataList = new ArrayList<>();
    /**
     * 1-based page last requested, kept in step with the request so a failed load-more can undo
     * its increment.
     */
    private int mPageIndex = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_zixun_infos, null);
        AutoUtils.auto(mRootView);
        return mRootView;
    }

    @Override
    protected void initView() {
        mContentAdapter = new ZiXunContentAdapter(getContext());
        mEmptyView = findViewById(R.id.ll_empty);
        mLoadingView = findViewById(R.id.iv_loading);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mContentAdapter);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.mSmartRefreshLayout);
        // Content is disabled while a request is out. Load-more starts by itself when the end of
        // the list is reached.
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mSmartRefreshLayout.setReboundDuration(0);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before asking: after page 2, load-more requests 3.
                mPageIndex++;
                getNetData(mPageIndex);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 and its result replaces the list.
                mPageIndex = 1;
                getNetData(mPageIndex);
            }
        });

    }

    @Override
    protected void initData() {
        mLoadingView.setVisibility(View.VISIBLE);
        getNetData(mPageIndex);
    }

    private void getNetData(int index) {
        Bundle args = new Bundle();
        args.putString("pageIndex", String.valueOf(index));
        args.putString("artType", "notice");
        // The fixed id from the callback's hashCode means each call replaces the one loader, now
        // built with these arguments.
        getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), args,
                DataCallBack);
    }


    private YBLoaderCallbacks<String> DataCallBack = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // Built from the page index and article type in args.
            return new NorveTraZiXunLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String jsonObj) {
            // Hidden on every result, whether or not the request worked.
            mLoadingView.setVisibility(View.GONE);
            // Kept for an empty reply or a parse exception. It is replaced by the server's message
            // only when the reply parses with a code other than 10000.
            String errorMessage = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(jsonObj)) {
                try {
                    Gson gson = new Gson();
                    ZiXunInfoBean responseList = gson.fromJson(jsonObj, ZiXunInfoBean.class);
                    // 请求成功
                    if (responseList.code == 10000) {
                        // A null resultList reaches showSuccessList, which treats it as an empty
                        // page.
                        List<ZiXunInfoBean.ResultListBean> resultList = responseList.resultList;
                        showSuccessList(resultList);
                        return;
                    } else {
                        errorMessage = responseList.message;
                    }

                } catch (Exception e) {
                }
            }
            // Failure path. A failed load-more steps the page back so the same page is asked for
            // again; for example, a failed page 4 leaves mPageIndex at 3. Here the load-more and
            // refresh gestures are ended with the no-argument calls. On the first load neither
            // state matches, so only the toast shows.
            if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
                mPageIndex--;
                mSmartRefreshLayout.finishLoadMore();
            } else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                mSmartRefreshLayout.finishRefresh();
            }
            ToastUtil.showToast(errorMessage);
        }
    };


    /**
     * The refresh layout's current state decides between append and replace, so it is read before
     * either finish call.
     */
    private void showSuccessList(List<ZiXunInfoBean.ResultListBean> list) {

        // 加载
        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            // The load-more gesture ends first. A null or empty page then turns off further
            // loading without touching the list.
            mSmartRefreshLayout.finishLoadMore();
            if (list == null || list.size() < 1) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
            // For example, 15 rows plus a page of 4 gives 19 rows, and the short page stops
            // load-more.
            mDataList.addAll(list);
            mContentAdapter.setList(mDataList);

            if (list.size() < PAGE_SIZE) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            return;
        }

        // Refresh and the first load from initData both end up replacing the list.
        if (mSmartRefreshLayout.getState()
                == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh();
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        mDataList.clear();
        // A null list is taken as an empty page.
        mDataList.addAll(list);
        mContentAdapter.setList(mDataList);

        // A full page of 15 leaves load-more on. A later empty page stops it instead.
        if (list.size() < PAGE_SIZE) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }

        // 空页面
        boolean hasData = mDataList != null && mDataList.size() > 0;
        // Only this path switches between the list and the empty view, so an empty first page
        // shows the empty view.
        mRecyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }


}

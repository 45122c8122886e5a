/*
 * Shows a paged list of articles of type "news", with pull-to-refresh and automatic load-more.
 * initData shows a loading view and asks for page 1. Refresh resets the page to 1, and load-more
 * raises it before asking. Every request restarts the same loader with the page and type as string
 * arguments. The JSON result is parsed with Gson. On code 10000 showSuccessList appends the page
 * (load-more) or replaces the list (any other state). Any other outcome ends the pending gesture
 * as failed, rolls back a failed load-more page and shows a toast.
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

public class NorveTraInfosFragment extends BaseFragment {
    /**
     * A page with fewer rows than this is taken as the last one and turns load-more off.
     */
    private static final int PAGE_SIZE = 15;
    private ZiXunContentAdapter mContentAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private View mLoadingView;
    private View mEmptyView;

    /**
     * The one list the adapter shows. It is appended to on load-more and cleared and refilled
     * otherwise, then handed to setList again.
     */
    private List<ZiXunInfoBean.ResultListBean> mDataList = new ArrayList<>();
    /**
     * 1-based number of the page last asked for. A failed load-more steps it back so the next
     * attempt asks for the same page.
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
        // Content is disabled while a request is out. Auto load-more fires when the list is
        // scrolled to its end.
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mSmartRefreshLayout.setReboundDuration(0);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request: after pages 1 and 2, load-more asks for 3, and a
                // failure sets it back to 2.
                mPageIndex++;
                getNetData(mPageIndex);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always starts over from page 1, and the list is replaced rather than
                // appended.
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
        args.putString("artType", "news");
        // Using the callback's hashCode as the id means every call targets one loader, which
        // restartLoader replaces with a new one built from these arguments.
        getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), args,
                DataCallBack);
    }

    private YBLoaderCallbacks<String> DataCallBack = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // args carries pageIndex and artType as strings for the loader to use.
            return new NorveTraZiXunLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String jsonObj) {
            // Hidden on every result, so the first-load indicator goes away whether or not the
            // request worked.
            mLoadingView.setVisibility(View.GONE);
            // Default toast text. Only a reply that parses but has another code replaces it with
            // the server's message; an empty reply or a parse exception keeps it.
            String errorMessage = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(jsonObj)) {
                try {
                    Gson gson = new Gson();
                    ZiXunInfoBean responseList = gson.fromJson(jsonObj, ZiXunInfoBean.class);
                    // 请求成功
                    if (responseList.code == 10000) {
                        // A null resultList is passed on: the load-more path treats it as the end
                        // of the data and the replace path treats it as an empty page.
                        List<ZiXunInfoBean.ResultListBean> resultList = responseList.resultList;
                        showSuccessList(resultList);
                        return;
                    } else {
                        errorMessage = responseList.message;
                    }

                } catch (Exception e) {
                }
            }
            // Reached only on failure. A failed load-more is ended as failed and the page steps
            // back; for example, a failed page 3 leaves mPageIndex at 2. A failed refresh keeps
            // page 1. On the first load neither state matches, so only the toast shows.
            if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
                mSmartRefreshLayout.finishLoadMore(false);
                mPageIndex--;
            } else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                mSmartRefreshLayout.finishRefresh(false);
            }
            ToastUtil.showToast(errorMessage);
        }
    };


    /**
     * Reads the refresh layout's state to choose between appending and replacing, so it must run
     * before that state is ended.
     */
    private void showSuccessList(List<ZiXunInfoBean.ResultListBean> list) {

        // 加载
        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            // The load-more gesture ends before the page is checked. An empty or null page turns
            // off further loads and leaves the list as it is.
            mSmartRefreshLayout.finishLoadMore();
            if (list == null || list.size() < 1) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
            // For example, 15 rows followed by a page of 7 gives 22 rows, and the short page stops
            // load-more.
            mDataList.addAll(list);
            mContentAdapter.setList(mDataList);

            if (list.size() < PAGE_SIZE) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            return;
        }

        // Any state other than load-more, including the first load from initData, replaces the
        // whole list.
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

        // Exactly 15 rows leaves load-more on. The next page may then come back empty, which stops
        // it in the append path.
        if (list.size() < PAGE_SIZE) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }

        // 空页面
        boolean hasData = mDataList != null && mDataList.size() > 0;
        // Only the replace path switches between the list and the empty view. An empty first page
        // shows the empty view.
        mRecyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }


}

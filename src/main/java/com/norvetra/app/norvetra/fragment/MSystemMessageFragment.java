/*
 * Shows the user's system messages as a paged, pull-to-refresh RecyclerView of 15 rows per page.
 * Each page is requested through MyMessageDetaiLoader with msgType "sys" and the stored user id.
 * resultListBeanList is the shared backing list: it is handed to the adapter at construction and
 * after each response, replaced on a first load or refresh and extended on load-more. When the
 * adapter reports a message as read, the fragment posts a count of 1 for the SYSTEM message type
 * and sends a read-status request whose response is ignored. updateMessageReadStatus lets a caller
 * pass the status Y to the adapter.
 */
package com.norvetra.app.norvetra.fragment;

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
import com.norvetra.app.event.EventMyMessageTypeCount;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.message.MessagePagerBean;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.recyclerview.RecycleViewDivider;
import com.norvetra.app.norvetra.adapter.MyMessageSysDealAdapter;
import com.norvetra.app.norvetra.bean.MyMessagSysDetailBean;
import com.norvetra.app.norvetra.loader.MyMessageDetaiLoader;
import com.norvetra.app.norvetra.loader.MyUpdateMsgReadStatusLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 系统消息
 */
public class MSystemMessageFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private MyMessageSysDealAdapter myMessageSysDealAdapter;
    private List<MyMessagSysDetailBean.ResultListBean> resultListBeanList = new ArrayList<>();
    private View mEmptyView;
    /**
     * Shown in initData before the first request, and hidden as soon as DataCallBack receives any
     * response, success or failure.
     */
    private View mLoadingView;
    /**
     * Message type sent with every page and read-status request and also given to the adapter.
     */
    private String msgType = "sys";
    /**
     * 1-based page number. PAGE_SIZE asks for 15 rows per page, and a shorter page ends load-more.
     */
    private int mPageIndex = 1;
    private final static int PAGE_SIZE = 15;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msystemmessage, null);
        AutoUtils.auto(view);
        return view;
    }

    @Override
    protected void initView() {
        // The adapter is built with resultListBeanList itself, and the same list instance is
        // passed again on each setList.
        myMessageSysDealAdapter = new MyMessageSysDealAdapter(getActivity(), resultListBeanList, msgType);
        mEmptyView = findViewById(R.id.emptyData);
        mLoadingView = findViewById(R.id.iv_loading);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider());
        mRecyclerView.setAdapter(myMessageSysDealAdapter);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mSmartRefreshLayout.setReboundDuration(0);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request; a failed response lowers it so the next
                // load-more repeats that page.
                mPageIndex++;
                getNetData(mPageIndex);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh starts again at page 1, and showSuccessList then replaces the list.
                mPageIndex = 1;
                getNetData(mPageIndex);
            }

        });

        myMessageSysDealAdapter.setOnMyUpMsgStatusListener(new MyMessageSysDealAdapter.OnMyUpMsgStatusListener() {

            @Override
            public void onUpMsgListener(int index) {
                // index is the adapter position, read against resultListBeanList. A count of 1 for
                // the SYSTEM type is posted before the request carries that row's msgId and
                // msgType.
                EventBus.getDefault().post(new EventMyMessageTypeCount(MessagePagerBean.MessageEnum.SYSTEM.type,1));

                Bundle bundle = new Bundle();
                bundle.putString("msgId", resultListBeanList.get(index).msgId);
                bundle.putString("msgType", msgType);
                // In this expression the name denotes the callback field, which obscures the
                // loader class of the same name, so the loader id is the field's hash code.
                // restartLoader replaces any read-status loader still pending.
                getSupportLoaderManager().restartLoader(MyUpdateMsgReadStatusLoader.hashCode(), bundle, MyUpdateMsgReadStatusLoader);
            }
        });

        // Report rows go through the same steps as onUpMsgListener: one SYSTEM count event, then a
        // read-status request for that row.
        myMessageSysDealAdapter.setOnMyReportUpMsgStatusListener((index) -> {
            EventBus.getDefault().post(new EventMyMessageTypeCount(MessagePagerBean.MessageEnum.SYSTEM.type,1));
            Bundle bundle = new Bundle();
            bundle.putString("msgId", resultListBeanList.get(index).msgId);
            bundle.putString("msgType", msgType);
            getSupportLoaderManager().restartLoader(MyUpdateMsgReadStatusLoader.hashCode(), bundle, MyUpdateMsgReadStatusLoader);
        });

    }

    @Override
    protected void initData() {
        // The first page is requested while the refresh layout is idle, so its result takes the
        // replace path in showSuccessList.
        mLoadingView.setVisibility(View.VISIBLE);
        getNetData(mPageIndex);
    }

    private void getNetData(int pageIndex) {
        Bundle bundle = new Bundle();

        // The user id is read from SharePreManager, and no login check is made before the request.
        bundle.putString("userId", SharePreManager.getInstance().getUserId());
        bundle.putString("pageIndex", String.valueOf(pageIndex));
        bundle.putString("pageSize", String.valueOf(PAGE_SIZE));
        bundle.putString("msgType", this.msgType);
        // The callback's hash code is the loader id, so a new page request replaces one still
        // running.
        getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), bundle, DataCallBack);

    }

    private YBLoaderCallbacks<String> DataCallBack = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new MyMessageDetaiLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // The loading indicator is hidden for every outcome. Only code 10000 is success; other
            // codes show the server message, and an empty or unparsable body shows the generic
            // error.
            mLoadingView.setVisibility(View.GONE);
            String message = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gson = new Gson();
                    MyMessagSysDetailBean myMessagSysDetailBean = gson.fromJson(data, MyMessagSysDetailBean.class);
                    if (myMessagSysDetailBean.code == 10000) {
                        List<MyMessagSysDetailBean.ResultListBean> myMessageLogList = myMessagSysDetailBean.resultList;
                        showSuccessList(myMessageLogList);
                        return;
                    } else {
                        message = myMessagSysDetailBean.message;
                    }
                } catch (Exception e) {

                }
            }
            // A failed load-more steps the page back so the next attempt repeats it. A failed
            // load-more or refresh is closed before the error toast.
            if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
                mPageIndex--;
                mSmartRefreshLayout.finishLoadMore();
            } else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                mSmartRefreshLayout.finishRefresh();
            }
            ToastUtil.showToast(message);

        }
    };
    /**
     * 更新消息阅读状态
     */
    private YBLoaderCallbacks<String> MyUpdateMsgReadStatusLoader = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // After new, the name is read as a type, so this builds the loader class, not the
            // field.
            return new MyUpdateMsgReadStatusLoader(getActivity(), args);
        }

        // The read-status response is not examined; the count event was already posted when the
        // request was sent.
        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
        }
    };


    /**
     * 设置快到成功布局
     */
    private void showSuccessList(List<MyMessagSysDetailBean.ResultListBean> myMessagSysDetailBeanList) {

        // The Loading state means this page answers a load-more. A non-empty page is appended, and
        // a page shorter than 15, empty or null ends load-more. Example: 15 rows shown and the
        // next page returns 4, so the list grows to 19 and paging stops.
        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            mSmartRefreshLayout.finishLoadMore();
            if (myMessagSysDetailBeanList != null && myMessagSysDetailBeanList.size() >= 1) {
                resultListBeanList.addAll(myMessagSysDetailBeanList);
                myMessageSysDealAdapter.setList(resultListBeanList);

                if (myMessagSysDetailBeanList.size() < PAGE_SIZE) {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            return;
        } else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh();
        }

        // First load or refresh: the list is cleared and refilled in place, with null treated as
        // empty. A null page or one shorter than 15 ends load-more at once.
        resultListBeanList.clear();
        if (myMessagSysDetailBeanList != null) {
            resultListBeanList.addAll(myMessagSysDetailBeanList);
        }
        myMessageSysDealAdapter.setList(resultListBeanList);

        if (myMessagSysDetailBeanList == null || myMessagSysDetailBeanList.size() < PAGE_SIZE) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }

        // The empty view is shown only when the rebuilt list has no rows.
        boolean hasData = resultListBeanList != null && resultListBeanList.size() > 0;
        mRecyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    /**
     * 更新消息阅读记录
     */
    public void updateMessageReadStatus() {
        // Does nothing until initView has built the adapter; after that it passes the status Y to
        // the adapter's updateMessageReadStatus.
        if (myMessageSysDealAdapter!=null){
            myMessageSysDealAdapter.updateMessageReadStatus("Y");
        }
    }
}

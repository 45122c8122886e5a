/*
 * Shows a paged list of the user's "deal" messages, fetched through a loader and parsed with Gson.
 * initView builds the adapter over the shared newList and wires the refresh layout:
 * pull-to-refresh resets mPageIndex to 1, and load-more increments it. initData then requests the
 * first page. DataCallBack parses each response and hands the result list to showSuccessList,
 * which appends the page or replaces the list depending on the refresh layout's state. Tapping an
 * item opens an order details screen and, when the adapter flags it for update, posts a count
 * event and starts a read-status loader.
 */
package com.norvetra.app.norvetra.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.norvetra.app.base.BaseFragment;
import com.norvetra.app.event.EventMyMessageTypeCount;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.message.MessagePagerBean;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.order.assure.DepositOrderDetailsActivity;
import com.norvetra.app.module.order.assure.OrderDetailsActivity;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.recyclerview.RecycleViewDivider;
import com.norvetra.app.norvetra.adapter.MyMessageDealAdapter;
import com.norvetra.app.norvetra.bean.MyMessageDeatailDealBean;
import com.norvetra.app.norvetra.loader.MyMessageDetaiLoader;
import com.norvetra.app.norvetra.loader.MyUpdateMsgReadStatusLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//交易
public class MTransactionMessageFragment extends BaseFragment {

    /**
     * Read once in initView and then only checked from the cached value. When it is false,
     * getNetData sends nothing and just stops the loading indicators.
     */
    private boolean userIsLogin;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private MyMessageDealAdapter mDealAdapter;
    /**
     * The same list instance is given to the adapter and passed back through setList, so positions
     * reported by the adapter index straight into it.
     */
    private List<MyMessageDeatailDealBean.ResultListBean> newList = new ArrayList<>();
    /**
     * One-based page number sent with each request; load-more raises it before the request is
     * made.
     */
    private int mPageIndex = 1;
    /**
     * A page shorter than this tells showSuccessList that no more data remains.
     */
    private static final int PAGE_SIZE = 15;

    /**
     * Sent with the list query and the read-status update, and passed to the adapter.
     */
    private java.lang.String msgType = "deal";
    private View mEmptyView;
    private View mLoadingView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_mtransactionmessage, null);
        AutoUtils.auto(inflate);
        return inflate;
    }



    @Override
    protected void initView() {

        // Built before the views are looked up so it can be attached to the RecyclerView below.
        mDealAdapter = new MyMessageDealAdapter(getContext(),newList,msgType);
        userIsLogin = SharePreManager.getInstance().getUserIsLogin();



        mEmptyView = findViewById(R.id.iv_empty);
        mLoadingView = findViewById(R.id.iv_loading);


        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecycleViewDivider());
        mRecyclerView.setAdapter(mDealAdapter);



        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        mSmartRefreshLayout.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的内容滚动
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止列表的内容滚动
        mSmartRefreshLayout.setEnableAutoLoadMore(true);//是否开启自动加载更多
        mSmartRefreshLayout.setReboundDuration(0);//回弹动画时长
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page is requested. For example, after a first page of 15 items, this
                // asks for pageIndex 2.
                mPageIndex += 1;
                getNetData(mPageIndex);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at page 1 while the layout is in the Refreshing state makes
                // showSuccessList replace the list instead of appending to it.
                mPageIndex = 1;
                getNetData(mPageIndex);
            }
        });
        mDealAdapter.setOnMyUpMsgStatusListener(new MyMessageDealAdapter.OnMyUpMsgStatusListener() {
            @Override
            public void onUpMsgListener(int postion, boolean isNeedUpdate) {
                MyMessageDeatailDealBean.ResultListBean resultListBean = newList.get(postion);
                // An ordersType of "2" opens the deposit order screen with only the orderId. Any
                // other value, including null, opens the general order screen with the goodsId as
                // well.
                if ("2".equals(resultListBean.ordersType)) {
                    DepositOrderDetailsActivity.start(getActivity(),resultListBean.orderId);
                }else {
                    OrderDetailsActivity.start(getActivity(),resultListBean.orderId,resultListBean.goodsId,false);
                }
                if (isNeedUpdate){
                    // Posts an event carrying the DEAL type and the number 1.
                    EventBus.getDefault().post(new EventMyMessageTypeCount(MessagePagerBean.MessageEnum.DEAL.type,1));
                    Bundle bundle = new Bundle();
                    bundle.putString("msgId",resultListBean.msgId);
                    bundle.putString("msgType",msgType);
                    // The loader id is the callback's hashCode, so restarting replaces any earlier
                    // read-status request that is still under the same id.
                    getSupportLoaderManager().restartLoader(MyUpdateMsgReadStatusLoader.hashCode(), bundle, MyUpdateMsgReadStatusLoader);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Hidden again in onLoadFinished, or in getNetData when the user is not logged in.
        mLoadingView.setVisibility(View.VISIBLE);
        getNetData(mPageIndex);
    }

    private void getNetData(int pageIndex){
        Bundle bundle = new Bundle();
        bundle.putString("userId", SharePreManager.getInstance().getUserId());
        bundle.putString("pageIndex", java.lang.String.valueOf(pageIndex));
        bundle.putString("pageSize", java.lang.String.valueOf(PAGE_SIZE));
        bundle.putString("msgType", msgType);


        if (userIsLogin) {
            // Using one fixed id means a new request, for example a refresh during a load-more,
            // replaces the earlier one.
            getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), bundle,  DataCallBack);}else {
            mLoadingView.setVisibility(View.GONE);
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    private void showSuccessList(List<MyMessageDeatailDealBean.ResultListBean> resultList) {
        // The Loading state means a load-more is in progress, so the page is appended and the
        // empty view is left as it is.
        if (mSmartRefreshLayout.getState() == RefreshState.Loading){
            mSmartRefreshLayout.finishLoadMore();
            if (resultList == null || resultList.size() < 1){
                // An empty page ends paging without changing the list.
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }else {
                newList.addAll(resultList);
                mDealAdapter.setList(newList);
                // For example, pages of 15 and then 7 items: 7 is less than 15, so load-more is
                // turned off after the second page.
                if (resultList.size() < PAGE_SIZE){
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

        }else {
            // This branch handles both pull-to-refresh and the initial load. Only a refresh needs
            // finishing here.
            if (mSmartRefreshLayout.getState() == RefreshState.Refreshing){
                mSmartRefreshLayout.finishRefresh();
            }
            // Replacing the list drops every page loaded earlier.
            newList.clear();
            if (resultList != null) {
                newList.addAll(resultList);
            }
            mDealAdapter.setList(newList);
            // A short first page, for example 10 items, also turns off load-more at once.
            if (resultList == null || resultList.size() < PAGE_SIZE){
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }

            // Only this replace path switches between the list and the empty view.
            boolean hasData = newList != null && newList.size() > 0;

            mRecyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
            mEmptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
        }

    }



    /**
     * Fire-and-forget read-status update; its result is ignored.
     */
    private YBLoaderCallbacks<java.lang.String> MyUpdateMsgReadStatusLoader = new YBLoaderCallbacks<java.lang.String>() {

        @NonNull
        @Override
        public Loader<java.lang.String> onCreateLoader(int id, @Nullable Bundle args) {
            return new MyUpdateMsgReadStatusLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<java.lang.String> loader, java.lang.String data) {

        }
    };

    private YBLoaderCallbacks<java.lang.String> DataCallBack = new YBLoaderCallbacks<java.lang.String>() {
        @NonNull
        @Override
        public Loader<java.lang.String> onCreateLoader(int id, @Nullable Bundle args) {
            return new MyMessageDetaiLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<java.lang.String> loader, java.lang.String data) {
            // Hidden whatever the outcome.
            mLoadingView.setVisibility(View.GONE);

            // The default text is shown when the data is empty or parsing throws. A non-10000 code
            // shows the server's message instead.
            java.lang.String msg = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    MyMessageDeatailDealBean deatailPageBean = new Gson().fromJson(data, MyMessageDeatailDealBean.class);
                    if (deatailPageBean.code == 10000) {
                        // The early return skips the finish calls below, because showSuccessList
                        // ends the refresh or load-more itself.
                        showSuccessList(deatailPageBean.resultList);
                        return;
                    }

                    msg = deatailPageBean.message;
                } catch (Exception e) {
                }
            }

            // Both are finished because the failed request could have come from either gesture.
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
            ToastUtil.showToast(msg);
        }
    };

    public void updateMessageReadStatus() {
        // Does nothing if called before initView has created the adapter.
        if (mDealAdapter != null){
            mDealAdapter.updateMessageReadStatus("Y");
        }
    }


}

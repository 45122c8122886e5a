/*
 * Shows the result screen after a comment is submitted and lists further orders page by page, five
 * at a time, from the goodsId and orderId passed in the intent. getNetData builds the request
 * bundle and restarts the loader. The callback parses the JSON, fills the bean count and message,
 * and hands the order list to showSuccessList. That method appends rows while a load-more is
 * running and replaces them otherwise. A failed load-more steps the page index back, and tapping a
 * row's button opens DealCommentActivity for that order and closes this screen.
 */
package com.norvetra.app.norvetra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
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
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.widgets.recyclerview.RecycleViewDivider;
import com.norvetra.app.norvetra.adapter.CommentSuccessAdapter;
import com.norvetra.app.norvetra.bean.CommentSuccessBean;
import com.norvetra.app.norvetra.loader.CommentSuccessLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentSuccessActivity extends BaseActivity {
    private CustomTitleView titleView;
    private TextView tv_null;
    private ImageView iv_loading;
    private NestedScrollView scroll_view;
    private TextView tv_count_today;
    private TextView tv_descMsg;
    private CommentSuccessAdapter mAdapter;
    /**
     * Same list instance the adapter is built on in onCreate, so changing it and calling
     * notifyDataSetChanged is how rows reach the RecyclerView; it must not be reassigned.
     */
    private List<CommentSuccessBean.ResultObjectBean.OrdersListBean> newList = new ArrayList<>();//新的数据
    /**
     * 1-based page number. It is raised before each load-more and lowered again when that load
     * fails, so the same page is asked for on the next pull.
     */
    private int mPageIndex = 1;
    /**
     * Sent as pageSize; a returned page shorter than this is treated as the last one.
     */
    private static final int PAGE_SIZE = 5;
    private String mGoodsId;
    private String mOrderId;
    private View mCommentSuccBeanContainer;
    private TextView mCommentSuccMsgView;
    private SmartRefreshLayout mSmartRefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commentsuccess);
        mGoodsId = getIntent().getStringExtra("goodsId");
        mOrderId = getIntent().getStringExtra("orderId");
        // The adapter has to exist before initView, which attaches it and registers its button
        // listener.
        mAdapter = new CommentSuccessAdapter(this,newList);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView = (CustomTitleView) findViewById(R.id.title_view);
        tv_null = (TextView) findViewById(R.id.tv_null);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        scroll_view = (NestedScrollView) findViewById(R.id.scroll_view);
        tv_count_today = (TextView) findViewById(R.id.tv_count_today);
        tv_descMsg = (TextView) findViewById(R.id.tv_descMsg);
        mCommentSuccBeanContainer = findViewById(R.id.rl_comment_bean);
        mCommentSuccMsgView = (TextView) findViewById(R.id.tv_comment_msg);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);
        //区分网络获取中 和  无数据(默认)
        mSmartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        // Only pull-up load-more is used, which is why onRefresh below does nothing.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mSmartRefreshLayout.setReboundDuration(0);
        //上拉加载更多
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advance first; onLoadFinished undoes this if the page fails.
                mPageIndex++;
                getNetData(mPageIndex);
            }
        });
        mAdapter.setOnBtnClickListener(position -> {
            // The adapter position indexes newList directly, so its rows must stay in newList
            // order.
            CommentSuccessBean.ResultObjectBean.OrdersListBean listBean = newList.get(position);
            Intent intent = new Intent(this,DealCommentActivity.class);
            intent.putExtra("goodsId",listBean.goodsId);
            intent.putExtra("orderId",listBean.orderId);
            startActivity(intent);
            finish();
        });

    }

    @Override
    protected void initData() {
        iv_loading.setVisibility(View.VISIBLE);
        GlideUtils.loadGif(R.drawable.loading,iv_loading);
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

    public void getNetData(int pageIndex){
        Bundle bundle = new Bundle();
        bundle.putString("orderId", mOrderId);
        bundle.putString("goodsId", mGoodsId);
        bundle.putString("ruleId", "");
        bundle.putString("pageIndex", String.valueOf(pageIndex));
        bundle.putString("pageSize", String.valueOf(PAGE_SIZE));
        // The loader id is the callback's hash code, the same on every call, so restartLoader
        // drops any pending request and builds a new loader from this bundle.
        getSupportLoaderManager().restartLoader(commentSuccessCallback.hashCode(), bundle, commentSuccessCallback);
    }

    private YBLoaderCallbacks<String> commentSuccessCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int loaderId, Bundle bundle) {
            return new CommentSuccessLoader(getContext(), bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // The loading GIF is hidden and the content shown for every result, good or bad.
            scroll_view.setVisibility(View.VISIBLE);
            iv_loading.setVisibility(View.GONE);
            // Default toast text, kept when data is empty or parsing throws; replaced by the
            // server message for any code other than 10000.
            String tip = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gson = new Gson();
                    CommentSuccessBean commentSuccessBean = gson.fromJson(data, CommentSuccessBean.class);
                    // 10000 is the only code handled as success; that path returns early and skips
                    // the rollback and toast below.
                    if (commentSuccessBean.code == 10000) {
                        if (commentSuccessBean.resultObject.beanCount > 0) {
                            mCommentSuccBeanContainer.setVisibility(View.VISIBLE);
                            tv_count_today.setText(String.valueOf(commentSuccessBean.resultObject.beanCount));
                        } else {
                            mCommentSuccBeanContainer.setVisibility(View.GONE);
                        }
                        mCommentSuccMsgView.setText(commentSuccessBean.resultObject.msg);
                        showSuccessList(commentSuccessBean.resultObject.ordersList);
                        return;
                    } else {
                        tip = commentSuccessBean.message;
                    }
                } catch (Exception e) {
                }
            }
            // A failed load-more is closed as failed and the page index stepped back. For example,
            // if page 3 fails, mPageIndex returns to 2 and the next pull asks for 3 again.
            if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
                mSmartRefreshLayout.finishLoadMore(false);
                mPageIndex--;
            }
            ToastUtil.showToast(tip);
        }
    };

    /**
     * In the Loading state, a page is appended. For example, a page of 3 rows is added and, being
     * under 5, also ends paging; an empty or null page just ends paging. Otherwise, the list is
     * rebuilt from data.
     */
    private void showSuccessList(List<CommentSuccessBean.ResultObjectBean.OrdersListBean> data) {
        //上拉加载 数据处理
        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            mSmartRefreshLayout.finishLoadMore();
            if (data == null || data.size() < 1) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                newList.addAll(data);
                mAdapter.notifyDataSetChanged();
                //新增1页小于每页的条数,也没有更多数据了
                if (data.size() < PAGE_SIZE) {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
            return;
        }
        if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh();
        }
        // A first or full load replaces every row; null data leaves the list empty.
        newList.clear();
        if (data != null) {
            newList.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
        // A first page under 5 rows, say 2, means there is nothing more to load, so load-more is
        // shut off.
        if (data == null || data.size() < PAGE_SIZE) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }

        // With no rows, the refresh layout is hidden and the empty-state text shown instead.
        boolean hasData = newList != null && newList.size() > 0;
        mSmartRefreshLayout.setVisibility(hasData ? View.VISIBLE : View.GONE);
        //有数据的ui
        tv_null.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

}

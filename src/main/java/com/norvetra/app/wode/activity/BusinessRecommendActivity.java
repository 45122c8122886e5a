/*
 * Shows a paged list of flash-business orders with pull-to-refresh and load-more. totalList is
 * shared with BuyOrderAdapter and is changed in place. The refresh and load-more listeners set
 * isRefresh, CurrentPages and canLoadMore. The loader callback reads them to decide whether to
 * replace or append a page, whether another page exists, and whether to roll the page number back.
 * An empty result list swaps the list for the empty view.
 */
package com.norvetra.app.wode.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.order.adapter.BuyOrderAdapter;
import com.norvetra.app.order.bean.MyOrderBean;
import com.norvetra.app.order.loader.GetFlashBusinessListLoader;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;

import java.util.ArrayList;
import java.util.List;

public class BusinessRecommendActivity extends BaseActivity {
    private CustomTitleView titleView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private RelativeLayout rl_empty;

    private BuyOrderAdapter adapter;

    /**
     * The adapter holds this same list object, so the list must be cleared and refilled, never
     * reassigned.
     */
    private List<MyOrderBean.ResultObjectBean.DataListBean> totalList = new ArrayList<>();

    /**
     * Stays false until a page of 20 or more items arrives; a load-more before that just ends the
     * footer.
     */
    private boolean canLoadMore;
    /**
     * Starts true so the first request shows the refresh header and clears the list.
     */
    private boolean isRefresh = true;
    /**
     * 1-based page number, reset to 1 on every refresh.
     */
    private int CurrentPages = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_businessrecommend, null);
        AutoUtils.auto(view);
        setContentView(view);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.custom_title);
        rl_empty = findViewById(R.id.rl_empty);
        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        // List interaction is disabled while a refresh or a load is in progress.
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setDisableContentWhenLoading(true);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BuyOrderAdapter(getContext(), totalList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        requestListData(CurrentPages);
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

        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh re-enables load-more and clears any no-more-data state before reloading page
            // 1.
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.resetNoMoreData();
            isRefresh = true;
            CurrentPages = 1;
            requestListData(CurrentPages);
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (canLoadMore) {
                isRefresh = false;
                CurrentPages++;
                requestListData(CurrentPages);
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * The parameter shadows the field; callers pass the field's current value.
     */
    public void requestListData(int CurrentPages) {
        if (isRefresh) {
            smartRefreshLayout.autoRefresh();
        }
        Bundle bundle = new Bundle();
        // Only pageIndex changes between requests; the other three values are fixed.
        bundle.putString("dataType", "queryFlashGoods");
        bundle.putString("ptype2", "1");
        bundle.putString("ptype", "3");
        bundle.putString("pageIndex", String.valueOf(CurrentPages));
        // Reusing the same id means a new request replaces any load still in progress.
        getSupportLoaderManager().restartLoader(getFlashBusinessListCallback.hashCode(), bundle, getFlashBusinessListCallback);
    }

    LoaderManager.LoaderCallbacks<String> getFlashBusinessListCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new GetFlashBusinessListLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String result) {
            // Both finish calls run whichever action started the load, so neither indicator stays
            // spinning.
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
            boolean loaded = false;
            try {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    MyOrderBean myOrderBean = gson.fromJson(result, MyOrderBean.class);
                    recyclerView.setVisibility(View.VISIBLE);
                    if (myOrderBean.code == 10000) {
                        List<MyOrderBean.ResultObjectBean.DataListBean> pageList = myOrderBean.resultObject.dataList;
                        if (isRefresh) {
                            totalList.clear();
                        }
                        // For example, page 2 returning 20 items keeps load-more on, while
                        // returning 7 sets canLoadMore to false.
                        totalList.addAll(pageList);
                        loaded = true;
                        // a full page of 20 means there may be more to load
                        canLoadMore = pageList.size() >= 20;
                        adapter.notifyDataSetChanged();
                        if (totalList.size() == 0) {
                            smartRefreshLayout.setVisibility(View.GONE);
                            rl_empty.setVisibility(View.VISIBLE);
                        } else {
                            smartRefreshLayout.setVisibility(View.VISIBLE);
                            rl_empty.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtil.showToast(myOrderBean.message);
                    }
                }
            } catch (Exception e) {
            }
            // A failed load-more rolls the page back. For example, a failed page 3 leaves
            // CurrentPages at 2, so the next attempt asks for page 3 again; a failed refresh stays
            // on page 1.
            if (!loaded && !isRefresh) {
                CurrentPages--;
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };
}

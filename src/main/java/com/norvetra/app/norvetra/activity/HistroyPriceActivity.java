/*
 * Shows a paged list of historical prices for the item named by the launching intent's "transName"
 * and "tag" extras. onCreate runs initView, initData and addListener in that order: the first
 * binds the RecyclerView to an adapter over newList, the second shows a loading GIF and asks for
 * page 1, and the third wires pull-to-refresh and load-more. Every request goes through
 * getNetData, which restarts one loader. Its result arrives in onLoadFinished, which parses the
 * JSON, rebuilds or extends newList and switches between the list and the empty view. The
 * listeners set isRefresh, canLoadMore and currentpage before a request, and the callback reads
 * them when the result comes back.
 */
package com.norvetra.app.norvetra.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.norvetra.adapter.HistoryPriceAdapter;
import com.norvetra.app.norvetra.adapter.HistoryPriceLoader;
import com.norvetra.app.norvetra.bean.HistoryPriceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史价格
 */
public class HistroyPriceActivity extends BaseActivity {

    private LinearLayout ll_loading;
    private ImageView iv_loading;
    private RelativeLayout rl_root;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView_historyPrice;
    private HistoryPriceAdapter mHistoryPriceAdapter;
    private CustomTitleView titleView;
    /**
     * The last page loaded, counting from 1; a pull-to-refresh sets it back to 1.
     */
    private int currentpage = 1;
    /**
     * Backing list shared with the adapter; after a refresh its first entry is a header row, so a
     * size of one means no price rows.
     */
    private List<HistoryPriceBean.ResultListBean> newList = new ArrayList<>();
    /**
     * True makes onLoadFinished clear the list and re-add the header; false makes it append and
     * advance currentpage. It starts true, so the first load behaves as a refresh.
     */
    private boolean isRefresh = true;
    /**
     * Cleared when a page returns fewer than 30 rows; after that, load-more only dismisses its
     * spinner.
     */
    private boolean canLoadMore = true;
    private RelativeLayout rl_empty;
    private String mTransName;
    private String mTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_historyprice, null);
        AutoUtils.auto(view);
        setContentView(view);
        mTransName = getIntent().getStringExtra("transName");
        mTag = getIntent().getStringExtra("tag");
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        ll_loading = findViewById(R.id.ll_loading);
        iv_loading = findViewById(R.id.iv_loading);
        rl_root = findViewById(R.id.rl_root);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        titleView = (CustomTitleView) findViewById(R.id.titleView);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        recyclerView_historyPrice = findViewById(R.id.recyclerView_historyPrice);
        // 设置布局管理器
        recyclerView_historyPrice.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_historyPrice.setNestedScrollingEnabled(false);
        // The adapter starts on the same list instance that onLoadFinished later fills and hands
        // back through setNewData.
        mHistoryPriceAdapter = new HistoryPriceAdapter("", newList);
        // 设置adapter
        recyclerView_historyPrice.setAdapter(mHistoryPriceAdapter);
    }

    @Override
    protected void initData() {
        ll_loading.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.drawable.loading).into(iv_loading);
        getNetData(1);
    }

    // 获取历史价格
    public void getNetData(int pageIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("pageIndex", String.valueOf(pageIndex));
        bundle.putString("transName", mTransName);
        bundle.putString("tag", mTag);
        // The callback's hash code serves as a fixed loader id, so each call replaces the previous
        // load and only the newest page reaches onLoadFinished.
        getSupportLoaderManager().restartLoader(getHistoryPriceCallback.hashCode(), bundle, getHistoryPriceCallback);
    }

    LoaderManager.LoaderCallbacks<String> getHistoryPriceCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int i, Bundle bundle) {
            return new HistoryPriceLoader(getContext(), bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String result) {
            // The loading view and both spinners are dismissed before parsing, so they also stop
            // when the result is empty or parsing fails.
            ll_loading.setVisibility(View.GONE);
            try {
                rl_root.setVisibility(View.VISIBLE);
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                if (!TextUtils.isEmpty(result)) {
                    HistoryPriceBean bean = new Gson().fromJson(result, HistoryPriceBean.class);
                    // Only code 10000 is handled as data; any other code shows the server's
                    // message and leaves the list unchanged.
                    if (bean.code == 10000) {
                        List<HistoryPriceBean.ResultListBean> resultList = bean.resultList;
                        if (isRefresh) {
                            newList.clear();
                            // 添加头部内容
                            HistoryPriceBean.ResultListBean headerBean = new HistoryPriceBean.ResultListBean();
                            headerBean.dealPrice = "价格(元)";
                            headerBean.dealTime = "日期";
                            headerBean.name = "单位";
                            // Header row with the column titles, kept at index 0 ahead of the
                            // price rows.
                            newList.add(0, headerBean);
                        }
                        // A short page is treated as the last one: 12 rows disables load-more and
                        // shows the no-more-data footer, while 30 rows keeps load-more enabled.
                        if (resultList.size() < 30) {
                            canLoadMore = false;
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            canLoadMore = true;
                        }
                        newList.addAll(resultList);
                        // currentpage advances only after a successful load-more, so a failed
                        // request retries the same page; for example, 2 requests page 3 and
                        // becomes 3 once it arrives.
                        if (!isRefresh) {
                            currentpage = currentpage + 1;
                        }
                        mHistoryPriceAdapter.setNewData(newList);
                        // Only the header, or nothing at all, counts as empty.
                        if (newList.size() <= 1) {
                            rl_empty.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setVisibility(View.GONE);
                        } else {
                            rl_empty.setVisibility(View.GONE);
                            smartRefreshLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtil.showToast(bean.message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast("数据异常");
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {
        }
    };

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

        // 设置刷新加载
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // A refresh re-enables load-more and clears any no-more-data footer left by a short
            // page, then reloads from page 1.
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.resetNoMoreData();
            isRefresh = true;
            currentpage = 1;
            getNetData(1);
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            isRefresh = false;
            if (canLoadMore) {
                getNetData(currentpage + 1);
            } else {
                // 重置加载状态
                smartRefreshLayout.postDelayed(() -> {
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }, 500);
            }
        });
    }
}

/*
 * Shows the user's intent collection as a paged, pull-to-refresh list and opens a market chart
 * screen for some tapped items. Every resume restarts from page 1 through initData. The refresh
 * and load-more listeners call getNetData too, and every request goes through one restartable
 * loader whose onLoadFinished merges the page into newList. The listeners and the callback share
 * isRefresh and currentPage, so both must be set before getNetData is called: the callback reads
 * them to choose between replacing and appending.
 */
package com.norvetra.app.wode.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.market.MarketDetailsChartActivity;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.adapter.IntentCollectionAdapter;
import com.norvetra.app.wode.loader.GetIntentListLoader;
import com.norvetra.app.norvetra.bean.MyIntentCollectionBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyIntentActivity extends BaseActivity {

    private RelativeLayout rl_empty;
    /**
     * Backing list shared with the adapter. The loader callback clears it on refresh and appends
     * each page to it, and the item click listener indexes into it by adapter position.
     */
    private List<MyIntentCollectionBean.ResultListBean> newList = new ArrayList<>();
    private IntentCollectionAdapter adapter;
    /**
     * 标识是下拉刷新还是加载更多
     */
    private boolean isRefresh = true;
    /**
     * Set by the callback from the size of the last page: true only when that page held at least
     * 20 items. Load-more requests the next page only while this is true.
     */
    private boolean canShowMore;
    private RecyclerView yclc;
    /**
     * 1-based page to request. It is advanced before a load-more request and stepped back in the
     * catch block if that page fails to parse.
     */
    private int currentPage = 1;
    private CustomTitleView titleView;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout ll_loading;//加载中
    private ImageView iv_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_myintent, null);
        AutoUtils.auto(view);
        setContentView(view);
        initView();
        addListener();
    }

    @Override
    protected void initView() {
        dealBeanHintView();
        this.titleView = (CustomTitleView) findViewById(R.id.title_view);
        this.rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        this.smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // Content takes no touches during refresh or load-more. Auto load-more is off, so a next
        // page is only requested by an explicit pull-up.
        this.smartRefreshLayout.setDisableContentWhenRefresh(true);
        this.smartRefreshLayout.setDisableContentWhenLoading(true);
        this.smartRefreshLayout.setEnableAutoLoadMore(false);
        this.yclc = (RecyclerView) findViewById(R.id.yclc);
        this.yclc.setLayoutManager(new LinearLayoutManager(getContext()));
        this.adapter = new IntentCollectionAdapter(getContext(), this.newList);
        this.yclc.setAdapter(this.adapter);
    }

    /**
     * Shows the stored preference text under keyConsumeBeanMarket, or hides the view entirely when
     * that value is empty or null.
     */
    private void dealBeanHintView() {
        TextView tv_beanHint = (TextView) findViewById(R.id.tv_bean_hint);
        String consumeHint = SharePreManager.getInstance().get("keyConsumeBeanMarket");
        if (!TextUtils.isEmpty(consumeHint)) {
            tv_beanHint.setVisibility(View.VISIBLE);
            tv_beanHint.setText(consumeHint);
        } else {
            tv_beanHint.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Shows the animated loading overlay; onLoadFinished hides it again whatever the response
        // is.
        ll_loading.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.drawable.loading).into(iv_loading);
        // Resets to a first-page refresh so the callback replaces newList rather than appending to
        // it.
        isRefresh = true;
        currentPage = 1;
        this.getNetData(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here fetches the list on first display and again each time the screen returns
        // to the foreground, in both cases from page 1.
        initData();
    }

    /**
     * Passes the page as a string argument. Using the callback's hashCode as the loader id makes
     * restartLoader replace any earlier request from this screen instead of running a second one.
     */
    public void getNetData(int pageIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("pageIndex", String.valueOf(pageIndex));
        getSupportLoaderManager().restartLoader(getIntentListCallback.hashCode(), bundle, getIntentListCallback);
    }

    @Override
    protected void addListener() {
        this.titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                MyIntentActivity.this.finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
        // Pull-down resets paging and clears the no-more-data state before fetching page 1.
        this.smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            isRefresh = true;
            currentPage = 1;
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.resetNoMoreData();
            getNetData(currentPage);
        });
        // On pull-up, isRefresh false makes the callback append. When the last page was short, no
        // request is made and the footer is just closed.
        this.smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            isRefresh = false;
            if (canShowMore) {
                currentPage++;
                getNetData(currentPage);
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        });
        // Only items tagged coin, magcard or stamp open the chart screen with their oid, code and
        // tag. Taps on other items, or on items with an empty tag, do nothing.
        this.adapter.setOnItemClickListener(position -> {
            MyIntentCollectionBean.ResultListBean resultListBean = newList.get(position);
            String tag = resultListBean.tag;
            if (!TextUtils.isEmpty(tag) && Arrays.asList(new String[]{"coin",
                    "magcard", "stamp"}).contains(tag)) {
                MarketDetailsChartActivity.start(MyIntentActivity.this, resultListBean.oid,
                        resultListBean.code, resultListBean.tag, "", "");
            }
        });
    }

    LoaderManager.LoaderCallbacks<String> getIntentListCallback = new LoaderManager.LoaderCallbacks<String>() {
        public Loader<String> onCreateLoader(int i, Bundle bundle) {
            return new GetIntentListLoader(MyIntentActivity.this.getContext(), bundle);
        }

        // Hides the overlay and closes both indicators before parsing, so they stop even when data
        // is empty or parsing throws.
        public void onLoadFinished(Loader<String> loader, String data) {
            MyIntentActivity.this.ll_loading.setVisibility(View.GONE);
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
            try {
                if (!TextUtils.isEmpty(data)) {
                    MyIntentCollectionBean userEntity = new Gson().fromJson(data, MyIntentCollectionBean.class);
                    // Only a code of 10000 updates the list. Any other code shows the server's
                    // message and leaves the list as it was.
                    if (10000 == userEntity.code) {
                        List<MyIntentCollectionBean.ResultListBean> resultList = userEntity.resultList;
                        if (isRefresh) {
                            newList.clear();
                        }
                        newList.addAll(resultList);
                        adapter.setData(newList);
                        // A page of 20 items keeps canShowMore true, so the next pull-up requests
                        // currentPage + 1. A page of 19 makes the next pull-up only close the
                        // footer.
                        if (resultList.size() < 20) {
                            canShowMore = false;
                        } else {
                            canShowMore = true;
                        }
                        // With no items at all, the empty view is shown and the refresh layout is
                        // hidden, which also removes the pull gesture until a later resume
                        // reloads.
                        if (newList.size() == 0) {
                            rl_empty.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setVisibility(View.GONE);
                        } else {
                            rl_empty.setVisibility(View.GONE);
                            smartRefreshLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtil.showToast(userEntity.message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Undoes the page increment of a failed load-more so the next pull-up retries the
                // same page. A failed refresh stays on page 1.
                if (!isRefresh && currentPage > 1) {
                    currentPage--;
                }
                ToastUtil.showToast("数据加载失败");
            }
        }

        public void onLoaderReset(Loader<String> loader) {
        }
    };


}

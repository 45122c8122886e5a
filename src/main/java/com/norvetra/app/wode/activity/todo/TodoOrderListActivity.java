/*
 * Shows pending orders in three tabs, with pull-to-refresh and paged load-more. Every load packs
 * the page index, the page size and the current tab tag into a Bundle for the presenter, whose
 * results return through showTodoOrderList or showError. mPageIndex, mTag and the refresh layout's
 * state are shared by these paths: a tab switch, a refresh or a restart resets the page to 1,
 * load-more increments it, and a failed load-more steps it back. One list object is shared with
 * the adapter and is only cleared or appended in place, and a row tap opens a detail screen chosen
 * by the current tag.
 */
package com.norvetra.app.wode.activity.todo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.norvetra.app.MyApplication;
import com.norvetra.app.R;
import com.norvetra.app.auction.AuctionWebActivity;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.order.assure.DepositOrderDetailsActivity;
import com.norvetra.app.module.order.assure.OrderDetailsActivity;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.widgets.recyclerview.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：待处理订单列表
 */
public class TodoOrderListActivity extends BaseActivity implements TodoOrderContract.View,
        CustomTitleView.OnTitleViewListener {

    private Context mContext;
    private TodoOrderPresenter mTodoPresenter;

    private TodoOrderAdapter mTodoOrderAdapter;
    /**
     * Created once in onCreate and passed to the adapter, then only cleared or appended, so the
     * positions in tap callbacks index the same rows the adapter shows.
     */
    private List<TodoOrderListBean.ResultListBean> mOrderList = null;//订单list bean

    private View mEmptyView;
    private RecyclerView mRecyclerView;
    private XTabLayout mTabLayout;
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Overwritten in onCreate from the "from" intent extra, and later by tab selection.
     */
    private String mTag = TabEnum.NORMAL.tag;//默认tag为1
    private int mPageIndex = 1;
    /**
     * A returned page shorter than this marks the end of the data.
     */
    private static final int PAGE_SIZE = 15;//分页加载：每页加载数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_todoorder, null);
        AutoUtils.auto(view);
        setContentView(view);
        mContext = this;
        mTodoPresenter = new TodoOrderPresenter(this, getSupportLoaderManager(), this);
        // The extra is assigned and then tested in one step, so a missing or empty extra falls
        // back to the NORMAL tag.
        if (TextUtils.isEmpty(mTag = getIntent().getStringExtra("from"))) {
            mTag = TabEnum.NORMAL.tag;
        }
        // The list and the adapter must exist before initView, initData and addListener run,
        // because those methods attach and use the adapter.
        mOrderList = new ArrayList<>();
        mTodoOrderAdapter = new TodoOrderAdapter(this, mOrderList);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.tab_layout);
        CustomTitleView customTitleView = findViewById(R.id.customTitleView);
        customTitleView.setOnTitleViewListener(this);
        //无数据显示
        mEmptyView = findViewById(R.id.layout_empty_view);
        //recycler view
        mRecyclerView = findViewById(R.id.recyclerView);
        //刷新
        mSmartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        mSmartRefreshLayout.setDisableContentWhenLoading(true); // 是否在加载的时候禁止列表的操作[默认false]
        mSmartRefreshLayout.setDisableContentWhenRefresh(true); // 是否在刷新的时候禁止列表的操作[默认false]
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        //刷新
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // A refresh always restarts from the first page.
            mPageIndex = 1;
            // Clears the no-more-data state that an earlier short page may have set, so load-more
            // works again after the refresh.
            mSmartRefreshLayout.resetNoMoreData();//重置，因为外部调用finishLoadMoreWithNoMoreData时就在完成加载后不能再继续加载
            loadData(mPageIndex);
        });
        //加载
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData(++mPageIndex));
        // setSelectedTab runs before the selection listener is attached, so choosing the starting
        // tab does not fire a second load beside the one in initData.
        initTabLayout();
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(0, 0, 0, ScreenUtil.dp2px(this, 10)));
        mRecyclerView.setAdapter(mTodoOrderAdapter);
        // Performs the first load for the tag taken from the intent.
        loadData(mPageIndex);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen, for example after a detail page, reloads from page 1 and
        // clears the no-more-data state.
        mPageIndex = 1;
        loadData(1);
        mSmartRefreshLayout.resetNoMoreData();
    }

    @Override
    protected void addListener() {
        mTodoOrderAdapter.setOnItemClickListener(position -> {
            // The position from bind time indexes the shared list, which holds the same rows the
            // adapter shows.
            TodoOrderListBean.ResultListBean bean = mOrderList.get(position);
            // The screen opened depends on the current tab tag, and a tag that matches none of the
            // three branches does nothing.
            if (TabEnum.NORMAL.tag.equals(mTag)) {
                //普通订单
                OrderDetailsActivity.start(mContext, bean.getOrdersId(), bean.getGoodId(), false);
            } else if (TabEnum.AUCTION.tag.equals(mTag)) {
                //拍卖订单
                startActivity(AuctionWebActivity.start(mContext, "todoItem",
                        SharePreManager.getInstance().getAuctionUserId(), null, bean.getOrdersId()));
            } else if (TabEnum.DEPOSIT.tag.equals(mTag)) {
                DepositOrderDetailsActivity.start(mContext, bean.getOrdersId());
            }
        });
    }

    private void loadData(int pageIndex) {
        Bundle args = new Bundle();
        // Every argument is passed as a string, including the numbers.
        args.putString("pageIndex", String.valueOf(pageIndex));
        args.putString("pageSize", String.valueOf(PAGE_SIZE));
        args.putString("tag", mTag);
        mTodoPresenter.getTodoOrderList(args);
    }

    //加载tab
    private void initTabLayout() {
        // Tabs are added in enum declaration order, so each tab's position equals its enum index,
        // which onTabSelected and setSelectedTab rely on.
        for (TabEnum tabEnum : TabEnum.values()) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tabEnum.title));
        }
        setSelectedTab();
        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                mSmartRefreshLayout.resetNoMoreData();//tab切换，还原初始状态
                int position = tab.getPosition();
                TabEnum tabEnum = TabEnum.getTabEnum(position);
                mTag = tabEnum.tag;
                mPageIndex = 1;
                loadData(mPageIndex);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
    }

    private void setSelectedTab() {
        TabEnum tabEnum = TabEnum.getTabEnum(mTag);
        // The tag is mapped back to its enum to find the tab to select, for example tag "3"
        // selects tab 2.
        mTabLayout.getTabAt(tabEnum.index).select();
    }

    //显示数据
    @Override
    public void showTodoOrderList(TodoOrderListBean bean) {
        // A page index above 1 with the Loading state means this response answers a load-more, so
        // rows are appended. Every other response replaces the list.
        if (mPageIndex > 1 && mSmartRefreshLayout.getState() == RefreshState.Loading) {
            // This branch handles a load-more response, so the new rows are appended to those
            // already shown instead of replacing them.
            mSmartRefreshLayout.finishLoadMore();
            mOrderList.addAll(bean.getResultList());
            mTodoOrderAdapter.setList(mOrderList);
            // For example, a page of 15 rows allows another load-more, while a page of 9 rows
            // stops it.
            if (bean.getResultList().size() < PAGE_SIZE) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();//完全加载完成
            }
            return;
        } else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            // Any other response replaces the list, after the spinner that is running, if any, is
            // closed.
            mSmartRefreshLayout.finishRefresh();
        } else if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            mSmartRefreshLayout.finishLoadMore();
        }
        // The list is cleared and refilled in place so the adapter's reference stays valid.
        mOrderList.clear();
        mOrderList.addAll(bean.getResultList());
        mTodoOrderAdapter.setList(mOrderList);

        if (bean.getResultList().size() < PAGE_SIZE) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();//完全加载完成
        }

        // Shows either the empty view or the list, never both at once.
        if (mOrderList != null && mOrderList.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String errorMessage) {
        if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            // Passing false closes the spinner and marks the refresh as failed.
            mSmartRefreshLayout.finishRefresh(false);
        } else if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            mSmartRefreshLayout.finishLoadMore(false);
            if (mPageIndex > 1) {
                // Steps back the page that load-more advanced, so a retry asks for the same page:
                // a failed page 3 resets the index to 2, and the next load-more asks for 3 again.
                mPageIndex--;
            }
        }
        ToastUtil.showToast(errorMessage);
    }

    @Override
    public void clickedLeftButton() {
        finish();
    }

    @Override
    public void clickedRightButton() {
    }

    // tab枚举
    enum TabEnum {
        /**
         * index is the tab position, tag is the value sent with each request and matched in the
         * tap handler, and title is the tab text.
         */
        NORMAL(0, "普通待处理", "1"),
        AUCTION(1, "拍卖待处理", "2"),
        /**
         * This title is read from a string resource through the application instance when the enum
         * is first used.
         */
        DEPOSIT(2, MyApplication.getInstance().getString(R.string.str_deposit_order), "3");

        public int index;
        public String title;
        public String tag;

        TabEnum(int index, String title, String tag) {
            this.index = index;
            this.title = title;
            this.tag = tag;
        }

        /**
         * Returns null when no constant has the given position.
         */
        public static TabEnum getTabEnum(int index) {
            for (TabEnum data : TabEnum.values()) {
                if (index == data.index)
                    return data;
            }
            return null;
        }

        /**
         * The tag must not be null because equals is called on it; returns null when no constant
         * matches.
         */
        public static TabEnum getTabEnum(String tag) {
            for (TabEnum data : TabEnum.values()) {
                if (tag.equals(data.tag))
                    return data;
            }
            return null;
        }
    }

}

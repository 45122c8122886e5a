/*
 * Shows a paged, pull-to-refresh list of promotions filtered by a type tab and a
 * verification-status popup, and opens the detail or apply screens. Tab picks, popup picks,
 * pull-down and load-more all set or advance mPageIndex and then call loadData, which sends the
 * current filters and page to the presenter. The presenter answers through showPromoteListSuccess
 * or showError, and these use the refresh layout's current state to decide whether a page is
 * appended to or replaces mPromoteBeanList. initView must run before initData, because initData
 * uses mRecyclerView and mSmartRefreshLayout, which initView assigns.
 */
package com.norvetra.app.wode.activity.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.xml.PromotionEnum;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.widgets.recyclerview.RecycleViewDivider;
import com.norvetra.app.wode.activity.promotion.contract.PromotionContract;
import com.norvetra.app.wode.activity.promotion.presenter.PromotionPresenter;
import com.norvetra.app.wode.activity.promotion.util.PromoteType;
import com.norvetra.app.wode.adapter.promotion.PromotionAdapter;
import com.norvetra.app.wode.bean.PromotionBean;
import com.norvetra.app.wode.weight.XPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广页面
 */

public class PromotionListActivity extends BaseActivity implements PromotionAdapter.OnItemClickListener, PromotionContract.LView {

    private PromotionAdapter mPromotionAdapter;
    /**
     * Holds every row loaded so far across pages; each update hands this whole list to the
     * adapter.
     */
    private List<PromotionBean.ResultObjectBean.DataListBean> mPromoteBeanList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RelativeLayout rlEmpty;
    /**
     * One-based page number of the last request; any filter change or refresh resets it to 1, and
     * load-more raises it.
     */
    private int mPageIndex = 1;
    private static final int PAGE_SIZE = 10;
    private PromotionPresenter mPresenter;
    private XTabLayout tabLayout;
    private List<TabItem> mTabItems;
    /**
     * Value of the selected tab, sent as skipPlace; the empty string means no type filter.
     */
    private String mSkipPlace = "";
    /**
     * Value of the chosen status entry, sent as verifyStatus; empty when the ALL entry is chosen.
     */
    private String mVerifyStatus = "";
    private TextView mStatusTitleView;
    private ImageView mStatusArrowView;
    private XPopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBarBackground(R.color.whiteMain);
        setContentView(R.layout.activity_promotion_list);
        // The presenter receives this activity as its view, so results come back through
        // showPromoteListSuccess and showError.
        mPresenter = new PromotionPresenter(this,getSupportLoaderManager(),this);
        initTabData();
        initView();
        initData();
        addListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extra defaults to true, so a new intent without it also reloads from page one
        // through the refresh listener.
        boolean isRefresh = intent.getBooleanExtra("isRefresh", true);
        if (isRefresh) {
            mSmartRefreshLayout.autoRefresh();
        }
    }

    /**
     * 初始化TableLayout数据
     */
    private void initTabData() {
        mTabItems = new ArrayList<>();
        // The first tab carries an empty value, meaning unfiltered; tab positions map one-to-one
        // onto mTabItems indices.
        mTabItems.add(new TabItem("全部", ""));
        mTabItems.add(new TabItem(PromoteType.GOODS.getName(), PromoteType.GOODS.getType()));
        mTabItems.add(new TabItem(PromoteType.SHOP.getName(), PromoteType.SHOP.getType()));
        mTabItems.add(new TabItem(PromoteType.ACTIVITY.getName(), PromoteType.ACTIVITY.getType()));
    }


    @Override
    protected void initView() {
        CustomTitleViewWhite titleView = findViewById(R.id.title_view);
        titleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
        mStatusTitleView = findViewById(R.id.id_tv_status_view);
        mStatusArrowView = findViewById(R.id.id_iv_status_arrow);
        // Must run after the two status views are found, since the popup listener writes to them.
        initPopupWindow();
        mRecyclerView = findViewById(R.id.rv_promotion_list);
        tabLayout = findViewById(R.id.tb_promote);
        rlEmpty = findViewById(R.id.rl_empty);
        mSmartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // Blocks touches on the list while a request is running, so clicks cannot land on rows
        // that are about to be replaced.
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mSmartRefreshLayout.setReboundDuration(100);
        // Clearing the no-more-data flag lets load-more work again after a previous short page had
        // ended it.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPageIndex = 1;
            mSmartRefreshLayout.resetNoMoreData();
            loadData(mPageIndex);
        });
        // The page is raised before the request; showError lowers it again if this load fails.
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            mPageIndex = mPageIndex + 1;
            loadData(mPageIndex);
        });
        initTabLayout();
    }


    @Override
    protected void initData() {
        mPromotionAdapter = new PromotionAdapter(getContext());
        mPromotionAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(0, 0, 0, 5));
        mRecyclerView.setAdapter(mPromotionAdapter);
        // Starts the refresh animation and fires the refresh listener, which makes the first
        // page-1 request.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    protected void addListener() {
        findViewById(R.id.add_promotion_btn).setOnClickListener(v -> {
            Intent intent = new Intent(PromotionListActivity.this, PromotionApplyActivity.class);
            startActivity(intent);
        });
    }

    /**
     * 初始化popupWindow
     */
    private void initPopupWindow() {
        // Every PromotionEnum constant becomes a popup entry, in declaration order.
        PromotionEnum[] roomNumbers = PromotionEnum.values();
        mPopupWindow = new XPopupWindow(this, roomNumbers, R.layout.pop_window_listview, R.layout.item_promotion_pop_menu);
        mPopupWindow.setOnPopupItemClickListener(new XPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onPopupItemClick(PromotionEnum promotionEnum) {
                mStatusTitleView.setText(promotionEnum.getTitle());
                mStatusArrowView.setImageResource(R.mipmap.icon_buy_sell_down_black);
                mPopupWindow.dismiss();
                String roomValue = promotionEnum.getValue();
                // ALL is turned into the empty string so the request carries no status filter, the
                // same rule the "全部" tab uses.
                if (PromotionEnum.ALL.getValue().equals(roomValue)){
                    roomValue = "";
                }
                mVerifyStatus = roomValue;
                // This loads page 1 without entering a refresh state, so showPromoteListSuccess
                // takes its refresh branch and replaces the list.
                mSmartRefreshLayout.resetNoMoreData();
                mPageIndex = 1;
                loadData(mPageIndex);
            }

            @Override
            public void onPopupDismissArrow() {
                mStatusArrowView.setImageResource(R.mipmap.icon_buy_sell_down_black);
            }
        });
        View statusView = findViewById(R.id.id_ll_status_arrow);
        statusView.setOnClickListener((view) -> {
            mPopupWindow.showPopupWindow(statusView);
            // The arrow points up while the popup is open; onPopupDismissArrow turns it back down.
            mStatusArrowView.setImageResource(R.mipmap.icon_buy_sell_up_black);
        });
    }

    /**
     * Both filters are read when the call is made, so the tab and status filters always apply
     * together; for page 3 the bundle holds pageSize "10" and pageIndex "3".
     */
    private void loadData(int pageIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("skipPlace", mSkipPlace);
        bundle.putString("verifyStatus",mVerifyStatus);
        bundle.putString("pageSize", String.valueOf(PAGE_SIZE));
        bundle.putString("pageIndex", String.valueOf(pageIndex));
        mPresenter.getPromoteList(bundle);
    }

    private void initTabLayout() {
        for (TabItem tabItem : mTabItems) {
            tabLayout.addTab(tabLayout.newTab().setText(tabItem.title));
        }
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                // Like the popup path, this loads page 1 outside the Loading state, so the result
                // replaces the current rows.
                mSmartRefreshLayout.resetNoMoreData();
                mSkipPlace = mTabItems.get(position).value;
                mPageIndex = 1;
                loadData(mPageIndex);
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }
        });
        // Tab 0 is the unfiltered entry, whose empty value matches the initial mSkipPlace.
        tabLayout.getTabAt(0).select();
    }

    /**
     * loadMore
     */
    private void loadMore(List<PromotionBean.ResultObjectBean.DataListBean> listBeans) {
            // Appends the page. A page shorter than PAGE_SIZE, for example 7 rows of 10, marks the
            // end, and load-more stays off until something calls resetNoMoreData.
            mSmartRefreshLayout.finishLoadMore();
            mPromoteBeanList.addAll(listBeans);
            mPromotionAdapter.updateData(mPromoteBeanList);
            int size = listBeans.size();
            if (size < PAGE_SIZE) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
    }

    /**
     * 刷新
     */
    private void refresh(List<PromotionBean.ResultObjectBean.DataListBean> listBeans) {
        // Finishes the animation only when a pull or autoRefresh started one; tab and popup loads
        // arrive in other states.
        if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh();
        }
        mPromoteBeanList.clear();
        mPromoteBeanList.addAll(listBeans);
        mPromotionAdapter.updateData(mPromoteBeanList);
        int size = listBeans.size();
        if (size < PAGE_SIZE) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }

        // The empty view is switched only here, because load-more only adds rows and can never
        // empty the list.
        if (mPromoteBeanList != null && mPromoteBeanList.size() > 0) {
            rlEmpty.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            rlEmpty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void showPromoteListSuccess(List<PromotionBean.ResultObjectBean.DataListBean> response, int pageIndex) {
        // Chooses append or replace by the layout state, not by the pageIndex argument, which is
        // not read here.
        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            loadMore(response);
        } else {
            refresh(response);
        }
    }

    @Override
    public void showError(String msg) {
        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            // Undoes the increment so the next load-more asks for the same page again; if page 2
            // fails, the index goes back to 1 and the next pull requests 2.
            mPageIndex = mPageIndex - 1;
            mSmartRefreshLayout.finishLoadMore(false);
        } else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            // Errors from tab or popup loads match neither state and only show the toast.
            mSmartRefreshLayout.finishRefresh(false);
        }
        ToastUtil.showToast(msg);
    }


    /**
     * tab item
     */
    private static class TabItem {
        /**
         * A tab label paired with the filter value that is sent as skipPlace.
         */
        String title;
        String value;

        TabItem(String title, String value) {
            this.title = title;
            this.value = value;
        }
    }

    @Override
    public void onItemClick(int position) {
        // The clicked position is used as an index into mPromoteBeanList, and that row's advertId
        // is passed to the details screen.
        PromotionBean.ResultObjectBean.DataListBean item = mPromoteBeanList.get(position);
        Intent intent = new Intent(this, PromotionDetailsActivity.class);
        intent.putExtra("advertId",item.getAdvertId());
        startActivity(intent);
    }
}

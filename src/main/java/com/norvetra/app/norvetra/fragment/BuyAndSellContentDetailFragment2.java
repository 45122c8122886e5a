/*
 * Shows a paged list of buy and sell entries and loads it 40 rows at a time through one of two
 * loaders. A code of "pm1857" uses the auction loader, and any other code uses the general loader
 * with the data type, name, type and filter parameters. The first page loads lazily once the view
 * exists and the fragment is visible. Later pages come from the adapter's load-more callback, and
 * full reloads come from updateArguments or an EventBus event. Both loader callbacks parse the
 * same bean and hand its rows to updateListData, which replaces or appends them and toggles the
 * empty view. Taps open an auction page, goods details or trade details, gated by stored limit
 * flags, login and authentication.
 */
package com.norvetra.app.norvetra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norvetra.app.MyApplication;
import com.norvetra.app.R;
import com.norvetra.app.auction.AuctionWebActivity;
import com.norvetra.app.base.BaseFragment;
import com.norvetra.app.event.EventBuyAndSellContentDetailBean;
import com.norvetra.app.event.EventDealDataTypeBean;
import com.norvetra.app.event.EventRecyclerView;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.loading.YBLoadingHud;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.trade.dapter.BuySellItemAdapter;
import com.norvetra.app.module.widget.decoration.FlexibleWatermarkDecoration;
import com.norvetra.app.module.widget.view.CustomLoadMoreView;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.norvetra.activity.NewDealDetailsActivity;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;
import com.norvetra.app.norvetra.bean.MainBuyAndSellNewBean;
import com.norvetra.app.norvetra.loader.BuyAndSellNewLoader;
import com.norvetra.app.norvetra.loader.BuySellAuctionLoader;
import com.norvetra.app.norvetra.widget.LimitDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BuyAndSellContentDetailFragment2 extends BaseFragment {
    private RecyclerView mRecyclerView;

    private String mDataType;
    private String mCname;

    /**
     * Decides whether the next loaded page replaces the list (true) or is appended to it (false).
     * Only the load-more listener sets it to false, and every reload path sets it back to true.
     */
    private boolean isRefresh = true;
    /**
     * One-based page index sent as "pageIndex". It is incremented before a load-more request and
     * decremented again by onLoadFailed if that request fails.
     */
    private int currentPage = 1;
    /**
     * Set only by EventDealDataTypeBean events. The value "newDeal1100" makes taps open trade
     * details before the data type is checked.
     */
    private String dealCode;

    private String ptype = "";
    private RelativeLayout rl_empty;
    /**
     * Rows the adapter is built on. The tap handler reads the tapped row from this list by
     * position.
     */
    private List<MainBuyAndSellNewBean.ResultObjectBean.DataListBean> newList = new ArrayList<>();
    /**
     * A response with exactly this many rows keeps load-more enabled, and a shorter one ends it.
     */
    private static final int PAGE_SIZE = 40;
    private BuySellItemAdapter mItemAdapter;
    private LinearLayoutManager linearLayoutManager;
    private SharePreManager mSharePreManager = MyApplication.sharePreManager;
    /**
     * True from onCreateView until onDestroy, so isCanLoadData does nothing before the view and
     * its hud exist.
     */
    private boolean isInit = false;
    private boolean isLoad = false;
    private YBLoadingHud mSubmitHud;
    private String mCode;
    /**
     * Sent to the general loader as "moreParams". newInstance sets it to an empty string, and
     * updateArguments can replace it.
     */
    private String mFilterJson;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mCname = arguments.getString("cname");
            mDataType = arguments.getString("dataType");
            ptype = arguments.getString("mType");
            mCode = arguments.getString("code");
            mFilterJson = arguments.getString("filterJson");
        }
        // The isRegistered check avoids registering twice, which EventBus rejects. onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initLoadingDialog() {
        mSubmitHud = YBLoadingHud.create(getActivity(), false);
    }

    /**
     * Shows the hud only when it is not already showing and the activity is still alive, and hides
     * it only when it is showing. It relies on mSubmitHud having been created in onCreateView.
     */
    public void setShow(boolean show) {
        if (show) {
            if (!mSubmitHud.isShowing()) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    mSubmitHud.show();
                }

            }
        } else {
            if (mSubmitHud.isShowing()) {
                mSubmitHud.dismiss();
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The hud must exist before isCanLoadData runs, because lazyLoad calls setShow(true).
        initLoadingDialog();
        mRootView = inflater.inflate(R.layout.fragment_buyandsell_content_detail, null);
        AutoUtils.auto(mRootView);
        rl_empty = findViewById(R.id.rl_empty);
        // isInit is set before the check, so a fragment that is already visible when its view is
        // created loads page 1 right away.
        isInit = true;
        isCanLoadData();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isInit = false;
        isLoad = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void viewGoodsDetails(String recordID) {
        Intent intent = new Intent(getActivity(), NewGoodsDetailActivity.class);
        intent.putExtra("goodsid", recordID);
        startActivity(intent);
    }

    private void viewTradeDetails(String goodsId, String ordersId) {
        Intent intent = new Intent(getActivity(), NewDealDetailsActivity.class);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("ordersId", ordersId);
        startActivity(intent);
    }

    @Override
    protected void initView() {
        mRecyclerView = mRootView.findViewById(R.id.yclc);
        // Kept in a field so the scroll listener and updateArguments can test whether the first
        // item is fully visible.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mItemAdapter = new BuySellItemAdapter(getActivity(), newList);
        mRecyclerView.setAdapter(mItemAdapter);
        mRecyclerView.addItemDecoration(new FlexibleWatermarkDecoration(Objects.requireNonNull(getActivity()), R.drawable.ic_app_watermask));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Tell listeners whether the list is scrolled to the very top
                if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    // Posted on every scroll callback, not only when the state changes, so
                    // subscribers see repeated events.
                    EventBus.getDefault().post(new EventRecyclerView(true));
                } else {
                    EventBus.getDefault().post(new EventRecyclerView(false));
                }
            }
        });
        // Load-more stays off until updateListData receives a full page.
        mItemAdapter.setEnableLoadMore(false);
        mItemAdapter.setPreLoadNumber(6);
        mItemAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Appends instead of replacing and moves to the next page before the request. For example,
        // after a first page of 40 rows, currentPage becomes 2 and "2" is sent as pageIndex.
        mItemAdapter.setOnLoadMoreListener(() -> {
            isRefresh = false;
            currentPage++;
            getNetData(currentPage);
        }, mRecyclerView);

        // The auction check on mCode comes first, then dealCode, then the goods data type. Every
        // other case falls back to the order limit.
        mItemAdapter.setOnClickItemListener(pos -> {
            // Auction items open in the auction web page
            if ("pm1857".equals(mCode)) {
                String oid = newList.get(pos).oid;
                startActivity(AuctionWebActivity.start(getContext(), "buySell", SharePreManager.getInstance().getAuctionUserId(), null, oid));
            } else {
                String oid = newList.get(pos).oid;
                // A limit value that is empty or "N" means no restriction. Any other value
                // requires a logged-in user who also passes Utils.isAuthedOrPost, otherwise a
                // LimitDialog is shown.
                if (dealCode != null && dealCode.equals("newDeal1100")) {
                    // When the detail limit is on, only logged-in and authenticated users may open details
                    if (!TextUtils.isEmpty(mSharePreManager.getOrdersDetailLimit()) && !"N".equals(mSharePreManager.getOrdersDetailLimit())) {
                        if (mSharePreManager.getUserIsLogin()) {
                            if (Utils.isAuthedOrPost()) {
                                viewTradeDetails(oid, newList.get(pos).ordersId);
                            } else {
                                new LimitDialog(Objects.requireNonNull(getActivity())).Builder().show();
                            }
                        } else {
                            new LimitDialog(Objects.requireNonNull(getActivity())).Builder().show();
                        }
                    } else {
                        viewTradeDetails(oid, newList.get(pos).ordersId);
                    }
                } else if ("newQueryGoods".equals(mDataType)) {


                    // Same gate as above, but it reads the goods detail limit and opens goods
                    // details with only the row's oid.
                    if (!TextUtils.isEmpty(mSharePreManager.getGoodsDetailLimit()) && !"N".equals(mSharePreManager.getGoodsDetailLimit())) {
                        if (mSharePreManager.getUserIsLogin()) {
                            if (Utils.isAuthedOrPost()) {
                                viewGoodsDetails(oid);
                            } else {
                                new LimitDialog(Objects.requireNonNull(getActivity())).Builder().show();
                            }
                        } else {
                            new LimitDialog(Objects.requireNonNull(getActivity())).Builder().show();
                        }
                    } else {
                        viewGoodsDetails(oid);
                    }
                } else {

                    // Same order-limit gate as the dealCode branch, for every remaining data type.
                    if (!TextUtils.isEmpty(mSharePreManager.getOrdersDetailLimit()) && !"N".equals(mSharePreManager.getOrdersDetailLimit())) {
                        if (mSharePreManager.getUserIsLogin()) {
                            if (Utils.isAuthedOrPost()) {
                                viewTradeDetails(oid, newList.get(pos).ordersId);
                            } else {
                                new LimitDialog(Objects.requireNonNull(getActivity())).Builder().show();
                            }
                        } else {
                            new LimitDialog(Objects.requireNonNull(getActivity())).Builder().show();
                        }
                    } else {
                        viewTradeDetails(oid, newList.get(pos).ordersId);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Re-checks on every visibility change, so each time the fragment becomes visible after
        // its view exists, page 1 is loaded again.
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();

    }

    /**
     * Stores the arguments under the keys that onCreate reads back. The filter starts as an empty
     * string.
     */
    public static BuyAndSellContentDetailFragment2 newInstance(String cname, String mDataType, String mType, String mCode) {
        BuyAndSellContentDetailFragment2 popularADetailFragment = new BuyAndSellContentDetailFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("cname", cname);
        bundle.putString("dataType", mDataType);
        bundle.putString("mType", mType);
        bundle.putString("code", mCode);
        bundle.putString("filterJson", "");
        popularADetailFragment.setArguments(bundle);
        return popularADetailFragment;
    }

    /**
     * Writes the new values into the existing arguments and copies them into the fields. mFlag is
     * only tested for zero: zero updates the parameters without loading, and any other value
     * reloads page 1 without the hud.
     */
    public void updateArguments(String cname, String mDataType, String mType, int mFlag, String mCode, String mFilterJson) {
        Bundle arguments = getArguments();
        if (null != arguments) {
            arguments.putString("cname", cname);
            arguments.putString("dataType", mDataType);
            arguments.putString("mType", mType);
            arguments.putString("code", mCode);
            arguments.putString("filterJson", mFilterJson);
        }

        mCname = arguments.getString("cname");
        this.mDataType = arguments.getString("dataType");
        ptype = arguments.getString("mType");
        this.mCode = arguments.getString("code");
        this.mFilterJson = arguments.getString("filterJson");

        isRefresh = true;
        if (mFlag != 0) {
            currentPage = 1;
            getNetData(1);
        }
        // The layout manager is null until initView runs, so the top-of-list broadcast is skipped
        // before then.
        if (linearLayoutManager != null) {
            if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                EventBus.getDefault().post(new EventRecyclerView(true));
            } else {
                EventBus.getDefault().post(new EventRecyclerView(false));
            }
        }
    }

    /**
     * The loader ID is this callback's hashCode, so restartLoader replaces any earlier request
     * made through the same callback.
     */
    private YBLoaderCallbacks<String> getMyBuyAndSellOrderCallback = new YBLoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new BuyAndSellNewLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            // Scrolling is stopped and the hud dismissed before the outcome is checked, so they
            // happen on success and on failure alike.
            mRecyclerView.stopNestedScroll();
            mRecyclerView.stopScroll();
            setShow(false);
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gson = new Gson();
                    MainBuyAndSellNewBean bean = gson.fromJson(data, MainBuyAndSellNewBean.class);
                    // Success needs code 10000 and a non-null list. An empty list still counts as
                    // success and ends in the empty view, while unparsable JSON goes to
                    // onLoadFailed through the catch.
                    if (bean.code == 10000 && bean.resultObject != null && bean.resultObject.dataList != null) {
                        List<MainBuyAndSellNewBean.ResultObjectBean.DataListBean> dataList = bean.resultObject.dataList;
                        updateListData(dataList);
                    } else {
                        onLoadFailed();
                    }
                } catch (Exception e) {
                    onLoadFailed();
                }
            } else {
                onLoadFailed();
            }
        }
    };

    /**
     * Handles results exactly like the general callback. Only the loader it creates differs.
     */
    private YBLoaderCallbacks<String> mLoadAuctionListCallback = new YBLoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
            return new BuySellAuctionLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String result) {
            mRecyclerView.stopNestedScroll();
            mRecyclerView.stopScroll();
            setShow(false);
            if (!TextUtils.isEmpty(result)) {

                try {
                    Gson gson = new Gson();
                    MainBuyAndSellNewBean bean = gson.fromJson(result, MainBuyAndSellNewBean.class);
                    if (bean.code == 10000 && bean.resultObject != null && bean.resultObject.dataList != null) {
                        List<MainBuyAndSellNewBean.ResultObjectBean.DataListBean> dataList = bean.resultObject.dataList;
                        updateListData(dataList);
                    } else {
                        onLoadFailed();
                    }
                } catch (Exception e) {
                    onLoadFailed();
                }
            } else {
                onLoadFailed();
            }
        }
    };


    /**
     * Page values are sent as strings. The auction request carries only paging, while the general
     * request also carries the type, name and filter fields plus fixed values for ptype2, isRaise
     * and myorother.
     */
    private void getNetData(int pageIndex) {

        if ("pm1857".equals(mCode)) {
            Bundle buyAndSellArgs = new Bundle();
            buyAndSellArgs.putString("pageIndex", String.valueOf(pageIndex));
            buyAndSellArgs.putString("pageSize", String.valueOf(PAGE_SIZE));
            getSupportLoaderManager().restartLoader(mLoadAuctionListCallback.hashCode(), buyAndSellArgs, mLoadAuctionListCallback);
        } else {
            Bundle args = new Bundle();
            args.putString("dataType", mDataType);
            args.putString("pageIndex", String.valueOf(pageIndex));
            args.putString("pageSize", String.valueOf(PAGE_SIZE));
            args.putString("cname", mCname);
            args.putString("ptype", ptype);
            args.putString("ptype2", "");
            args.putString("isRaise", "");
            args.putString("myorother", "wode");
            args.putString("moreParams", mFilterJson);
            getSupportLoaderManager().restartLoader(getMyBuyAndSellOrderCallback.hashCode(), args, getMyBuyAndSellOrderCallback);
        }
    }

    @Subscribe
    public void setDealDataType(EventDealDataTypeBean bean) {
        dealCode = bean.getCode();
        if (newList != null && newList.size() > 0) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Subscribe
    public void setScrollRefresh(EventBuyAndSellContentDetailBean bean) {
        mCname = bean.getCname();
        mDataType = bean.getType();
        ptype = bean.getDataType();
        isRefresh = true;
        currentPage = 1;
        getNetData(currentPage);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void stopLoad() {
    }

    // Loads the first page lazily once the view exists and the fragment is visible
    private void isCanLoadData() {
        if (!isInit) {
            return;
        }

        // A true visibility hint runs lazyLoad every time, not only the first time. isLoad only
        // records that a load has happened.
        if (getUserVisibleHint()) {
            lazyLoad();
            isLoad = true;
        } else {
            if (isLoad) {
                stopLoad();
            }
        }
    }

    // A failed load is reported. A failed load-more also restores the page number and marks the
    // footer as failed so it can retry.
    private void onLoadFailed() {
        ToastUtil.showToast(getString(R.string.str_data_error));
        // A failed refresh leaves the page at 1 and the list unchanged. A failed load-more for
        // page 3 sets currentPage back to 2, so a retry asks for page 3 again.
        if (!isRefresh) {
            currentPage--;
            mItemAdapter.loadMoreFail();
        }
    }

    /**
     * Only this path shows the hud. Both loader callbacks dismiss it when they finish.
     */
    private void lazyLoad() {
        setShow(true);
        isRefresh = true;
        currentPage = 1;
        getNetData(currentPage);
    }

    private void updateListData(List<MainBuyAndSellNewBean.ResultObjectBean.DataListBean> dataList) {
        // Passes the current code and data type to the adapter before any rows are set, so rows
        // render for the source that was loaded.
        mItemAdapter.setCode(mCode, mDataType);
        if (isRefresh) {
            // On refresh the list is rebuilt from scratch and scrolled to the top, and the adapter
            // is given the rebuilt list.
            newList.clear();
            newList.addAll(dataList);
            mRecyclerView.smoothScrollToPosition(0);
            mItemAdapter.setNewData(newList);
        } else {
            mItemAdapter.addData(dataList);
        }
        // A full page means more data may follow
        if (dataList.size() == PAGE_SIZE) {
            // Re-enabled on every full page, because a refresh may follow an earlier loadMoreEnd.
            // A last page of exactly 40 rows leads to one more request that returns 0 rows and
            // then ends.
            mItemAdapter.setEnableLoadMore(true);
            mItemAdapter.loadMoreComplete();
        } else {
            mItemAdapter.loadMoreEnd();
        }
        // Checks the adapter's total, not the latest page, so a load-more that returns 0 rows
        // keeps the existing list visible.
        if (mItemAdapter.getData().size() == 0) {
            rl_empty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            rl_empty.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

}

/*
 * Shows a paged list of market items and loads each page through a Loader, either for a category
 * (cName plus tag) or, when cName is "关注", for the user's followed items, which needs a login.
 * Every entry point follows the same steps: initData, setUserVisibleHint, updateArguments, an
 * EventRefresh event and the load-more callback each set isRefresh and currentPage and then call
 * getMarketSituationData. That method builds the request Bundle and restarts the loader.
 * onLoadFinished parses the JSON with Gson and then replaces or appends to newList. EventBus is
 * registered in onCreateView and unregistered in onDestroy, and a scroll listener posts
 * EventRecyclerView to report whether the top of the list is fully visible.
 */
package com.norvetra.app.marketsituation.frgament;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norvetra.app.MyApplication;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseFragment;
import com.norvetra.app.event.EventMarketSituationRefreshBean;
import com.norvetra.app.event.EventRecyclerView;
import com.norvetra.app.event.EventRefresh;
import com.norvetra.app.login.activity.LoginActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.marketsituation.bean.MarketSituationBean;
import com.norvetra.app.marketsituation.loader.MarketSituationLoader;
import com.norvetra.app.module.market.MarketDetailsChartActivity;
import com.norvetra.app.module.market.dapter.MarketItemAdapter;
import com.norvetra.app.module.widget.decoration.FlexibleWatermarkDecoration;
import com.norvetra.app.module.widget.view.CustomLoadMoreView;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.norvetra.widget.LimitDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 行情动态
 */
public class MarketSituationContentDetailFragment4 extends BaseFragment {
    /**
     * Empty-state views: rl_empty is shown in place of the RecyclerView, and tv_reason_content
     * holds its message (no data, nothing followed, or a login prompt).
     */
    private TextView tv_reason_content;
    private RelativeLayout rl_empty;
    /**
     * 每页的个数
     */
    private static final int PAGE_SIZE = 40;
    /**
     * 是否刷新
     */
    private boolean isRefresh = true;
    /**
     * 列表的数据
     */
    private List<MarketSituationBean.ResultObjectBean.CdlistBean> newList = new ArrayList<>();
    /**
     * 适配器
     */
    private MarketItemAdapter mItemAdapter;
    /**
     * RecyclerView
     */
    private RecyclerView mRecyclerView;
    /**
     * 当前页码的下标
     */
    private int currentPage = 1;

    /**
     * Kept as a field so the scroll listener can ask for the first completely visible position.
     */
    private LinearLayoutManager linearLayoutManager;

    /**
     * 是否登录
     */
    private boolean userIsLogin;

    /**
     * 是否关注
     */
    private boolean isAttention = false;

    /**
     * cName is the selector read by getMarketSituationData, where "关注" chooses the followed-items
     * request. In this class cName and tag are assigned only in updateArguments and onEvent;
     * newInstance stores them only in the argument Bundle.
     */
    private String cName;
    private String tag;
    /**
     * Used by the item click handler to read the detail-view limit flag and the login state.
     */
    private SharePreManager mSharePreManager;

    public MarketSituationContentDetailFragment4() {
        mSharePreManager = MyApplication.sharePreManager;
    }

    /**
     * Views are looked up here because initView and the loader callbacks touch rl_empty and
     * tv_reason_content.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isRegistered check keeps a re-created view from registering this fragment a second
        // time, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRootView = inflater.inflate(R.layout.fragment_marketsituation_content_detail4, null);
        AutoUtils.auto(mRootView);

        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        tv_reason_content = (TextView) findViewById(R.id.tv_reason_content);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * With an Object parameter this subscriber receives every posted event, and only EventRefresh
     * is acted on. A logged-in user is switched to the followed list and reloaded from page 1. A
     * logged-out user gets the login prompt instead.
     */
    @Subscribe
    public void onEvent(Object object) {
        if (object instanceof EventRefresh) {
            isAttention = true;
            if (SharePreManager.getInstance().getUserIsLogin()) {
                cName = "关注";
                isRefresh = true;
                currentPage = 1;
                getMarketSituationData(currentPage);
            } else {
                tv_reason_content.setText("您还未登录，点击登录");
                rl_empty.setVisibility(View.VISIBLE);
                rl_empty.setOnClickListener(v -> startActivity(new Intent(getActivity(), LoginActivity.class)));
            }
        }
    }

    @Override
    protected void initView() {
        mRecyclerView = mRootView.findViewById(R.id.market_details_chart_recycler_view);
        linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mItemAdapter = new MarketItemAdapter(getContext(), newList);
        mRecyclerView.setAdapter(mItemAdapter);
        mRecyclerView.addItemDecoration(new FlexibleWatermarkDecoration(Objects.requireNonNull(getActivity()), R.drawable.ic_app_watermask));
        // Load-more stays off until onLoadFinished receives a full page, so a first page shorter
        // than PAGE_SIZE never triggers paging.
        mItemAdapter.setEnableLoadMore(false);
        mItemAdapter.setPreLoadNumber(8);
        mItemAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Pre-increments currentPage, so after page 1 this requests page 2. If that request fails,
        // onLoadFinished decrements the page back, and a retry asks for page 2 again.
        mItemAdapter.setOnLoadMoreListener(() -> {
            isRefresh = false;
            getMarketSituationData(++currentPage);
        }, mRecyclerView);

        // With no limit flag or a flag of "N", a click opens the chart directly. Any other flag
        // needs a login and Utils.isAuthedOrPost, and failing either shows LimitDialog. In every
        // branch only the tags coin, magcard and stamp open MarketDetailsChartActivity, and clicks
        // on other tags do nothing.
        mItemAdapter.setOnItemClickListener(position -> {
            MarketSituationBean.ResultObjectBean.CdlistBean bean = newList.get(position);
            String tag = bean.tag;
            // 未设置限制或限制为N时，无需登录和认证即可查看详情
            if (TextUtils.isEmpty(mSharePreManager.getMarketDetailsLimit()) || "N".equals(mSharePreManager.getMarketDetailsLimit())) {
                if (!TextUtils.isEmpty(tag) && Arrays.asList("coin", "magcard", "stamp").contains(tag)) {
                    MarketDetailsChartActivity.start(getActivity(), bean.oid, bean.code,
                            bean.tag, "dh", "");
                }
            } else {
                if (mSharePreManager.getUserIsLogin()) { // 如果登录
                    if (!Utils.isAuthedOrPost()) {
                        new LimitDialog(Objects.requireNonNull(getActivity())).Builder().show();
                    } else {
                        if (!TextUtils.isEmpty(tag) && Arrays.asList("coin", "magcard", "stamp").contains(tag)) {
                            MarketDetailsChartActivity.start(getActivity(), bean.oid, bean.code,
                                    bean.tag, "dh", "");
                        }
                    }
                } else {
                    new LimitDialog(Objects.requireNonNull(getActivity())).Builder().show();
                }
            }

        });
    }

    /**
     * 设置页面的数据
     */
    @Override
    protected void initData() {
        // Loads the first page. The scroll listener is added here rather than in initView, so it
        // is attached once per initData call.
        isRefresh = true;
        currentPage = 1;
        getMarketSituationData(currentPage);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (linearLayoutManager != null) {
                    int firstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (firstVisibleItemPosition == 0) {
                        boolean canScrollDown = mRecyclerView.canScrollVertically(1);
                        if (canScrollDown)
                            EventBus.getDefault().post(new EventRecyclerView(true));
                    } else {
                        EventBus.getDefault().post(new EventRecyclerView(false));
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (linearLayoutManager != null) {
                    int firstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (firstVisibleItemPosition == 0) {
                        EventBus.getDefault().post(new EventRecyclerView(true));
                    } else {
                        EventBus.getDefault().post(new EventRecyclerView(false));
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mRootView != null && isVisibleToUser) {
            userIsLogin = SharePreManager.getInstance().getUserIsLogin();
            isRefresh = true;
            currentPage = 1;
            getMarketSituationData(currentPage);
        }
    }

    /**
     * 获取市场列表的数据
     */
    private void getMarketSituationData(int currentPage) {
        // A logged-in user is identified by user id and anyone else by the device token, and
        // isLogin tells the loader which kind of id distId holds.
        Bundle bundle = new Bundle();
        userIsLogin = SharePreManager.getInstance().getUserIsLogin();
        if (userIsLogin) {
            bundle.putString("isLogin", "Y");
            bundle.putString("distId", SharePreManager.getInstance().getUserId());
        } else {
            bundle.putString("isLogin", "N");
            bundle.putString("distId", MyApplication.mDevicetoken);
        }

        // The followed list sends an empty cname and tag. Without a login no request is made: the
        // list is hidden and the empty view becomes a clickable link to LoginActivity.
        if ("关注".equals(cName)) {
            isAttention = true;
            bundle.putString("cname", "");
            bundle.putString("tag", "");
            userIsLogin = SharePreManager.getInstance().getUserIsLogin();
            if (userIsLogin) {
                rl_empty.setClickable(false);
                bundle.putString("isRaise", "");
                bundle.putString("pageIndex", String.valueOf(currentPage));
                bundle.putString("pageSize", String.valueOf(PAGE_SIZE));
                bundle.putString("entrType", "dh");
                // The loader id comes from the callback's hash, so every request reuses one loader
                // id. restartLoader then discards any running load and starts a new one with this
                // Bundle.
                getSupportLoaderManager().restartLoader(marketSituationCallback.hashCode(), bundle, marketSituationCallback);
            } else {
                tv_reason_content.setText("您还未登录，点击登录");
                rl_empty.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                rl_empty.setClickable(true);
                rl_empty.setOnClickListener(v -> startActivity(new Intent(getActivity(), LoginActivity.class)));
            }
        } else {
            isAttention = false;
            bundle.putString("cname", cName);
            bundle.putString("tag", tag);
            bundle.putString("isRaise", "");
            bundle.putString("pageIndex", String.valueOf(currentPage));
            bundle.putString("pageSize", String.valueOf(PAGE_SIZE));
            bundle.putString("entrType", "dh");
            getSupportLoaderManager().restartLoader(marketSituationCallback.hashCode(), bundle, marketSituationCallback);
        }
    }

    /**
     * 行情动态回调
     */
    private LoaderManager.LoaderCallbacks<String> marketSituationCallback = new LoaderManager.LoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {

            return new MarketSituationLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String json) {
            // The list is made visible first, and the empty-data branch below may hide it again.
            try {
                mRecyclerView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(json)) {
                    Gson gs = new Gson();
                    MarketSituationBean bean = gs.fromJson(json, MarketSituationBean.class);
                    // Only code 10000 is treated as success, and any other code shows the server's
                    // message.
                    if (bean.code == 10000) {
                        //获取网络得到的List
                        List<MarketSituationBean.ResultObjectBean.CdlistBean> list = bean.resultObject.cdlist;
                        // On a refresh the rows of newList are replaced and the view scrolls to
                        // the top. On load-more the page is appended through the adapter.
                        if (isRefresh) {
                            newList.clear();
                            newList.addAll(list);
                            mRecyclerView.smoothScrollToPosition(0);
                            mItemAdapter.setNewData(newList);
                        } else {
                            mItemAdapter.addData(list);
                        }

                        // A full page means more may exist: 40 items enables load-more, while 25
                        // calls loadMoreEnd and stops paging.
                        if (list.size() == PAGE_SIZE) {
                            mItemAdapter.setEnableLoadMore(true);
                            mItemAdapter.loadMoreComplete();
                        } else {
                            mItemAdapter.loadMoreEnd();
                        }

                        // The adapter's total size decides the empty state, and the message
                        // depends on whether the followed list was requested.
                        if (mItemAdapter.getData().size() == 0) {
                            rl_empty.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            if (isAttention) {
                                tv_reason_content.setText("您还没关注意向商品,赶快去关注吧!");
                            } else {
                                tv_reason_content.setText("暂无相关内容");
                            }
                        } else {
                            rl_empty.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtil.showLongToast(bean.message);
                        // Only a failed load-more rolls back the page increment and marks the
                        // footer as failed. A failed refresh keeps currentPage at 1.
                        if (!isRefresh) {
                            currentPage--;
                            mItemAdapter.loadMoreFail();
                        }
                    }
                }
            } catch (Exception e) {
                ToastUtil.showLongToast("加载失败");
                if (!isRefresh) {
                    currentPage--;
                    mItemAdapter.loadMoreFail();
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * 传入默认数据
     */
    public static MarketSituationContentDetailFragment4 newInstance(String content, String tag, String cName) {
        // The title, tag and cName go into the arguments, and updateArguments later rewrites the
        // same keys.
        MarketSituationContentDetailFragment4 f = new MarketSituationContentDetailFragment4();
        Bundle args = new Bundle();
        args.putString("title", content);
        args.putString("tag", tag);
        args.putString("cName", cName);
        f.setArguments(args);
        return f;
    }

    /**
     * 刷新数据（重新赋值）
     */
    public void updateArguments(String content, String cName, String keyword, int type) {
        // The "tag" key receives the cName parameter and the "cName" key receives keyword. The
        // fields are then read back from the Bundle.
        Bundle args = getArguments();
        if (args != null) {
            args.putString("title", content);
            args.putString("tag", cName);
            args.putString("cName", keyword);
        }
        tag = args.getString("tag");
        this.cName = args.getString("cName");
        // A type of 0 only stores the new selection, and any other value also reloads page 1 right
        // away.
        if (type != 0) {
            currentPage = 1;
            isRefresh = true;
            getMarketSituationData(1);
        }
    }


    /**
     * Scrolls straight to the top without animation, and only when the list has rows.
     */
    @Subscribe
    public void setRefreshData(EventMarketSituationRefreshBean marketSituationRefreshBean) {
        if (newList != null && newList.size() > 0) {
            mRecyclerView.scrollToPosition(0);
        }
    }
}

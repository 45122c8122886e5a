/*
 * Shows the user's own buy/sell posts as a paged list, filtered by tab, by time and, in search
 * mode, by a search key. Each list request is a Bundle passed to MyBuySellGoodsPresenter, and
 * results come back through showMyGoodsListSuccess or showError. Row actions from the adapter
 * arrive at onActionClick, which opens a screen, asks for confirmation or sends an operate
 * request. Before that request, the activity stores the pending goods and action in fields, and
 * showOperateGoodsSuccess reads and clears them to update that one row. mPageIndex and isRefresh
 * tie each response to whether it replaces the list or appends to it.
 */
package com.norvetra.app.module.my.buysell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.match.MatchNumActivity;
import com.norvetra.app.module.limit.LimitMemberOptions;
import com.norvetra.app.module.mall.MallGoodsDetailsActivity;
import com.norvetra.app.module.my.buysell.adapter.MyBuySellGoodsListAdapter;
import com.norvetra.app.module.options.DialogOptions;
import com.norvetra.app.module.publish.ReleaseGoodsActivity;
import com.norvetra.app.module.widget.XLinearLayoutManager;
import com.norvetra.app.module.widget.pop.OptionsPopupWindow;
import com.norvetra.app.module.widget.pop.PWItemBean;
import com.norvetra.app.module.widget.pop.PopupWindowAdapter;
import com.norvetra.app.module.widget.pop.TimeFilterEnum;
import com.norvetra.app.module.widget.view.CustomLoadMoreView;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.wode.activity.buysell.SearchBuySellActivity;
import com.norvetra.app.wode.bean.BuyAndSellOrdersBean;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBuySellGoodsActivity extends BaseActivity implements View.OnClickListener, MyBuySellGoodsContract.View, MyBuySellGoodsListAdapter.OnActionClickListener {

    /**
     * Used both as the requested page size and as the load-more threshold: a response with exactly
     * 15 rows enables more pages, and any shorter response ends paging.
     */
    private static final int PAGE_SIZE = 15;
    private View mEmptyView;
    private TextView mFilterView;
    private TextView mSearchView;
    private XTabLayout mTabLayout;
    private ImageView mLoadingView;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private OptionsPopupWindow mOptionsPopupWindow;
    /**
     * A non-empty key switches on search mode, which hides the title bar and tabs and sends an
     * empty time filter.
     */
    private String mSearchKey;

    private List<BuyAndSellOrdersBean.ResultObjectBean.DataListBean> mGoodsList;
    private MyBuySellGoodsListAdapter mGoodsAdapter;
    private MyBuySellGoodsPresenter mGoodsPresenter;

    /**
     * Set together in operateGoodsAction, then read and nulled in showOperateGoodsSuccess; the
     * goods is the adapter's own row object, so indexOf and remove can find it.
     */
    private GoodsAction mCurrentGoodsAction;
    private BuyAndSellOrdersBean.ResultObjectBean.DataListBean mCurrentGoods;
    private TabEnum mCurrentTabEnum = TabEnum.ALL;
    /**
     * Sent as timeCount; onCreate replaces this default with the stored filter value.
     */
    private String mFilterTime = TimeFilterEnum.ALL.value;
    private boolean mIsPromotePick = false;
    /**
     * "Y" adds the recommend tab and is passed on to the adapter and the search screen; any other
     * value acts as not a shop.
     */
    private String mIsShop = "N";
    /**
     * 1-based number of the last page requested; load more pre-increments it and a failed load
     * more steps it back.
     */
    private int mPageIndex = 1;
    /**
     * True while the pending list request is for page 1, so its result replaces the list instead
     * of being appended.
     */
    private boolean isRefresh = true;
    /**
     * Set only when an edit is confirmed, so that a successful undo opens the release screen
     * instead of showing a toast.
     */
    private boolean isReleaseAfterUndo;

    /**
     * Opens the list; the three extras are read back in onCreate, and NEW_TASK lets a non-Activity
     * context start it.
     */
    public static void start(Context context, String isShop, boolean isPromotePick, String searchKey) {
        Intent intent = new Intent(context, MyBuySellGoodsActivity.class);
        intent.putExtra("isShop", isShop);
        intent.putExtra("promotionPick", isPromotePick);
        intent.putExtra("searchKey", searchKey);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_buy_sell_goods);
        // Registered here and unregistered in onDestroy; onEvent receives posts on the main thread
        // in between.
        EventBus.getDefault().register(this);
        mIsPromotePick = getIntent().getBooleanExtra("promotionPick", false);
        mSearchKey = getIntent().getStringExtra("searchKey");
        // A null or empty extra falls back to "N".
        mIsShop = getIntent().getStringExtra("isShop");
        if (TextUtils.isEmpty(mIsShop)) {
            mIsShop = "N";
        }
        // Uses the same preference key that the filter popup is given in initFilterWindow, so the
        // stored choice and the popup agree.
        mFilterTime = SharePreManager.getInstance().getFilterValue("MyBuyAndSellcreen");
        mGoodsList = new ArrayList<>();
        // The adapter and presenter must exist before initView attaches the adapter and initData
        // sends the first request.
        mGoodsAdapter = new MyBuySellGoodsListAdapter(mGoodsList, "Y".equals(mIsShop), mIsPromotePick, mCurrentTabEnum.key);
        mGoodsPresenter = new MyBuySellGoodsPresenter(this, getSupportLoaderManager(), this);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        //标题相关
        View titleBar = findViewById(R.id.rl_title_bar);
        TextView mTitleView = (TextView) findViewById(R.id.tv_title_center);
        mTitleView.setText(getString(mIsPromotePick ? R.string.str_select_promote_goods : R.string.str_user_my_transation));
        mFilterView = (TextView) findViewById(R.id.tv_all_buy_sell);
        mSearchView = (TextView) findViewById(R.id.rl_search);
        //TabLayout相关
        mTabLayout = findViewById(R.id.mTabLayout);
        //列表相关
        mEmptyView = findViewById(R.id.ll_empty_layout);
        mLoadingView = (ImageView) findViewById(R.id.iv_loading);
        // In promote-pick mode the user only picks an item, so the filter and search entries are
        // hidden.
        if (mIsPromotePick) {//直接从对应类目的列表中选择用户想要推广的物品
            mFilterView.setVisibility(View.GONE);
            mSearchView.setVisibility(View.GONE);
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new XLinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mGoodsAdapter);
        mGoodsAdapter.setOnActionClickListener(this);
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        // Content is blocked while refreshing or loading, and load more stays off on both the
        // layout and the adapter until a full page enables it in showMyGoodsListSuccess.
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setReboundDuration(0);
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Pull-to-refresh restarts at page 1 without the centre loading image.
            mPageIndex = 1;
            loadGoodsList(mPageIndex, false);
        });
        mGoodsAdapter.setEnableLoadMore(false);
        mGoodsAdapter.setPreLoadNumber(3);
        mGoodsAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Pre-increment: after page 1, the next load more asks for page 2, and showError undoes
        // the step if that request fails.
        mGoodsAdapter.setOnLoadMoreListener(() -> loadGoodsList(++mPageIndex, false), mRecyclerView);
        //搜索结果页面
        View searchContainer = findViewById(R.id.ll_search_result_container);
        // Search mode swaps the title bar and tabs for a result header that shows the key and
        // reopens search when tapped.
        if (isSearchMode()) {
            TextView searchResultView = (TextView) findViewById(R.id.tv_tb_result_search);
            searchResultView.setOnClickListener(this);
            searchResultView.setText(mSearchKey);
            //隐藏其他部分
            titleBar.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.GONE);
            searchContainer.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void initData() {
        // The popup is built once; tabs exist only outside search mode; then the first page is
        // requested with the loading image shown.
        initFilterWindow();
        //搜索模式下不显示Tab
        if (!isSearchMode()) {
            initTabLayout();
        }
        loadGoodsList(mPageIndex, true);
    }


    @Override
    protected void addListener() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.iv_tb_result_back).setOnClickListener(this);
        mFilterView.setOnClickListener(this);
        mSearchView.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        // Closes the screen only when a StampNoticeEvent carries "1"; every other event is
        // ignored.
        if (event instanceof StampNoticeEvent) {
            String isShowStamp = ((StampNoticeEvent) event).result;
            if ("1".equals(isShowStamp)) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://返回
            case R.id.iv_tb_result_back:
                finish();
                break;
            case R.id.tv_all_buy_sell://筛选过滤
                if (mOptionsPopupWindow != null) {
                    mOptionsPopupWindow.show(mFilterView);
                }
                break;
            case R.id.rl_search://点击搜索
                // The last argument is false when search starts from the list and true when it
                // starts from the search-result header.
                SearchBuySellActivity.start(this, mIsShop, "search_buysell", false);
                break;
            case R.id.tv_tb_result_search://搜索结果页点击搜索
                SearchBuySellActivity.start(this, mIsShop, "search_buysell", true);
                break;
            default:
                break;
        }
    }

    private void initTabLayout() {
        // The order of this list fixes tab positions, which onTabSelected maps back to entries.
        List<TabEnum> tabList = TabEnum.findTabEnums("Y".equals(mIsShop), mIsPromotePick);
        for (TabEnum t : tabList) {
            mTabLayout.addTab(mTabLayout.newTab().setText(t.title));
        }
        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The tab position indexes tabList; switching tabs restarts at page 1 with the
                // loading image.
                mCurrentTabEnum = tabList.get(tab.getPosition());
                mPageIndex = 1;
                loadGoodsList(mPageIndex, true);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
        XTabLayout.Tab tabAt = mTabLayout.getTabAt(0);
        if (tabAt != null) {
            tabAt.select();
        }
    }

    private void initFilterWindow() {
        if (mOptionsPopupWindow == null) {
            // Built only on the first call. Picking an item stores its value as the time filter
            // and reloads page 1, while showing or hiding the popup flips the arrow.
            mOptionsPopupWindow = new OptionsPopupWindow.Builder(MyBuySellGoodsActivity.this, new OptionsPopupWindow.OnPopupWindowClickListener() {
                @Override
                public void onPopupWindowClick(PWItemBean item) {
                    setFilterArrow(false);
                    mFilterTime = item.value;
                    mPageIndex = 1;
                    loadGoodsList(mPageIndex, true);
                }

                @Override
                public void onShowPopupWindow(boolean isShow) {
                    setFilterArrow(isShow);
                }

            }).setTextView(mFilterView)
                    .convertTimeFilterEnumToList(TimeFilterEnum.values())
                    .setFilterModule(PopupWindowAdapter.CheckedStyle.checkedByHook, "MyBuyAndSellcreen")
                    .setPWWidth((int) (ScreenUtil.getScreenWidth(this) * 0.4))
                    .setCacheTitle(true, true)
                    .setDefaultSelectedIndex(1).build();
        }
    }

    private void setFilterArrow(boolean isUp) {
        // Arrow points up while the popup is shown and down otherwise.
        mFilterView.setCompoundDrawablesWithIntrinsicBounds(null, null, isUp ? getResources().getDrawable(R.drawable.icon_buy_sell_up) : getResources().getDrawable(R.drawable.icon_buy_sell_down), null);
    }

    /**
     * 是否是搜索结果列表
     */
    private boolean isSearchMode() {
        return !TextUtils.isEmpty(mSearchKey);
    }

    /*
     * 请求数据 用于进入界面、下拉刷新、加载更多或者切换筛选时间进行刷新
     */
    private void loadGoodsList(int page, boolean isShowLoading) {
        if (isShowLoading) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        // For example, load more of page 3 sets false, so that result is appended.
        isRefresh = page == 1;
        Bundle bundle = new Bundle();
        bundle.putString("type", mCurrentTabEnum.value);
        bundle.putString("status", mCurrentTabEnum.status);
        bundle.putString("pageIndex", String.valueOf(page));
        bundle.putString("pageSize", String.valueOf(PAGE_SIZE));
        // The time filter applies only outside search mode; sname carries the key, which is null
        // when no key was given.
        bundle.putString("timeCount", TextUtils.isEmpty(mSearchKey) ? mFilterTime : "");
        bundle.putString("sname", mSearchKey);
        mGoodsPresenter.requestMyGoodsList(bundle);
    }


    @Override
    public void showMyGoodsListSuccess(List<BuyAndSellOrdersBean.ResultObjectBean.DataListBean> list) {
        mLoadingView.setVisibility(View.GONE);
        // Ends the header only if a pull-to-refresh is running, since loads from tabs or the
        // filter don't use it.
        if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh();
        }
        // The adapter receives the current tab key before its data changes.
        mGoodsAdapter.update(mCurrentTabEnum.key);
        // A page-1 result replaces the rows and scrolls to the top; later pages are appended.
        if (isRefresh) {
            mGoodsList.clear();
            mGoodsList.addAll(list);
            mRecyclerView.scrollToPosition(0);
            mGoodsAdapter.setNewData(list);
        } else {
            mGoodsAdapter.addData(list);
        }
        // For example, 15 rows enable load more and mark this load complete; 9 or 0 rows mark the
        // end.
        if (list.size() == PAGE_SIZE) {
            mGoodsAdapter.setEnableLoadMore(true);
            mGoodsAdapter.loadMoreComplete();
        } else {
            mGoodsAdapter.loadMoreEnd();
        }
        // The empty view follows the adapter's row count after the update, so an empty first page
        // shows it.
        if (mGoodsAdapter.getData().size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showOperateGoodsSuccess() {
        // With no pending action recorded this does nothing, and a pending action that is not
        // handled here is only cleared.
        if (mCurrentGoodsAction != null && mCurrentGoods != null) {
            if (GoodsAction.TOP.value.equals(mCurrentGoodsAction.value)) {//置顶成功
                // TOP moves the row to the front, e.g. a row at position 4 is removed there and
                // reinserted at 0.
                int position = mGoodsAdapter.getData().indexOf(mCurrentGoods);
                mGoodsAdapter.getData().remove(mCurrentGoods);
                mGoodsAdapter.notifyItemRemoved(position);
                mGoodsAdapter.getData().add(0, mCurrentGoods);
                mGoodsAdapter.notifyItemInserted(0);
                ToastUtil.showToast(getString(R.string.str_goods_top_success));
            } else if (GoodsAction.ADD_RECOMMEND.value.equals(mCurrentGoodsAction.value)) {//加入推荐
                // ADD_RECOMMEND keeps the row where it is and only marks it recommended.
                int position = mGoodsAdapter.getData().indexOf(mCurrentGoods);
                mCurrentGoods.recommendValue = "Y";
                mGoodsAdapter.notifyItemChanged(position);
                ToastUtil.showToast(getString(R.string.str_goods_add_recommend_success));
            } else if (Arrays.asList(GoodsAction.UNDO.value, GoodsAction.DELETE.value, GoodsAction.REMOVE_RECOMMEND.value).contains(mCurrentGoodsAction.value)) {//撤帖 / 删除 / 移出推荐成功
                int position = mGoodsAdapter.getData().indexOf(mCurrentGoods);
                mGoodsAdapter.getData().remove(mCurrentGoods);
                mGoodsAdapter.notifyItemRemoved(position);
                if (GoodsAction.UNDO.value.equals(mCurrentGoodsAction.value)) {
                    if (isReleaseAfterUndo) {
                        // Second half of the edit flow: after the undo succeeds, the release
                        // screen opens with the RENEW code, the goods type and the id.
                        ReleaseGoodsActivity.start(this, GoodsAction.RENEW.value, mCurrentGoods.type, mCurrentGoods.id);
                    } else {
                        ToastUtil.showToast(getString(R.string.str_goods_undo_success));
                    }
                } else if (GoodsAction.DELETE.value.equals(mCurrentGoodsAction.value)) {
                    ToastUtil.showToast(getString(R.string.str_goods_delete_success));
                } else if (GoodsAction.REMOVE_RECOMMEND.value.equals(mCurrentGoodsAction.value)) {
                    ToastUtil.showToast(getString(R.string.str_goods_remove_recommend_success));
                }
                // Removing the last row shows the empty view.
                if (mGoodsAdapter.getData().size() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
            // Pending state is reset after any handled or unhandled action so that a later success
            // cannot act on this row.
            isReleaseAfterUndo = false;
            mCurrentGoodsAction = null;
            mCurrentGoods = null;
        }
    }


    @Override
    public void showError(String errMessage) {
        // Stops every progress indicator the failed request may have started and marks a running
        // refresh as failed.
        mLoadingView.setVisibility(View.GONE);
        if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh(false);
        }
        // A failed load more steps the page back, e.g. page 2 fails, mPageIndex returns to 1, and
        // the retry asks for 2 again.
        if (mGoodsAdapter.isLoading()) {
            mPageIndex--;
            mGoodsAdapter.loadMoreFail();
        }
        if (!TextUtils.isEmpty(errMessage)) {
            ToastUtil.showToast(errMessage);
        }
    }

    @Override
    public void onActionClick(GoodsAction action, BuyAndSellOrdersBean.ResultObjectBean.DataListBean goods) {
        // Clears the flag on every click so that a new action does not trigger a release screen
        // left over from an earlier edit.
        isReleaseAfterUndo = false;
        // UNDONE has no case here, so clicking it does nothing.
        switch (action) {
            case DETAILS:
                viewGoodsDetails(goods);
                break;
            case EDIT:
            case RENEW:
                editRenewGoods(goods, action);
                break;
            case TOP:
            case ADD_RECOMMEND:
            case REMOVE_RECOMMEND:    //移除推荐
            case UNDO:
            case DELETE:
                operateGoods(goods, action);
                break;
        }
    }

    private void viewGoodsDetails(BuyAndSellOrdersBean.ResultObjectBean.DataListBean goods) {
        // In promote-pick mode the goods id and title go back to the caller as the result, and the
        // screen closes.
        if (mIsPromotePick) {
            //把物品数据返回给调用者
            Intent intent = new Intent();
            intent.putExtra("goodsId", goods.id);
            intent.putExtra("goodsTitle", goods.title);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // A source that parses to 1 opens mall details by marketId; anything else opens the
            // other details screen by id under "goodsid".
            if (Utils.getInteger(goods.source) == 1) {//mall商品列表
                MallGoodsDetailsActivity.start(this, goods.marketId);
            } else {//旧商品列表
                Intent intent = new Intent(this, NewGoodsDetailActivity.class);
                intent.putExtra("goodsid", goods.id);
                startActivity(intent);
            }
        }
    }

    /*
     * 编辑/重新发帖操作
     */
    public void editRenewGoods(BuyAndSellOrdersBean.ResultObjectBean.DataListBean goods, GoodsAction action) {
        String type = goods.type;
        //按规则判断用户是否点认证 / 成员
        String userType = SharePreManager.getInstance().getUserType();
        // The publish check runs when the user type is empty, or post auth is off and the user is
        // not a member, or post auth is on and the user is not registered.
        if (TextUtils.isEmpty(userType) || (!Utils.isPostAuth() && !Utils.isMemberUser(userType)) || (Utils.isPostAuth() && !Utils.isRegisterUser(userType))) {
            //发布权限
            String isPublish = SharePreManager.getInstance().getIsPublish();
            // Blocks on "N", on a sell type without "Y" or "S", or on a buy type without "Y" or
            // "B"; e.g. "B" with a sell post shows the member dialog and returns.
            if ("N".equals(isPublish) ||
                    (Utils.isSellType(type) && !Arrays.asList("Y", "S").contains(isPublish)) ||
                    (Utils.isBuyType(type) && !Arrays.asList("Y", "B").contains(isPublish))) {//未成为成员
                new LimitMemberOptions.Builder(this)
                        .setLimitModule(LimitMemberOptions.LimitModule.MEMBER.value)
                        .build().show();
                return;
            }
        }
        //一口价物品编辑发帖时的判断 现在只要选择的是普通品就跳转填写释义
        if ("PH".equals(goods.goodsType) && Utils.isNormalType(goods.type) && action == GoodsAction.EDIT) {
            startActivity(MatchNumActivity.start(this, "fromBuySellEdit", null, goods.title, type));
        } else if (GoodsAction.EDIT == action) {
            //同意编辑后先撤帖，撤帖成功后再重新发帖
            new DialogOptions.Builder(this, (dialogAction, key) -> {
                isReleaseAfterUndo = true;
                operateGoodsAction(goods, GoodsAction.UNDO);
            }).setButtonText(getString(R.string.str_agree_edit_goods), getString(R.string.str_cancel_edit_goods))
                    .setTitle(getString(R.string.str_warm_prompt))
                    .setMessage(getString(R.string.str_agree_sold_out_release_hint))
                    .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value)
                    .build().show();
        } else {
            // RENEW goes straight to the release screen with its code, the goods type and the id.
            ReleaseGoodsActivity.start(this, action.value, type, goods.id);
        }
    }

    /*
     * 特殊操作：删除需要进行二次确认
     */
    private void operateGoods(BuyAndSellOrdersBean.ResultObjectBean.DataListBean goods, GoodsAction action) {
        // Delete needs confirmation and is sent only when the dialog reports the ENSURE action.
        if (GoodsAction.DELETE.value.equals(action.value)) {
            DialogOptions options = new DialogOptions.Builder(this, (dialogAction, key) -> {
                if (DialogOptions.ActionEnum.ENSURE.value.equals(dialogAction)) {
                    operateGoodsAction(goods, action);
                }
            }).setTitle(getString(R.string.str_warm_prompt))
                    .setButtonText(getString(R.string.str_del), getString(R.string.str_cancel))
                    .setEnsureBtnStyle(R.color.redMain, null)
                    .setMessage(getString(R.string.str_delete_goods_hint))
                    .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value)
                    .build();
            options.show();
        } else {
            operateGoodsAction(goods, action);
        }
    }

    private void operateGoodsAction(BuyAndSellOrdersBean.ResultObjectBean.DataListBean goods, GoodsAction action) {
        // The pending goods and action are recorded before the request so that the success
        // callback knows which row to change.
        mCurrentGoods = goods;
        mCurrentGoodsAction = action;
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", goods.id);
        bundle.putString("updateType", action.value);
        mGoodsPresenter.operateGoods(bundle);
    }

    /**
     * Tabs of the list: value is sent as type, status as status, and key is passed to the adapter;
     * ALL and UNDO send an empty type, and UNDO is the only tab with status "2".
     */
    public enum TabEnum {

        ALL("全部", "", "1", "normal"),
        BUY("求购", "1", "1", "normal"),
        SELL("出售", "2", "1", "normal"),
        UNDO("撤帖", "", "2", "undo"),
        RECOMMEND("推荐", "3", "1", "recommend");

        public String title;
        public String value;
        public String status;
        public String key;

        TabEnum(String t, String v, String s, String k) {
            title = t;
            value = v;
            status = s;
            key = k;
        }

        /**
         * Promote-pick gives ALL, BUY and SELL; otherwise UNDO is added, and RECOMMEND too for
         * shops, so there are 3, 4 or 5 tabs.
         */
        public static List<TabEnum> findTabEnums(boolean isShop, boolean isPromotePick) {
            List<TabEnum> list = new ArrayList<>();
            if (isPromotePick) {
                list.add(ALL);
                list.add(BUY);
                list.add(SELL);
            } else {
                list.add(ALL);
                list.add(BUY);
                list.add(SELL);
                list.add(UNDO);
                if (isShop) {//店铺才能使用推荐功能
                    list.add(RECOMMEND);
                }
            }
            return list;
        }

    }

}

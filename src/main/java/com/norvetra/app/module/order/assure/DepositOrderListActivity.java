/*
 * Shows a paged list of deposit orders split into two status tabs or, when started with a search
 * key, a single list of matches for that key. Three presenters report back to this activity as
 * their view: AssurePresenter loads pages, CommonOrderPresenter fetches the balance, cancel
 * reasons and failure reasons and performs cancels, and PayPresenter carries out payment. Row
 * actions from the adapter store the tapped order in mDetailsBean and mPreOrderId, and the later
 * callbacks in the pay, cancel and failure-reason chains read that stored order. Paging state
 * lives in mPageIndex and isRefresh. Payment state lives in mPayModule and mPayOutTradeNo, which
 * are not declared here and which onResume checks before reloading.
 */
package com.norvetra.app.module.order.assure;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.dialog.CountdownDialogOptions;
import com.norvetra.app.event.PayEvent;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.cart.BatchActionTypeEnum;
import com.norvetra.app.module.cart.ShoppingCartBatchActivity;
import com.norvetra.app.module.loading.YBLoadingHud;
import com.norvetra.app.module.order.adapter.DepositOrderAdapter;
import com.norvetra.app.module.order.common.CommonOrderContract;
import com.norvetra.app.module.order.common.CommonOrderPresenter;
import com.norvetra.app.module.order.utils.ActionOptions;
import com.norvetra.app.module.pay.bean.PayResultBean;
import com.norvetra.app.module.widget.XLinearLayoutManager;
import com.norvetra.app.module.widget.pop.OptionsPopupWindow;
import com.norvetra.app.module.widget.pop.PWItemBean;
import com.norvetra.app.module.widget.pop.TimeFilterEnum;
import com.norvetra.app.module.widget.view.CustomLoadMoreView;
import com.norvetra.app.pay.PayContract;
import com.norvetra.app.pay.PayPresenter;
import com.norvetra.app.pay.builder.PayDepositOptions;
import com.norvetra.app.pay.result.SearchPayResultBean;
import com.norvetra.app.utils.ActivityUtils;
import com.norvetra.app.utils.BuySellTypeEnum;
import com.norvetra.app.utils.DealUserEnum;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.widgets.dialog.OrderFailedDialog;
import com.norvetra.app.widgets.recyclerview.RecycleViewDivider;
import com.norvetra.app.wode.activity.PayFulfillActivity;
import com.norvetra.app.wode.activity.buysell.SearchBuySellActivity;
import com.norvetra.app.wode.bean.BalanceBean;
import com.norvetra.app.wode.bean.DefeatedCauseBean;
import com.norvetra.app.wode.bean.MyBuyAndSellBean;
import com.norvetra.app.yizhifu.PayModuleEnum;
import com.norvetra.app.yizhifu.YizhifuResultBean;
import com.norvetra.app.norvetra.bean.PayParameter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 保证金订单
 */

public class DepositOrderListActivity extends BaseActivity implements AssureContract.DLView,
        CommonOrderContract.DepositView, PayContract.View,
        View.OnClickListener {

    /**
     * Rows requested per page. A response with exactly this many rows means more pages may exist,
     * so 10 rows keeps load-more going while 9 or fewer ends it.
     */
    private static final int PAGE_SIZE = 10;

    private CustomTitleView mTitleView;
    private View mFilterContainer;
    private TextView mFilterView;
    private ImageView mArrowView;

    private View mSearchFuncContainer;
    private XTabLayout mTabLayout;
    private View mEmptyView;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;

    private PayPresenter mPayPresenter;
    private AssurePresenter mAssurePresenter;
    private CommonOrderPresenter mCommonOrderPresenter;

    /**
     * Backing list handed to the adapter at construction. A refresh clears and refills it before
     * passing the response list to setNewData, while appends and removals elsewhere act on the
     * adapter's getData().
     */
    private List<MyBuyAndSellBean.ResultListBean> mOrderList = new ArrayList<>();
    private DepositOrderAdapter mOrderAdapter;
    /**
     * Cancel reasons cached after the first fetch. Null or empty means the next cancel asks
     * CommonOrderPresenter for them again.
     */
    private List<String> mCancelReasonList = null;
    /**
     * Order whose row action was tapped last. The balance, pay, cancel-success and failure-reason
     * callbacks all read it, so it must be set before those requests go out.
     */
    private MyBuyAndSellBean.ResultListBean mDetailsBean;
    private OptionsPopupWindow mOptionsPopupWindow;

    private String mSearchKey;
    /**
     * Order id captured when a row action is tapped. The cancel-reason picker uses it once and
     * clears it after sending the cancel.
     */
    private String mPreOrderId;

    /**
     * 1-based page number sent as pageIndex. Load-more increments it before the request, and
     * showError steps it back if that request fails.
     */
    private int mPageIndex = 1;
    /**
     * Status value of the selected tab, sent as dealStatus outside search mode. Starts at the
     * first tab.
     */
    private String mTabValue = TabEnum.WAIT_PAY.value;

    /**
     * Time-range value from the filter popup, sent as timeCount only while the INVALID tab is
     * selected.
     */
    private String mFilterValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_order_list);

        // Each presenter gets this activity as its view, so results arrive through the callbacks
        // below.
        mPayPresenter = new PayPresenter(this, getSupportLoaderManager(), this);
        mAssurePresenter = new AssurePresenter(this, getSupportLoaderManager(), this);
        mCommonOrderPresenter = new CommonOrderPresenter(this, getSupportLoaderManager(), this);

        // A non-empty search key switches the whole screen into search mode (see isSearchMode).
        mSearchKey = getIntent().getStringExtra("searchKey");

        initLoadingDialog();
        // The adapter must exist before initView, which attaches it to the RecyclerView and
        // configures its load-more.
        mOrderAdapter = new DepositOrderAdapter(mOrderList);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return, including from an external payment screen. The list reloads from
        // page 1 only when the stored payment module or trade number is empty, so a pending
        // payment with both values set skips the reload.
        searchPayResult();
        if (TextUtils.isEmpty(mPayModule) ||
                TextUtils.isEmpty(mPayOutTradeNo)) {
            mPageIndex = 1;
            loadOrderList(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in the payment dialog's onItemClick for the case where no
        // event arrived to unregister it in onEvent.
        EventBus.getDefault().unregister(this);
    }

    private YBLoadingHud mSubmitHud;

    private void initLoadingDialog() {
        mSubmitHud = YBLoadingHud.create(this, true);
    }

    /**
     * Checks the current state first, so repeated show or hide calls become no-ops.
     */
    private void showLoadingDialog(boolean isShow) {
        if (isShow) {
            if (!mSubmitHud.isShowing())
                mSubmitHud.show();
        } else {
            if (mSubmitHud.isShowing())
                mSubmitHud.dismiss();
        }
    }

    /**
     * The time filter and the search entry are shown only on the INVALID tab and hidden on the
     * other.
     */
    private void setFilterVisibility() {
        boolean isInvalid = TabEnum.INVALID.value.equals(mTabValue);
        mFilterContainer.setVisibility(isInvalid ? View.VISIBLE : View.GONE);
        mSearchFuncContainer.setVisibility(isInvalid ? View.VISIBLE : View.GONE);
    }

    private void setFilterArrow(boolean isUp) {
        mArrowView.setImageResource(isUp ? R.drawable.icon_buy_sell_up :
                R.drawable.icon_buy_sell_down);
    }

    /**
     * Builds the time-filter popup once, and the null check makes later calls no-ops. Picking an
     * item stores its value and reloads from page 1, and the arrow icon tracks whether the popup
     * is open.
     */
    private void initFilterWindow() {
        if (mOptionsPopupWindow == null) {
            OptionsPopupWindow.Builder builder = new OptionsPopupWindow.Builder(this,
                    new OptionsPopupWindow.OnPopupWindowClickListener() {
                        @Override
                        public void onPopupWindowClick(PWItemBean pwItemBean) {
                            setFilterArrow(false);
                            mFilterValue = pwItemBean.value;
                            mPageIndex = 1;
                            mSmartRefreshLayout.resetNoMoreData();
                            loadOrderList(mPageIndex);
                        }

                        @Override
                        public void onShowPopupWindow(boolean isShow) {
                            setFilterArrow(isShow);
                        }
                    });

            // Width is 40 percent of the screen, truncated to int (432 px on a 1080 px wide
            // screen). Index 1 of the TimeFilterEnum list is preselected.
            mOptionsPopupWindow = builder.setTextView(mFilterView)
                    .convertTimeFilterEnumToList(TimeFilterEnum.values())
                    .setFilterModule(2, "filterBondOrder")
                    .setPWWidth((int) (ScreenUtil.getScreenWidth(this) * 0.4))
                    .setCacheTitle(true, true)
                    .setDefaultSelectedIndex(1)
                    .build();
            // Seeds mFilterValue from the popup, so the first INVALID-tab request carries a time
            // range even before the user opens the filter.
            mFilterValue = mOptionsPopupWindow.getFilterValue();
        }
    }


    @Override
    protected void initView() {
        View titleBarView = findViewById(R.id.rl_title_bar);
        mTitleView = findViewById(R.id.ctv_deposit_order_list_view);
        mFilterContainer = findViewById(R.id.ll_filter_container);
        mFilterView = findViewById(R.id.tv_filter_title);
        mArrowView = findViewById(R.id.iv_arrow);

        mSearchFuncContainer = findViewById(R.id.rl_search);
        mTabLayout = findViewById(R.id.xtl_bond_order_tab);
        View titleSearchView = findViewById(R.id.ll_search_result_container);
        // In search mode the title bar and tabs are hidden, a results header showing the search
        // key takes their place, and the tab layout is never populated.
        if (isSearchMode()) {
            TextView searchCancel = findViewById(R.id.tv_tb_result_search);
            searchCancel.setOnClickListener(this);
            searchCancel.setText(mSearchKey);
            titleBarView.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.GONE);
            titleSearchView.setVisibility(View.VISIBLE);
        } else {
            initTabLayout();
        }
        mEmptyView = findViewById(R.id.layout_empty);
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new XLinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider());
        mRecyclerView.setAdapter(mOrderAdapter);
        mSmartRefreshLayout = findViewById(R.id.steel_refresh_layout);
        // Content is disabled while refreshing or loading, so rows can't be tapped while the list
        // is being replaced.
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        // The refresh layout's own load-more is off, and paging is driven by the adapter's
        // load-more listener instead.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
         // Pull-to-refresh restarts at page 1 and clears any no-more-data flag left by an earlier
         // short page.
         mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
             mPageIndex = 1;
             mSmartRefreshLayout.resetNoMoreData();
             loadOrderList(mPageIndex);
         });
        // Adapter load-more starts off and is switched on only after a full page arrives in
        // showDepositOrderListSuccess.
        mOrderAdapter.setEnableLoadMore(false);
        mOrderAdapter.setPreLoadNumber(3);
        mOrderAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Pre-increments the page (1 becomes 2), so the request and mPageIndex agree. A failed
        // page is rolled back in showError.
        mOrderAdapter.setOnLoadMoreListener(() -> loadOrderList(++mPageIndex), mRecyclerView);

    }

    @Override
    protected void initData() {
        // The loading HUD shown here is dismissed by the first list response or error, which the
        // reload in onResume triggers.
        showLoadingDialog(true);
        initFilterWindow();
    }

    @Override
    protected void addListener() {
        mTitleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
        // Every action first records the tapped order, because the follow-up callbacks take their
        // order from mDetailsBean rather than from arguments.
        mOrderAdapter.setOnActionClickListener((onActionType, detailsBean) -> {
            if (detailsBean == null) {
                return;
            }
            mDetailsBean = detailsBean;
            mPreOrderId = mDetailsBean.orderId;
            switch (onActionType) {
                case PAY_ORDER:

                    // Orders with a cart id are paid in the batch screen, with a batch key that
                    // depends on whether the user is the confirming party. Other orders fetch the
                    // balance first and continue in showUserBalanceSuccess.
                    if (!TextUtils.isEmpty(mDetailsBean.ordersCarId)) {
                        String batchKey;
                        if (DealUserEnum.CONFIRM.value.equals(mDetailsBean.dealUserType)) {
                            batchKey = BatchActionTypeEnum.CONFIRM_PAY.key;
                        } else {
                            batchKey = BatchActionTypeEnum.PAY_PUBLISHER_BOND.key;
                        }
                        ShoppingCartBatchActivity.start(this, mDetailsBean.ordersCarId, batchKey);
                    } else {
                        mCommonOrderPresenter.getUserBalance();
                    }

                    break;
                case VIEW_ORDER:
                    DepositOrderDetailsActivity.start(this, detailsBean.orderId);
                    break;
                case CANCEL_ORDER:
                    // Only a confirming party with a cart id cancels through the batch screen.
                    // Everyone else picks a reason here; the reasons are fetched once and then
                    // served from mCancelReasonList.
                    if (!TextUtils.isEmpty(mDetailsBean.ordersCarId)
                            && DealUserEnum.CONFIRM.value.equals(mDetailsBean.dealUserType)) {
                        ShoppingCartBatchActivity.start(this, mDetailsBean.ordersCarId,
                                BatchActionTypeEnum.CONFIRM_CANCEL.key);
                    } else if (mCancelReasonList == null || mCancelReasonList.size() < 1) {
                        Bundle bundle = new Bundle();
                        mCommonOrderPresenter.getCancelOrderReason(bundle);
                    } else {
                        showCancelOrderReasonDialog(mCancelReasonList);
                    }
                    break;
                case VIEW_FAIL_REASON:
                    // Continues in showOrderFailedReasonSuccess with the failure list for this
                    // order.
                    requestOrderFailedReason();
                    break;
            }
        });

        mFilterContainer.setOnClickListener(this);
        mSearchFuncContainer.setOnClickListener(this);
        findViewById(R.id.iv_tb_result_back).setOnClickListener(this);
    }

    /**
     * Tabs are added in declaration order, so a tab's position equals its TabEnum index, which
     * getTabEnum relies on.
     */
    private void initTabLayout() {
        for (TabEnum tabEnum : TabEnum.values()) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tabEnum.text));
        }
        mTabValue = TabEnum.WAIT_PAY.value;
        setFilterVisibility();
        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Switching tabs resets paging to page 1, shows the HUD and toggles the filter
                // controls for the new tab before loading.
                mSmartRefreshLayout.resetNoMoreData();
                int position = tab.getPosition();
                mTabValue = TabEnum.getTabEnum(position).value;
                setFilterVisibility();
                showLoadingDialog(true);
                mPageIndex = 1;
                loadOrderList(mPageIndex);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
    }

    /**
     * Builds the query for one page: search mode sends only the key, and otherwise it sends the
     * tab status plus the time filter on the INVALID tab. isRefresh is set here from the page
     * number, so the success and error callbacks know whether to replace or append.
     */
    private void loadOrderList(int index) {
        Bundle bundle = new Bundle();

        // pageIndex is sent as a string and pageSize as an int.
        bundle.putString("pageIndex", String.valueOf(index));
        bundle.putInt("pageSize", PAGE_SIZE);
        if (isSearchMode())
            bundle.putString("sname", mSearchKey);
        else {
            bundle.putString("dealStatus", mTabValue);
            if (TabEnum.INVALID.value.equals(mTabValue)) {
                bundle.putString("timeCount", mFilterValue);
            }
        }
        isRefresh = index == 1;
        mAssurePresenter.getDepositOrderList(bundle);
    }

    private boolean isSearchMode() {
        return !TextUtils.isEmpty(mSearchKey);
    }

    /**
     * Maps the two tab positions to the dealStatus value sent with the request and to the tab
     * title resource.
     */
    private enum TabEnum {
        WAIT_PAY(0, "1", R.string.str_deposit_valid_order),
        INVALID(1, "3", R.string.str_deposit_invalid_order);

        int index;
        String value;
        int text;

        TabEnum(int index, String value, int text) {
            this.index = index;
            this.value = value;
            this.text = text;
        }

        /**
         * Linear lookup by position. Returns null for any index other than 0 or 1.
         */
        public static TabEnum getTabEnum(int index) {
            for (TabEnum tabEnum : TabEnum.values()) {
                if (index == tabEnum.index) {
                    return tabEnum;
                }
            }
            return null;
        }
    }


    /**
     * True when the request in flight is for page 1. Read by showError and
     * showDepositOrderListSuccess.
     */
    private boolean isRefresh = true;
    /**
     * Shared error callback for the presenters. It hides the HUD and ends a running
     * pull-to-refresh as failed. If a load-more page failed, it undoes that page's increment so
     * the retry asks for the same page: a failed page 3 leaves mPageIndex at 2, and the next
     * load-more asks for 3 again.
     */
    @Override
    public void showError(String errMsg) {
        showLoadingDialog(false);
        if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh(false);
        }
        if (!isRefresh && mOrderAdapter.isLoading()) {
            mPageIndex--;
            mOrderAdapter.loadMoreFail();
        }
        ToastUtil.showToast(errMsg);
    }

    /**
     * Page 1 replaces the list and scrolls to the top, and later pages are appended. A full page
     * of 10 enables load-more and a shorter one ends it. The empty view replaces the refresh
     * layout when the adapter holds no rows.
     */
    @Override
    public void showDepositOrderListSuccess(List<MyBuyAndSellBean.ResultListBean> resultListBeans) {
        showLoadingDialog(false);
        if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh();
        }
        if (isRefresh) {
            mOrderList.clear();
            mOrderList.addAll(resultListBeans);
            mRecyclerView.scrollToPosition(0);
            mOrderAdapter.setNewData(resultListBeans);
        } else {
            mOrderAdapter.addData(resultListBeans);
        }
        if (resultListBeans.size() == PAGE_SIZE) {
            mOrderAdapter.setEnableLoadMore(true);
            mOrderAdapter.loadMoreComplete();
        } else {
            mOrderAdapter.loadMoreEnd();
        }

        if (mOrderAdapter.getData().size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mSmartRefreshLayout.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mSmartRefreshLayout.setVisibility(View.VISIBLE);
        }

    }

    private void doCancelOrder(String oid, String reason) {
        mCommonOrderPresenter.cancelDepositOrder(oid, reason);
    }

    @Override
    public void cancelDepositOrderSuccess() {
        showLoadingDialog(false);
        int position = mOrderAdapter.getData().indexOf(mDetailsBean);
        mOrderAdapter.getData().remove(mDetailsBean);
        mOrderAdapter.notifyItemRemoved(position);
        ToastUtil.showToast("取消成功，您可以前往失效订单中查看");
    }

    @Override
    public void showUserBalanceSuccess(BalanceBean.ResultObjectBean resultObject) {
        boolean isBuyerReceive;
        if (DealUserEnum.CONFIRM.value.equals(mDetailsBean.dealUserType))
            isBuyerReceive = !BuySellTypeEnum.isBuy(mDetailsBean.type);
        else isBuyerReceive = BuySellTypeEnum.isBuy(mDetailsBean.type);
        if (SharePreManager.getInstance().isShowOrderVideoHint(!isBuyerReceive)) {
            new CountdownDialogOptions.Builder(this, isPay -> {
                confirmPayByBond(resultObject);
            })
                    .isBuyerReceive(isBuyerReceive)
                    .build().show();
        } else {
            confirmPayByBond(resultObject);
        }
    }

    @Override
    public void showCancelOrderReasonListSuccess(List<String> cancelReasonList) {
        // Caches the reasons so later cancels skip the request.
        mCancelReasonList = cancelReasonList;
        showCancelOrderReasonDialog(cancelReasonList);
    }

    @Override
    public void showOrderFailedReasonSuccess(List<DefeatedCauseBean.ResultListBean> failList) {
        showLoadingDialog(false);
        PayParameter parameter = new PayParameter();
        parameter.setOrderFailedList(failList);
        OrderFailedDialog orderFailedDialog = new OrderFailedDialog(this);
        orderFailedDialog.showDialog(parameter);
    }

    /**
     * Choosing a reason shows the HUD and cancels the order saved in mPreOrderId, which is then
     * cleared. The result arrives in cancelDepositOrderSuccess or showError.
     */
    private void showCancelOrderReasonDialog(List<String> reasonList) {
        new ActionOptions().
                Builder(this).setTitle("请选择取消原因")
                .setList(reasonList)
                .setOnSelectedLister(reason -> {
                    showLoadingDialog(true);
                    doCancelOrder(mPreOrderId, reason);
                    mPreOrderId = null;
                })
                .show();
    }

    private void requestOrderFailedReason() {
        showLoadingDialog(true);
        Bundle bundle = new Bundle();
        // The request takes the goods id, and the order id under the key adordersId.
        bundle.putString("goodsId", mDetailsBean.goodsId);
        bundle.putString("adordersId", mDetailsBean.orderId);
        mCommonOrderPresenter.viewOrderFailedReason(bundle);
    }

    /**
     * Opens the deposit payment options for mDetailsBean, passing goods, bond, postage and balance
     * details to PayPresenter through the builder.
     */
    public void confirmPayByBond(BalanceBean.ResultObjectBean balanceBean) {

        new PayDepositOptions.Builder(DepositOrderListActivity.this, mPayPresenter)
                .setGoodsInfo(mDetailsBean.title, mDetailsBean.type, mDetailsBean.dealPrice, mDetailsBean.dealCnt)
                .setBalanceInfo(balanceBean, mTitleView)
                .setGoodsAmount(mDetailsBean.totalPrice)
                .setBondAmount(Utils.convertToBigDecimal(mDetailsBean.totalBond))
                .setPostageAmount(mDetailsBean.postage)
                .setOid(mDetailsBean.orderId)
                .setPayEntry("exist", null)
                .setDealUser(mDetailsBean.dealUserType)
                .setOnItemClickListener(new PayDepositOptions.OnItemClickListener() {
                    @Override
                    public void onItemClick(String pwdText) {
                        // Registers for payment events only once the user submits. The check is
                        // needed because EventBus refuses to register the same subscriber twice.
                        if (!EventBus.getDefault().isRegistered(DepositOrderListActivity.this)) {
                            EventBus.getDefault().register(DepositOrderListActivity.this);
                        }

                    }

                    @Override
                    public void onCloseClick(AlertDialog dialog) {
                    }
                })
                .build().createOptions();
    }

    @Override
    public void showPayError(String errMsg) {
        ToastUtil.showToast(errMsg);
    }

    @Override
    public void showPaySuccess(PayResultBean payResultBean) {
        if (payResultBean != null) {
            if (TextUtils.isEmpty(payResultBean.getResult())) {
                mPayModule = payResultBean.getCtype();
                mPayOutTradeNo = payResultBean.getOutTradeNo();
                searchPayResult();
            } else if (PayModuleEnum.ORDER_AMOUNT_BOND.value.equals(payResultBean.getCtype())
                    || PayModuleEnum.ORDER_BOND.value.equals(payResultBean.getCtype())) {
                PayFulfillActivity.start(this, PayFulfillActivity.PayFinishEnum.BOND_ORDER_DETAILS.value,
                        payResultBean.getOid(), mDetailsBean.type);
                finish();
            }
        }
    }

    @Override
    public void showPaySuccess(YizhifuResultBean.ResultObjectBean payResultBean) {
        // Stores the payment keys before launching the external payment flow, so onResume on
        // return queries the result and skips the reload.
        mPayModule = payResultBean.getCtype();
        mPayOutTradeNo = payResultBean.getOutTradeNo();
        ActivityUtils.startPayByYizhifu(this, payResultBean);
    }

    @Override
    public void showPayResult(SearchPayResultBean.ResultObjectBean payResultBean) {
        super.showPayResult(payResultBean);
        if ("SUCCESS".equals(payResultBean.getResult())) {
            String ctype = payResultBean.getCtype();
            if (PayModuleEnum.ORDER_AMOUNT_BOND.value.equals(ctype)
                    || PayModuleEnum.ORDER_BOND.value.equals(ctype)) {
                PayFulfillActivity.start(this, PayFulfillActivity.PayFinishEnum.BOND_ORDER_LIST.value,
                        payResultBean.getOid(), mDetailsBean.type);
            }
        } else {
            ToastUtil.showToast("支付失败，请稍后再试");
        }
    }

    /**
     * Receives any posted event type and unregisters on the first one, so each payment submission
     * handles one event. A successful PayEvent with a result bean records its payment keys for the
     * next onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object obj) {
        EventBus.getDefault().unregister(this);
        if (obj instanceof PayEvent) {
            PayEvent event = (PayEvent) obj;

            String payResult = event.getPayResult();
            if ("paySuccess".equals(payResult)) {
                PayResultBean payResultBean = event.getPayResultBean();
                if (payResultBean != null) {
                    mPayModule = payResultBean.getCtype();
                    mPayOutTradeNo = payResultBean.getOutTradeNo();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_filter_container:
                if (mOptionsPopupWindow != null) {
                    mOptionsPopupWindow.show(mFilterContainer);
                }
                break;
            case R.id.rl_search:
                // Opens the search screen from the INVALID tab's search bar and keeps this list
                // open.
                SearchBuySellActivity.start(this, null, "search_deposit", false);
                break;
            case R.id.tv_tb_result_search:
                // In search mode, tapping the key reopens search with the flag set to true and
                // closes this results screen.
                SearchBuySellActivity.start(this, null, "search_deposit", true);
                finish();
                break;
            case R.id.iv_tb_result_back:
                finish();
                break;
        }
    }
}

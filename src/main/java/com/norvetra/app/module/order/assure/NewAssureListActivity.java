/*
 * Shows one paged list of deposit ("assure") or offline trade orders for the buy, sell or dispute
 * view, or for a search keyword, and runs the per-order actions the adapter reports. Intent extras
 * set the mode in onCreate: initParams and the tabs fix mOrderType and mDealStatus, and
 * loadBadgeAndOrderList sends the badge and list requests through AssurePresenter, whose callbacks
 * fill the tabs and the adapter. Row actions go through onActionClick, which stores the tapped
 * bean, action and order id in fields. Later steps read those fields: the balance callback, the
 * password window, the cancel-reason dialog and the pay callbacks. Pay results arrive from
 * PayPresenter, from onResume's pay-result query and from EventBus PayEvent messages, and each
 * success path ends in afterPaySuccessAction.
 */
package com.norvetra.app.module.order.assure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.dialog.AgreeRefundDialog;
import com.norvetra.app.dialog.CountdownDialogOptions;
import com.norvetra.app.dialog.RefundAddressDialog;
import com.norvetra.app.event.PayEvent;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.cart.BatchActionTypeEnum;
import com.norvetra.app.module.cart.ShoppingCartBatchActivity;
import com.norvetra.app.module.loading.YBLoadingHud;
import com.norvetra.app.module.options.PasswordOptions;
import com.norvetra.app.module.order.action.OnActionClickListener;
import com.norvetra.app.module.order.adapter.AssureOrderAdapter;
import com.norvetra.app.module.order.assure.tab.AssureTabEnum;
import com.norvetra.app.module.order.common.CommonOrderContract;
import com.norvetra.app.module.order.common.CommonOrderPresenter;
import com.norvetra.app.module.order.enumVal.OrderSearchTypeEnum;
import com.norvetra.app.module.order.utils.ActionOptions;
import com.norvetra.app.module.order.utils.TradeWayEnmu;
import com.norvetra.app.module.pay.bean.PayResultBean;
import com.norvetra.app.module.widget.XLinearLayoutManager;
import com.norvetra.app.module.widget.pop.OptionsPopupWindow;
import com.norvetra.app.module.widget.pop.PWItemBean;
import com.norvetra.app.module.widget.pop.TimeFilterEnum;
import com.norvetra.app.module.widget.view.CustomLoadMoreView;
import com.norvetra.app.order.activity.ReturnReasonActivity;
import com.norvetra.app.order.bean.MyOrderBadgeNumBean;
import com.norvetra.app.pay.PayContract;
import com.norvetra.app.pay.PayPresenter;
import com.norvetra.app.pay.builder.PayDepositOptions;
import com.norvetra.app.pay.result.SearchPayResultBean;
import com.norvetra.app.utils.ActivityUtils;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.BuySellTypeEnum;
import com.norvetra.app.utils.DealUserEnum;
import com.norvetra.app.utils.NoDoubleClickUtils;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.widgets.dialog.OrderFailedDialog;
import com.norvetra.app.widgets.recyclerview.RecycleViewDivider;
import com.norvetra.app.wode.activity.HisBankCardsActivity;
import com.norvetra.app.wode.activity.LogiticActivity;
import com.norvetra.app.wode.activity.PayFulfillActivity;
import com.norvetra.app.wode.activity.RegisterApplyPasswordActivity;
import com.norvetra.app.wode.activity.buysell.SearchBuySellActivity;
import com.norvetra.app.wode.bean.BalanceBean;
import com.norvetra.app.wode.bean.DefeatedCauseBean;
import com.norvetra.app.wode.bean.MyBuyAndSellBean;
import com.norvetra.app.yizhifu.YizhifuResultBean;
import com.norvetra.app.norvetra.activity.ChooseReceiveAddressActivity;
import com.norvetra.app.norvetra.activity.DealCommentActivity;
import com.norvetra.app.norvetra.activity.LogisterCodeActivity;
import com.norvetra.app.norvetra.activity.OrderCommentSuccessActivity;
import com.norvetra.app.norvetra.bean.PayParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 保证金交易
 * <p>
 * 包含的列表有:我买的，我卖的，纠纷订单
 */
public class NewAssureListActivity extends BaseActivity implements View.OnClickListener, AssureContract.SLView, CommonOrderContract.AssureView,
    PayContract.View, OnActionClickListener {

  private CustomTitleView mTitleView;
  private View mFilterContainer;
  private TextView mFilterView;
  private ImageView mArrowView;
  private View mSearchContainer, mEmptyView;


  private TabLayout mTabLayout;
  private RecyclerView mRecyclerView;
  private SmartRefreshLayout mSmartRefreshLayout;

  /**
   * Three presenters share this activity as their view: AssurePresenter loads the list and badges,
   * CommonOrderPresenter runs the order actions, and PayPresenter backs the deposit payment sheet.
   */
  private AssurePresenter mAssurePresenter;
  private CommonOrderPresenter mCommonOrderPresenter;
  private PayPresenter mPayPresenter;
  private AssureOrderAdapter mOrderAdapter;

  /**
   * Dispute status sent for deposit trades; OFFLINE_4 below is its offline counterpart. Both are
   * chosen by mIsAssureWay in initParams and again on tab selection.
   */
  private static final String ASSURE_TKTH = "TKTH";
  /**
   * Request code used by the return-address picker; onActivityResult only acts on this code.
   */
  private static final int CHOOSE_RETURN_ADDRESS = 0x100;

  private OptionsPopupWindow mOptionsPopupWindow;
  /**
   * Time-range value from the filter popup, sent as timeCount in list requests outside search
   * mode.
   */
  private String mFilterValue;

  /**
   * mType is "buy", "sell" or "dispute"; mTradeWay decides the deposit or offline endpoint; a
   * non-empty mSearchKey switches the screen into search mode; mLsToken holds the token from the
   * last balance reply and is passed along with the password.
   */
  private String mType, mTradeWay, mSearchKey, mSearchType, mLsToken;
  private String mCurrentOrderId;
  /**
   * Values sent as orderType and dealStatus in list requests; tab selection and initParams
   * overwrite them.
   */
  private String mOrderType, mDealStatus;
  //过滤当前展示的状态
  private List<AssureTabEnum> mTabTitleList;
  /**
   * Mirrors the first page of results; appended pages go only into the adapter.
   */
  private List<MyBuyAndSellBean.ResultListBean> mOrderList = new ArrayList();
  /**
   * Bean and action of the last tapped row. The balance, password, remind and pay callbacks all
   * read these, so a new tap replaces the context of any flow still open.
   */
  private MyBuyAndSellBean.ResultListBean mDetailsBean;
  //当前操作
  private OrderAction mOrderAction;

  private boolean mIsAssureWay;
  /**
   * Page size also decides paging: a page with exactly PAGE_SIZE items enables load-more, and any
   * shorter page ends it.
   */
  private static final int PAGE_SIZE = 10;
  private int mPageIndex = 1;

  private YBLoadingHud mSubmitHud;
  /**
   * Cancel reasons are fetched once and cached here, so later cancels open the dialog without a
   * new request.
   */
  private List<String> mCancelReasonList = null;
  /**
   * Created in agreeReturnGoods and filled from the address picker in onActivityResult.
   */
  private RefundAddressDialog mReturnGoodsDialog;

  //列表刷新请求
  private boolean isRefresh = true;

  private static final String OFFLINE_4 = "4";


  /**
   * Starts the list; searchKey is only put when non-empty, so an empty key opens the normal tabbed
   * mode rather than search mode.
   */
  public static void start(Context context, String type, String tradeWay, String searchKey) {
    Intent intent = new Intent(context, NewAssureListActivity.class);
    intent.putExtra("type", type);
    intent.putExtra("tradeWay", tradeWay);
    if (!TextUtils.isEmpty(searchKey)) {
      intent.putExtra("searchKey", searchKey);
    }
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final View view = View.inflate(this, R.layout.activity_new_assure_list, null);
    AutoUtils.auto(view);
    setContentView(view);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    // Registered for PayEvent delivery and unregistered in onDestroy.
    EventBus.getDefault().register(this);
    mAssurePresenter = new AssurePresenter(this, getSupportLoaderManager(), this);
    mCommonOrderPresenter = new CommonOrderPresenter(this, getSupportLoaderManager(), this);
    mPayPresenter = new PayPresenter(this, getSupportLoaderManager(), this);
    mType = getIntent().getStringExtra("type");
    mTradeWay = getIntent().getStringExtra("tradeWay");
    mSearchKey = getIntent().getStringExtra("searchKey");
    mSearchType = getIntent().getStringExtra("searchType");
    // Deposit mode only when tradeWay equals the ASSURE value; any other or missing value is
    // handled as offline.
    mIsAssureWay = TradeWayEnmu.ASSURE.value.equals(mTradeWay);

    // The adapter is built before initView because initView attaches it to the RecyclerView and
    // sets its load-more listener.
    mOrderAdapter = new AssureOrderAdapter(mOrderList, mTradeWay);
    initLoadingDialog();
    initView();
    initData();
    addListener();
  }


  @Override
  protected void onRestart() {
    super.onRestart();
    // Coming back from another screen (details, logistics, payment) reloads page 1 together with
    // the badges, so changed order states show up.
    mPageIndex = 1;
    loadBadgeAndOrderList(true);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Checks the result of a payment left pending in an external app; the answer comes back
    // through showPayResult.
    searchPayResult();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }


  @Override
  protected void initView() {
    // Title bar that holds the search entry; hidden in search mode, where the keyword bar is shown
    // instead.
    final View rlSearch = findViewById(R.id.rl_title_bar);
    mTitleView = findViewById(R.id.buy_sell_title);
    mTitleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
      @Override
      public void clickedLeftButton() {
        finish();
      }

      @Override
      public void clickedRightButton() {

      }
    });
    mFilterContainer = findViewById(R.id.ll_screen);
    mArrowView = (ImageView) findViewById(R.id.iv_buySell_upDown);
    mFilterView = (TextView) findViewById(R.id.tv_all_buy_sell);

    mTabLayout = findViewById(R.id.tab_layout);
    mSearchContainer = findViewById(R.id.ll_search_filter);

    mEmptyView = findViewById(R.id.empty_layout);
    mRecyclerView = (RecyclerView) findViewById(R.id.recy_order);
    mRecyclerView.setLayoutManager(new XLinearLayoutManager(getContext()));
    mRecyclerView.addItemDecoration(new RecycleViewDivider());
    mRecyclerView.setAdapter(mOrderAdapter);

    mSmartRefreshLayout = (SmartRefreshLayout) this.findViewById(R.id.refreshLayout);
    // Blocks touches on the list while a refresh or load is running, so rows cannot be tapped
    // against data about to be replaced.
    mSmartRefreshLayout.setDisableContentWhenLoading(true);
    mSmartRefreshLayout.setDisableContentWhenRefresh(true);
    // Load-more on the refresh layout stays off; paging is driven only by the adapter's load-more
    // listener below.
    mSmartRefreshLayout.setEnableLoadMore(false);
    mSmartRefreshLayout.setEnableAutoLoadMore(false);

    mSmartRefreshLayout.setReboundDuration(0);

    // Pull-to-refresh restarts at page 1 and also reloads the tab badges.
    mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
      mPageIndex = 1;
      mSmartRefreshLayout.resetNoMoreData();
      loadBadgeAndOrderList(true);
    });

    mOrderAdapter.setEnableLoadMore(false);
    mOrderAdapter.setPreLoadNumber(3);
    mOrderAdapter.setLoadMoreView(new CustomLoadMoreView());
    // Each load-more step increments the page before requesting it; showError steps it back if the
    // request fails.
    mOrderAdapter.setOnLoadMoreListener(() -> {
      mPageIndex++;
      loadBadgeAndOrderList(false);
    }, mRecyclerView);

    final View searchContainer = findViewById(R.id.ll_search_result_container);
    // Search mode hides the title bar and the tabs, and shows the keyword, which can be tapped to
    // search again.
    if (isSearchMode()) {
      final TextView keywordView = (TextView) findViewById(R.id.tv_tb_result_search);
      keywordView.setOnClickListener(this);
      keywordView.setText(mSearchKey);
      rlSearch.setVisibility(View.GONE);
      mTabLayout.setVisibility(View.GONE);
      searchContainer.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void initData() {
    // initParams must run first, because it sets mOrderType and mDealStatus, which the first list
    // request below reads.
    initParams();
    initFilterWindow();
    // The tabs are added here, before addListener attaches the selection listener, so adding them
    // fires no reload and the first request uses the initParams values.
    if (!isSearchMode()) {
      initTabLayout();
    }

    loadBadgeAndOrderList(true);
  }


  @Override
  protected void addListener() {
    if (!isSearchMode()) {
      setTabListener();
    }
    findViewById(R.id.rl_search).setOnClickListener(this);
    findViewById(R.id.iv_tb_result_back).setOnClickListener(this);
    mFilterContainer.setOnClickListener(this);
    mOrderAdapter.setOnActionClickListener(this);

    findViewById(R.id.tv_name_search).setOnClickListener(this);
    findViewById(R.id.tv_phone_search).setOnClickListener(this);
    findViewById(R.id.tv_deliver_search).setOnClickListener(this);
  }

  private void initParams() {
    // Chooses the title and the orderType for the mode. Only the dispute branch sets mDealStatus,
    // so for buy and sell it stays null until a tab is selected. An unknown type leaves both null
    // and the title unchanged.
    if ("buy".equals(mType)) {
      mTitleView.setTitle(getString(mIsAssureWay ? R.string.str_assure_buy_title : R.string.str_offline_buy_title));
      mOrderType =
          mIsAssureWay ?
              AssureTabEnum.D_BUY.value
              :
              AssureTabEnum.OFF_D_BUY.value;
    } else if ("sell".equals(mType)) {
      mTitleView.setTitle(getString(mIsAssureWay ? R.string.str_assure_sell_title : R.string.str_offline_sell_title));
      mOrderType =
          mIsAssureWay ?
              AssureTabEnum.D_SELL.value
              :
              AssureTabEnum.OFF_D_SELL.value;
    } else if ("dispute".equals(mType)) {
      mTitleView.setTitle(getString(mIsAssureWay ? R.string.str_assure_dispute_title : R.string.str_offline_dispute_title));
      mOrderType =
          mIsAssureWay ?
              AssureTabEnum.D_ALL.value
              :
              AssureTabEnum.OFF_D_ALL.value;

      mDealStatus = mIsAssureWay ? ASSURE_TKTH : OFFLINE_4;
    }
  }

  private void initTabLayout() {
    // The tab set depends on trade way and type; showOrderBadgeNumSuccess later pairs badge counts
    // with these tabs by position.
    mTabTitleList = AssureTabEnum.valuesByType(mTradeWay, mType);
    if (mTabTitleList.size() > 0) {
      for (AssureTabEnum bean : mTabTitleList) {
        mTabLayout.addTab(mTabLayout.newTab().setText(bean.title));
      }
    }
  }

  private void initFilterWindow() {
    if (mOptionsPopupWindow == null) {
      // Picking a filter item reloads page 1 without the badges, since the time filter is not part
      // of the badge request.
      mOptionsPopupWindow = new OptionsPopupWindow.Builder(this, new OptionsPopupWindow.OnPopupWindowClickListener() {
        @Override
        public void onPopupWindowClick(PWItemBean item) {
          setFilterArrow(false);
          mFilterValue = item.value;
          mPageIndex = 1;
          mSmartRefreshLayout.resetNoMoreData();
          loadBadgeAndOrderList(false);
        }

        @Override
        public void onShowPopupWindow(boolean isShow) {
          setFilterArrow(isShow);
        }
      }).setTextView(mFilterView).convertTimeFilterEnumToList(TimeFilterEnum.values())
          .setFilterModule(2, "AssureScreen")
          .setPWWidth((int) (ScreenUtil.getScreenWidth(this) * 0.4)).setCacheTitle(true, true).setDefaultSelectedIndex(1).build();
      // Read right after build so the first request carries the popup's initial selection (default
      // index 1, or a cached title if setCacheTitle restores one).
      mFilterValue = mOptionsPopupWindow.getFilterValue();
    }
  }

  private void setFilterArrow(boolean isShow) {
    mArrowView.setImageResource(isShow ? R.drawable.icon_buy_sell_up : R.drawable.icon_buy_sell_down);
  }


  private boolean isSearchMode() {
    return !TextUtils.isEmpty(mSearchKey);
  }

  private void initLoadingDialog() {
    mSubmitHud = YBLoadingHud.create(this, true);
  }

  /**
   * Show and dismiss are guarded by isShowing, so overlapping requests do not stack dialogs or
   * dismiss one twice.
   */
  private void showLoadingDialog(boolean isShow) {
    if (isShow) {
      if (!mSubmitHud.isShowing()) {
        mSubmitHud.show();
      }
    } else {
      if (mSubmitHud.isShowing()) {
        mSubmitHud.dismiss();
      }
    }
  }

  private void setTabListener() {
    mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        updateTabView(tab, true);
        int position = tab.getPosition();
        AssureTabEnum assureTabBean = mTabTitleList.get(position);
        // Dispute tabs change orderType and keep the dispute status. Buy and sell tabs fix
        // orderType to "1" or "2" and use the tab value as dealStatus, and the search filter bar
        // shows only on the SY tab.
        if ("dispute".equals(mType)) {
          mOrderType = assureTabBean.value;
          mDealStatus = mIsAssureWay ? ASSURE_TKTH : OFFLINE_4;
        } else {
          mOrderType = "buy".equals(mType) ? "1" : "2";
          mDealStatus = assureTabBean.value;
          mSearchContainer.setVisibility(AssureTabEnum.SY.value.equals(mDealStatus) ? View.VISIBLE : View.GONE);
        }
        // Every tab switch restarts at page 1 and reloads only the list, not the badges.
        mSmartRefreshLayout.resetNoMoreData();
        mPageIndex = 1;
        loadBadgeAndOrderList(false);
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        updateTabView(tab, false);
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });
  }

  /**
   * Only affects tabs that already have a badge view from getTabView; before the badge reply
   * arrives, tabs have no custom view and nothing changes.
   */
  private void updateTabView(TabLayout.Tab tab, boolean isSelected) {
    if (tab.getCustomView() != null) {
      TextView view = tab.getCustomView().findViewById(R.id.tab_item_textview);
      view.setText(tab.getText());
      if (isSelected) {
        view.setTextColor(getResources().getColor(R.color.redMain));
      } else {
        view.setTextColor(getResources().getColor(R.color.translucence));
      }
    }
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Fills the return-goods dialog opened in agreeReturnGoods with the picked name, phone and
    // address. Without data, for example when the picker is cancelled, the dialog keeps what it
    // had.
    if (CHOOSE_RETURN_ADDRESS == requestCode && null != data) {
      mReturnGoodsDialog.setAddressShow();
      String addressInfo = data.getStringExtra("addressDetail");
      mReturnGoodsDialog.setAddress(addressInfo);
      String phone = data.getStringExtra("myPhoneNum");
      mReturnGoodsDialog.setPhone(phone);
      String name = data.getStringExtra("receiverName");
      mReturnGoodsDialog.setName(name);
    }
  }


  /**
   * Shows the loading dialog, then optionally asks for badges and always asks for the current
   * page. The dialog is hidden only in showAssureOrderListSuccess or showError.
   */
  private void loadBadgeAndOrderList(boolean isLoadBadge) {
    showLoadingDialog(true);
    // Badges are never requested in search mode. That keeps showOrderBadgeNumSuccess, which reads
    // mTabTitleList, limited to the tabbed mode where the list exists.
    if (!isSearchMode() && isLoadBadge) {
      getOrderBadge();
    }

    getAssureOrderList(mPageIndex);
  }

  /**
   * 获取tab上的角标
   */
  private void getOrderBadge() {
    Bundle params = new Bundle();
    params.putString("dealType", mTradeWay);
    // The badge request uses mType ("buy" or "sell") as orderType, or "" for search and dispute,
    // whereas the list request uses mOrderType.
    if (isSearchMode() || "dispute".equals(mType)) {
      params.putString("orderType", "");
    } else {
      params.putString("orderType", mType);
    }
    mAssurePresenter.getAssureOrderBadge(params);
  }

  /**
   * 获取当前tab下的订单列表
   */
  private void getAssureOrderList(int pageIndex) {
    Bundle params = new Bundle();
    params.putString("userId", SharePreManager.getInstance().getUserId());
    params.putString("pageIndex", String.valueOf(pageIndex));
    params.putString("pageSize", String.valueOf(PAGE_SIZE));
    params.putString("dealType", mTradeWay);

    // Search requests send the keyword and search type with empty orderType and dealStatus and no
    // time filter. Tab requests send the tab state and the filter value.
    if (isSearchMode()) {
      params.putString("sname", mSearchKey);
      params.putString("searchType", mSearchType);
      params.putString("orderType", "");
      params.putString("dealStatus", "");
    } else {
      params.putString("orderType", mOrderType);
      params.putString("dealStatus", mDealStatus);
      params.putString("timeCount", mFilterValue);
    }

    // Stored for the reply: page 1 replaces the list, and any later page is appended. For example,
    // pageIndex 3 makes isRefresh false, so showAssureOrderListSuccess calls addData.
    isRefresh = pageIndex == 1;
    if (mIsAssureWay) {
      mAssurePresenter.getAssureOrderList(params);
    } else {
      mAssurePresenter.getOfflineOrderList(params);
    }
  }

  @Override
  public void onClick(View v) {
    // The name, phone and delivery entries open the search page with their own search type;
    // rl_search uses the goods-title type.
    switch (v.getId()) {
      case R.id.iv_tb_result_back:
        finish();
        break;
      case R.id.ll_screen:
        if (mOptionsPopupWindow != null) {
          mOptionsPopupWindow.show(mFilterContainer);
        }
        break;
      case R.id.rl_search:
      case R.id.tv_name_search:
        toSearchPage(OrderSearchTypeEnum.GOODS_TITLE.searchType);
        break;
      case R.id.tv_deliver_search:
        toSearchPage(OrderSearchTypeEnum.LOGISTIC_NUM.searchType);
        break;
      case R.id.tv_phone_search:
        toSearchPage(OrderSearchTypeEnum.REG_PHONE.searchType);
        break;
      case R.id.tv_tb_result_search:
        // Tapping the keyword in search mode opens the search page again and closes this screen,
        // so each new search starts a fresh list screen.
        SearchBuySellActivity.start(this, null, mIsAssureWay ? "search_assure" : "search_offline", true);
        finish();
        break;
      default:
        break;
    }
  }

  private void toSearchPage(int searchType) {
    SearchBuySellActivity.start(this, null, mIsAssureWay ? "search_assure" : "search_offline",
        false,
        searchType);
  }

  @Override
  public void showOrderBadgeNumSuccess(MyOrderBadgeNumBean.ResultObjectBean result) {
    // Counts are built by tab position, with slot 0 fixed at 0 for the first tab. Dispute adds 2
    // entries (3 total), deposit adds 4 (5 total) and offline adds 3 (4 total). The loop reads
    // badgeNumList.get(i) for each tab, so these counts must match the tab lists from
    // AssureTabEnum.valuesByType.
    List<Integer> badgeNumList = new ArrayList<>();
    badgeNumList.add(0);

    if ("dispute".equals(mType)) {
      //纠纷，只有买，卖两个角标
      badgeNumList.add(result.getDisputeBuyCount());
      badgeNumList.add(result.getDisputeSellCount());

    } else {
      if (mIsAssureWay) {
        //担保
        badgeNumList.add(result.getPayCount());
        badgeNumList.add(result.getSendCount());
        badgeNumList.add(result.getReceiveCount());
        badgeNumList.add(0);

      } else {
        //当面
        badgeNumList.add(result.getDealingCount());
        badgeNumList.add(0);
        badgeNumList.add(0);
      }
    }


    for (int i = 0; i < mTabTitleList.size(); i++) {
      AssureTabEnum assureTabEnum = mTabTitleList.get(i);
      TabLayout.Tab tabAt = mTabLayout.getTabAt(i);

      if (tabAt != null) {
        View customView = tabAt.getCustomView();
        if (customView != null) {
          // Detaches the previous badge view from its parent before installing a freshly inflated
          // one, so the old view does not stay attached when the tab is rebuilt.
          ViewParent parent = customView.getParent();
          if (parent != null) {
            ((ViewGroup) parent).removeView(customView);
          }
        }
        // Writes the count into the enum constant itself, so it persists on the shared
        // AssureTabEnum value until the next badge reply.
        assureTabEnum.badgeNum = badgeNumList.get(i);
        tabAt.setCustomView(getTabView(assureTabEnum));
      }
    }
  }

  @Override
  public void showAssureOrderListSuccess(List<MyBuyAndSellBean.ResultListBean> resultList) {
    showLoadingDialog(false);
    // Finishes only a running pull-to-refresh; loads started from tabs, filters or actions use the
    // loading dialog instead.
    if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
      mSmartRefreshLayout.finishRefresh();
    }

    // A first page clears the list, scrolls to the top and replaces the adapter data; later pages
    // are appended.
    if (isRefresh) {
      mOrderList.clear();
      mOrderList.addAll(resultList);

      mRecyclerView.scrollToPosition(0);
      mOrderAdapter.setNewData(resultList);
    } else {
      mOrderAdapter.addData(resultList);
    }

    // Paging rule example: page 1 returns 10 rows, so load-more is enabled. Page 2 returns 4 rows,
    // so loadMoreEnd stops further requests. A first page with 0 rows also ends paging.
    if (resultList.size() == PAGE_SIZE) {
      mOrderAdapter.setEnableLoadMore(true);
      mOrderAdapter.loadMoreComplete();
    } else {
      mOrderAdapter.loadMoreEnd();
    }

    // The empty view depends on the adapter's total rows, not on this page, so an empty later page
    // keeps the earlier rows visible.
    if (mOrderAdapter.getData().size() == 0) {
      mEmptyView.setVisibility(View.VISIBLE);
      mRecyclerView.setVisibility(View.GONE);
    } else {
      mEmptyView.setVisibility(View.GONE);
      mRecyclerView.setVisibility(View.VISIBLE);
    }
  }


  @Override
  public void showError(String msg) {
    showLoadingDialog(false);
    if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
      mSmartRefreshLayout.finishRefresh();
    }
    // A failed load-more steps the page back, so the retry asks for the same page. For example,
    // page 3 fails, the index returns to 2, and the next load-more requests 3 again.
    if (mOrderAdapter.isLoading()) {
      mPageIndex--;
      mOrderAdapter.loadMoreFail();
    }
    ToastUtil.showToast(msg);
  }

  /**
   * 获取tab对应的view
   */
  private View getTabView(AssureTabEnum bean) {
    View view = LayoutInflater.from(this).inflate(R.layout.tab_item_badge, null);
    AutoUtils.auto(view);
    TextView titleView = (TextView) view.findViewById(R.id.tab_item_textview);
    TextView badgeView = (TextView) view.findViewById(R.id.tv_badge);
    titleView.setText(bean.title);
    badgeView.setText(String.valueOf(bean.badgeNum));
    // Hides the badge when the count text is "0" or empty; any other value is shown as is.
    if (badgeView.getText().equals("0") || TextUtils.isEmpty(badgeView.getText().toString())) {
      badgeView.setVisibility(View.GONE);
    } else {
      badgeView.setVisibility(View.VISIBLE);
    }
    return view;
  }

  /**
   * 列表上的点击事件回调
   */
  @Override
  public void onActionClick(OrderAction orderAction, MyBuyAndSellBean.ResultListBean detailsBean) {
    // Taps that count as double clicks, and taps with no bean, are dropped before any state
    // changes.
    if (NoDoubleClickUtils.isDoubleClick()) return;
    if (detailsBean == null) return;
    this.mOrderAction = orderAction;
    this.mDetailsBean = detailsBean;
    // The order id is kept apart from the bean because the cancel and password callbacks pass it
    // to requests after dialogs close.
    mCurrentOrderId = this.mDetailsBean.orderId;

    switch (orderAction) {
      //查看订单
      case VIEW_ORDER:
        //去处理
      case TO_DEAL:
        viewOrderDetails(detailsBean);
        break;
      //取消订单
      case CANCEL_ORDER:
        cancelOrder();
        break;
      //付保证金和确认收货需要判断用户是否设置了安全密码,同意退款退货使用退款金额
      case PAY_ORDER:
      case CONFIRM_RECEIPT:
      case CONFIRM_RECEIPT_RETURN:
      case AGREE_REFUND:
        requestBalance(orderAction);
        break;
      //提醒发货
      case REMIND_DELIVERY:
        remindDelivery(detailsBean);
        break;
      //录入物流和修改物流信息
      case INPUT_DELIVERY:
      case MODIFY_DELIVERY:
        inputDelivery(detailsBean, orderAction, false);
        break;
      //录入退货物流和修改退货物流
      case INPUT_RETURN_DELIVERY:
      case MODIFY_RETURN_DELIVERY:
        inputDelivery(detailsBean, orderAction, true);
        break;
      //查看物流和查看退货物流
      case VIEW_DELIVERY:
      case VIEW_RETURN_DELIVERY:
        viewDelivery(detailsBean, orderAction);
        break;
      //同意退货
      case AGREE_RETURN_GOODS:
        agreeReturnGoods(detailsBean);
        break;
      //查看申述原因
      case REFUND_REASON:
      case RETURN_GOODS_REASON:
        ReturnReasonActivity.start(this, detailsBean.orderId, detailsBean.showStatus);
        break;
      //评论订单
      case TO_COMMENT:
        commentOrder(false, detailsBean);
        break;
      case VIEW_COMMENT:
        commentOrder(true, detailsBean);
        break;
      //查看失败原因
      case VIEW_FAIL_REASON:
        viewOrderFailedReason(detailsBean);
        break;
      //查看银行卡号
      case VIEW_BANK_CARD:
        viewBankCard();
        break;
      default:
        break;
    }
  }

  //查看银行卡号
  private void viewBankCard() {
    Intent intent = new Intent(this, HisBankCardsActivity.class);
    intent.putExtra("publishUserId", mDetailsBean.publishUserId);
    startActivity(intent);
  }

  //查看订单
  private void viewOrderDetails(MyBuyAndSellBean.ResultListBean detailsBean) {
    OrderDetailsActivity.start(this, detailsBean.orderId, detailsBean.goodsId, false);
  }

  //取消订单
  private void cancelOrder() {
    // Cart orders in the CONFIRM deal-user role are cancelled in the batch screen. Otherwise the
    // cached reasons are used when there is at least one, or the reasons are fetched and
    // showCancelReasonListSuccess opens the dialog.
    if (!TextUtils.isEmpty(mDetailsBean.ordersCarId) && DealUserEnum.CONFIRM.value.equals(mDetailsBean.dealUserType)) {
      ShoppingCartBatchActivity.start(this, mDetailsBean.ordersCarId, BatchActionTypeEnum.CONFIRM_CANCEL.key);
    } else if (mCancelReasonList != null && mCancelReasonList.size() >= 1) {
      showCancelOrderReasonDialog(mCancelReasonList);
    } else {
      mCommonOrderPresenter.getCancelOrderReason(new Bundle());
    }
  }


  //提醒发货
  private void remindDelivery(MyBuyAndSellBean.ResultListBean detailsBean) {
    // A request is sent only while isRemind is "Y"; after a successful reminder,
    // showRemindDeliverySuccess sets it to "N", so later taps only show the toast.
    if ("Y".equals(detailsBean.isRemind)) {
      Bundle params = new Bundle();
      params.putString("ordersId", detailsBean.orderId);
      mCommonOrderPresenter.remindDelivery(params);
    } else {
      ToastUtil.showToast("已提醒发货");
    }
  }

  //录入物流和修改物流信息 包含录入退货物流和修改退货物流
  private void inputDelivery(MyBuyAndSellBean.ResultListBean detailsBean, OrderAction orderAction, boolean isReturnGoods) {
    // Only entering delivery for a cart order goes to the batch screen; modifying delivery and
    // return delivery always use the single-order flow.
    if (!TextUtils.isEmpty(detailsBean.ordersCarId) && OrderAction.INPUT_DELIVERY == orderAction) {
      ShoppingCartBatchActivity.start(this, detailsBean.ordersCarId, BatchActionTypeEnum.DELIVER_GOODS.key);
    } else {
      if (isReturnGoods) {
        toDeliveryLogistics(detailsBean, true);
      } else {
        toDeliveryLogisticsOptions(detailsBean);
      }
    }
  }

  private void toDeliveryLogisticsOptions(MyBuyAndSellBean.ResultListBean detailsBean) {
    // When the video-hint preference is on, a countdown dialog runs first, and the logistics
    // screen opens from its callback.
    if (SharePreManager.getInstance().isShowOrderVideoHint(true)) {
      new CountdownDialogOptions.Builder(this, s -> toDeliveryLogistics(detailsBean, false))
          .isBuyerReceive(false).build().show();
    } else {
      toDeliveryLogistics(detailsBean, false);
    }
  }

  private void toDeliveryLogistics(MyBuyAndSellBean.ResultListBean detailsBean, boolean isReturnGoods) {
    Intent intent = new Intent(this, LogisterCodeActivity.class);
    intent.putExtra("orderId", detailsBean.orderId);
    intent.putExtra("type", detailsBean.type);
    if (isReturnGoods) {
      // The "again" extra marks the logistics entry as the return shipment.
      intent.putExtra("reGoods", "again");
    }
    startActivity(intent);
  }


  //查看物流和查看退货物流
  private void viewDelivery(MyBuyAndSellBean.ResultListBean detailsBean, OrderAction orderAction) {
    LogiticActivity.start(this, detailsBean.companyCode, detailsBean.deliveryId, detailsBean.deliveryCompany, null, null, null, detailsBean.orderId, OrderAction.VIEW_DELIVERY == orderAction);
  }

  //查看失败原因
  private void viewOrderFailedReason(MyBuyAndSellBean.ResultListBean detailsBean) {
    // The loading dialog is closed in showOrderFailedReasonSuccess, or in showError on failure.
    showLoadingDialog(true);
    Bundle params = new Bundle();
    params.putString("goodsId", detailsBean.goodsId);
    params.putString("orderId", detailsBean.orderId);
    mCommonOrderPresenter.viewOrderFailedReason(params);
  }

  // 同意退货
  private void agreeReturnGoods(MyBuyAndSellBean.ResultListBean resultBean) {
    // A new dialog is built for each tap and kept in the field, so onActivityResult fills the
    // dialog currently open.
    mReturnGoodsDialog = new RefundAddressDialog(this);
    mReturnGoodsDialog.Builder().setOnClickListener(new RefundAddressDialog.OnClickListener() {
      @Override
      public void submitClickListener() {
        String name = mReturnGoodsDialog.getName();
        String phone = mReturnGoodsDialog.getPhone();
        String addr = mReturnGoodsDialog.getAddressInfo();
        // Submits only when name, phone and address are all non-empty; otherwise a toast asks for
        // the missing details and the dialog stays open.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(addr)) {
          final Bundle params = new Bundle();
          params.putString("userId", SharePreManager.getInstance().getUserId());
          params.putString("ordersId", resultBean.orderId);
          params.putString("receiverName", name);
          params.putString("receivePhone", phone);
          params.putString("receiveAddr", addr);
          mCommonOrderPresenter.doAgreeReturnGoods(params);
        } else {
          ToastUtil.showToast("请完善收货信息");
        }
      }

      @Override
      public void selectAddress() {
        Intent intent = new Intent(NewAssureListActivity.this, ChooseReceiveAddressActivity.class);
        startActivityForResult(intent, CHOOSE_RETURN_ADDRESS);
      }

      @Override
      public void unselectAddress() {
        Intent intent = new Intent(NewAssureListActivity.this, ChooseReceiveAddressActivity.class);
        startActivityForResult(intent, CHOOSE_RETURN_ADDRESS);
      }
    });
  }


  // 评论订单、查看评论
  private void commentOrder(boolean isView, MyBuyAndSellBean.ResultListBean detailsBean) {

    if (isView) {
      Intent intent = new Intent(this, OrderCommentSuccessActivity.class);
      intent.putExtra("goodsId", detailsBean.goodsId);
      intent.putExtra("orderId", detailsBean.orderId);
      startActivity(intent);
    } else {
      Intent intent = new Intent(this, DealCommentActivity.class);
      intent.putExtra("goodsId", detailsBean.goodsId);
      intent.putExtra("orderId", detailsBean.orderId);
      // Buy-type orders pass their own type when the current user is doUserId, otherwise "2";
      // non-buy orders pass their own type or "1" in the same way.
      intent.putExtra("type", Utils.isBuyType(detailsBean.type) ?
          SharePreManager.getInstance().getUserId().equals(detailsBean.doUserId) ? detailsBean.type : "2" :
          SharePreManager.getInstance().getUserId().equals(detailsBean.doUserId) ? detailsBean.type : "1");
      startActivity(intent);
    }
  }

  //取消订单时显示原因
  private void showCancelOrderReasonDialog(List<String> cancelReasonList) {
    new ActionOptions().Builder(this)
        .setTitle("请选择取消原因")
        .setList(cancelReasonList)
        .setOnSelectedLister(content -> {
          showLoadingDialog(true);
          doCancelOrConfirmOrder("cancel", mCurrentOrderId, content);
          // Cleared after the request starts; a later password flow gets its id again from
          // onActionClick.
          mCurrentOrderId = null;
        })
        .show();
  }

  //执行取消和确认操作
  private void doCancelOrConfirmOrder(String buttonType, String ordersId, String value) {
    Bundle params = new Bundle();
    params.putString("ordersId", ordersId);
    params.putString("buttonType", buttonType);
    // A cancel sends the chosen reason as dealExplain; a confirm sends the password and the token
    // saved from the balance reply.
    if ("cancel".equals(buttonType)) {
      params.putString("dealExplain", value);
    }
    if ("confirm".equals(buttonType)) {
      params.putString("upwd", value);
      params.putString("lsToken", mLsToken);
    }
    mCommonOrderPresenter.cancelOrConfirmAssureOrder(params);
  }

  //同意退款、退货
  private void doRefundReturnGoods(String ordersId, String password) {
    // Only orders whose showStatus is RGW or AMW are sent; any other status returns with no
    // request.
    if (!Arrays.asList(AssureOrderStatusEnum.RGW.value, AssureOrderStatusEnum.AMW.value).contains(mDetailsBean.showStatus)) {
      return;
    }
    Bundle params = new Bundle();
    params.putString("userId", SharePreManager.getInstance().getUserId());
    params.putString("ordersId", ordersId);
    // RGW maps to "RGR" and AMW maps to "RMY"; the guard above leaves the empty fallback
    // unreachable.
    params.putString("type", AssureOrderStatusEnum.RGW.value.equals(mDetailsBean.showStatus) ? "RGR" : AssureOrderStatusEnum.AMW.value.equals(mDetailsBean.showStatus) ? "RMY" : "");
    params.putString("upwd", password);
    params.putString("lsToken", mLsToken);
    mCommonOrderPresenter.doAgreeRefundReturn(params);
  }

  /**
   * 计算退款金额
   */
  private String calcRefundAmount() {
    // Uses refundMoney when present, otherwise the order's totalPrice.
    if (!TextUtils.isEmpty(mDetailsBean.refundMoney)) {
      return mDetailsBean.refundMoney;
    }
    return mDetailsBean.totalPrice;
  }


  //请求用户余额信息
  private void requestBalance(OrderAction action) {
    // Cart orders paying as CONFIRM go to the batch pay screen, and cart receipt confirms go to
    // the batch receipt screen. A cart PAY_ORDER in any other role leaves type null, so nothing is
    // launched and no balance is requested.
    if (!TextUtils.isEmpty(mDetailsBean.ordersCarId) &&
        Arrays.asList(OrderAction.PAY_ORDER, OrderAction.CONFIRM_RECEIPT).contains(action)
    ) {
      String type = null;
      if (OrderAction.PAY_ORDER == action && DealUserEnum.CONFIRM.value.equals(mDetailsBean.dealUserType)) {
        type = BatchActionTypeEnum.CONFIRM_PAY.key;
      } else if (OrderAction.CONFIRM_RECEIPT == action) {
        type = BatchActionTypeEnum.CONFIRM_RECEIPT.key;
      }

      if (!TextUtils.isEmpty(type)) {
        ShoppingCartBatchActivity.start(this, mDetailsBean.ordersCarId, type);
      }

    } else {
      // Every other case asks for the balance; the branching continues in showUserBalanceSuccess.
      mCommonOrderPresenter.getUserBalance();
    }
  }

  //显示密码输入界面
  private void showPasswordWindow(String type) {
    // The action string selects the request: "confirm" confirms receipt and "agreeRefund" agrees
    // to the refund or return. Both use mCurrentOrderId and the mLsToken saved just before this
    // window opens.
    new PasswordOptions.Builder(this, (action, password) -> {
      if ("confirm".equals(action)) {
        doCancelOrConfirmOrder("confirm", mCurrentOrderId, password);
      } else if ("agreeRefund".equals(action)) {
        doRefundReturnGoods(mCurrentOrderId, password);
      }
    }).setAction(type).setIndicatorView(mTitleView).build().show();
  }

  @Override
  public void showCancelOrderReasonListSuccess(List<String> cancelReasonList) {
    // Caches the reasons so cancelOrder can skip the request next time.
    this.mCancelReasonList = cancelReasonList;
    showCancelOrderReasonDialog(cancelReasonList);
  }


  @Override
  public void showOrderFailedReasonSuccess(List<DefeatedCauseBean.ResultListBean> resultList) {
    showLoadingDialog(false);
    PayParameter param = new PayParameter();
    param.setOrderFailedList(resultList);
    new OrderFailedDialog(this).showDialog(param);
  }

  @Override
  public void showRemindDeliverySuccess() {
    ToastUtil.showToast("已提醒发货");
    // Looks up the row position before changing the bean, then redraws only that row.
    int indexOf = mOrderAdapter.getData().indexOf(mDetailsBean);
    mDetailsBean.isRemind = "N";
    mOrderAdapter.notifyItemChanged(indexOf);
  }

  @Override
  public void cancelOrConfirmAssureOrderSuccess() {
    showLoadingDialog(false);
    ToastUtil.showToast("操作成功");
    // A cancel or confirm can change tab counts as well as rows, so page 1 and the badges are
    // reloaded.
    mPageIndex = 1;
    mSmartRefreshLayout.resetNoMoreData();
    loadBadgeAndOrderList(true);
  }

  private void payOrder(BalanceBean.ResultObjectBean result) {
    new PayDepositOptions.Builder(this, mPayPresenter).setGoodsInfo(mDetailsBean.title, mDetailsBean.type, mDetailsBean.dealPrice, mDetailsBean.dealCnt)
        .setBalanceInfo(result, mTitleView)
        .setGoodsAmount(mDetailsBean.totalPrice)
        .setBondAmount(Utils.convertToBigDecimal(mDetailsBean.totalBond))
        .setPostageAmount(mDetailsBean.postage)
        .setOid(mDetailsBean.orderId)
        .setPayEntry("order", null)
        .setDealUser(mDetailsBean.dealUserType)
        .build().createOptions();
  }

  @Override
  public void showUserBalanceSuccess(BalanceBean.ResultObjectBean result) {
    // Payment is checked before the password flag, so PAY_ORDER never goes to password setup here.
    // In the CONFIRM role, isBuyerReceive is the opposite of the buy flag; otherwise it equals it.
    if (mOrderAction == OrderAction.PAY_ORDER) {
      boolean isBuyerReceive;
      if (DealUserEnum.CONFIRM.value.equals(mDetailsBean.dealUserType)) {
        isBuyerReceive = !BuySellTypeEnum.isBuy(mDetailsBean.type);
      } else {
        isBuyerReceive = BuySellTypeEnum.isBuy(mDetailsBean.type);
      }

      // The hint preference is read with the inverse of isBuyerReceive; when it is set, the
      // countdown dialog calls payOrder after it finishes.
      boolean isShowOrderVideoHint = SharePreManager.getInstance().isShowOrderVideoHint(!isBuyerReceive);
      if (isShowOrderVideoHint) {
        new CountdownDialogOptions.Builder(this, s -> payOrder(result)).isBuyerReceive(isBuyerReceive).build().show();
      } else {
        payOrder(result);
      }

    } else if ("N".equals(result.getIsPwd())) {
      Intent intent = new Intent(this, RegisterApplyPasswordActivity.class);
      intent.putExtra("lsToken", result.getLsToken());
      intent.putExtra("addType", "add");
      startActivity(intent);

    } else if (mOrderAction == OrderAction.CONFIRM_RECEIPT) {
      // Keeps the token for doCancelOrConfirmOrder, which sends it with the password.
      mLsToken = result.getLsToken();
      showPasswordWindow("confirm");

    } else if (mOrderAction == OrderAction.CONFIRM_RECEIPT_RETURN || mOrderAction == OrderAction.AGREE_REFUND) {
      // Shows the refund amount from calcRefundAmount; confirming saves the token and opens the
      // password window for the refund.
      new AgreeRefundDialog(NewAssureListActivity.this).Builder()
          .setPrice(calcRefundAmount())
          .setAmountDesc(mDetailsBean.refundType, mDetailsBean.totalPrice, mDetailsBean.totalBond, mDetailsBean.postage)
          .setTitle("退款金额")
          .setOnClickListener(() -> {
            mLsToken = result.getLsToken();
            showPasswordWindow("agreeRefund");
          });
    }
  }

  @Override
  public void showRefundReturnGoodsSuccess() {
    // The reload replaces adapter rows but not mDetailsBean, so the toast below still reads the
    // status from before the refund.
    mPageIndex = 1;
    loadBadgeAndOrderList(true);
    //同意退货、退款成功后提示订单已转为交割失败
    if (Arrays.asList(AssureOrderStatusEnum.RGW.value, AssureOrderStatusEnum.AMW.value).contains(mDetailsBean.showStatus)) {
      if (AssureOrderStatusEnum.RGW.value.equals(mDetailsBean.showStatus)) {
        ToastUtil.showToast("同意退货成功，该订单已自动转为交割失败");
      } else if (AssureOrderStatusEnum.AMW.value.equals(mDetailsBean.showStatus)) {
        ToastUtil.showToast("同意退款成功，该订单已自动转为交割失败");
      }
    }
  }

  @Override
  public void showReturnGoodsSuccess() {
    // Reloads page 1 with badges, then resets the no-more-data flag on the refresh layout.
    ToastUtil.showToast("同意退货成功,等待买家录入物流快递");
    mPageIndex = 1;
    loadBadgeAndOrderList(true);
    mSmartRefreshLayout.resetNoMoreData();
  }

  @Override
  public void showCancelRefundSuccess() {

  }

  /**
   * 支付回调
   */
  @Override
  public void showPayError(final String msg) {
    ToastUtil.showToast(msg);
  }

  @Override
  public void showPaySuccess(final PayResultBean result) {
    ToastUtil.showToast("支付成功");
    afterPaySuccessAction();
  }

  @Override
  public void showPaySuccess(YizhifuResultBean.ResultObjectBean result) {
    // Stores the channel type and out-trade number before handing off to the external payment
    // flow, so they remain available after it returns.
    mPayModule = result.getCtype();
    mPayOutTradeNo = result.getOutTradeNo();
    ActivityUtils.startPayByYizhifu(this, result);
  }

  /**
   * 查询支付结果
   */
  @Override
  public void showPayResult(SearchPayResultBean.ResultObjectBean result) {
    super.showPayResult(result);
    // Only a "SUCCESS" result leads to the fulfilment screen; any other value shows a failure
    // toast.
    if ("SUCCESS".equals(result.getResult())) {
      afterPaySuccessAction();
    } else {
      ToastUtil.showToast("支付失败，请稍后再试");
    }
  }

  private void afterPaySuccessAction() {
    // Uses the bean from the last tapped row, so it describes the order whose payment started from
    // this screen.
    PayFulfillActivity.start(this, PayFulfillActivity.PayFinishEnum.NORMAL.value, mDetailsBean.orderId, mDetailsBean.type, mDetailsBean.publishUserId);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(Object arg) {
    // Receives every posted object on the main thread, but acts only on a PayEvent whose result is
    // "paySuccess".
    if (arg instanceof PayEvent) {
      final PayEvent event = ((PayEvent) arg);
      if ("paySuccess".equals(event.getPayResult())) {
        afterPaySuccessAction();
      }
    }
  }
}

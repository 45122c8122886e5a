/*
 * Shows one trade order and lets the current user act on it. The order is either a guaranteed
 * ("assure") order or an offline order. Details and logistics are loaded through presenters in
 * onResume and on pull-to-refresh, and the replies arrive in the show* callbacks, which render
 * them. Up to four bottom buttons are filled from status enums, picked by the user's role
 * (publisher or confirmer) and the order type (buy or sell). A button click goes to doActionClick,
 * which stores the action in mOrderAction and then opens a screen or dialog or calls a presenter.
 * Most success callbacks reload the details. Most handlers read the mDetailsBean snapshot without
 * a null check, so they rely on a details load having finished first.
 */
package com.norvetra.app.module.order.assure;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.hyphenate.chat.adapter.message.EMAMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.norvetra.app.R;
import com.norvetra.app.dialog.AgreeRefundDialog;
import com.norvetra.app.dialog.CountdownDialogOptions;
import com.norvetra.app.dialog.RefundAddressDialog;
import com.norvetra.app.event.PayEvent;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.cart.BatchActionTypeEnum;
import com.norvetra.app.module.cart.ShoppingCartBatchActivity;
import com.norvetra.app.module.complaint.ComplaintNewActivity;
import com.norvetra.app.module.complaint.ComplaintTypeEnum;
import com.norvetra.app.module.enumVal.auth.AuthTypeEnum;
import com.norvetra.app.module.loading.YBLoadingHud;
import com.norvetra.app.module.mall.MallGoodsDetailsActivity;
import com.norvetra.app.module.options.DialogOptions;
import com.norvetra.app.module.options.IconTypeOptions;
import com.norvetra.app.module.options.PasswordOptions;
import com.norvetra.app.module.order.bean.LogisticsInOrderBean;
import com.norvetra.app.module.order.bean.TitleContentVo;
import com.norvetra.app.module.order.common.CommonOrderContract;
import com.norvetra.app.module.order.common.CommonOrderPresenter;
import com.norvetra.app.module.order.utils.ActionOptions;
import com.norvetra.app.module.order.utils.OrderStatusEnum;
import com.norvetra.app.module.order.utils.TradeWayEnmu;
import com.norvetra.app.module.order.voucher.VoucherActivity;
import com.norvetra.app.module.pay.bean.PayResultBean;
import com.norvetra.app.module.permission.BaseCallActivity;
import com.norvetra.app.module.trade.TripartiteAgreementActivity;
import com.norvetra.app.order.activity.DealGatExActivity;
import com.norvetra.app.order.activity.ReturnReasonActivity;
import com.norvetra.app.pay.PayContract;
import com.norvetra.app.pay.PayPresenter;
import com.norvetra.app.pay.builder.PayDepositOptions;
import com.norvetra.app.pay.result.SearchPayResultBean;
import com.norvetra.app.utils.ActivityUtils;
import com.norvetra.app.utils.BuySellTypeEnum;
import com.norvetra.app.utils.DateUtil;
import com.norvetra.app.utils.DealUserEnum;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.NoDoubleClickUtils;
import com.norvetra.app.utils.StatusBarUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.activity.ComplainDealActivity;
import com.norvetra.app.wode.activity.LogiticActivity;
import com.norvetra.app.wode.activity.PayFulfillActivity;
import com.norvetra.app.wode.activity.RegisterApplyPasswordActivity;
import com.norvetra.app.wode.bean.BalanceBean;
import com.norvetra.app.wode.bean.DefeatedCauseBean;
import com.norvetra.app.yizhifu.YizhifuResultBean;
import com.norvetra.app.norvetra.activity.ApplyRefundActivity;
import com.norvetra.app.norvetra.activity.ChooseReceiveAddressActivity;
import com.norvetra.app.norvetra.activity.DealCommentActivity;
import com.norvetra.app.norvetra.activity.LogisterCodeActivity;
import com.norvetra.app.norvetra.activity.NewDealDetailsActivity;
import com.norvetra.app.norvetra.activity.OrderCommentSuccessActivity;
import com.norvetra.app.norvetra.activity.PersonageDataActivity;
import com.norvetra.app.norvetra.activity.SingleChatActivity;
import com.norvetra.app.norvetra.bean.OrderDetailBean;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view for the three presenters created in onCreate. It is also the click listener
 * for the fixed views wired in addListener. The bottom action buttons get their own lambdas in
 * clickAction.
 */
public class OrderDetailsActivity extends BaseCallActivity implements View.OnClickListener, AssureContract.SDView,
        CommonOrderContract.AssureView, PayContract.View {

    /**
     * Request code for ChooseReceiveAddressActivity, which is started from the return-goods
     * dialog. onActivityResult matches this code before it copies the chosen address into that
     * dialog.
     */
    private static final int CHOOSE_RETURN_ADDRESS = 0x100;
    /**
     * These are the ctype values sent with the logistics query and compared with
     * mLogisticsBean.ctype. When ctype is "2", showLogisticsInfoSuccess titles the panel as return
     * shipment info. Any other value gets the normal shipment title.
     */
    private static final String LOGISTICS_NORMAL = "1";
    private static final String LOGISTICS_RETURN = "2";

    private CustomTitleView mTitleView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TextView mOrderStateView;
    private TextView mOrderHintView;
    private TextView mOrderMessageView;
    private TextView mSwitchTitleView;
    private TextView mSwitchLogisticsView;
    private View mLogisticsContainer;
    private TextView mLogisticsInfoView;
    private TextView mExpressView;
    private TextView mExpressTimeView;
    private ImageView mExpressArrowView;
    private TextView mLogistHintView;
    private TextView mConsigneeView;
    private TextView mConsigneePhoneView;
    private TextView mAddressView;
    private ImageView mAvatarView;
    private ImageView mAuthTypeView;
    private TextView mTradeNameView;
    private TextView mLevelView;
    private ImageView mStampCoverView;
    private TextView mStampNameView;
    private TextView mUnitPriceView;
    private TextView mStampCategoryView;
    private TextView mStampConditionView;
    private TextView mSpecView;
    private TextView mRefundActionView;
    private TextView mTradeWayView;
    private TextView mTradeAmount;
    private View mAssociateOrderView;
    private View mVoucherContainer;
    private TextView mVoucherView;
    private TextView mOrderNoView;
    private TextView mCreateTimeView;
    private TextView mBuyerPayTimeView;
    private TextView mSellerPayTimeView;
    private TextView mPayTypeView;
    private TextView mLatestDeliveryTimeView;
    private TextView mInputDeliveryTimeView;
    private TextView mEndTimeView;
    private TextView mUpdateAddressHint;
    private TextView mProtocolView;
    private TextView mRemarkView;
    /**
     * The four bottom buttons, in layout order. showBottomAction fills them from the right, so
     * tv_do_4 is the first slot used whenever there is at least one action.
     */
    private List<TextView> mActionViews = null;

    private AssurePresenter mAssurePresenter;
    private CommonOrderPresenter mCommonOrderPresenter;
    private PayPresenter mPayPresenter;
    /**
     * Read from the launch intent in onCreate. Each details request sends it as-is.
     */
    private String mOrderId = null;
    private String mGoodsId = null;
    /**
     * Set by the launch intent. showAssureOrderDetailsSuccess clears it after it starts one
     * payment, so later reloads do not open payment again.
     */
    private boolean mIsDirectPay = false;
    /**
     * The last action clicked, set in doActionClick before dispatch. showUserBalanceSuccess reads
     * it to decide what the shared balance reply is for: paying, confirming receipt or agreeing to
     * a refund.
     */
    private OrderAction mOrderAction;
    /**
     * Token taken from the balance reply just before the password window opens. It is sent with
     * the confirm-receipt and agree-refund requests.
     */
    private String mLsToken;
    /**
     * At most one countdown is meant to run. countdown() calls cancelTimer before it creates a new
     * timer, and onDestroy stops the current one.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Held in a field so that the cancel and OK buttons in the picker's custom layout can reach
     * the picker, to dismiss it and to call returnData.
     */
    private TimePickerView mSelectedExtendTimePickerView;
    /**
     * The latest order snapshot from showAssureOrderDetailsSuccess. Click handlers and presenter
     * callbacks read it later.
     */
    private OrderDetailBean.ResultObjectBean mDetailsBean;

    private YBLoadingHud mSubmitHud;
    /**
     * Kept in a field so that onActivityResult can push the picked address into the dialog that
     * opened the picker.
     */
    private RefundAddressDialog mReturnGoodsDialog;
    /**
     * The latest logistics reply. The copy, view-delivery and switch-shipment handlers return
     * early or do nothing while it is null.
     */
    private LogisticsInOrderBean.ResultObjectBean mLogisticsBean;
    /**
     * Cancel reasons are fetched from the server once and then reused. cancelOrder fetches only
     * while this list is null or empty.
     */
    private List<String> mCancelReasonList;

    /**
     * Puts in the three extras that onCreate reads back under the same keys. If no activity can
     * handle the intent, the launch is skipped without notice.
     */
    public static void start(Context context, String ordersId, String goodsId, boolean isDirectPay) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("orderId", ordersId);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("isDirectPay", isDirectPay);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // do nothing;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        StatusBarUtils.with(this).init();
        // Registers for EventBus so onEvent can receive the payment result event. onDestroy
        // unregisters, and the two calls must stay paired.
        EventBus.getDefault().register(this);
        // The presenters and the loading overlay must exist before onResume, because onResume
        // sends requests through them and shows the overlay.
        this.mAssurePresenter = new AssurePresenter(this, getSupportLoaderManager(), this);
        this.mCommonOrderPresenter = new CommonOrderPresenter(this, getSupportLoaderManager(), this);
        this.mPayPresenter = new PayPresenter(this, getSupportLoaderManager(), this);
        this.mSubmitHud = YBLoadingHud.create(this, true);
        // get intent
        this.mOrderId = getIntent().getStringExtra("orderId");
        this.mGoodsId = getIntent().getStringExtra("goodsId");
        this.mIsDirectPay = getIntent().getBooleanExtra("isDirectPay", false);

        // initView must run before addListener, because addListener sets listeners on mTitleView,
        // mProtocolView, mSwitchLogisticsView and mAssociateOrderView, which initView assigns.
        this.initView();
        this.initData();
        this.addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes to the front, so returning from any screen launched here
        // (refund, delivery entry, voucher, payment) shows fresh state.
        loadOrderDetails();
        // Passing null makes loadLogisticsInfo send an empty ctype instead of a chosen shipment
        // type.
        loadLogisticsInfo(null);
        // 查询第三方支付结果
        searchPayResult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that its onFinish cannot call loadOrderDetails after the activity
        // is gone.
        this.cancelTimer();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the address picker. A result with no data leaves the dialog unchanged. The
        // address, phone and receiver name are copied in from extras with matching keys.
        if (requestCode == CHOOSE_RETURN_ADDRESS && data != null) {
            mReturnGoodsDialog.setAddressShow();
            String addressDetail = data.getStringExtra("addressDetail");
            mReturnGoodsDialog.setAddress(addressDetail);
            String myPhoneNum = data.getStringExtra("myPhoneNum");
            mReturnGoodsDialog.setPhone(myPhoneNum);
            String receiverName = data.getStringExtra("receiverName");
            mReturnGoodsDialog.setName(receiverName);
        }
    }

    @Override
    protected void initView() {
        this.mTitleView = findViewById(R.id.order_title_view);
        this.mSmartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // Only pull-to-refresh is used. Content is disabled while refreshing, and the refresh is
        // ended in showAssureOrderDetailsSuccess or showError.
        this.mSmartRefreshLayout.setEnableLoadMore(false);
        this.mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        // A refresh reloads details and logistics together, in the same way onResume does.
        this.mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            loadOrderDetails();
            loadLogisticsInfo(null);
        });
        this.mOrderStateView = findViewById(R.id.tv_order_state);
        this.mOrderHintView = findViewById(R.id.tv_order_hint);
        this.mOrderMessageView = findViewById(R.id.tv_order_message);
        this.mSwitchTitleView = findViewById(R.id.tv_switch_title);
        this.mSwitchLogisticsView = findViewById(R.id.tv_switch_ship);
        this.mLogisticsContainer = findViewById(R.id.rl_logistics_container);
        this.mLogisticsInfoView = findViewById(R.id.tv_logistics_info);
        this.mExpressView = findViewById(R.id.tv_express_info);
        this.mExpressTimeView = findViewById(R.id.tv_expres_time);
        this.mLogistHintView = findViewById(R.id.tv_logistics_hint);
        this.mExpressArrowView = findViewById(R.id.iv_express_arrow);
        this.mConsigneeView = findViewById(R.id.tv_consignee);
        this.mConsigneePhoneView = findViewById(R.id.tv_consignee_phone);
        this.mAddressView = findViewById(R.id.tv_address);
        this.mAvatarView = findViewById(R.id.iv_avatar);
        this.mAuthTypeView = findViewById(R.id.iv_auth);
        this.mTradeNameView = findViewById(R.id.tv_trade_name);
        this.mLevelView = findViewById(R.id.tv_level);
        this.mStampCoverView = findViewById(R.id.img_stampCover);
        this.mStampNameView = findViewById(R.id.tv_name);
        this.mUnitPriceView = findViewById(R.id.tv_unitPrice);
        this.mStampCategoryView = findViewById(R.id.tv_class);
        this.mStampConditionView = findViewById(R.id.tv_state);
        this.mSpecView = findViewById(R.id.tv_stampKind);
        this.mRefundActionView = findViewById(R.id.tv_refund_action);
        this.mTradeWayView = findViewById(R.id.tv_trade_way);
        this.mTradeAmount = findViewById(R.id.tv_totalMoney);
        this.mAssociateOrderView = findViewById(R.id.ll_associate_orders);
        this.mVoucherContainer = findViewById(R.id.ll_voucher_container);
        this.mVoucherView = findViewById(R.id.tv_voucher);
        this.mOrderNoView = findViewById(R.id.tv_order_no);
        this.mCreateTimeView = findViewById(R.id.tv_create_time);
        this.mBuyerPayTimeView = findViewById(R.id.tv_buyer_pay_time);
        this.mSellerPayTimeView = findViewById(R.id.tv_seller_pay_time);
        this.mPayTypeView = findViewById(R.id.tv_pay_type);
        this.mLatestDeliveryTimeView = findViewById(R.id.tv_latest_delivery_time);
        this.mInputDeliveryTimeView = findViewById(R.id.tv_input_delivery_time);
        this.mEndTimeView = findViewById(R.id.tv_end_time);
        this.mUpdateAddressHint = findViewById(R.id.tv_update_address_hint);
        this.mProtocolView = findViewById(R.id.tv_protocol);
        this.mRemarkView = findViewById(R.id.tv_remark);
        // Arrays.asList gives a fixed-size list of exactly four buttons. showBottomAction relies
        // on this size to align actions to the right.
        this.mActionViews = Arrays.asList((TextView) findViewById(R.id.tv_do_1),
                (TextView) findViewById(R.id.tv_do_2), (TextView) findViewById(R.id.tv_do_3),
                (TextView) findViewById(R.id.tv_do_4));
    }

    /**
     * Left empty on purpose. Loading happens in onResume, because the data has to be refreshed on
     * every return to the screen.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void addListener() {
        // The left title button closes the screen. The right button has no behaviour.
        this.mTitleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
        // Each of these views sends its clicks to onClick, which switches on the view id.
        this.findViewById(R.id.tv_copy_logistics).setOnClickListener(this);
        this.findViewById(R.id.ll_express_container).setOnClickListener(this);
        this.findViewById(R.id.tv_copy_address).setOnClickListener(this);
        this.findViewById(R.id.rl_trade_container).setOnClickListener(this);
        this.findViewById(R.id.img_chat).setOnClickListener(this);
        this.findViewById(R.id.ll_phone).setOnClickListener(this);
        this.findViewById(R.id.tv_copy_order_no).setOnClickListener(this);
        this.findViewById(R.id.rl_stampDetails).setOnClickListener(this);
        this.findViewById(R.id.tv_refund_action).setOnClickListener(this);
        this.mProtocolView.setOnClickListener(this);
        this.mSwitchLogisticsView.setOnClickListener(this);
        this.mAssociateOrderView.setOnClickListener(this);
    }

    /**
     * Show and hide are idempotent. Show is also skipped while the activity is finishing, so the
     * overlay is never attached to a window that is closing.
     */
    private void showLoadingDialog(boolean isShow) {
        if (isShow) {
            if (!this.mSubmitHud.isShowing() && !isFinishing()) {
                mSubmitHud.show();
            }
        } else {
            if (this.mSubmitHud.isShowing()) {
                mSubmitHud.dismiss();
            }
        }
    }

    /**
     * Shows the overlay, then asks for details by goods id, order id and the stored user id.
     * showAssureOrderDetailsSuccess or showError hides the overlay again.
     */
    private void loadOrderDetails() {
        showLoadingDialog(true);
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", this.mGoodsId);
        bundle.putString("orderId", this.mOrderId);
        bundle.putString("userId", SharePreManager.getInstance().getUserId());
        this.mAssurePresenter.getAssureOrderDetails(bundle);
    }

    /**
     * No overlay is shown for this request. An empty or null type is sent as an empty ctype, and
     * the reply goes to showLogisticsInfoSuccess.
     */
    private void loadLogisticsInfo(String logisticsType) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", this.mOrderId);
        bundle.putString("ctype", TextUtils.isEmpty(logisticsType) ? "" : logisticsType);
        this.mAssurePresenter.getLogisticsInOrder(bundle);
    }

    @Override
    public void onClick(View v) {
        // Most branches read mDetailsBean and only a few check for null, so these clicks rely on a
        // details load having finished.
        switch (v.getId()) {
            case R.id.ll_associate_orders:
                // Opens the batch screen in view mode for the cart group. The row is visible only
                // when ordersCarId is non-empty, which showAssureOrderDetailsSuccess ensures.
                ShoppingCartBatchActivity.start(OrderDetailsActivity.this, this.mDetailsBean.ordersCarId,
                        BatchActionTypeEnum.VIEW_ASSOCIATE_ORDER.key);
                break;
            case R.id.img_chat:
                if (this.mDetailsBean.userDto != null) {
                    // Builds the pre-filled chat message from the order title, price, unit name
                    // and count. It is passed with the goods id, order id and the "Order" tag.
                    String message = String.format(getString(R.string.str_chat_custom_order_message),
                            this.mDetailsBean.title, this.mDetailsBean.dealPrice, this.mDetailsBean.unitName,
                            this.mDetailsBean.dealCnt);
                    SingleChatActivity.start(this, this.mDetailsBean.userDto.userId, this.mDetailsBean.userDto.portrait,
                            this.mDetailsBean.userDto.nickName, EMAMessage.EMAChatType.SINGLE, null, null,
                            Integer.MIN_VALUE, this.mDetailsBean.goodsId, this.mDetailsBean.orderId, message, "Order");
                }
                break;
            case R.id.ll_express_container:
                viewDelivery(true);
                break;
            case R.id.ll_phone:
                if (this.mDetailsBean.userDto != null) {
                    requestCall(this.mDetailsBean.userDto.phoneNum);
                }
                break;
            case R.id.rl_stampDetails:
                // A source value of 1 opens the mall goods page by marketId. Any other value, or a
                // source that Utils.getInteger maps to something else, opens the deal details
                // page.
                if (Utils.getInteger(this.mDetailsBean.source) == 1) {
                    MallGoodsDetailsActivity.start(this, this.mDetailsBean.marketId);
                } else {
                    Intent intent = new Intent(this, NewDealDetailsActivity.class);
                    intent.putExtra("goodsId", this.mDetailsBean.goodsId);
                    intent.putExtra("ordersId", this.mDetailsBean.orderId);
                    startActivity(intent);
                }
                break;
            case R.id.rl_trade_container:
                if (this.mDetailsBean.userDto != null) {
                    PersonageDataActivity.start(this, this.mDetailsBean.userDto.userId, false);
                }
                break;
            case R.id.tv_copy_address:
                // Copies the consignee name, phone and address only after logistics have loaded.
                // Before that, the click does nothing.
                if (this.mLogisticsBean != null) {
                    String address = String.format(getString(R.string.str_copy_address_info), this.mLogisticsBean.personName,
                            this.mLogisticsBean.receivePhone, this.mLogisticsBean.detailedAddress);
                    Utils.copy(address, "");
                }
                break;
            case R.id.tv_copy_logistics:
                // makeLogisticsText returns null unless both the carrier name and the tracking
                // number are present, so a partial record copies nothing.
                String info = makeLogisticsText();
                if (!TextUtils.isEmpty(info)) {
                    Utils.copy(info, "");
                }
                break;
            case R.id.tv_copy_order_no:
                Utils.copy(this.mDetailsBean.orderNum, "");
                break;
            case R.id.tv_protocol:
                TripartiteAgreementActivity.start(this, true, this.mDetailsBean.pubUserId, this.mDetailsBean.doUserid,
                        this.mDetailsBean.title, this.mDetailsBean.conditionName, this.mDetailsBean.dealPrice,
                        this.mDetailsBean.dealCnt);
                break;
            case R.id.tv_refund_action:
                // Only a buyer in state PY or SY can start a refund here. The same button reads
                // "refunding" or "returning" in other states, and clicks on it then do nothing.
                if (checkIsBuyStamp(this.mDetailsBean.dealUser, this.mDetailsBean.type)) {
                    if (AssureOrderStatusEnum.PY.value.equals(mDetailsBean.showStatus) ||
                            AssureOrderStatusEnum.SY.value.equals(mDetailsBean.showStatus)) {
                        ApplyRefundActivity.start(this, "Y", "", mDetailsBean);
                    }
                }
                break;
            case R.id.tv_switch_ship:
                // The double-click guard keeps two logistics queries of opposite types from racing
                // each other.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }

                if (this.mLogisticsBean != null) {
                    // Toggles the shipment view. A current ctype of "1" asks for "2", and any
                    // other value (empty, null or "2") asks for "1". For example, while the return
                    // shipment is shown, a tap reloads the normal one.
                    String ctype = LOGISTICS_NORMAL.equals(mLogisticsBean.ctype) ? LOGISTICS_RETURN : LOGISTICS_NORMAL;
                    loadLogisticsInfo(ctype);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shown only to the buyer while the deal is in progress. PY is labelled refund and SY
     * return-and-refund. RMN and AMW are labelled refunding, and RGN and AGW returning. Every
     * other status hides the button.
     */
    private void setRefundActionName(OrderDetailBean.ResultObjectBean assureOrderDetails) {
        if (checkIsBuyStamp(assureOrderDetails.dealUser, assureOrderDetails.type) &&
                DealStatusEnum.DEAL_DOING.value.equals(assureOrderDetails.dealStatus)) {
            String buttonName = null;
            String orderStatus = assureOrderDetails.showStatus;
            if (AssureOrderStatusEnum.PY.value.equals(orderStatus)) {
                buttonName = "退款";
            } else if (AssureOrderStatusEnum.SY.value.equals(orderStatus)) {
                buttonName = "退货退款";
            } else if (AssureOrderStatusEnum.RMN.value.equals(orderStatus) ||
                    AssureOrderStatusEnum.AMW.value.equals(orderStatus)) {
                buttonName = "退款中";
            } else if (AssureOrderStatusEnum.RGN.value.equals(orderStatus) ||
                    AssureOrderStatusEnum.AGW.value.equals(orderStatus)) {
                buttonName = "退货中";
            }
            if (!TextUtils.isEmpty(buttonName)) {
                mRefundActionView.setText(buttonName);
                mRefundActionView.setVisibility(View.VISIBLE);
            } else {
                mRefundActionView.setVisibility(View.GONE);
            }
        } else {
            mRefundActionView.setVisibility(View.GONE);
        }
    }

    /**
     * Publisher on a buy-type order means buyer, and confirmer on a sell-type order also means
     * buyer. For example, a publisher on a sell-type order gets false, so the refund button stays
     * hidden.
     */
    private boolean checkIsBuyStamp(String dealUser, String orderType) {
        // 当前用户是否为买方：求购的发布人或出售的确认人
        return (DealUserEnum.PUBLISHER.value.equals(dealUser) && Utils.isBuyType(orderType)) ||
                (DealUserEnum.CONFIRM.value.equals(dealUser) && !Utils.isBuyType(orderType));
    }

    /**
     * The first match wins. Both uploaded; then the current user's own upload (publisher with flag
     * A, confirmer with flag B); then A only; then B only. Example: A is "Y", B is "N" and the
     * viewer is doUserid, so the publisher-uploaded hint is shown.
     */
    private void setVoucherInfo() {
        String voucherTips = "";
        if ("Y".equals(this.mDetailsBean.isEvidenceA) && "Y".equals(this.mDetailsBean.isEvidenceB)) {
            voucherTips = "买家和卖家已上传凭证，发生交易纠纷时，可作为判断依据";
        } else if ((this.mDetailsBean.pubUserId.equals(SharePreManager.getInstance().getUserId())
                && "Y".equals(this.mDetailsBean.isEvidenceA)) ||
                (this.mDetailsBean.doUserid.equals(SharePreManager.getInstance().getUserId()) &&
                        "Y".equals(this.mDetailsBean.isEvidenceB))) {
            voucherTips = "您已上传凭证，发生交易纠纷时，可作为判断依据";
        } else if ("Y".equals(this.mDetailsBean.isEvidenceA)) {
            voucherTips = "发布人已上传凭证，发生交易纠纷时，可作为判断依据";
        } else if ("Y".equals(this.mDetailsBean.isEvidenceB)) {
            voucherTips = "确认人已上传凭证，发生交易纠纷时，可作为判断依据";
        }

        if (!TextUtils.isEmpty(voucherTips)) {
            this.mVoucherContainer.setVisibility(View.VISIBLE);
            this.mVoucherView.setText(voucherTips);
        } else {
            this.mVoucherContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Styles one bottom button, may swap its action, then sets the title and the click handler.
     * isCouldBuy is true only for the right-most slot, which gets the red style. In the if/else
     * chain below, only the first matching branch runs, and the offline branch is reached only
     * when none of the earlier action checks match.
     */
    private void clickAction(TextView tvAction, OrderAction action, OrderDetailBean.ResultObjectBean assureOrderDetails,
                             boolean showSingleColor, boolean isCouldBuy) {
        Resources resources = getResources();
        tvAction.setTextColor(isCouldBuy ? resources.getColor(R.color.color_d92f2d) :
                resources.getColor(R.color.textColor));
        tvAction.setBackgroundResource(isCouldBuy ? R.drawable.shape_action_round_corner_red :
                R.drawable.shape_action_round_corner_white);
        tvAction.setEnabled(true);
        tvAction.setVisibility(View.VISIBLE);

        if (OrderAction.COMPLAIN == action && "Y".equals(assureOrderDetails.isComplain)) {
            action = OrderAction.VIEW_COMPLAIN;
        } else if (OrderAction.REMIND_DELIVERY == action && "N".equals(assureOrderDetails.isRemind)) {
            // A reminder that was already sent ("N") is only greyed. The button stays enabled, and
            // remindDelivery answers a tap with a toast.
            tvAction.setTextColor(getResources().getColor(R.color.textHintColor));
            tvAction.setBackgroundResource(R.drawable.shape_action_round_corner_white);
        } else if (OrderAction.TO_COMMENT == action && "1".equals(assureOrderDetails.commentStatus)) {
            // A commentStatus of "1" turns the comment button into view-comment.
            action = OrderAction.VIEW_COMMENT;
        } else if (OrderAction.UPLOAD_SEND_VOUCHER == action) {
            // The seller side is the publisher of a sell-type order or the confirmer of a buy-type
            // order. It gets modify instead of upload once its own evidence flag is "Y".
            if ((Utils.isSellType(assureOrderDetails.type)
                    && DealUserEnum.PUBLISHER.value.equals(assureOrderDetails.dealUser)
                    && "Y".equals(assureOrderDetails.isEvidenceA)) ||
                    (Utils.isBuyType(assureOrderDetails.type)
                            && DealUserEnum.CONFIRM.value.equals(assureOrderDetails.dealUser)
                            && "Y".equals(assureOrderDetails.isEvidenceB))) {
                action = OrderAction.MODIFY_SEND_VOUCHER;
            }
        } else if (OrderAction.UPLOAD_RECEIVE_VOUCHER == action) {
            // At least one evidence flag must be "Y" before either role is checked.
            if ("Y".equals(assureOrderDetails.isEvidenceA) || "Y".equals(assureOrderDetails.isEvidenceB)) {
                // The buyer side is the confirmer of a sell-type order or the publisher of a
                // buy-type order. It switches to modify once its own flag is "Y".
                if ((Utils.isSellType(assureOrderDetails.type)
                        && DealUserEnum.CONFIRM.value.equals(assureOrderDetails.dealUser)
                        && "Y".equals(assureOrderDetails.isEvidenceB)) ||
                        (Utils.isBuyType(assureOrderDetails.type)
                                && DealUserEnum.PUBLISHER.value.equals(assureOrderDetails.dealUser)
                                && "Y".equals(assureOrderDetails.isEvidenceA))) {
                    action = OrderAction.MODIFY_RECEIVE_VOUCHER;
                }
            }
        } else if (OrderAction.VIEW_SEND_VOUCHER == action) {
            // The view-send-voucher button stays visible only for the seller side after its own
            // upload. Otherwise it is hidden, although its title and listener are still set below.
            if ((Utils.isSellType(assureOrderDetails.type)
                    && DealUserEnum.PUBLISHER.value.equals(assureOrderDetails.dealUser)
                    && "Y".equals(assureOrderDetails.isEvidenceA)) ||
                    (Utils.isBuyType(assureOrderDetails.type)
                            && DealUserEnum.CONFIRM.value.equals(assureOrderDetails.dealUser)
                            && "Y".equals(assureOrderDetails.isEvidenceB))) {
                tvAction.setVisibility(View.VISIBLE);
            } else {
                tvAction.setVisibility(View.GONE);
            }
        } else if (TradeWayEnmu.OFFLINE.value.equals(assureOrderDetails.dealType)) {
            // modify the ui for inputDelivery and modifyDelivery
            if (OrderAction.INPUT_DELIVERY == action && AssureOrderStatusEnum.SY.value.equals(assureOrderDetails.status)) {
                // Uses status, not showStatus. An offline order already in SY shows
                // modify-delivery in place of input-delivery.
                action = OrderAction.MODIFY_DELIVERY;
            }

            // The publisher's marked result is in dealStatusA and the confirmer's in dealStatusB.
            // The button that matches the result already marked is greyed and disabled, so the
            // same result cannot be sent twice.
            if (DealUserEnum.PUBLISHER.value.equals(assureOrderDetails.dealUser)) {
                // 已标记的交割结果按钮置灰不可点
                if (DealStatusEnum.DEAL_SUCCESS.value.equals(assureOrderDetails.dealStatusA)
                        && action == OrderAction.DEAL_SUCCESS) {
                    tvAction.setTextColor(getResources().getColor(R.color.textHintColor));
                    tvAction.setBackgroundResource(R.drawable.shape_action_round_corner_white);
                    tvAction.setEnabled(false);
                } else if (DealStatusEnum.DEAL_FAILURE.value.equals(assureOrderDetails.dealStatusA)
                        && action == OrderAction.DEAL_FAILURE) {
                    tvAction.setTextColor(getResources().getColor(R.color.textHintColor));
                    tvAction.setBackgroundResource(R.drawable.shape_action_round_corner_white);
                    tvAction.setEnabled(false);
                }
            } else if (DealUserEnum.CONFIRM.value.equals(assureOrderDetails.dealUser)) {
                // 已标记的交割结果按钮置灰不可点
                if (DealStatusEnum.DEAL_SUCCESS.value.equals(assureOrderDetails.dealStatusB)
                        && action == OrderAction.DEAL_SUCCESS) {
                    tvAction.setTextColor(getResources().getColor(R.color.textHintColor));
                    tvAction.setBackgroundResource(R.drawable.shape_action_round_corner_white);
                    tvAction.setEnabled(false);
                } else if (DealStatusEnum.DEAL_FAILURE.value.equals(assureOrderDetails.dealStatusB)
                        && action == OrderAction.DEAL_FAILURE) {
                    tvAction.setTextColor(getResources().getColor(R.color.textHintColor));
                    tvAction.setBackgroundResource(R.drawable.shape_action_round_corner_white);
                    tvAction.setEnabled(false);
                }
            }
        }

        // With a single action (showSingleColor), the fail-reason and complaint buttons are forced
        // to the plain style even though they sit in the red right-most slot.
        if (showSingleColor && Arrays.asList(OrderAction.VIEW_FAIL_REASON, OrderAction.COMPLAIN,
                OrderAction.VIEW_COMPLAIN).contains(action)) {
            tvAction.setTextColor(getResources().getColor(R.color.textColor));
            tvAction.setBackgroundResource(R.drawable.shape_action_round_corner_white);
        }
        tvAction.setText(action.title);
        // The title comes from the action after any swap above, so the label and the handler
        // always match.
        clickAction(tvAction, action, assureOrderDetails);
    }

    /**
     * Each call replaces the button's previous listener, so after a reload the reused buttons
     * carry only the action and snapshot of the new render.
     */
    private void clickAction(TextView action, OrderAction orderAction, OrderDetailBean.ResultObjectBean assureOrderDetails) {
        action.setOnClickListener(v -> doActionClick(orderAction, assureOrderDetails));
    }

    private String executeStatusText(String statusTitle, String timeStatus, boolean isBuy) {
        // A timeStatus of "2" replaces the status title with the overtime hint for the buyer or
        // seller side. Any other value keeps the enum title.
        if ("2".equals(timeStatus)) {
            return getString(isBuy ? R.string.str_order_buy_overtime_hint : R.string.str_order_sell_overtime_hint);
        }
        return statusTitle;
    }

    /**
     * Joins the carrier and the number with a space. For example, carrier "X" with number "123"
     * gives "X 123". Without either of them the result is null, which hides the panel and disables
     * copying.
     */
    private String makeLogisticsText() {
        String logisticsInfo = null;
        if (this.mLogisticsBean != null && !TextUtils.isEmpty(this.mLogisticsBean.deliveryCompany)
                && !TextUtils.isEmpty(this.mLogisticsBean.deliveryId)) {
            logisticsInfo = String.format("%s %s", this.mLogisticsBean.deliveryCompany, this.mLogisticsBean.deliveryId);
        }
        return logisticsInfo;
    }

    /**
     * The size is passed to TextView.setTextSize(float), so it is in sp. The two callers use 14
     * for the timeout hint and 11 for the event time.
     */
    private void setExpressTimeView(String text, int colorId, int textSize) {
        this.mExpressTimeView.setVisibility(View.VISIBLE);
        this.mExpressTimeView.setText(text);
        this.mExpressTimeView.setTextColor(getResources().getColor(colorId));
        this.mExpressTimeView.setTextSize(textSize);
    }

    /**
     * Shared by all bottom buttons. mOrderAction is stored before dispatch, because the balance
     * reply for the PAY_ORDER and confirm/refund cases reads it later. Actions with no case below,
     * such as VIEW_FAIL_REASON, do nothing.
     */
    private void doActionClick(OrderAction action, OrderDetailBean.ResultObjectBean assureOrderDetails) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }

        if (assureOrderDetails == null) {
            return;
        }
        mOrderAction = action;

        switch (action) {
            case CANCEL_ORDER:
                cancelOrder();
                break;
            case PAY_ORDER:
            case CONFIRM_RECEIPT:
            case CONFIRM_RECEIPT_RETURN:
            case AGREE_REFUND:
                // These four first fetch the balance, or go to a batch screen. The rest of the
                // flow continues in showUserBalanceSuccess, keyed on mOrderAction.
                requestBalance(action);
                break;
            case CANCEL_REFUND:
            case CANCEL_RETURN_GOODS:
                cancelRefund();
                break;
            case AGREE_RETURN_GOODS:
                agreeReturnGoods(assureOrderDetails);
                break;
            case REFUSE_REFUND:
            case REFUSE_RETURN_GOODS:
                // Passes "N" to open the refusal flow. The refund entry in onClick passes "Y" to
                // the same screen.
                ApplyRefundActivity.start(this, "N", "", mDetailsBean);
                break;
            case REMIND_DELIVERY:
                remindDelivery(assureOrderDetails);
                break;
            case INPUT_DELIVERY:
            case MODIFY_DELIVERY:
                inputDelivery(assureOrderDetails, action, false);
                break;
            case MODIFY_RETURN_DELIVERY:
            case INPUT_RETURN_DELIVERY:
                inputDelivery(assureOrderDetails, action, true);
                break;
            case VIEW_DELIVERY:
                viewDelivery(false);
                break;
            case REFUND_REASON:
            case RETURN_GOODS_REASON:
                ReturnReasonActivity.start(this, mDetailsBean.orderId, mDetailsBean.showStatus);
                break;
            case TO_COMMENT:
                commentOrder(false, assureOrderDetails);
                break;
            case VIEW_COMMENT:
                commentOrder(true, assureOrderDetails);
                break;
            case COMPLAIN:
            case VIEW_COMPLAIN:
                doComplain();
                break;
            case CONTACT_SERVICE:
                Utils.callCustomerService(this);
                break;
            case UPLOAD_RECEIVE_VOUCHER:
                // The second argument is the side whose voucher is meant: "buy" for the receive
                // voucher and "sell" for the send voucher.
                doVoucher("upload", "buy");
                break;
            case UPLOAD_SEND_VOUCHER:
                doVoucher("upload", "sell");
                break;
            case MODIFY_SEND_VOUCHER:
                doVoucher("modify", "sell");
                break;
            case MODIFY_RECEIVE_VOUCHER:
                doVoucher("modify", "buy");
                break;
            case VIEW_SEND_VOUCHER:
                doVoucher("view", "sell");
                break;
            case DEAL_SUCCESS:
                this.showOfflineDialog(DealStatusEnum.DEAL_SUCCESS.value);
                break;
            case DEAL_FAILURE:
                this.showOfflineDialog(DealStatusEnum.DEAL_FAILURE.value);
                break;
            case EXTEND_DELIVERY_TIME: // 延长发货时间
                toExtendDeliveryTime(mDetailsBean);
                break;
            default:
                break;
        }
    }

    /**
     * Marking success shows a message-only dialog and sends an empty explanation. Marking failure
     * shows an edit field, and the typed text is sent as dealExplain.
     */
    private void showOfflineDialog(String dealStatus) {
        final boolean isSuccess = DealStatusEnum.DEAL_SUCCESS.value.equals(dealStatus);
        DialogOptions dialog = new DialogOptions.Builder(this, (action, data) ->
                doFinishOfflineOrder(dealStatus, isSuccess ? "" : data))
                .setButtonText(getString(R.string.str_affirm), getString(R.string.str_cancel))
                .setTitle(isSuccess ? getString(R.string.str_warm_prompt) : getString(R.string.str_input_deal_failure_reason))
                .setDisplayMode(isSuccess ? DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value :
                        DialogOptions.DisplayModeEnum.MESSAGE_EDIT.value)
                .setMessage(getString(R.string.str_deal_offline_order_hint))
                .setHint(getString(R.string.str_input_deal_failure_reason))
                .build();
        dialog.show();
    }

    private void cancelOrder() {
        // A confirmer whose order belongs to a cart group cancels through the batch screen.
        // Everyone else picks a reason from the cached list, or fetches it, in which case
        // showCancelOrderReasonListSuccess caches and shows it.
        if (!TextUtils.isEmpty(this.mDetailsBean.ordersCarId)
                && DealUserEnum.CONFIRM.value.equals(this.mDetailsBean.dealUser)) {
            // 确认人批量取消
            ShoppingCartBatchActivity.start(OrderDetailsActivity.this, this.mDetailsBean.ordersCarId,
                    BatchActionTypeEnum.CONFIRM_CANCEL.key);
        } else {
            if (mCancelReasonList == null || mCancelReasonList.size() < 1) {
                mCommonOrderPresenter.getCancelOrderReason(new Bundle());
            } else {
                showCancelOrderReasonDialog(mCancelReasonList);
            }
        }
    }

    private void cancelRefund() {
        // Allowed only in refund or return states. The refusal toast and the confirm message use
        // the word "return" or "refund" to match the status.
        if (!AssureOrderStatusEnum.isRefundReturn(mDetailsBean.showStatus)) {
            ToastUtil.showToast("该订单状态下不允许操作取消" +
                    (AssureOrderStatusEnum.isReturnGoods(mDetailsBean.showStatus) ? "退货" : "退款"));
            return;
        }
        DialogOptions dialog = new DialogOptions.Builder(this, (action, data) -> {
            // Only the ensure button sends the request. Its result reaches this activity through a
            // presenter callback such as showCancelRefundSuccess, which reloads.
            if (DialogOptions.ActionEnum.ENSURE.value.equals(action)) {
                Bundle bundle = new Bundle();
                bundle.putString("ordersId", this.mOrderId);
                this.mCommonOrderPresenter.doCancelRefund(bundle);
            }
        }).setTitle(getString(R.string.str_warm_prompt))
                .setButtonText(getString(R.string.str_affirm), getString(R.string.str_cancel))
                .setMessage("是否取消" + (AssureOrderStatusEnum.isReturnGoods(mDetailsBean.showStatus) ?
                        "退货" : "退款") + "，取消后订单恢复到正常状态")
                .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value)
                .build();
        dialog.show();
    }

    private void requestBalance(OrderAction action) {
        // 批量确认订单
        if (!TextUtils.isEmpty(mDetailsBean.ordersCarId)
                && Arrays.asList(OrderAction.PAY_ORDER, OrderAction.CONFIRM_RECEIPT).contains(action)) {
            // Cart-grouped pay and confirm-receipt go to the batch screen. Pay gets a batch key
            // only for the confirmer, so a cart-grouped pay by the publisher leaves the key null
            // and starts nothing.
            String batchActionKey = null;
            if (OrderAction.PAY_ORDER == action) {
                if (DealUserEnum.CONFIRM.value.equals(mDetailsBean.dealUser)) {
                    // 确认人批量确认支付
                    batchActionKey = BatchActionTypeEnum.CONFIRM_PAY.key;
                }
            } else if (OrderAction.CONFIRM_RECEIPT == action) {
                // 确认收货
                batchActionKey = BatchActionTypeEnum.CONFIRM_RECEIPT.key;
            }

            // Every other case, including non-cart orders and refund actions, asks for the
            // balance. The reply arrives in showUserBalanceSuccess.
            if (!TextUtils.isEmpty(batchActionKey)) {
                ShoppingCartBatchActivity.start(OrderDetailsActivity.this, mDetailsBean.ordersCarId, batchActionKey);
            }
        } else {
            // 非购物车批量支付
            mCommonOrderPresenter.getUserBalance();
        }
    }

    private void showCancelOrderReasonDialog(List<String> list) {
        // A chosen reason shows the overlay and is sent as the cancel explanation. The reload
        // follows in cancelOrConfirmAssureOrderSuccess.
        new ActionOptions()
                .Builder(OrderDetailsActivity.this)
                .setTitle("请选择取消原因")
                .setList(list)
                .setOnSelectedLister(new ActionOptions.OnSelectedListener() {
                    @Override
                    public void onSelected(String data) {
                        showLoadingDialog(true);
                        doCancelOrConfirmOrder("cancel", mOrderId, data);
                    }
                }).show();
    }

    /**
     * The third argument holds the cancel reason for "cancel" and the payment password for
     * "confirm". Confirm also sends mLsToken, which must already be set from the balance reply.
     */
    private void doCancelOrConfirmOrder(String actionType, String ordersId, String pwd) {
        Bundle bundle = new Bundle();
        bundle.putString("ordersId", ordersId);
        bundle.putString("buttonType", actionType);
        if ("cancel".equals(actionType)) {
            bundle.putString("dealExplain", pwd);
        }
        if ("confirm".equals(actionType)) {
            bundle.putString("upwd", pwd);
            bundle.putString("lsToken", mLsToken);
        }
        this.mCommonOrderPresenter.cancelOrConfirmAssureOrder(bundle);
    }

    private void countdown(OrderDetailBean.ResultObjectBean assureOrderDetails) {
        // Starts by stopping any running timer, so a reload never leaves two timers writing to the
        // hint.
        this.cancelTimer();

        // A finished deal with a result text shows that text without a timer. A finished deal
        // without one falls through to the status rules below.
        if (Arrays.asList(DealStatusEnum.DEAL_SUCCESS.value,
                DealStatusEnum.DEAL_FAILURE.value).contains(assureOrderDetails.dealStatus)) {
            if (!TextUtils.isEmpty(assureOrderDetails.result)) {
                this.mOrderHintView.setVisibility(View.VISIBLE);
                this.mOrderHintView.setText(assureOrderDetails.result);
                return;
            }
        }

        // surplusTime is the remaining time in milliseconds and is passed straight to
        // CountDownTimer. PW counts to auto-close. PY counts to bond compensation only when there
        // is a bond. SY counts to auto-confirm unless timeStatus is "2". AMW counts to
        // auto-refund. Every other status has no countdown.
        String sysRemindStatus = null;
        String endTime = assureOrderDetails.surplusTime;
        String orderStatus = assureOrderDetails.showStatus;

        // 待付款订单显示自动关闭时间，已付款订单显示保证金自动赔付时间
        if (AssureOrderStatusEnum.PW.value.equals(orderStatus)) {
            sysRemindStatus = "自动关闭";
        } else if (AssureOrderStatusEnum.PY.value.equals(orderStatus)) {
            // Without a bond there is nothing to compensate automatically, so a PY order drops its
            // countdown and the hint is hidden.
            endTime = null;
            if (Utils.hasBondAmount(assureOrderDetails.totalBond)) {
                endTime = assureOrderDetails.surplusTime;
            }
            sysRemindStatus = getString(R.string.str_bond_auto_compensate);
        } else if (AssureOrderStatusEnum.SY.value.equals(orderStatus)) {
            if ("2".equals(assureOrderDetails.timeStatus)) {
                // 已发货且超时，不再倒计时
                endTime = null;
            } else {
                sysRemindStatus = "自动确认收货";
            }
        } else if (AssureOrderStatusEnum.AMW.value.equals(orderStatus)) {
            sysRemindStatus = "自动确认退款";
        } else {
            endTime = null;
        }

        // A missing time hides the hint. A time that parses to zero or less starts no timer and
        // leaves the hint's visibility as it was.
        if (endTime == null || TextUtils.isEmpty(endTime)) {
            this.mOrderHintView.setVisibility(View.GONE);
            this.cancelTimer();
        } else {
            final String tempStatus = sysRemindStatus;
            if (Long.parseLong(endTime) > 0) {
                this.mCountDownTimer = new CountDownTimer(Long.parseLong(endTime), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // `totalMinutes` holds whole minutes remaining. The other values are
                        // derived from it. Example: 90,061,000 ms gives 1501 minutes, so `days` =
                        // 1501/60/24 = 1, `hour` = (1501/60) % 24 = 1 and `minute` = 1501 % 60 =
                        // 1. Seconds are dropped, so the text changes at most once a minute even
                        // though it ticks every second.
                        long totalMinutes = millisUntilFinished / 1000 / 60;
                        long days = totalMinutes / 60 / 24;
                        long totalHours = totalMinutes / 60;//总小时
                        long hour = totalHours % 24;
                        long minute = totalMinutes % 60;
                        mOrderHintView.setText(Html.fromHtml(String.format(getString(R.string.str_countdown_day_hour_minute),
                                days, hour, minute, tempStatus)));
                        mOrderHintView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown ends, the details are reloaded so the server's new
                        // state replaces the expired countdown.
                        mCountDownTimer.cancel();
                        mOrderHintView.setVisibility(View.GONE);
                        loadOrderDetails();
                    }
                };
                this.mCountDownTimer.start();
            }
        }
    }

    /**
     * Stops the current timer if one was ever created. The field keeps the stopped instance.
     */
    private void cancelTimer() {
        if (this.mCountDownTimer != null) {
            this.mCountDownTimer.cancel();
        }
    }

    private void showPasswordWindow(String actionType) {
        // The callback branches on the two action strings this class passes to setAction.
        // "confirm" completes receipt, and "agreeRefund" agrees to the refund or return.
        new PasswordOptions.Builder(this, (action, data) -> {
            if ("confirm".equals(action)) {
                doCancelOrConfirmOrder("confirm", mOrderId, data);
            } else if ("agreeRefund".equals(action)) {
                doRefundReturnGoods(mOrderId, data);
            }
        }).setAction(actionType).setIndicatorView(mTitleView).build().show();
    }

    private void doRefundReturnGoods(String ordersId, String upwd) {
        // Runs only in RGW or AMW. RGW sends type "RGR" and AMW sends "RMY"; for example, an AMW
        // order goes out with type "RMY". The password and the stored lsToken go with the request.
        if (!Arrays.asList(AssureOrderStatusEnum.RGW.value, AssureOrderStatusEnum.AMW.value)
                .contains(mDetailsBean.showStatus)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("userId", SharePreManager.getInstance().getUserId());
        bundle.putString("ordersId", ordersId);
        String type = AssureOrderStatusEnum.RGW.value.equals(mDetailsBean.showStatus) ? "RGR" :
                (AssureOrderStatusEnum.AMW.value.equals(mDetailsBean.showStatus) ? "RMY" : "");
        bundle.putString("type", type);
        bundle.putString("upwd", upwd);
        bundle.putString("lsToken", mLsToken);
        this.mCommonOrderPresenter.doAgreeRefundReturn(bundle);
    }

    /**
     * Prefers the server's refundMoney and falls back to realPrice when that is empty.
     */
    private String calcRefundAmount() {
        if (!TextUtils.isEmpty(mDetailsBean.refundMoney)) {
            return mDetailsBean.refundMoney;
        }
        return mDetailsBean.realPrice;
    }

    private void remindDelivery(OrderDetailBean.ResultObjectBean assureOrderDetails) {
        // An isRemind of "Y" means a reminder may still be sent. Any other value only shows the
        // already-reminded toast.
        if ("Y".equals(assureOrderDetails.isRemind)) {
            Bundle bundle = new Bundle();
            bundle.putString("ordersId", assureOrderDetails.orderId);
            this.mCommonOrderPresenter.remindDelivery(bundle);
        } else {
            ToastUtil.showToast("已提醒发货");
        }
    }

    private void inputDelivery(OrderDetailBean.ResultObjectBean assureOrderDetails, OrderAction action, boolean isReturn) {
        // Only the first-time input for a cart-grouped order goes to batch delivery.
        // Modify-delivery always works on the single order, even inside a cart group.
        if (!TextUtils.isEmpty(assureOrderDetails.ordersCarId) && OrderAction.INPUT_DELIVERY == action) {
            // 批量发货
            ShoppingCartBatchActivity.start(OrderDetailsActivity.this, assureOrderDetails.ordersCarId,
                    BatchActionTypeEnum.DELIVER_GOODS.key);
        } else {
            if (isReturn) {
                toDeliveryLogistics(assureOrderDetails, true);
            } else {
                this.toDeliveryLogisticsOptions(assureOrderDetails);
            }
        }
    }

    private void toDeliveryLogisticsOptions(OrderDetailBean.ResultObjectBean assureOrderDetails) {
        // Depending on a stored preference, a countdown hint dialog is shown first. Its callback
        // then opens the tracking-number entry.
        if (SharePreManager.getInstance().isShowOrderVideoHint(true)) {
            CountdownDialogOptions dialog = new CountdownDialogOptions
                    .Builder(this, action -> toDeliveryLogistics(assureOrderDetails, false))
                    .isBuyerReceive(false)
                    .build();
            dialog.show();
        } else {
            toDeliveryLogistics(assureOrderDetails, false);
        }
    }

    private void toDeliveryLogistics(OrderDetailBean.ResultObjectBean assureOrderDetails, boolean isAgain) {
        Intent intent = new Intent(this, LogisterCodeActivity.class);
        intent.putExtra("orderId", assureOrderDetails.orderId);
        intent.putExtra("type", assureOrderDetails.type);
        // The "again" extra marks the entry as the return shipment. A normal shipment leaves the
        // extra out.
        if (isAgain) {
            intent.putExtra("reGoods", "again");
        }
        startActivity(intent);
    }

    private void viewDelivery(boolean isNormalShip) {
        // Does nothing until logistics have loaded. The last argument is true for the normal
        // shipment, meaning an empty ctype or "1", and false for the return shipment.
        if (this.mLogisticsBean != null) {
            // 查看物流跳转
            LogiticActivity.start(this, this.mLogisticsBean.companyCode,
                    this.mLogisticsBean.deliveryId,
                    this.mLogisticsBean.deliveryCompany,
                    null, null, null, mOrderId,
                    TextUtils.isEmpty(this.mLogisticsBean.ctype) || "1".equals(this.mLogisticsBean.ctype));
        }
    }

    private void commentOrder(boolean isView, OrderDetailBean.ResultObjectBean assureOrderDetails) {
        if (isView) {
            Intent intent = new Intent(this, OrderCommentSuccessActivity.class);
            intent.putExtra("goodsId", assureOrderDetails.goodsId);
            intent.putExtra("orderId", assureOrderDetails.orderId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, DealCommentActivity.class);
            intent.putExtra("goodsId", assureOrderDetails.goodsId);
            intent.putExtra("orderId", assureOrderDetails.orderId);
            String commentType;
            // The confirmer (doUserid) comments with the order's own type. Anyone else gets "2" on
            // buy-type orders and "1" on sell-type orders. For example, the publisher of a
            // buy-type order sends "2".
            if (Utils.isBuyType(assureOrderDetails.type)) {
                commentType = SharePreManager.getInstance().getUserId().equals(assureOrderDetails.doUserid)
                        ? assureOrderDetails.type : "2";
            } else {
                commentType = SharePreManager.getInstance().getUserId().equals(assureOrderDetails.doUserid)
                        ? assureOrderDetails.type : "1";
            }
            intent.putExtra("type", commentType);
            startActivity(intent);
        }
    }

    private void agreeReturnGoods(OrderDetailBean.ResultObjectBean resultBean) {
        // A new dialog is created each time and stored in mReturnGoodsDialog, which is where
        // onActivityResult writes the picked address.
        this.mReturnGoodsDialog = new RefundAddressDialog(this);
        this.mReturnGoodsDialog.Builder()
                .setOnClickListener(new RefundAddressDialog.OnClickListener() {
                    @Override
                    public void submitClickListener() {
                        String name = mReturnGoodsDialog.getName();
                        String phone = mReturnGoodsDialog.getPhone();
                        String addressInfo = mReturnGoodsDialog.getAddressInfo();
                        // The name, phone and address must all be non-empty before the
                        // agree-return request is sent. Otherwise a toast asks for the missing
                        // receiver info.
                        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(addressInfo)) {
                            ToastUtil.showToast("请完善收货信息");
                            return;
                        }
                        // 同意退货退款
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", SharePreManager.getInstance().getUserId());
                        bundle.putString("ordersId", resultBean.orderId);
                        bundle.putString("receiverName", name);
                        bundle.putString("receivePhone", phone);
                        bundle.putString("receiveAddr", addressInfo);
                        mCommonOrderPresenter.doAgreeReturnGoods(bundle);
                    }

                    @Override
                    public void selectAddress() {
                        // Both address callbacks open the same picker with CHOOSE_RETURN_ADDRESS,
                        // so either one refills the dialog in onActivityResult.
                        Intent intent = new Intent(OrderDetailsActivity.this, ChooseReceiveAddressActivity.class);
                        OrderDetailsActivity.this.startActivityForResult(intent, CHOOSE_RETURN_ADDRESS);
                    }

                    @Override
                    public void unselectAddress() {
                        Intent intent = new Intent(OrderDetailsActivity.this, ChooseReceiveAddressActivity.class);
                        OrderDetailsActivity.this.startActivityForResult(intent, CHOOSE_RETURN_ADDRESS);
                    }
                });
    }

    private void doVoucher(String actionType, String userType) {
        // Modify and view open VoucherActivity with the mode strings as passed. Upload opens
        // DealGatExActivity with the side type.
        if ("modify".equals(actionType)) {
            VoucherActivity.start(this, mOrderId, userType, "eidt");
        } else if ("view".equals(actionType)) {
            VoucherActivity.start(this, mOrderId, userType, "view");
        } else {
            Intent intent = new Intent(this, DealGatExActivity.class);
            intent.putExtra("orderId", mOrderId);
            intent.putExtra("type", userType);
            startActivity(intent);
        }
    }

    private void doComplain() {
        // An order already complained about opens the complaint list. Otherwise a new complaint is
        // started with the goods and order ids.
        if ("Y".equals(mDetailsBean.isComplain)) {
            ComplainDealActivity.start(this, ComplaintTypeEnum.NORMAL.type, null);
        } else {
            ComplaintNewActivity.start(this, this.mGoodsId, this.mOrderId, "",
                    ComplaintTypeEnum.NORMAL.type);
        }
    }

    private void doFinishOfflineOrder(String dealStatus, String dealExplain) {
        // Sends the marked offline result. showOfflineOrderFinishResult reloads the details once
        // the presenter replies.
        Bundle bundle = new Bundle();
        bundle.putString("orderId", mOrderId);
        bundle.putString("dealStatus", dealStatus);
        bundle.putString("dealExplain", dealExplain);
        this.mAssurePresenter.doOfflineOrderFinish(bundle);
    }

    /**
     * Hides the row when the value is empty. Otherwise the value is put into the given format
     * string, so an empty field never shows a bare label.
     */
    private void setTimeParamsView(TextView view, int strRes, String param) {
        if (!TextUtils.isEmpty(param)) {
            view.setVisibility(View.VISIBLE);
            view.setText(String.format(getString(strRes), param));
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Same as the overload above, but shows the value as-is, with no format string.
     */
    private void setTimeParamsView(TextView view, String param) {
        if (!TextUtils.isEmpty(param)) {
            view.setVisibility(View.VISIBLE);
            view.setText(param);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void toExtendDeliveryTime(OrderDetailBean.ResultObjectBean bean) {
        // Allowed only for an in-progress deal in status PY. The seller side (publisher of a sell
        // order or confirmer of a buy order) gets an information dialog, and the buyer side gets
        // the date picker.
        if (!(DealStatusEnum.DEAL_DOING.value.equals(bean.dealStatus) &&
                OrderStatusEnum.PY.value.equals(bean.showStatus))) {
            return;
        }
        String orderType = bean.type;
        if (DealUserEnum.PUBLISHER.value.equals(bean.dealUser)) {
            // 发布人
            if (BuySellTypeEnum.isSell(orderType)) {
                // 出售
                showExtendDeliveryTimeDlgForSeller(bean);
            } else if (BuySellTypeEnum.isBuy(orderType)) {
                // 求购
                showExtendDeliveryTimeDlgForBuyer(bean);
            }
        } else if (DealUserEnum.CONFIRM.value.equals(bean.dealUser)) {
            // 确认人
            if (BuySellTypeEnum.isSell(orderType)) {
                // 出售
                showExtendDeliveryTimeDlgForBuyer(bean);
            } else if (BuySellTypeEnum.isBuy(orderType)) {
                // 求购
                showExtendDeliveryTimeDlgForSeller(bean);
            }
        }
    }

    private void showExtendDeliveryTimeDlgForSeller(OrderDetailBean.ResultObjectBean bean) {
        // The seller cannot extend. The hint text uses '#' as a line break and is shown with a
        // single "got it" button. With no message bean, a toast is shown instead. If the text does
        // not parse, nothing is shown.
        if (bean.orderMessage != null) {
            TitleContentVo vo = Utils.parseTextContent(bean.orderMessage.dlgHint);
            if (vo != null) {
                CountdownDialogOptions dialog = new CountdownDialogOptions
                        .Builder(this, action -> {
                        })
                        .setTitle(vo.title)
                        .setMessage(vo.content.replaceAll("#", "\n"))
                        .setMessageType("txt")
                        .setMessageColor(R.color.redMain)
                        .setButtonText(getString(R.string.str_forbid_know))
                        .setCountdown(-1)
                        .build();
                dialog.show();
            }
        } else {
            ToastUtil.showToast("卖家不可操作延长发货时间，如有问题，请联系邮宝管理员");
        }
    }

    private void showExtendDeliveryTimeDlgForBuyer(OrderDetailBean.ResultObjectBean bean) {
        String lastTimeStr = bean.lastTimeStr;
        if (Utils.isEmpty(lastTimeStr)) return;
        // A lastTimeStr that cannot be parsed falls back to now. The difference is then about
        // zero, which is below two hours, so the warning path is taken.
        Date lastTime = DateUtil.convertTextToDate(lastTimeStr, "yyyy-MM-dd HH:mm:ss");
        if (lastTime == null) {
            lastTime = new Date();
        }
        long nowtime = System.currentTimeMillis();
        // The limit is 2 × 60 × 60 × 1000 = 7,200,000 ms. For example, 90 minutes left gives
        // 5,400,000, which is below the limit, so the warning is shown instead of the picker.
        if (lastTime.getTime() - nowtime < 2 * 60 * 60 * 1000) {
            // 距离最晚发货时间小于两小时的，不可操作
            if (bean.orderMessage != null) {
                TitleContentVo vo = Utils.parseTextContent(bean.orderMessage.dlgWarnHint);
                if (vo != null) {
                    CountdownDialogOptions dialog = new CountdownDialogOptions
                            .Builder(this, action -> {
                            })
                            .setTitle(vo.title)
                            .setMessage(vo.content.replaceAll("#", "\n"))
                            .setMessageType("txt")
                            .setButtonText(getString(R.string.str_forbid_know))
                            .setCountdown(-1)
                            .build();
                    dialog.show();
                } else {
                    ToastUtil.showToast("距离最晚发货时间小于两小时的，不可操作");
                }
            } else {
                ToastUtil.showToast("距离最晚发货时间小于两小时的，不可操作");
            }
        } else {
            if (bean.orderMessage != null) {
                TitleContentVo vo = Utils.parseTextContent(bean.orderMessage.dlgHint);
                if (vo != null) {
                    // The picker range starts the day after the latest delivery time and ends 29
                    // days after that start. If the deadline falls on day D, the choices run from
                    // D+1 to D+30, with D+1 preselected.
                    Calendar selectedDate = Calendar.getInstance();
                    selectedDate.setTime(lastTime);
                    selectedDate.add(Calendar.DATE, 1);

                    Calendar startTime = Calendar.getInstance(); // 可选时间区间起始
                    startTime.setTime(selectedDate.getTime());

                    Calendar endTime = Calendar.getInstance();   // 可选时间区间终止
                    endTime.setTime(selectedDate.getTime());
                    endTime.add(Calendar.DATE, 29); // 30天内有效

                    Calendar selectedTime = Calendar.getInstance();
                    selectedTime.setTime(selectedDate.getTime());
                    // Shows only year, month and day. The chosen date is moved to 23:59:59 of that
                    // day, formatted, and confirmed in a dialog. Ensure then calls the String
                    // overload of toExtendDeliveryTime.
                    mSelectedExtendTimePickerView = new TimePickerView.Builder(this, (date, v) -> {
                        Calendar extendDate = Calendar.getInstance();
                        extendDate.setTime(date);
                        extendDate.set(Calendar.HOUR_OF_DAY, 23);
                        extendDate.set(Calendar.MINUTE, 59);
                        extendDate.set(Calendar.SECOND, 59);
                        String extendTimeText = DateUtil.convertToDateText(extendDate.getTime(), "yyyy-MM-dd HH:mm:ss");

                        DialogOptions dialog = new DialogOptions.Builder(this, (action, data) -> {
                            if (DialogOptions.ActionEnum.ENSURE.value.equals(action)) {
                                toExtendDeliveryTime(extendTimeText);
                            }
                        })
                                .setButtonText(getString(R.string.str_confirm_prolong), getString(R.string.str_cancel))
                                .setMessage(String.format(getString(R.string.str_confirm_prolong_date), extendTimeText))
                                .setEnsureBtnStyle(R.color.mainBlue, Typeface.DEFAULT_BOLD)
                                .setCancelBtnStyle(R.color.redMain, Typeface.DEFAULT)
                                .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value)
                                .build();
                        dialog.show();
                    })
                            .setLayoutRes(R.layout.my_pickerview_time, view -> {
                                TextView title = (TextView) view.findViewById(R.id.tv_picker_title);
                                TextView content = (TextView) view.findViewById(R.id.tv_picker_hint);
                                title.setText(vo.title);
                                content.setText(vo.content.replace("#", "\n"));
                                view.findViewById(R.id.tv_picker_cancel).setOnClickListener(v -> mSelectedExtendTimePickerView.dismiss());
                                view.findViewById(R.id.tv_picker_ok).setOnClickListener(v -> {
                                    mSelectedExtendTimePickerView.returnData();
                                    mSelectedExtendTimePickerView.dismiss();
                                });
                            })
                            .setType(new boolean[]{true, true, true, false, false, false})
                            .setLabel("年  ", "月    ", "日    ", "", "", "")
                            .setDate(selectedTime)
                            .setRangDate(startTime, endTime)
                            .setLineSpacingMultiplier(1.8f)
                            .build();
                    mSelectedExtendTimePickerView.show();
                }
            }
        }
    }

    /**
     * Shows the overlay. showExecuteSuccess with type "extend", or showError, hides it again.
     */
    private void toExtendDeliveryTime(String date) {
        this.showLoadingDialog(true);
        this.mAssurePresenter.doExtendDeliveryTime(this.mOrderId, date);
    }

    @Override
    public void showError(String error) {
        // Every failed request ends here. The overlay and any pull-to-refresh are closed before
        // the message is shown.
        showLoadingDialog(false);
        if (this.mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            this.mSmartRefreshLayout.finishRefresh();
        }
        ToastUtil.showToast(error);
    }

    @Override
    public void showAssureOrderDetailsSuccess(OrderDetailBean.ResultObjectBean assureOrderDetails) {
        // The overlay and the refresh are closed first, so a render failure below cannot leave
        // them stuck on screen.
        showLoadingDialog(false);
        if (this.mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            this.mSmartRefreshLayout.finishRefresh();
        }

        this.mDetailsBean = assureOrderDetails;
        String dealUser = this.mDetailsBean.dealUser;
        String orderType = this.mDetailsBean.type;
        String dealStatus = this.mDetailsBean.dealStatus;
        // userDto and orderMessage are read without null checks, so the details reply must always
        // include them.
        GlideUtils.loadPortraitCircleTransform(assureOrderDetails.userDto.portrait, this.mAvatarView);
        this.mTradeNameView.setText(assureOrderDetails.userDto.nickName);
        this.mLevelView.setText(String.format(getString(R.string.str_shop_grade_lv), assureOrderDetails.userDto.level));
        this.mAuthTypeView.setBackgroundResource(AuthTypeEnum.findOne(assureOrderDetails.userDto.authType).resId);

        GlideUtils.loadCenterCropImage(assureOrderDetails.picUrl, this.mStampCoverView);
        // Builds the title with icons. Bond type "2" marks an order with a bond and "1" one
        // without, and the mall flag comes from source.
        this.mStampNameView.setText(new IconTypeOptions
                .Builder(this, assureOrderDetails.title, assureOrderDetails.color, orderType)
                .setBondType(Utils.hasBondAmount(assureOrderDetails.totalBond) ? "2" : "1")
                .setGradeType(assureOrderDetails.gradeType)
                .setNumType(assureOrderDetails.numType)
                .setMallType(Utils.getInteger(assureOrderDetails.source))
                .build()
                .createTextSpannable());
        this.mUnitPriceView.setText(Html.fromHtml(String.format(getString(R.string.str_unit_price_details),
                Utils.removeZeroAndDot(assureOrderDetails.dealPrice),
                assureOrderDetails.unitName,
                assureOrderDetails.dealCnt,
                assureOrderDetails.unitName)));
        this.mStampCategoryView.setText(assureOrderDetails.categoryName);
        this.mStampConditionView.setText(assureOrderDetails.conditionName);
        if (TextUtils.isEmpty(assureOrderDetails.formatDesc)) {
            this.mSpecView.setVisibility(View.GONE);
        } else {
            this.mSpecView.setVisibility(View.VISIBLE);
            this.mSpecView.setText(assureOrderDetails.formatDesc);
        }
        this.setRefundActionName(assureOrderDetails);
        Spanned tradeWayText = Html.fromHtml(String.format(getString(R.string.str_trade_way_data),
                Utils.getTradeWayByValue(assureOrderDetails.dealType)));
        // Offline orders use another format string that adds the agreed dealWay after the
        // trade-way name.
        if (TradeWayEnmu.OFFLINE.value.equals(assureOrderDetails.dealType)) {
            tradeWayText = Html.fromHtml(String.format(getString(R.string.str_trade_way_offline),
                    Utils.getTradeWayByValue(assureOrderDetails.dealType),
                    assureOrderDetails.dealWay));
        }
        this.mTradeWayView.setText(tradeWayText);

        String postage = null;
        // Postage is passed only for orders outside a cart group. Cart-grouped orders show the
        // amount without postage.
        if (TextUtils.isEmpty(assureOrderDetails.ordersCarId) && !Utils.isEmpty(assureOrderDetails.postage)) {
            postage = assureOrderDetails.postage.trim();
        }
        this.mTradeAmount.setText(Utils.getOrderAmountInfo(assureOrderDetails.realPrice,
                assureOrderDetails.totalBond, postage));

        this.mAssociateOrderView.setVisibility(TextUtils.isEmpty(assureOrderDetails.ordersCarId) ? View.GONE : View.VISIBLE);
        this.setVoucherInfo();
        this.mOrderNoView.setText(String.format(getString(R.string.str_order_no), assureOrderDetails.orderNum));
        this.mCreateTimeView.setText(String.format(getString(R.string.str_create_time), assureOrderDetails.createTime));
        setTimeParamsView(this.mBuyerPayTimeView, R.string.str_buyer_pay_time, assureOrderDetails.buyerPayTime);
        setTimeParamsView(this.mSellerPayTimeView, R.string.str_seller_pay_time, assureOrderDetails.sellerPayTime);
        setTimeParamsView(this.mPayTypeView, R.string.str_pay_type, assureOrderDetails.payType);
        setTimeParamsView(this.mLatestDeliveryTimeView, R.string.str_latest_delivery_time, assureOrderDetails.lastTimeStr);
        setTimeParamsView(this.mInputDeliveryTimeView, R.string.str_input_delivery_time, assureOrderDetails.inputLogisticsTime);
        setTimeParamsView(this.mEndTimeView, assureOrderDetails.endTime);
        // The update-address hint row is hidden when the hint is empty. Otherwise it is shown with
        // the asterisk format string.
        setTimeParamsView(this.mUpdateAddressHint, R.string.str_asterisk, assureOrderDetails.orderMessage.updateAddressHint);

        this.mRemarkView.setText(assureOrderDetails.desc);
        this.mProtocolView.setText(Html.fromHtml(getString(R.string.str_goods_protocol)));

        if (TradeWayEnmu.ASSURE.value.equals(assureOrderDetails.dealType)) {
            // The countdown runs before the actions are built, and only guaranteed orders get one.
            // For offline orders, any timer from an earlier render keeps running.
            this.countdown(assureOrderDetails);
            String orderStatusName = "";
            OrderAction[] actionList = null;
            // A finished deal uses DealStatusEnum's lists. Publisher on buy and confirmer on sell
            // take the buyer list, and the other two pairs take the seller list. If no enum
            // matches, the status icon and the buttons keep their previous render.
            if (Arrays.asList(DealStatusEnum.DEAL_SUCCESS.value, DealStatusEnum.DEAL_FAILURE.value).contains(dealStatus)) {
                DealStatusEnum statusEnum = DealStatusEnum.findDealStatusEnum(dealStatus);
                if (statusEnum != null) {
                    orderStatusName = statusEnum.title;
                    if (DealUserEnum.PUBLISHER.value.equals(dealUser)) {
                        // 发布人
                        if (Utils.isBuyType(orderType)) {
                            // 求购
                            actionList = statusEnum.deBuyActions;
                        } else if (Utils.isSellType(orderType)) {
                            // 出售
                            actionList = statusEnum.deSellActions;
                        }
                    } else if (DealUserEnum.CONFIRM.value.equals(dealUser)) {
                        // 确认人
                        if (Utils.isBuyType(orderType)) {
                            // 求购
                            actionList = statusEnum.deSellActions;
                        } else if (Utils.isSellType(orderType)) {
                            actionList = statusEnum.deBuyActions;
                        }
                    }

                    setOrderTagIcon(statusEnum.tagIcon, orderStatusName);
                    showBottomAction(actionList, mDetailsBean);
                }
            } else {
                // An in-progress deal maps showStatus through AssureOrderStatusEnum. The role/type
                // pairing picks both the title and the action list.
                String orderStatus = this.mDetailsBean.showStatus;
                setOrderMessage(orderStatus, assureOrderDetails);

                AssureOrderStatusEnum statusEnum = AssureOrderStatusEnum.findOrderStatusEnum(orderStatus);
                if (statusEnum != null) {
                    if (DealUserEnum.PUBLISHER.value.equals(dealUser)) {
                        // 发布人
                        if (Utils.isBuyType(orderType)) {
                            // 求购
                            orderStatusName = this.executeStatusText(statusEnum.buyTitle,
                                    this.mDetailsBean.timeStatus, true);
                            // Publisher on a buy-type order is the buyer. A PW order gives this
                            // buyer only the pay button. A PY order with no delivery deadline gets
                            // the fixed buyer set.
                            actionList = statusEnum.deBuyActions;
                            if (AssureOrderStatusEnum.PW.value.equals(orderStatus)) {
                                actionList = new OrderAction[]{OrderAction.PAY_ORDER};
                            } else if (AssureOrderStatusEnum.PY.value.equals(orderStatus)
                                    && Utils.isEmpty(assureOrderDetails.lastTimeStr)) {
                                // 待发货并且没有发货截止时间
                                actionList = getPYOrderActionNoLatestTime(true);
                            }
                        } else if (Utils.isSellType(orderType)) {
                            // 出售
                            orderStatusName = this.executeStatusText(statusEnum.sellTitle,
                                    this.mDetailsBean.timeStatus, false);
                            // Publisher on a sell-type order is the seller. A PY order with no
                            // deadline gets the fixed seller set.
                            actionList = statusEnum.deSellActions;
                            if (AssureOrderStatusEnum.PY.value.equals(orderStatus)
                                    && Utils.isEmpty(assureOrderDetails.lastTimeStr)) {
                                // 待发货并且没有发货截止时间
                                actionList = getPYOrderActionNoLatestTime(false);
                            }
                        }
                    } else if (DealUserEnum.CONFIRM.value.equals(dealUser)) {
                        // 确认人
                        if (Utils.isBuyType(orderType)) {
                            // 求购
                            orderStatusName = this.executeStatusText(statusEnum.sellTitle,
                                    this.mDetailsBean.timeStatus, false);
                            // Confirmer on a buy-type order is the seller. While the order is PW,
                            // this seller can only cancel.
                            actionList = statusEnum.deSellActions;
                            if (AssureOrderStatusEnum.PW.value.equals(orderStatus)) {
                                actionList = new OrderAction[]{OrderAction.CANCEL_ORDER};
                            } else if (AssureOrderStatusEnum.PY.value.equals(orderStatus)
                                    && Utils.isEmpty(assureOrderDetails.lastTimeStr)) {
                                // 待发货并且没有发货截止时间
                                actionList = getPYOrderActionNoLatestTime(false);
                            }
                        } else if (Utils.isSellType(orderType)) {
                            // 出售
                            orderStatusName = this.executeStatusText(statusEnum.buyTitle,
                                    this.mDetailsBean.timeStatus, true);
                            // Confirmer on a sell-type order is the buyer, with the same
                            // PY-without-deadline override as the publisher-buyer case.
                            actionList = statusEnum.deBuyActions;
                            if (AssureOrderStatusEnum.PY.value.equals(orderStatus)
                                    && Utils.isEmpty(assureOrderDetails.lastTimeStr)) {
                                // 待发货并且没有发货截止时间
                                actionList = getPYOrderActionNoLatestTime(true);
                            }
                        }
                    }

                    setOrderTagIcon(DealStatusEnum.DEAL_DOING.tagIcon, orderStatusName);
                    showBottomAction(actionList, mDetailsBean);
                }
            }

            // Direct pay happens once. The flag is cleared before requestBalance, so later reloads
            // from onResume or refresh do not reopen payment.
            if (this.mIsDirectPay) {
                // 立即支付
                this.mIsDirectPay = false;
                this.mOrderAction = OrderAction.PAY_ORDER;
                requestBalance(this.mOrderAction);
            }
        } else if (TradeWayEnmu.OFFLINE.value.equals(assureOrderDetails.dealType)) {
            // 线下交易
            OfflineDealStatusEnum statusEnum = OfflineDealStatusEnum.findOfflineStatusEnum(
                    Utils.convertOfflineStampType(orderType, assureOrderDetails.dealStatusA,
                            assureOrderDetails.dealStatusB),
                    assureOrderDetails.dealStatusA,
                    assureOrderDetails.dealStatusB);
            // Offline orders find their status from the order type and both parties' marked
            // results. The publisher gets dePubActions, and any other user gets deConfActions.
            if (statusEnum != null) {
                OrderAction[] actionList = DealUserEnum.PUBLISHER.value.equals(dealUser) ?
                        statusEnum.dePubActions : statusEnum.deConfActions;

                setOrderTagIcon(statusEnum.tagIcon, statusEnum.deTitle);
                showBottomAction(actionList, mDetailsBean);
            }
        }
    }

    /**
     * The buyer gets complain and remind-delivery. The seller gets upload-voucher, complain and
     * input-delivery. Because filling is right-aligned, these take slots 3–4 or 2–4.
     */
    private OrderAction[] getPYOrderActionNoLatestTime(boolean isBuyer) {
        return isBuyer ? new OrderAction[]{OrderAction.COMPLAIN, OrderAction.REMIND_DELIVERY} :
                new OrderAction[]{OrderAction.UPLOAD_SEND_VOUCHER, OrderAction.COMPLAIN, OrderAction.INPUT_DELIVERY};
    }

    /**
     * The server hint is shown only in PY or SY, and only when it is non-empty.
     */
    private void setOrderMessage(String orderStatus, OrderDetailBean.ResultObjectBean assureOrderDetails) {
        if (AssureOrderStatusEnum.PY.value.equals(orderStatus)
                || AssureOrderStatusEnum.SY.value.equals(orderStatus)) {
            OrderDetailBean.ResultObjectBean.OrderMessageBean messageBean = assureOrderDetails.orderMessage;
            if (messageBean != null && !Utils.isEmpty(messageBean.orderHint)) {
                mOrderMessageView.setVisibility(View.VISIBLE);
                mOrderMessageView.setText(messageBean.orderHint);
            }
        }
    }

    @Override
    public void showOfflineOrderFinishResult() {
        loadOrderDetails();
    }

    @Override
    public void showLogisticsInfoSuccess(LogisticsInOrderBean.ResultObjectBean logisticsBean) {
        // Stored first, because makeLogisticsText and the click handlers below read the field and
        // not the argument.
        this.mLogisticsBean = logisticsBean;
        // A ctype of "2" means the return shipment is shown, so the switch offers the normal one.
        // Otherwise the titles read as normal shipment and the switch label offers the return one.
        if (!TextUtils.isEmpty(logisticsBean.ctype) && LOGISTICS_RETURN.equals(logisticsBean.ctype)) {
            // 支持切换物流
            this.mSwitchLogisticsView.setVisibility(View.VISIBLE);
            this.mSwitchLogisticsView.setText(getString(R.string.str_view_normal_ship));
            this.mSwitchTitleView.setText(R.string.str_ship_return_info);
        } else {
            this.mSwitchLogisticsView.setText(getString(R.string.str_view_return_ship));
            this.mSwitchTitleView.setText(R.string.str_ship_info);
        }

        String logisticsInfo = makeLogisticsText();
        if (!TextUtils.isEmpty(logisticsInfo)) {
            this.mLogisticsContainer.setVisibility(View.VISIBLE);
            this.mLogisticsInfoView.setText(logisticsInfo);
        } else {
            this.mLogisticsContainer.setVisibility(View.GONE);
        }

        // With no tracking events, the panel shows red "no info" text and hides the arrow. A
        // logisticsStatus of "4" adds the timeout hint at 14sp.
        String statusDesc = logisticsBean.logisticsContent;
        if (TextUtils.isEmpty(statusDesc)) {
            this.mExpressArrowView.setVisibility(View.GONE);
            this.mExpressView.setText(R.string.str_no_shipping_info);
            this.mExpressView.setTextColor(getResources().getColor(R.color.color_d92f2d));
            if ("4".equals(logisticsBean.logisticsStatus)) {
                setExpressTimeView(getString(R.string.str_ship_timeout_hint),
                        R.color.orders_text_nopost, 14);
            } else {
                this.mExpressTimeView.setVisibility(View.GONE);
            }

            int visibility = View.GONE;
            // The extra logistics hint is shown only when companyCode contains the specific
            // carrier code checked here. Any other carrier, or an empty code, hides it.
            if (!Utils.isEmpty(logisticsBean.companyCode) && logisticsBean.companyCode.contains("shunfeng")) {
                visibility = View.VISIBLE;
            }
            this.mLogistHintView.setVisibility(visibility);
        } else {
            // With tracking events, the arrow (which opens the tracking screen) is shown, along
            // with the latest event text and its time at 11sp.
            this.mExpressArrowView.setVisibility(View.VISIBLE);
            this.mExpressView.setText(statusDesc);
            this.mExpressView.setTextColor(getResources().getColor(R.color.textColor));
            setExpressTimeView(logisticsBean.logisticsTime, R.color.textHintColor, 11);
        }
        this.mConsigneeView.setText(String.format(getString(R.string.str_consignee), logisticsBean.personName));
        this.mConsigneePhoneView.setText(String.format(getString(R.string.str_consignee_phone), logisticsBean.receivePhone));
        this.mAddressView.setText(String.format(getString(R.string.str_shipping_address), logisticsBean.detailedAddress));
    }

    private void showBottomAction(OrderAction[] actions, OrderDetailBean.ResultObjectBean assureOrderDetails) {
        // Right-aligns the actions. With four slots and two actions, index is 2: slots 0 and 1 are
        // hidden, slot 2 gets actions[0] and slot 3 gets actions[1]. A null array hides all four
        // slots.
        final int actionSize = actions != null ? actions.length : 0;
        final int size = this.mActionViews.size();
        int index = size - actionSize;
        for (int i = 0; i < size; i++) {
            TextView action = this.mActionViews.get(i);
            if (i >= index) {
                // The right-most slot (i == 3) gets the red style. actionSize == 1 sends the
                // single-action flag to the styling.
                clickAction(action, actions[i - index], assureOrderDetails, actionSize == 1, i == size - 1);
            } else {
                action.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Puts the status icon to the left of the status text, at the drawable's own size.
     */
    private void setOrderTagIcon(int id, String tips) {
        Drawable drawable = getResources().getDrawable(id);
        this.mOrderStateView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        this.mOrderStateView.setText(tips);
    }

    @Override
    public void showCancelOrderReasonListSuccess(List<String> cancelReasonList) {
        // Cached so that the next cancel opens the dialog without another request.
        this.mCancelReasonList = cancelReasonList;
        showCancelOrderReasonDialog(cancelReasonList);
    }

    @Override
    public void showRemindDeliverySuccess() {
        ToastUtil.showToast("已提醒发货");
        loadOrderDetails();
    }

    @Override
    public void cancelOrConfirmAssureOrderSuccess() {
        loadOrderDetails();
    }

    @Override
    public void showUserBalanceSuccess(BalanceBean.ResultObjectBean data) {
        // For payment, the current user counts as the buyer if they are the confirmer of a non-buy
        // order or the publisher of a buy-type order. That choice decides the hint dialog shown
        // before payOrder.
        if (mOrderAction == OrderAction.PAY_ORDER) {
            boolean isBuyer;
            if (DealUserEnum.CONFIRM.value.equals(mDetailsBean.dealUser)) {
                isBuyer = !BuySellTypeEnum.isBuy(mDetailsBean.type);
            } else {
                isBuyer = BuySellTypeEnum.isBuy(mDetailsBean.type);
            }

            if (SharePreManager.getInstance().isShowOrderVideoHint(!isBuyer)) {
                CountdownDialogOptions dialog = new CountdownDialogOptions
                        .Builder(this, action -> payOrder(data))
                        .isBuyerReceive(isBuyer)
                        .build();
                dialog.show();
            } else {
                // 进入到支付
                payOrder(data);
            }
        } else {
            // Without a payment password set up ("N"), confirm and refund stop here and open
            // password setup with the reply's lsToken.
            if ("N".equals(data.getIsPwd())) {
                Intent intent = new Intent(OrderDetailsActivity.this, RegisterApplyPasswordActivity.class);
                intent.putExtra("lsToken", data.getLsToken());
                intent.putExtra("addType", "add");//设置支付密码
                startActivity(intent);
            } else if (mOrderAction == OrderAction.CONFIRM_RECEIPT) {
                // 确认收货
                mLsToken = data.getLsToken();
                // The token is saved before the password window opens, because
                // doCancelOrConfirmOrder sends mLsToken with the password.
                showPasswordWindow("confirm");
            } else if (mOrderAction == OrderAction.CONFIRM_RECEIPT_RETURN ||
                    mOrderAction == OrderAction.AGREE_REFUND) {
                // 同意退款
                AgreeRefundDialog dialog = new AgreeRefundDialog(OrderDetailsActivity.this);
                // Shows the refund amount (refundMoney, else realPrice) with a breakdown.
                // Confirming saves the token and asks for the password, which leads to
                // doRefundReturnGoods.
                dialog.Builder()
                        .setPrice(calcRefundAmount())
                        .setAmountDesc(mDetailsBean.refundType, mDetailsBean.realPrice,
                                mDetailsBean.totalBond, mDetailsBean.postage)
                        .setTitle("退款金额")
                        .setOnClickListener(() -> {
                            mLsToken = data.getLsToken();
                            showPasswordWindow("agreeRefund");
                        });
            }
        }
    }

    private void payOrder(BalanceBean.ResultObjectBean data) {
        // Passes goods, price, bond (as BigDecimal), postage and order id to the payment options,
        // with entry "order". Outcomes come back through showPaySuccess, showPayError or
        // showPayResult.
        PayDepositOptions payOptions = new PayDepositOptions
                .Builder(this, mPayPresenter)
                .setGoodsInfo(mDetailsBean.title, mDetailsBean.type,
                        mDetailsBean.dealPrice, mDetailsBean.dealCnt)
                .setBalanceInfo(data, mTitleView)
                .setGoodsAmount(mDetailsBean.realPrice)
                .setBondAmount(Utils.convertToBigDecimal(mDetailsBean.totalBond))
                .setPostageAmount(mDetailsBean.postage)
                .setOid(mDetailsBean.orderId)
                .setPayEntry("order", null)
                .setDealUser(mDetailsBean.dealUser)
                .build();
        payOptions.createOptions();
    }

    @Override
    public void showRefundReturnGoodsSuccess() {
        // The reload is asynchronous, so the toast below is chosen from the snapshot as it was
        // before agreeing. RGW gets the return-agreed message and AMW the refund-agreed one.
        loadOrderDetails();
        if (Arrays.asList(AssureOrderStatusEnum.RGW.value, AssureOrderStatusEnum.AMW.value)
                .contains(mDetailsBean.showStatus)) {
            if (AssureOrderStatusEnum.RGW.value.equals(mDetailsBean.showStatus)) {
                ToastUtil.showToast("同意退货成功，该订单已自动转为交割失败");
            } else if (AssureOrderStatusEnum.AMW.value.equals(mDetailsBean.showStatus)) {
                ToastUtil.showToast("同意退款成功，该订单已自动转为交割失败");
            }
        }
    }

    @Override
    public void showReturnGoodsSuccess() {
        loadOrderDetails();
    }

    @Override
    public void showCancelRefundSuccess() {
        ToastUtil.showToast("取消退款成功");
        loadOrderDetails();
    }

    @Override
    public void showExecuteSuccess(String type, String info) {
        showLoadingDialog(false);
        // Every execute result hides the overlay, but only "extend" shows the server text and
        // reloads.
        if ("extend".equals(type)) {
            // 展示文案
            ToastUtil.showToast(info);
            loadOrderDetails();
        }
    }

    /**
     * The failure-reason list is not shown on this screen.
     */
    @Override
    public void showOrderFailedReasonSuccess(List<DefeatedCauseBean.ResultListBean> cancelReasonList) {
    }

    @Override
    public void showPayError(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showPaySuccess(PayResultBean bean) {
        ToastUtil.showToast("支付成功");
        afterPaySuccessAction();
    }

    @Override
    public void showPaySuccess(YizhifuResultBean.ResultObjectBean bean) {
        // Records the payment's ctype and out-trade number in mPayModule and mPayOutTradeNo before
        // handing the payment to ActivityUtils.startPayByYizhifu.
        mPayModule = bean.getCtype();
        mPayOutTradeNo = bean.getOutTradeNo();
        ActivityUtils.startPayByYizhifu(this, bean);
    }

    @Override
    public void showPayResult(SearchPayResultBean.ResultObjectBean bean) {
        super.showPayResult(bean);
        // The superclass handles the result first. Only "SUCCESS" goes to the completion path, and
        // any other result shows a failure toast.
        if ("SUCCESS".equals(bean.getResult())) {
            afterPaySuccessAction();
        } else {
            ToastUtil.showToast("支付失败，请稍后再试");
        }
    }

    /**
     * A success from any path (direct callback, queried result or EventBus) opens the completion
     * screen and reloads this order.
     */
    private void afterPaySuccessAction() {
        PayFulfillActivity.start(this, PayFulfillActivity.PayFinishEnum.NORMAL.value,
                mDetailsBean.orderId, mDetailsBean.type, mDetailsBean.pubUserId);
        loadOrderDetails();
    }

    /**
     * Receives every posted object on the main thread. It reacts only to a PayEvent whose result
     * is "paySuccess".
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        if (event instanceof PayEvent) {
            String result = ((PayEvent) event).getPayResult();
            if ("paySuccess".equals(result)) {
                afterPaySuccessAction();
            }
        }
    }
}

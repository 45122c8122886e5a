/*
 * Shows one deposit (bond) order, lets either trading party act on it, and runs the bond payment
 * flow. Each onResume asks the assure presenter for the order; the result callback stores the
 * bean, fills the views, starts a close countdown and builds up to two action buttons from a state
 * lookup. Actions go to the common-order presenter, which answers through the view callbacks here.
 * Paying fetches the wallet balance, opens a bond payment sheet, and keeps the payment module and
 * trade number in inherited fields. searchPayResult then checks those on resume, and a confirmed
 * bond payment opens the completion page.
 */
package com.norvetra.app.module.order.assure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hyphenate.chat.adapter.message.EMAMessage;
import com.norvetra.app.R;
import com.norvetra.app.dialog.CountdownDialogOptions;
import com.norvetra.app.event.PayEvent;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.cart.BatchActionTypeEnum;
import com.norvetra.app.module.cart.ShoppingCartBatchActivity;
import com.norvetra.app.module.complaint.ComplaintNewActivity;
import com.norvetra.app.module.complaint.ComplaintTypeEnum;
import com.norvetra.app.module.enumVal.auth.AuthTypeEnum;
import com.norvetra.app.module.loading.YBLoadingHud;
import com.norvetra.app.module.mall.MallGoodsDetailsActivity;
import com.norvetra.app.module.options.IconTypeOptions;
import com.norvetra.app.module.order.bean.DepositOrderStateBean;
import com.norvetra.app.module.order.common.CommonOrderContract;
import com.norvetra.app.module.order.common.CommonOrderPresenter;
import com.norvetra.app.module.order.utils.ActionOptions;
import com.norvetra.app.module.order.utils.OrderStatusEnum;
import com.norvetra.app.module.pay.bean.PayResultBean;
import com.norvetra.app.module.permission.BaseCallActivity;
import com.norvetra.app.module.trade.TripartiteAgreementActivity;
import com.norvetra.app.pay.PayContract;
import com.norvetra.app.pay.PayPresenter;
import com.norvetra.app.pay.builder.PayDepositOptions;
import com.norvetra.app.pay.result.SearchPayResultBean;
import com.norvetra.app.utils.ActivityUtils;
import com.norvetra.app.utils.BuySellTypeEnum;
import com.norvetra.app.utils.DealUserEnum;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.NoDoubleClickUtils;
import com.norvetra.app.utils.StatusBarUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.widgets.dialog.OrderFailedDialog;
import com.norvetra.app.wode.activity.ComplainDealActivity;
import com.norvetra.app.wode.activity.PayFulfillActivity;
import com.norvetra.app.wode.bean.BalanceBean;
import com.norvetra.app.wode.bean.DefeatedCauseBean;
import com.norvetra.app.yizhifu.PayModuleEnum;
import com.norvetra.app.yizhifu.YizhifuResultBean;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;
import com.norvetra.app.norvetra.activity.PersonageDataActivity;
import com.norvetra.app.norvetra.activity.SingleChatActivity;
import com.norvetra.app.norvetra.bean.OrderDetailBean;
import com.norvetra.app.norvetra.bean.PayParameter;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 保证金订单详情页面
 */

public class DepositOrderDetailsActivity extends BaseCallActivity implements View.OnClickListener,
        AssureContract.DDView, CommonOrderContract.DepositView, PayContract.View {

    /**
     * Read from the "orderId" extra in onCreate and reused for every detail load and as the order
     * reference when filing a complaint.
     */
    private String mOrderId = null;
    /**
     * 支付
     */
    private PayPresenter mPayPresenter;
    /**
     * 加载框
     */
    private YBLoadingHud mSubmitHud;
    /**
     * 保证金订单presenter协议
     */
    private AssurePresenter mAssurePresenter;
    /**
     * 通用订单presenter协议
     */
    private CommonOrderPresenter mCommonOrderPresenter;
    /**
     * 自定义标题
     */
    private CustomTitleView mTitleView;
    /**
     * 订单状态
     */
    private TextView mOrderStateView;
    /**
     * 订单状态描述
     */
    private TextView mOrderHintView;
    /**
     * 收货人
     */
    private TextView mConsigneeView;
    /**
     * 收货人联系电话
     */
    private TextView mConsigneePhoneView;
    /**
     * 收货地址
     */
    private TextView mAddressView;
    /**
     * 对方的头像
     */
    private ImageView mAvatarView;

    /**
     * 对方标记图标
     */
    private ImageView mAuthTypeView;
    /**
     * 对方的昵称
     */
    private TextView mTradeNameView;
    /**
     * 对方的等级
     */
    private TextView mLevelView;
    /**
     * 邮票名称的封面图
     */
    private ImageView mStampCoverView;
    /**
     * 单价
     */
    private TextView mUnitPriceView;
    /**
     * 邮票编号、名称
     */
    private TextView mStampNameView;
    /**
     * 邮票品类名称
     */
    private TextView mStampCategoryView;
    /**
     * 邮票成色
     */
    private TextView mStampConditionView;
    /**
     * 邮票的交易方式
     */
    private TextView mTradeWayView;
    /**
     * 邮票的交易金额
     */
    private TextView mTradeAmount;
    /**
     * 关联订单
     */
    private View mAssociateOrderView;
    /**
     * 订单号
     */
    private TextView mOrderNoView;
    /**
     * 下单时间
     */
    private TextView mCreateTimeView;
    /**
     * 买家支付时间
     */
    private TextView mBuyerPayTimeView;
    /**
     * 卖家支付时间
     */
    private TextView mSellerPayTimeView;
    /**
     * 支付方式
     */
    private TextView mPayTypeView;
    /**
     * 最晚发货时间
     */
    private TextView mLatestDeliveryTimeView;
    /**
     * 订单备注
     */
    private TextView mRemarkView;
    /**
     * 服务协议
     */
    private TextView mProtocolView;
    /**
     * 操作区域
     */
    private List<TextView> mActionViews = null;
    /**
     * 订单详情
     */
    private OrderDetailBean.ResultObjectBean mDetailsBean;
    /**
     * 订单状态的倒计时计时器
     */
    private CountDownTimer mCountDownTimer;
    /**
     * 取消订单的原因
     */
    private List<String> mCancelReasonList;

    /**
     * Convenience launcher; the order id travels only as an Intent extra, so the screen rebuilds
     * entirely from the server.
     */
    public static void start(Context context, String orderId) {
        context.startActivity(newIntent(context, orderId));
    }

    /**
     * The "orderId" key must match the key read back in onCreate, or the screen loads with a null
     * id.
     */
    public static Intent newIntent(Context context, String orderId) {
        Intent intent = new Intent(context, DepositOrderDetailsActivity.class);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenters are built before the views because their callbacks point at this
        // activity; the first data request is left to onResume so it also repeats on every return.
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(this, R.layout.activity_deposit_order_details, null));
        StatusBarUtils.with(this).init();

        // All three presenters share the support loader manager and report back through the
        // interfaces this class implements.
        mPayPresenter = new PayPresenter(this, getSupportLoaderManager(), this);
        mAssurePresenter = new AssurePresenter(this, getSupportLoaderManager(), this);
        mCommonOrderPresenter = new CommonOrderPresenter(this, getSupportLoaderManager(), this);

        mOrderId = getIntent().getStringExtra("orderId");

        // The loading HUD is created before anything else touches it, since showLoadingDialog
        // dereferences mSubmitHud without a null check.
        initLoadingDialog();
        initView();
        initData();
        addListener();
    }

    @Override
    protected void onResume() {
        // Reloading on every resume refreshes status and buttons after coming back from
        // batch-cart, complaint or payment screens. searchPayResult uses the module and trade
        // number stored during the last payment attempt.
        super.onResume();

        loadOrderDetails();
        searchPayResult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer must be stopped here, otherwise its ticks keep writing to mOrderHintView and
        // onFinish keeps reloading after the screen is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Pairs with the conditional registration made when a payment type is chosen in the bond
        // payment sheet.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        mTitleView = findViewById(R.id.title_view);

        mOrderStateView = findViewById(R.id.tv_order_state);

        mOrderHintView = findViewById(R.id.tv_order_hint);

        mConsigneeView = findViewById(R.id.tv_consignee);

        mConsigneePhoneView = findViewById(R.id.tv_consignee_phone);

        mAddressView = findViewById(R.id.tv_address);

        mAvatarView = findViewById(R.id.img_avatar);

        mAuthTypeView = findViewById(R.id.img_avatar_badge);
        mTradeNameView = findViewById(R.id.tv_trade_name);

        mLevelView = findViewById(R.id.tv_lv);

        mStampCoverView = findViewById(R.id.img_stampCover);

        mUnitPriceView = findViewById(R.id.tv_unitPrice);
        mStampNameView = findViewById(R.id.tv_stampName);
        mStampCategoryView = findViewById(R.id.tv_stampCategory);
        mStampConditionView = findViewById(R.id.tv_stampCondition);
        mTradeWayView = findViewById(R.id.tv_trade_way);
        mTradeAmount = findViewById(R.id.tv_totalMoney);

        mAssociateOrderView = findViewById(R.id.ll_associate_orders);

        mOrderNoView = findViewById(R.id.tv_order_no);

        mCreateTimeView = findViewById(R.id.tv_create_time);

        mBuyerPayTimeView = findViewById(R.id.tv_buyer_pay_time);

        mSellerPayTimeView = findViewById(R.id.tv_seller_pay_time);

        mPayTypeView = findViewById(R.id.tv_pay_type);

        mLatestDeliveryTimeView = findViewById(R.id.tv_latest_delivery_time);

        mRemarkView = findViewById(R.id.tv_remark);

        mProtocolView = findViewById(R.id.tv_protocol);


        // Exactly two action slots; showBottomAction fills them from the right, so the count of
        // slots caps how many actions show.
        mActionViews = Arrays.asList(findViewById(R.id.tv_do_1), findViewById(R.id.tv_do_2));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void addListener() {
        // The left title button just closes the screen; the right one has no behaviour.
        mTitleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
        // 收货地址区域
        findViewById(R.id.rl_shipping).setOnClickListener(this);

        // All of these share onClick, which dispatches on the view id.
        findViewById(R.id.tv_copy_address).setOnClickListener(this);

        // 对方信息
        findViewById(R.id.rl_trade_container).setOnClickListener(this);
        // 与对方聊天
        findViewById(R.id.img_chat).setOnClickListener(this);
        // 给对方打电话
        findViewById(R.id.ll_phone).setOnClickListener(this);

        // 邮票详情
        findViewById(R.id.rl_stampDetails).setOnClickListener(this);

        //复制单号
        findViewById(R.id.tv_copy_order_no).setOnClickListener(this);

        // 服务协议
        mProtocolView.setOnClickListener(this);

        // 查看关联订单
        mAssociateOrderView.setOnClickListener(this);
    }

    /**
     * 加载数据，从服务器拉取订单详情数据
     */
    private void loadOrderDetails() {
        // Asynchronous: the answer arrives in showDepositOrderDetailsSuccess or showError.
        Bundle mBundle = new Bundle();
        mBundle.putString("orderId", mOrderId);
        mAssurePresenter.getDepositDetails(mBundle);
    }

    private void initLoadingDialog() {
        // The second argument is passed straight to the HUD factory; the HUD is reused for every
        // blocking request on this screen.
        mSubmitHud = YBLoadingHud.create(this, true);
    }

    /**
     * 是否显示loading
     */
    private void showLoadingDialog(boolean isShow) {
        // Showing is skipped when the HUD is already up or the activity is finishing, so repeated
        // requests never stack dialogs on a dying window; hiding is a no-op when nothing is shown.
        if (isShow) {
            if (mSubmitHud.isShowing() || isFinishing()) return;
            mSubmitHud.show();
        } else {
            if (mSubmitHud.isShowing()) {
                mSubmitHud.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch reads mDetailsBean, so taps are ignored until the first detail load
        // succeeds.
        if (mDetailsBean == null) return;
        switch (v.getId()) {
            case R.id.ll_associate_orders:
                // 跳转到购物车查看关联订单列表
                ShoppingCartBatchActivity.start(this, mDetailsBean.ordersCarId, BatchActionTypeEnum.VIEW_ASSOCIATE_ORDER.key);
                break;
            case R.id.img_chat:
                // Chat, call and profile all depend on the counterpart's userDto and do nothing
                // when the server omits it.
                if (mDetailsBean.userDto != null)
                    SingleChatActivity.start(this, mDetailsBean.userDto.userId, mDetailsBean.userDto.portrait, mDetailsBean.userDto.nickName,
                            EMAMessage.EMAChatType.SINGLE, null, null, Integer.MIN_VALUE);
                break;
            case R.id.ll_phone:
                if (mDetailsBean.userDto != null)
                    requestCall(mDetailsBean.userDto.phoneNum);
                break;
            case R.id.rl_stampDetails:
                // 邮票详情
                if (Utils.getInteger(mDetailsBean.source) == 1) {
                    // 源数据是邮市、跳转到邮市对应商品详情
                    MallGoodsDetailsActivity.start(this, mDetailsBean.marketId);
                } else {
                    Intent mIntent = new Intent(this, NewGoodsDetailActivity.class);
                    mIntent.putExtra("goodsid", mDetailsBean.goodsId);
                    startActivity(mIntent);
                }
                break;
            case R.id.rl_trade_container:
                // 对方信息
                if (mDetailsBean.userDto != null)
                    PersonageDataActivity.start(this, mDetailsBean.userDto.userId, false);
                break;
            case R.id.tv_copy_address:
                //复制收货地址
                String addressInfo = String.format(getString(R.string.str_copy_address_info),
                        mDetailsBean.personName, mDetailsBean.receivePhone, mDetailsBean.detailedAddress);
                Utils.copy(addressInfo, "");
                break;
            case R.id.tv_copy_order_no:
                //复制单号
                Utils.copy(mDetailsBean.orderNum, "");
                break;
            case R.id.tv_protocol:
                // 协议
                TripartiteAgreementActivity.start(this, true, mDetailsBean.pubUserId, mDetailsBean.doUserid, mDetailsBean.title,
                        mDetailsBean.conditionName, mDetailsBean.dealPrice, mDetailsBean.dealCnt);
                break;
        }
    }

    @Override
    public void showDepositOrderDetailsSuccess(OrderDetailBean.ResultObjectBean detailsBean) {
        // A null result leaves the previous bean and views untouched. Otherwise the bean replaces
        // mDetailsBean, which every click handler and the payment flow read afterwards.
        if (detailsBean != null) {
            mDetailsBean = detailsBean;
            // 收货信息
            mConsigneeView.setText(String.format(getString(R.string.str_consignee), detailsBean.personName));
            mConsigneePhoneView.setText(String.format(getString(R.string.str_consignee_phone), detailsBean.receivePhone));
            mAddressView.setText(String.format(getString(R.string.str_shipping_address), detailsBean.detailedAddress));
            // 对方信息
            if (detailsBean.userDto != null) {
                GlideUtils.loadPortraitCircleTransform(detailsBean.userDto.portrait, mAvatarView);
                mTradeNameView.setText(detailsBean.userDto.nickName);
                mLevelView.setText(String.format(getString(R.string.str_shop_grade_lv), detailsBean.userDto.level));
                // 对方头像上的标记
                mAuthTypeView.setBackgroundResource(AuthTypeEnum.findOne(detailsBean.userDto.authType).resId);
            }
            // 邮票信息
            GlideUtils.loadCenterCropImage(detailsBean.picUrl, mStampCoverView);
            // The title span gets its icons from colour, type, grade, number type and source; the
            // bond type is always "2" on this screen.
            mStampNameView.setText(new IconTypeOptions.Builder(this, detailsBean.title, detailsBean.color, detailsBean.type)
                    .setBondType("2")
                    .setGradeType(detailsBean.gradeType)
                    .setNumType(detailsBean.numType)
                    .setMallType(Utils.getInteger(detailsBean.source))
                    .build().createTextSpannable());
            // The unit name fills two slots in the HTML template, once after the price and once
            // after the count.
            mUnitPriceView.setText(Html.fromHtml(String.format(getString(R.string.str_unit_price_details),
                    Utils.removeZeroAndDot(detailsBean.dealPrice), detailsBean.unitName, detailsBean.dealCnt, detailsBean.unitName)));
            mStampCategoryView.setText(detailsBean.categoryName);
            mStampConditionView.setText(detailsBean.conditionName);
            mTradeWayView.setText(Html.fromHtml(String.format(getString(R.string.str_trade_way_data),
                    Utils.getTradeWayByValue(detailsBean.dealType))));
            // 担保交易总金额
            // 是关联订单是、就显示邮票金额和保证金，不显示邮费信息
            boolean hasAssociateOrders = !TextUtils.isEmpty(detailsBean.ordersCarId);
            String postage = (hasAssociateOrders || TextUtils.isEmpty(detailsBean.postage)) ? null : detailsBean.postage;
            mTradeAmount.setText(Utils.getOrderAmountInfo(detailsBean.realPrice, detailsBean.totalBond, postage));
            // 关联订单多显示按钮
            mAssociateOrderView.setVisibility(hasAssociateOrders ? View.VISIBLE : View.GONE);
            // 订单信息
            mOrderNoView.setText(String.format(getString(R.string.str_order_no), detailsBean.orderNum));
            mCreateTimeView.setText(String.format(getString(R.string.str_create_time), detailsBean.createTime));
            // 买家支付时间
            setTimeParamsView(mBuyerPayTimeView, R.string.str_buyer_pay_time, detailsBean.buyerPayTime);
            // 卖家支付时间
            setTimeParamsView(mSellerPayTimeView, R.string.str_seller_pay_time, detailsBean.sellerPayTime);
            // 支付方式
            setTimeParamsView(mPayTypeView, R.string.str_pay_type, detailsBean.payType);
            // 最晚发货时间
            setTimeParamsView(mLatestDeliveryTimeView, R.string.str_latest_delivery_time, detailsBean.lastTimeStr);
            // 备注信息
            mRemarkView.setText(String.format(getString(R.string.str_remark_info), detailsBean.desc));
            // 展示协议内容
            mProtocolView.setText(Html.fromHtml(getString(R.string.str_goods_protocol)));
            // 订单自动关闭的倒计时
            startCountdown(detailsBean.status, detailsBean.surplusTime, "自动关闭");
            // 获取点击操作、订单状态描述等
            showBottomAction(detailsBean);
        }
    }

    /**
     * 设置时间参数
     *
     * @param view  对应的view视图
     * @param resId 文件描述id
     * @param data  时间参数
     */
    private void setTimeParamsView(TextView view, int resId, String data) {
        // Empty or null data hides the row completely instead of showing a template with a blank
        // value.
        if (!TextUtils.isEmpty(data)) {
            view.setVisibility(View.VISIBLE);
            view.setText(String.format(getString(resId), data));
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 展示底部操作区域
     *
     * @param detailsBean 订单详情数据bean
     */
    private void showBottomAction(OrderDetailBean.ResultObjectBean detailsBean) {
        // 是否有投诉:Y 有 , N 没有
        boolean isComplain = "Y".equals(detailsBean.isComplain);
        // Title and button set come from one lookup keyed by deal role, buy/sell type, order
        // status, deal status, complaint flag and whether the order is associated; the sixth
        // argument is always false here.
        DepositOrderStateBean mStateBean = Utils.findDepositOrderStateInfo(
                detailsBean.dealUser, detailsBean.type, detailsBean.status,
                detailsBean.dealStatus, isComplain, false, !TextUtils.isEmpty(detailsBean.ordersCarId));

        // The title text comes from the state lookup, while the icon comes from the raw status.
        setOrderStateView(detailsBean.status, mStateBean.titleId);
        // 操作按钮
        showBottomAction(mStateBean.orderActions, detailsBean);
    }

    /**
     * 设置操作区域
     *
     * @param orderActions 订单操作状态
     */
    private void showBottomAction(OrderAction[] orderActions, OrderDetailBean.ResultObjectBean detailsBean) {
        // Actions are right-aligned across the slots. Example with 2 slots: 1 action gives
        // firstVisibleItem 1, so slot 0 is hidden and slot 1 shows orderActions[0]. 0 actions or a
        // null array hides both. With 3 actions firstVisibleItem is -1, so the slots show
        // orderActions[1] and [2].
        int actionSize = (orderActions != null) ? orderActions.length : 0;
        // 最大数量的操作区域
        int maxActionSize = mActionViews.size();
        // 可见项的开始位置
        int firstVisibleItem = maxActionSize - actionSize;
        for (int index = 0; index < maxActionSize; index++) {
            TextView actionView = mActionViews.get(index);
            if (index >= firstVisibleItem) {
                OrderAction orderAction = orderActions[index - firstVisibleItem];
                actionView.setVisibility(View.VISIBLE);
                clickAction(actionView, orderAction, detailsBean);
            } else {
                actionView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 点击操作
     *
     * @param view        视图
     * @param action      点击枚举条目
     * @param detailsBean 详情信息
     */
    private void clickAction(TextView view, OrderAction action, OrderDetailBean.ResultObjectBean detailsBean) {

        // Each bind replaces the listener, and the lambda captures the bean current at that
        // refresh.
        view.setVisibility(View.VISIBLE);
        // Only the pay action gets the red text and red rounded background.
        if (OrderAction.PAY_ORDER == action) {
            view.setTextColor(getResources().getColor(R.color.color_d92f2d));
            view.setBackgroundResource(R.drawable.shape_action_round_corner_red);
        }
        view.setText(action.title);
        view.setOnClickListener(v -> doActionClick(action, detailsBean));
    }

    /**
     * 点击操作
     *
     * @param action 点击枚举条目
     * @param bean   详情信息
     */
    private void doActionClick(OrderAction action, OrderDetailBean.ResultObjectBean bean) {
        // Rapid repeated taps are dropped before any request or navigation starts.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        if (bean == null) {
            return;
        }
        // Action values without a case here do nothing when tapped.
        switch (action) {
            // 取消订单
            case CANCEL_ORDER:
                doCancelOrder();
                break;
            case PAY_ORDER:
                doPayOrder();
                break;
            case VIEW_FAIL_REASON:
                requestOrderFailedReason();
                break;
            case COMPLAIN:
            case VIEW_COMPLAIN:
                doComplain();
                break;
        }
    }

    /**
     * 点击取消订单
     */
    private void doCancelOrder() {
        // 关联订单且为确认方时，跳转到购物车批量取消
        if (!TextUtils.isEmpty(mDetailsBean.ordersCarId) && DealUserEnum.CONFIRM.value.equals(mDetailsBean.dealUser)) {
            ShoppingCartBatchActivity.start(this, mDetailsBean.ordersCarId, BatchActionTypeEnum.CONFIRM_CANCEL.key);
            return;
        }

        // Reasons are cached after the first fetch, so later taps open the picker at once. A null
        // or empty list fetches again, and the reply reaches showCancelOrderReasonListSuccess.
        if (mCancelReasonList != null && mCancelReasonList.size() >= 1) {
            showCancelOrderReasonDialog(mCancelReasonList);
            return;
        }

        Bundle mBundle = new Bundle();
        mCommonOrderPresenter.getCancelOrderReason(mBundle);
    }

    /**
     * 点击支付订单按钮，支付保证金
     */
    private void doPayOrder() {
        // 关联订单，跳转到购物车批量支付
        if (!TextUtils.isEmpty(mDetailsBean.ordersCarId)) {
            // 确认方支付订单，否则支付发布方保证金
            BatchActionTypeEnum pay = DealUserEnum.CONFIRM.value.equals(mDetailsBean.dealUser) ?
                    BatchActionTypeEnum.CONFIRM_PAY : BatchActionTypeEnum.PAY_PUBLISHER_BOND;
            ShoppingCartBatchActivity.start(this, mDetailsBean.ordersCarId, pay.key);
            return;
        }

        // 获取钱包信息
        mCommonOrderPresenter.getUserBalance();
    }

    /**
     * 点击投诉
     */
    private void doComplain() {
        // With an existing complaint the user goes to their bond complaint list instead of filing
        // a second one.
        if ("Y".equals(mDetailsBean.isComplain)) {
            // 已投诉，跳转到我的投诉
            ComplainDealActivity.start(this, ComplaintTypeEnum.BOND.type, null);
            return;
        }
        // 跳转到进行投诉界面
        ComplaintNewActivity.start(this, mDetailsBean.goodsId, "", mOrderId, ComplaintTypeEnum.BOND.type);
    }

    /**
     * 设置订单状态描述和图标
     *
     * @param titleId 订单状态描述id
     */
    private void setOrderStateView(String status, int titleId) {
        // An unrecognised status leaves the previous title and icon in place rather than showing a
        // mismatched state.
        OrderStatusEnum orderStatus = OrderStatusEnum.getOrderStatusEnum(status);
        if (orderStatus != null) {
            mOrderStateView.setText(titleId);
            mOrderStateView.setCompoundDrawablesWithIntrinsicBounds(orderStatus.iconId, 0, 0, 0);
        }
    }

    /**
     * 网络加载数据失败
     *
     * @param errorMsg 错误信息
     */
    @Override
    public void showError(String errorMsg) {
        // Every failed request lands here, so the HUD opened by cancel or failed-reason requests
        // is always closed.
        showLoadingDialog(false);
        ToastUtil.showToast(errorMsg);
    }

    /**
     * 开始订单状态的倒计时
     *
     * @param status        订单状态
     * @param surplusConfirmTime    剩余时间
     * @param orderClosedText 订单关闭的文件描述
     */
    private void startCountdown(String status, String surplusConfirmTime, String orderClosedText) {
        // A timer runs only for the PPW or PWD statuses with a non-empty remaining time. The value
        // is parsed as milliseconds because CountDownTimer takes milliseconds.
        if (!TextUtils.isEmpty(surplusConfirmTime) && (
                OrderStatusEnum.PPW.value.equals(status) || OrderStatusEnum.PWD.value.equals(status))) {
            if (Long.parseLong(surplusConfirmTime) > 0) {
                // 重新加载时先停掉旧的计时器
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                // Ticks once per second, though the text shows only days, hours and minutes.
                mCountDownTimer = new CountDownTimer(Long.parseLong(surplusConfirmTime), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Example: 90,061,000 ms gives 90,061 s, 1,501 min and 25 h, so day is 1;
                        // after the modulo steps, hours is 1 and minutes is 1.
                        long seconds = millisUntilFinished / 1000;
                        long minutes = seconds / 60;
                        long hours = minutes / 60;
                        long day = hours / 24;
                        hours %= 24;
                        minutes %= 60;
                        seconds %= 60;
                        mOrderHintView.setText(Html.fromHtml(String.format(getString(R.string.str_countdown_day_hour_minute),
                                day, hours, minutes, orderClosedText)));
                        mOrderHintView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        // When time runs out the order has changed state on the server, so the
                        // details are reloaded to show the new status and buttons.
                        mOrderHintView.setVisibility(View.GONE);
                        loadOrderDetails();
                        mCountDownTimer.cancel();
                    }
                }.start();
            }
        } else {
            // PY orders get a fixed hint pointing to the guarantee order list; every other status
            // hides the hint.
            if (OrderStatusEnum.PY.value.equals(status)) {
                mOrderHintView.setText("请前往担保订单中进行下一步操作");
                mOrderHintView.setVisibility(View.VISIBLE);
            } else {
                mOrderHintView.setVisibility(View.GONE);
            }

            // A status change away from the countdown states stops any timer left from an earlier
            // load.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
        }
    }

    /**
     * 显示取消订单的原因弹框
     */
    private void showCancelOrderReasonDialog(List<String> cancelReasonList) {
        // Picking a reason shows the HUD and cancels by the bean's orderId. The reply arrives in
        // cancelDepositOrderSuccess or showError, and both close the HUD.
        new ActionOptions()
                .Builder(this)
                .setTitle("请选择取消原因")
                .setList(cancelReasonList)
                .setOnSelectedLister(cancelReason -> {
                    showLoadingDialog(true);
                    mCommonOrderPresenter.cancelDepositOrder(mDetailsBean.orderId, cancelReason);
                })
                .show();
    }

    /**
     * 请求未中标原因
     */
    private void requestOrderFailedReason() {
        // The request is keyed by goods id and order id under "goodsId" and "adordersId"; the
        // reply arrives in showOrderFailedReasonSuccess.
        showLoadingDialog(true);

        Bundle mBundle = new Bundle();
        mBundle.putString("goodsId", mDetailsBean.goodsId);
        mBundle.putString("adordersId", mDetailsBean.orderId);
        mCommonOrderPresenter.viewOrderFailedReason(mBundle);
    }

    /**
     * 保证金取消成功
     */
    @Override
    public void cancelDepositOrderSuccess() {
        showLoadingDialog(false);
        ToastUtil.showToast("取消成功");
        // Reloading brings the cancelled status and its buttons onto the screen.
        loadOrderDetails();
    }

    /**
     * 保证金确认支付
     */
    @Override
    public void showUserBalanceSuccess(BalanceBean.ResultObjectBean balanceResultObjectBean) {
        // 是否是买方收货查看视频
        boolean isBuyerReceive;
        // For the confirming party the flag is the inverse of the buy check; for the other party
        // it matches it. Example: a buy-type order gives false for the confirming party and true
        // for the publisher.
        if (DealUserEnum.CONFIRM.value.equals(mDetailsBean.dealUser)) {
            isBuyerReceive = !BuySellTypeEnum.isBuy(mDetailsBean.type);
        } else {
            isBuyerReceive = BuySellTypeEnum.isBuy(mDetailsBean.type);
        }

        // 展示倒计时引导购买框
        if (SharePreManager.getInstance().isShowOrderVideoHint(!isBuyerReceive)) {
            new CountdownDialogOptions.Builder(this, v ->
                    confirmPayByBond(balanceResultObjectBean))
                    .isBuyerReceive(isBuyerReceive)
                    .build()
                    .show();
        } else {
            confirmPayByBond(balanceResultObjectBean);
        }
    }

    /**
     * 获取取消订单的原因成功
     */
    @Override
    public void showCancelOrderReasonListSuccess(List<String> reasonList) {
        // Stored for doCancelOrder so later cancel taps skip the network request.
        mCancelReasonList = reasonList;
        showCancelOrderReasonDialog(reasonList);
    }

    /**
     * 请求未中标原因成功
     */
    @Override
    public void showOrderFailedReasonSuccess(List<DefeatedCauseBean.ResultListBean> resultList) {
        showLoadingDialog(false);

        // The failure causes travel to the dialog wrapped in a PayParameter.
        PayParameter mParameter = new PayParameter();
        mParameter.setOrderFailedList(resultList);
        new OrderFailedDialog(this).showDialog(mParameter);
    }

    /**
     * 展示保证金支付框
     */
    public void confirmPayByBond(BalanceBean.ResultObjectBean balanceResultObjectBean) {
        // The sheet gets the pay presenter, so payment requests made from it report back through
        // showPaySuccess, showPayError and showPayResult here.
        PayDepositOptions mDepositOptions = new PayDepositOptions
                .Builder(this, mPayPresenter)
                .setGoodsInfo(mDetailsBean.title, mDetailsBean.type, mDetailsBean.dealPrice, mDetailsBean.dealCnt)
                .setBalanceInfo(balanceResultObjectBean, mTitleView)
                .setGoodsAmount(mDetailsBean.realPrice)
                .setBondAmount(Utils.convertToBigDecimal(mDetailsBean.totalBond))
                .setPostageAmount(mDetailsBean.postage)
                .setAddressInfo(mDetailsBean.personName, mDetailsBean.receivePhone, mDetailsBean.detailedAddress)
                .setOid(mDetailsBean.orderId)
                .setPayEntry("exist", mDetailsBean.desc)
                .setDealUser(mDetailsBean.dealUser)
                .setOnItemClickListener(new PayDepositOptions.OnItemClickListener() {
                    @Override
                    public void onItemClick(String payType) {
                        // Registering only when a payment type is picked limits this subscriber to
                        // the window of a payment. The check is needed because EventBus rejects
                        // registering the same subscriber twice.
                        if (!EventBus.getDefault().isRegistered(DepositOrderDetailsActivity.this)) {
                            EventBus.getDefault().register(DepositOrderDetailsActivity.this);
                        }

                    }

                    @Override
                    public void onCloseClick(AlertDialog dialog) {

                    }
                })
                .build();
        mDepositOptions.createOptions();
    }

    /**
     * 支付组合接口请求失败
     */
    @Override
    public void showPayError(String errorMsg) {
        ToastUtil.showToast(errorMsg);
    }

    /**
     * 支付组合接口请求成功
     */
    @Override
    public void showPaySuccess(PayResultBean payResultBean) {
        if (payResultBean != null) {
            // A non-empty result means the payment settled in the pay request itself. Bond-type
            // payments then open the completion page and close this one; other types just stop
            // here.
            if (!TextUtils.isEmpty(payResultBean.getResult())) {
                // 担保交易保证金订单类支付成功，跳转到支付完成页面
                if (PayModuleEnum.ORDER_AMOUNT_BOND.value.equals(payResultBean.getCtype()) ||
                        PayModuleEnum.ORDER_BOND.value.equals(payResultBean.getCtype())) {
                    PayFulfillActivity.start(this, PayFulfillActivity.PayFinishEnum.BOND_ORDER_DETAILS.value,
                            payResultBean.getOid(), mDetailsBean.type);
                    finish();
                }
                return;
            }

            // Without an immediate result, the module and trade number are stored and the server
            // is asked for the outcome.
            mPayModule = payResultBean.getCtype();
            mPayOutTradeNo = payResultBean.getOutTradeNo();
            // 请求支付结果接口
            searchPayResult();
        }
    }

    /**
     * 支付组合接口请求成功
     */
    @Override
    public void showPaySuccess(YizhifuResultBean.ResultObjectBean resultObjectBean) {
        // Stored before leaving for the external payment, so searchPayResult on the next onResume
        // can check that same payment.
        mPayModule = resultObjectBean.getCtype();
        mPayOutTradeNo = resultObjectBean.getOutTradeNo();
        // 调起支付功能
        ActivityUtils.startPayByYizhifu(this, resultObjectBean);
    }

    /**
     * 查询支付结果
     */
    @Override
    public void showPayResult(SearchPayResultBean.ResultObjectBean resultObjectBean) {
        super.showPayResult(resultObjectBean);
        // Only "SUCCESS" counts; any other result shows a failure toast. Success for a non-bond
        // module type stays on this screen.
        if ("SUCCESS".equals(resultObjectBean.getResult())) {
            String ctype = resultObjectBean.getCtype();
            if (PayModuleEnum.ORDER_AMOUNT_BOND.value.equals(ctype) || PayModuleEnum.ORDER_BOND.value.equals(ctype)) {
                PayFulfillActivity.start(this, PayFulfillActivity.PayFinishEnum.BOND_ORDER_DETAILS.value,
                        resultObjectBean.getOid(), mDetailsBean.type);
                finish();
            }
        } else {
            ToastUtil.showToast("支付失败，请稍后再试");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        // Unregistering first makes each registration handle a single posted event of any type. A
        // new payment choice registers again.
        EventBus.getDefault().unregister(this);
        if (event instanceof PayEvent) {
            PayEvent payEvent = (PayEvent) event;
            String payResult = payEvent.getPayResult();
            // Only a successful pay event updates the stored module and trade number; the next
            // onResume then queries that payment.
            if ("paySuccess".equals(payResult)) {
                PayResultBean payResultBean = payEvent.getPayResultBean();
                if (payResultBean != null) {
                    mPayModule = payResultBean.getCtype();
                    mPayOutTradeNo = payResultBean.getOutTradeNo();
                }
            }
        }
    }
}

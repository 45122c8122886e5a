/*
 * Runs one batch action over the cart orders of a single shop, picked by the "type" extra, on the
 * order group named by the "ordersCarId" extra. The possible actions are pay, pay publisher bond,
 * cancel, deliver, confirm receipt, or view only. Loading the list fills the shop header, the
 * adapter and the totals, and for the two pay actions also fills mProductDetailsArray, which
 * batchToPay sends to PayPresenter. Cancel fetches its reasons once and then reuses them. Receipt
 * first fetches a token and a password flag, then asks for the password. Both cancel and receipt
 * end in the same loader, which on success posts ShippingNoticeEvent "4" and finishes the page. A
 * successful pay result for either cart pay module opens PayFulfillActivity.
 */
package com.norvetra.app.module.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.dialog.CountdownDialogOptions;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.cart.adapter.CartBatchActionAdapter;
import com.norvetra.app.module.cart.bean.CarListBean;
import com.norvetra.app.module.cart.bean.CartBatchActionBean;
import com.norvetra.app.module.cart.bean.ShippingNoticeEvent;
import com.norvetra.app.module.cart.loader.LoadCartBatchOrderListLoader;
import com.norvetra.app.module.limit.LimitMemberOptions;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.options.DialogOptions;
import com.norvetra.app.module.options.PasswordOptions;
import com.norvetra.app.module.order.utils.ActionOptions;
import com.norvetra.app.module.pay.bean.PayResultBean;
import com.norvetra.app.pay.PayContract;
import com.norvetra.app.pay.PayPresenter;
import com.norvetra.app.pay.builder.PayDepositOptions;
import com.norvetra.app.pay.result.SearchPayResultBean;
import com.norvetra.app.utils.ActivityUtils;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.StatusBarUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.activity.PayFulfillActivity;
import com.norvetra.app.wode.activity.RegisterApplyPasswordActivity;
import com.norvetra.app.wode.bean.BalanceBean;
import com.norvetra.app.yizhifu.PayModuleEnum;
import com.norvetra.app.yizhifu.YizhifuResultBean;
import com.norvetra.app.norvetra.activity.LogisterCodeActivity;
import com.norvetra.app.norvetra.bean.CancelOrderBean;
import com.norvetra.app.norvetra.bean.CancelOrderReasonBean;
import com.norvetra.app.norvetra.loader.CancelOrderLoader;
import com.norvetra.app.norvetra.loader.CancelOrderReasonLoader;
import com.norvetra.app.norvetra.loader.GetBalanceLoader;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购物车批量操作页面
 */
public class ShoppingCartBatchActivity extends BaseActivity implements View.OnClickListener, PayContract.View {

    private View mEmptyContainer;
    private View mEmptyView;
    private View mContentContainer;
    private CustomTitleView mTitleView;
    private ImageView mTagView, mPortraitView;
    private CartBatchActionAdapter mBatchAdapter;
    private TextView mPostageView, mBondView, mGoodsView, mAmountView;
    private TextView mShopNameView, mLevelView, mActionView, mMultiActionView;
    private CheckedTextView mCheckedView;
    private BatchActionTypeEnum mActionTypeEnum;
    private String mTotalPostage, mTotalGoodsAmount, mTotalBond;
    private String mOrdersCarId;
    /**
     * True only when the type key is CONFIRM_RECEIPT or DELIVER_GOODS. In that mode items are
     * selectable, the select-all view shows and the totals block stays hidden.
     */
    private boolean mHasChecked;
    /**
     * Rebuilt on each successful load for the two pay actions and cleared on an empty or failed
     * load. batchToPay refuses to start while it is empty, so stale items from an older load can
     * never be paid.
     */
    private JSONArray mProductDetailsArray = new JSONArray();
    /**
     * Read from the "fixed" extra, false when absent. It only chooses the FIXED variant of the
     * fulfil page after a successful bond payment.
     */
    private boolean isFromFixedPay;
    /**
     * Null until the first successful reason fetch. After that it is reused, so the reason list is
     * requested again only while this is null or empty.
     */
    private List<String> mCancelReasonList;

    private PayPresenter mPayPresenter;

    public static void start(Context context, String oid, String type) {
        context.startActivity(newIntent(context, oid, type));
    }

    /**
     * Used when a DELIVER_GOODS page opens a PAY_PUBLISHER_BOND page for the same ordersCarId,
     * marking it with "fixed" = true.
     */
    public static void start(Context context, String oid, String type, boolean isFromFixedPay) {
        Intent intent = newIntent(context, oid, type);
        intent.putExtra("fixed", isFromFixedPay);
        context.startActivity(intent);
    }

    private static Intent newIntent(Context context, String oid, String type) {
        Intent intent = new Intent(context, ShoppingCartBatchActivity.class);
        intent.putExtra("ordersCarId", oid);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart_batch);
        StatusBarUtils.with(this).init();
        EventBus.getDefault().register(this);
        // The enum and mHasChecked must be set before the adapter is built and before initView,
        // which reads mActionTypeEnum.title and mHasChecked.
        mOrdersCarId = getIntent().getStringExtra("ordersCarId");
        isFromFixedPay = getIntent().getBooleanExtra("fixed", false);
        String type = getIntent().getStringExtra("type");
        mActionTypeEnum = BatchActionTypeEnum.findActionTypeEnumByKey(type);
        // The check uses the raw type string, so mHasChecked is true only when the extra equals
        // one of these two keys exactly.
        mHasChecked = Arrays.asList(BatchActionTypeEnum.CONFIRM_RECEIPT.key,
                BatchActionTypeEnum.DELIVER_GOODS.key).contains(type);
        mPayPresenter = new PayPresenter(this, getSupportLoaderManager(), this);
        mBatchAdapter = new CartBatchActionAdapter(this, mHasChecked, type);
        initView();
        initData();
        addListener();
    }

    /**
     * Calls searchPayResult on every resume, including the first one right after onCreate. Its
     * outcome is handled in showPayResult.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.searchPayResult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the page stops getting events once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object o) {
        if (o instanceof ShippingNoticeEvent) {
            ShippingNoticeEvent event = (ShippingNoticeEvent) o;
            // Only results "1" and "5" reload the list. The "4" this page posts after a cancel or
            // confirm is ignored here, and the page finishes right after posting it anyway.
            if (Arrays.asList("1", "5").contains(event.result)) {
                loadBatchOrderList();
            }
        }
    }

    @Override
    protected void initView() {
        mTitleView = findViewById(R.id.ctv_title);
        mTitleView.setTitle(mActionTypeEnum.title);
        // 内容布局
        mEmptyContainer = findViewById(R.id.ll_empty_container);
        mEmptyView = findViewById(R.id.view_empty);
        mContentContainer = findViewById(R.id.nsv_container);
        // 商户信息
        mPortraitView = findViewById(R.id.iv_portrait);
        mShopNameView = findViewById(R.id.tv_publisher);
        mLevelView = findViewById(R.id.tv_shop_grade);
        mTagView = findViewById(R.id.iv_publisher_tag);
        // 商品信息
        RecyclerView itemsView = findViewById(R.id.rv_items);
        itemsView.setLayoutManager(new LinearLayoutManager(getContext()));
        itemsView.setAdapter(mBatchAdapter);
        // 统计信息
        View statView = findViewById(R.id.ll_stat);
        mPostageView = findViewById(R.id.tv_postage);
        mBondView = findViewById(R.id.tv_bond);
        mGoodsView = findViewById(R.id.tv_goods);
        mAmountView = findViewById(R.id.tv_amount);
        // 底部操作区
        mCheckedView = findViewById(R.id.cb_selected_all);
        mActionView = findViewById(R.id.tv_action);
        mMultiActionView = findViewById(R.id.tv_action_pay);
        // View-only pages hide the whole bottom action bar. onClick has no branch for
        // VIEW_ASSOCIATE_ORDER either.
        findViewById(R.id.ll_action).setVisibility(
                mActionTypeEnum == BatchActionTypeEnum.VIEW_ASSOCIATE_ORDER ? View.GONE : View.VISIBLE);
        // Totals are shown only for actions without item selection, such as pay and cancel.
        statView.setVisibility(!mHasChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        loadBatchOrderList();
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
        mActionView.setOnClickListener(this);
        mCheckedView.setOnClickListener(this);
        mMultiActionView.setOnClickListener(this);
        // Copies whatever selection state the adapter reports onto the select-all view, so it
        // stays in step with single-item taps. The index is not used.
        mBatchAdapter.setOnSelectedItemListener((index, isSelected) -> mCheckedView.setSelected(isSelected));
    }

    /**
     * Runs on every successful load, even when the list is empty. The tag comes from the server
     * result.
     */
    private void setBottomView(String tag) {
        mActionView.setVisibility(View.VISIBLE);
        mActionView.setText(mActionTypeEnum.action);
        if (mHasChecked) {
            mCheckedView.setVisibility(View.VISIBLE);
            mCheckedView.setSelected(false);
            // The second button, which offers bond payment, appears only for delivery when the
            // server tag is "2". batchToDeliver and the tv_action_pay click both read its
            // visibility to pick their path.
            if (mActionTypeEnum == BatchActionTypeEnum.DELIVER_GOODS
                    && "2".equals(tag)) {
                mMultiActionView.setVisibility(View.VISIBLE);
            } else {
                mMultiActionView.setVisibility(View.GONE);
            }
        } else {
            mCheckedView.setVisibility(View.GONE);
            // Without selection the single action button fills the bar at 48dp high with the main
            // red background.
            mActionView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    Utils.dp2px(this, 48)));
            mActionView.setBackgroundColor(getResources().getColor(R.color.redMain));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_selected_all:
                selectedItem(v);
                break;
            case R.id.tv_action:
                // Any other action type, such as VIEW_ASSOCIATE_ORDER, falls through and does
                // nothing.
                switch (mActionTypeEnum) {
                    case CONFIRM_PAY:
                    case PAY_PUBLISHER_BOND:
                        batchToPayOptions();
                        break;
                    case CONFIRM_CANCEL:
                        batchToCancel();
                        break;
                    case DELIVER_GOODS:
                        batchToDeliver();
                        break;
                    case CONFIRM_RECEIPT:
                        batchToReceipt();
                        break;
                }
                break;
            case R.id.tv_action_pay:
                // Visibility is checked again so the bond page opens only when setBottomView has
                // shown this button.
                if (mActionTypeEnum == BatchActionTypeEnum.DELIVER_GOODS
                        && mMultiActionView.getVisibility() == View.VISIBLE) {
                    ShoppingCartBatchActivity.start(this, mOrdersCarId,
                            BatchActionTypeEnum.PAY_PUBLISHER_BOND.key, true);
                }
                break;
        }
    }

    /**
     * When the preference flag is true (true is passed as the default), a countdown dialog is
     * shown first and its button runs batchToPay. Otherwise batchToPay runs at once.
     * toDeliverLogisticsOptions uses the same gate.
     */
    private void batchToPayOptions() {
        boolean showOnlineSlot = SharePreManager.getInstance().isShowOrderVideoHint(true);
        if (showOnlineSlot) {
            new CountdownDialogOptions.Builder(this, v -> batchToPay())
                    .isBuyerReceive(false).build().show();
        } else {
            batchToPay();
        }
    }

    /**
     * The callback's hashCode is used as a fixed loader id. restartLoader drops any earlier loader
     * with that id, so every call, from onCreate or from an event, fetches again with fresh args.
     */
    private void loadBatchOrderList() {
        Bundle args = new Bundle();
        args.putString("ordersCarId", mOrdersCarId);
        // The enum's value is sent here, while the intent carried its key.
        args.putString("type", mActionTypeEnum.value);
        getSupportLoaderManager().restartLoader(mLoadBatchOrderListCallback.hashCode(), args,
                mLoadBatchOrderListCallback);
    }

    private void showShopInfoView(CartBatchActionBean.ResultObjectBean bean) {
        GlideUtils.loadPortraitCircleTransform(bean.portrait, mPortraitView);
        mShopNameView.setText(bean.nickName);
        mLevelView.setText(String.format(getString(R.string.str_shop_grade_lv), bean.level));
        Utils.convertUserTag(mTagView, bean.isPersonal, bean.isBusiness);
    }

    /**
     * The three totals are kept even in selection mode, where they are not displayed.
     */
    private void showStatInfoView(CartBatchActionBean.ResultObjectBean bean) {
        if (!mHasChecked) {
            mPostageView.setText(Utils.createSpanned(getString(R.string.str_express_fee), bean.postage));
            mBondView.setText(Utils.createSpanned(getString(R.string.str_bond_amount_total), bean.totalBond));
            mGoodsView.setText(Utils.createSpanned(getString(R.string.str_goods_amount_total), bean.totalGoodsPrice));
            mAmountView.setText(Utils.createSpanned(getString(R.string.str_sum_amount), bean.totalPrice));
        }
        mTotalGoodsAmount = bean.totalGoodsPrice;
        mTotalPostage = bean.postage;
        mTotalBond = bean.totalBond;
    }

    /**
     * Flips the select-all view and pushes the same state to every adapter item. The adapter
     * listener can then set the view again from item taps.
     */
    private void selectedItem(View v) {
        boolean selected = !v.isSelected();
        v.setSelected(selected);
        mBatchAdapter.updateSelected(selected);
    }

    /**
     * Uses the totals and product details kept from the last successful load.
     */
    private void batchToPay() {
        if (mProductDetailsArray.isEmpty()) {
            ToastUtil.showToast("没有数据");
            return;
        }
        // For a bond payment the goods and postage amounts are sent as "0", so only the bond is
        // charged. For example, goods "120", postage "10" and bond "5" become "0", "0" and 5.
        // SHOP_ORDER sends all three.
        boolean isBond = mActionTypeEnum == BatchActionTypeEnum.PAY_PUBLISHER_BOND;
        String payModeEnum = isBond ? PayModuleEnum.SHOPPING_CART_BOND_ORDER_BY_PUBLISHER.value : PayModuleEnum.SHOP_ORDER.value;
        new PayDepositOptions.Builder(this, mPayPresenter)
                .setOid(mOrdersCarId)
                .setGoodsAmount(isBond ? "0" : mTotalGoodsAmount)
                .setBondAmount(Utils.convertToBigDecimal(mTotalBond))
                .setPostageAmount(isBond ? "0" : mTotalPostage)
                .setShoppingCartProductDetails(mProductDetailsArray.toJSONString())
                .setPayModule(payModeEnum)
                .setPayEntry("shoppingCart", null)
                .setOnItemClickListener(new PayDepositOptions.OnItemClickListener() {
                    // Closing the pay dialog does not dismiss it directly. It first shows a limit
                    // dialog whose button dismisses the pay dialog.
                    @Override
                    public void onCloseClick(AlertDialog dialog) {
                        giveUpPayToShowDialog(dialog);
                    }

                    @Override
                    public void onItemClick(String payType) {

                    }
                })
                .build().createOptions();
    }

    /**
     * The first tap, or a tap after a failed or empty fetch, loads the reasons. The loader
     * callback caches them and opens the dialog itself.
     */
    private void batchToCancel() {
        if (mCancelReasonList == null || mCancelReasonList.size() < 1) {
            getSupportLoaderManager().restartLoader(getCancelOrderReasonCallback.hashCode(),
                    new Bundle(),
                    getCancelOrderReasonCallback);
        } else {
            showCancelOrderReasonDialog(mCancelReasonList);
        }
    }

    private void batchToDeliver() {
        // The list holds the items the adapter reports as selected. At least one is required
        // before delivery.
        List<CarListBean> uncheckList = mBatchAdapter.getSelectedList();
        if (uncheckList == null || uncheckList.isEmpty()) {
            ToastUtil.showToast("请先勾选您需要发货的商品");
            return;
        }
        // When the bond button is visible, the selected orders still contain unpaid bonds. A
        // prompt then lets the user pay the bond on a new page or go on to enter delivery info.
        if (mActionTypeEnum == BatchActionTypeEnum.DELIVER_GOODS
                && mMultiActionView.getVisibility() == View.VISIBLE) {
            DialogOptions options = new DialogOptions.Builder(this, (type, text) -> {
                // The dialog's choice is found by comparing its button text with the same string
                // resources passed to setButtonText.
                if (getString(R.string.str_input_delivery).equals(text)) {
                    toDeliverLogisticsOptions(uncheckList);
                } else if (getString(R.string.str_pay_bond).equals(text)) {
                    // 跳转到支付保证金页面
                    ShoppingCartBatchActivity.start(this, mOrdersCarId,
                            BatchActionTypeEnum.PAY_PUBLISHER_BOND.key, true);
                }
            }).setButtonText(getString(R.string.str_pay_bond), getString(R.string.str_input_delivery))
                    .setTitle(getString(R.string.str_warm_prompt))
                    .setMessage(getString(R.string.str_batch_delivery_orders_contain_unpay_bond))
                    .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value)
                    .setShowModule(DialogOptions.ShowModuleEnum.DELIVERY_PAY_BOND.value)
                    .build();
            options.show();
        } else {
            toDeliverLogisticsOptions(uncheckList);
        }
    }

    private void toDeliverLogisticsOptions(List<CarListBean> list) {
        boolean showOnlineSlot = SharePreManager.getInstance().isShowOrderVideoHint(true);
        if (showOnlineSlot) {
            new CountdownDialogOptions.Builder(this, v -> startDeliverPage(list))
                    .isBuyerReceive(false)
                    .build().show();
        } else {
            startDeliverPage(list);
        }
    }

    private void startDeliverPage(List<CarListBean> uncheckList) {
        // With select-all on, ids is sent empty and ctype is "2". Otherwise ids is the
        // comma-joined order ids and ctype is "1". For example, orders 11 and 12 give ids "11,12"
        // and ctype "1".
        boolean all = mCheckedView.isSelected();
        String ids = all ? "" : createIdsText(uncheckList);
        Intent intent = new Intent(this, LogisterCodeActivity.class);
        intent.putExtra("ids", ids);
        intent.putExtra("ctype", all ? "2" : "1");
        intent.putExtra("ordersCarId", mOrdersCarId);
        startActivity(intent);
    }

    /**
     * Receipt needs 1 to 10 selected items. More than 10 shows a toast formatted with the limit
     * 10. A valid count fetches a token with ctype "pwdToken", and showUserBalanceSuccess
     * continues from there.
     */
    private void batchToReceipt() {
        List<CarListBean> uncheckList = mBatchAdapter.getSelectedList();
        if (uncheckList == null || uncheckList.isEmpty()) {
            ToastUtil.showToast("请先勾选您需要确认收货的商品");
        } else if (uncheckList.size() > 10) {
            ToastUtil.showToast(String.format(getString(R.string.str_shopcar_batch_receipt), 10));
        } else {
            Bundle args = new Bundle();
            args.putString("ctype", "pwdToken");
            getSupportLoaderManager().restartLoader(loadUserBalanceCallback.hashCode(), args, loadUserBalanceCallback);
        }
    }

    /**
     * Joins order ids with commas and removes the trailing comma, so [11, 12] gives "11,12" and an
     * empty list gives "".
     */
    private String createIdsText(List<CarListBean> dataList) {
        StringBuilder builder = new StringBuilder();
        for (CarListBean bean : dataList) {
            builder.append(bean.ordersId).append(",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * With isPwd "N" the user is sent to set a password in "add" mode, and the receipt is not
     * confirmed in this flow. Otherwise the token is captured, and the password dialog's "confirm"
     * action passes it with the typed password to doConfirmOrders.
     */
    public void showUserBalanceSuccess(BalanceBean.ResultObjectBean bean) {
        if ("N".equals(bean.getIsPwd())) {
            RegisterApplyPasswordActivity.start(this, bean.getLsToken(), "add");
        } else {
            String token = bean.getLsToken();
            PasswordOptions options = new PasswordOptions.Builder(this, (action, password) -> {
                if ("confirm".equals(action)) {
                    doConfirmOrders(password, token);
                }
            }).setAction("confirm").setIndicatorView(mTitleView).build();
            options.show();
        }
    }

    /**
     * Each item's amount is price × count × 100, written as a plain string before
     * Utils.removeZeroAndDot is applied. For example, dealPrice "12.50" and dealCnt "2" give 25.00
     * × 100 = "2500.00". Quantity is the raw dealCnt string.
     */
    private void createProductDetailsParamsValue(List<CarListBean> list) {
        mProductDetailsArray.clear();
        for (CarListBean bean : list) {
            JSONObject object = new JSONObject();
            BigDecimal price = Utils.convertToBigDecimal(bean.dealPrice);
            BigDecimal count = Utils.convertToBigDecimal(bean.dealCnt);
            String value = price.multiply(count).multiply(new BigDecimal(100)).toPlainString();
            object.put("amount", Utils.removeZeroAndDot(value));
            object.put("name", bean.title);
            object.put("quantity", bean.dealCnt);
            mProductDetailsArray.add(object);
        }
    }

    private void giveUpPayToShowDialog(AlertDialog dialog) {
        new LimitMemberOptions.Builder(this, view -> dialog.dismiss())
                .setLimitModule(LimitMemberOptions.LimitModule.CART_BATCH_TRADE.value).build().show();
    }

    private void showCancelOrderReasonDialog(List<String> list) {
        new ActionOptions().Builder(this)
                .setTitle("请选择取消原因")
                .setList(list)
                .setOnSelectedLister(reason -> doCancelOrders(reason))
                .show();
    }

    /**
     * Cancel and confirm share one loader id, and buttonType tells the server which one is meant.
     * A new request replaces any that is still pending.
     */
    private void doCancelOrders(String reason) {
        Bundle args = new Bundle();
        args.putString("ordersCarId", mOrdersCarId);
        args.putString("buttonType", "cancel");
        args.putString("dealExplain", reason);
        getSupportLoaderManager().restartLoader(mCancelConfirmOrderCallback.hashCode(), args,
                mCancelConfirmOrderCallback);
    }

    private void doConfirmOrders(String password, String token) {
        Bundle args = new Bundle();
        args.putString("ordersCarId", mOrdersCarId);
        args.putString("buttonType", "confirm");
        args.putString("upwd", password);
        args.putString("lsToken", token);
        // The ids are read from the adapter when the password is confirmed, not when the receipt
        // button was tapped.
        args.putString("ids", createIdsText(mBatchAdapter.getSelectedList()));
        getSupportLoaderManager().restartLoader(mCancelConfirmOrderCallback.hashCode(), args,
                mCancelConfirmOrderCallback);
    }

    private YBLoaderCallbacks<String> loadUserBalanceCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int i, Bundle args) {
            return new GetBalanceLoader(ShoppingCartBatchActivity.this, args);
        }

        // Empty data, a parse exception or a non-10000 code all end in a toast. The fallback text
        // is the generic data error, replaced by the server message when a non-10000 result was
        // parsed.
        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String message = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    BalanceBean result = new Gson().fromJson(data, BalanceBean.class);
                    if (result.code == 10000) {
                        showUserBalanceSuccess(result.getResultObject());
                        return;
                    } else {
                        message = result.message;
                    }
                } catch (Exception ignore) {
                }
            }
            ToastUtil.showToast(message);
        }
    };

    private YBLoaderCallbacks<String> mLoadBatchOrderListCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new LoadCartBatchOrderListLoader(ShoppingCartBatchActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String message = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    CartBatchActionBean result = new Gson().fromJson(data, CartBatchActionBean.class);
                    // Any null field reached below, such as a missing resultObject, throws inside
                    // the try and ends up on the failure path after the catch.
                    if (result.code == 10000) {
                        List<CarListBean> resultList = result.resultObject.carList;
                        // The content view is shown first and swapped back to the empty view when
                        // the list is null or empty. setBottomView still runs in both cases.
                        mEmptyContainer.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.GONE);
                        mContentContainer.setVisibility(View.VISIBLE);
                        setBottomView(result.resultObject.tag);
                        if (resultList == null || resultList.isEmpty()) {
                            mContentContainer.setVisibility(View.GONE);
                            mEmptyContainer.setVisibility(View.VISIBLE);
                            mEmptyView.setVisibility(View.VISIBLE);
                            // An empty result also resets the adapter and clears the pay details,
                            // so a later pay tap shows "没有数据".
                            mBatchAdapter.reset();
                            mProductDetailsArray.clear();
                        } else {
                            showShopInfoView(result.resultObject);
                            mBatchAdapter.updateData(result.resultObject.carList);
                            showStatInfoView(result.resultObject);
                            // Only the pay actions need the product details array. For other
                            // actions it stays as it was cleared, or empty.
                            if (mActionTypeEnum == BatchActionTypeEnum.CONFIRM_PAY
                                    || mActionTypeEnum == BatchActionTypeEnum.PAY_PUBLISHER_BOND) {
                                createProductDetailsParamsValue(result.resultObject.carList);
                            }
                        }
                        return;
                    } else {
                        message = result.message;
                    }
                } catch (Exception ignore) {

                }
            }
            // On failure the adapter and pay details are wiped as well, so the page never acts on
            // data from an earlier load.
            mBatchAdapter.reset();
            mProductDetailsArray.clear();
            ToastUtil.showToast(message);
        }
    };

    private YBLoaderCallbacks<String> mCancelConfirmOrderCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new CancelOrderLoader(ShoppingCartBatchActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String message = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    CancelOrderBean result = new Gson().fromJson(data, CancelOrderBean.class);
                    // On success the page posts result "4" for other listeners and closes itself.
                    if (10000 == result.code) {
                        ToastUtil.showToast("操作成功");
                        EventBus.getDefault().post(new ShippingNoticeEvent("4"));
                        finish();
                        return;
                    } else {
                        message = result.message;
                    }
                } catch (Exception ignore) {

                }
            }
            ToastUtil.showToast(message);
        }
    };

    private YBLoaderCallbacks<String> getCancelOrderReasonCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new CancelOrderReasonLoader(ShoppingCartBatchActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String message = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    CancelOrderReasonBean result = new Gson().fromJson(data, CancelOrderReasonBean.class);
                    if (10000 == result.code) {
                        // The list is cached before the dialog opens, so the next cancel tap skips
                        // the fetch when it is non-empty.
                        mCancelReasonList = result.getResultList();
                        showCancelOrderReasonDialog(mCancelReasonList);
                        return;
                    } else {
                        message = result.message;
                    }
                } catch (Exception ignore) {
                }
            }
            ToastUtil.showToast(message);
        }
    };

    @Override
    public void showPayError(String errorMessage) {
        ToastUtil.showToast(errorMessage);
    }

    /**
     * The pay module and out trade number are stored before the external payment starts.
     */
    @Override
    public void showPaySuccess(YizhifuResultBean.ResultObjectBean bean) {
        mPayModule = bean.getCtype();
        mPayOutTradeNo = bean.getOutTradeNo();
        ActivityUtils.startPayByYizhifu(this, bean);
    }

    @Override
    public void showPayResult(SearchPayResultBean.ResultObjectBean bean) {
        // The base handling runs first. This page then acts only on a "SUCCESS" result whose ctype
        // is SHOP_ORDER or the publisher bond module. Any other successful ctype is ignored.
        super.showPayResult(bean);
        if ("SUCCESS".equals(bean.getResult())) {
            String ctype = bean.getCtype();
            if (Arrays.asList(PayModuleEnum.SHOP_ORDER.value,
                    PayModuleEnum.SHOPPING_CART_BOND_ORDER_BY_PUBLISHER.value)
                    .contains(ctype)) {
                String payFinishEnum = PayFulfillActivity.PayFinishEnum.SHOPPING_CART_ORDER_BOND.value;
                // The FIXED finish type is used only when the page was opened with "fixed" and the
                // bond module was paid. A shop order payment always uses SHOPPING_CART_ORDER_BOND.
                PayFulfillActivity.start(this,
                        isFromFixedPay && PayModuleEnum.SHOPPING_CART_BOND_ORDER_BY_PUBLISHER.value.equals(ctype) ?
                                PayFulfillActivity.PayFinishEnum.SHOPPING_CART_ORDER_BOND_FIXED.value :
                                payFinishEnum,
                        null, null);
                finish();
            }
        } else {
            ToastUtil.showToast("支付失败，请稍后再试");
        }
    }

    @Override
    public void showPaySuccess(PayResultBean bean) {

    }
}

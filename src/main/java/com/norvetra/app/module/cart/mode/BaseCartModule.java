/*
 * Shared logic for the two cart payment screens hosted by ShoppingCartUnpaidOrderActivity. init
 * reads the batch id, the selected item groups and the totals from the intent extras and creates a
 * PayPresenter and a CartBillAdapter. initView then binds the views and the list, and addListener
 * wires the title bar and the pay button. Subclasses supply payBill and can call createJsonStr,
 * which also fills mProductDetailsArray, before commitCartOrderBill opens the deposit payment
 * dialog. Payment outcomes return through the PayContract.View callbacks, which save the trade
 * details and close the screen after a confirmed payment.
 */
package com.norvetra.app.module.cart.mode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvetra.app.R;
import com.norvetra.app.dialog.CountdownDialogOptions;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.cart.ShoppingCartUnpaidOrderActivity;
import com.norvetra.app.module.cart.adapter.CartBillAdapter;
import com.norvetra.app.module.cart.bean.CarListBean;
import com.norvetra.app.module.cart.bean.DataListBean;
import com.norvetra.app.module.cart.bean.ShippingNoticeEvent;
import com.norvetra.app.module.pay.bean.PayResultBean;
import com.norvetra.app.module.publish.mode.bean.PayResultSearchMode;
import com.norvetra.app.pay.PayContract;
import com.norvetra.app.pay.PayPresenter;
import com.norvetra.app.pay.builder.PayDepositOptions;
import com.norvetra.app.utils.ActivityUtils;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.widgets.recyclerview.RecycleViewDivider;
import com.norvetra.app.wode.activity.PayFulfillActivity;
import com.norvetra.app.yizhifu.PayModuleEnum;
import com.norvetra.app.yizhifu.YizhifuResultBean;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseCartModule implements CartModule, PayContract.View {
    protected ShoppingCartUnpaidOrderActivity mActivity;
    /**
     * Divider inset in pixels, set in init by converting 10dp. It stays 0 until init runs, so
     * initRecyclerView must come after init.
     */
    private int EDGE = 0;
    /**
     * Copied as strings from the intent extras in init. They are passed unchanged to the payment
     * dialog and the bottom bar, and any key that is absent leaves its field null.
     */
    String mBatchId, mTotalGoodsAmount, mTotalPostage, mTotalBond, mTotalAmount;
    CartBillAdapter mCartBillAdapter;
    List<DataListBean> mSelectedList;
    /**
     * Product-detail entries added by createJsonStr, one per cart item, and sent as
     * shoppingCartProductDetails. Nothing in this class clears the array, so each further
     * createJsonStr call appends its items again.
     */
    JSONArray mProductDetailsArray = new JSONArray();
    private TextView mTotalAmountView, mTotalGoodsNumView;
    private String mTotalGoodsNum;
    CustomTitleView mTitleView;
    /**
     * Either CartType.Order or CartType.Confirm, fixed at construction. It is handed to the
     * adapter, decides whether onViewClick shows the countdown dialog, and picks the payFrom value
     * in commitCartOrderBill.
     */
    private String mCartType;
    private PayPresenter mPayPresenter;
    /**
     * Module and out-trade number from the most recent Yizhifu pay success. Both are null until
     * showPaySuccess stores them, and getPayResultSearchMode returns whatever they currently hold.
     */
    private String mPayModule;
    private String mPayOutTradeNo;
    /**
     * Set from the "isOnlyBond" extra, false when absent. It chooses which finish page opens after
     * a successful payment.
     */
    private boolean mIsOnlyBond;


    /**
     * Package-private, so modules are built from inside this package, as CartModuleCreator does.
     */
    BaseCartModule(String cartType) {
        this.mCartType = cartType;
    }

    @Override
    public Context getContext() {
        return mActivity;
    }


    @Override
    public void onCreateEnd() {

    }

    @Override
    public void initData() {

    }

    /**
     * Must run before initView, addListener and initBottomParam, because it sets mActivity, EDGE,
     * the presenter and the adapter they use. The intent must carry extras, since getExtras is
     * dereferenced directly. The "list" extra must hold a serialized List of DataListBean.
     */
    @Override
    public void init(ShoppingCartUnpaidOrderActivity activity) {
        mActivity = activity;
        EDGE = Utils.dp2px(mActivity, 10.0F);
        // The presenter receives this module as its view, so payment outcomes arrive at the
        // showPay and showSearchPayResult methods below.
        mPayPresenter = new PayPresenter(mActivity, mActivity.getSupportLoaderManager(), this);
        mCartBillAdapter = new CartBillAdapter(mActivity, mPayPresenter, mCartType);
        Bundle bundle = mActivity.getIntent().getExtras();
        mBatchId = bundle.getString("batchId");
        mSelectedList = (List<DataListBean>) bundle.getSerializable("list");
        mTotalGoodsNum = bundle.getString("totalNum");
        mTotalGoodsAmount = bundle.getString("totalGoods");
        mTotalPostage = bundle.getString("totalPostage");
        mTotalBond = bundle.getString("totalBond");
        mTotalAmount = bundle.getString("totalAmount");
        mIsOnlyBond = bundle.getBoolean("isOnlyBond", false);
    }

    /**
     * Looks up the views that addListener and initBottomParam later dereference. Calling either of
     * those before this method would hit null fields.
     */
    @Override
    public void initView() {
        mTitleView = mActivity.findViewById(R.id.ctv_title);
        initRecyclerView();
        mTotalAmountView = mActivity.findViewById(R.id.tv_total_amount);
        mTotalGoodsNumView = mActivity.findViewById(R.id.tv_goods_num);
    }

    @Override
    public void addListener() {
        mTitleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                mActivity.finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
        // Clicks on this button go to the activity, not to this module. onViewClick handles the
        // tv_pay_bill id.
        mActivity.findViewById(R.id.tv_pay_bill).setOnClickListener(mActivity);
    }

    @Override
    public void onResumeBeforeSuper() {

    }

    @Override
    public void onResumeAfterSuper() {

    }

    /**
     * Only the pay button id is handled. For an Order cart, when
     * SharePreManager.isShowOrderVideoHint(false) returns true, a countdown dialog appears first
     * and payBill runs from its callback. In every other case payBill runs straight away.
     */
    @Override
    public void onViewClick(int viewId) {
        if (viewId == R.id.tv_pay_bill) {
            if (CartType.Order.equals(mCartType)) {
                if (SharePreManager.getInstance().isShowOrderVideoHint(false)) {
                    new CountdownDialogOptions.Builder(mActivity, s -> payBill())
                            .isBuyerReceive(true)
                            .build()
                            .show();
                } else {
                    payBill();
                }
            } else {
                payBill();
            }
        }
    }

    /**
     * Requires initView first. The total amount is formatted into str_goods_price, and the
     * mTotalAmount part is styled with sp_18 and color_d92f2d. The goods count is rendered through
     * str_cart_total_goods.
     */
    void initBottomParam() {
        mTotalAmountView.setText(
                ScreenUtil.setTextAppearanceSpan(
                        mActivity,
                        String.format(mActivity.getString(R.string.str_goods_price), mTotalAmount),
                        mTotalAmount,
                        1, R.dimen.sp_18,
                        R.color.color_d92f2d));
        mTotalGoodsNumView.setText(
                Utils.createSpanned(
                        mActivity.getString(R.string.str_cart_total_goods),
                        mTotalGoodsNum));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Opens the deposit payment options for the batch, using the totals from init and the details
     * gathered in mProductDetailsArray. createJsonStr must have run beforehand for any items to be
     * listed. Only the bond total is converted to BigDecimal, while goods and postage go as
     * strings. payFrom is "shoppingCartConfirm" for a Confirm cart and "shoppingCartOrder"
     * otherwise.
     */
    void commitCartOrderBill(String batchId, String ordersCarId) {
        new PayDepositOptions.Builder(mActivity, mPayPresenter)
                .setOid(batchId)
                .setGoodsAmount(mTotalGoodsAmount)
                .setBondAmount(Utils.convertToBigDecimal(mTotalBond))
                .setPostageAmount(mTotalPostage)
                .setShoppingCartProductDetails(mProductDetailsArray.toJSONString())
                .setPayEntry("shoppingCart", null)
                .setPayModule(PayModuleEnum.SHOPPING_CART_ORDER_LOCK.value)
                .setPayFrom(CartType.Confirm.equals(mCartType) ? "shoppingCartConfirm" : "shoppingCartOrder")
                .setOnItemClickListener(new PayDepositOptions.OnItemClickListener() {
                    @Override
                    public void onCloseClick(AlertDialog dialog) {
                        // giveUpPayToShowDialog does nothing in this class. A subclass can
                        // override it to react when the dialog is closed.
                        giveUpPayToShowDialog(dialog);
                    }

                    @Override
                    public void onItemClick(String payModule) {

                    }
                })
                .build()
                .createOptions();
    }

    void giveUpPayToShowDialog(AlertDialog dialog) {

    }

    /**
     * Builds the jsonStr array: one object per DataListBean with its profile and totals, each
     * holding a carList with bond, carCnt, dealPrice, goodsId, shopCarId and type per item. A null
     * or empty list gives "[]". Every item is also passed to setProductDetailsParamsValue, so
     * calling this method changes mProductDetailsArray as a side effect.
     */
    String createJsonStr(List<DataListBean> list) {
        JSONArray jsonArray = new JSONArray();
        if (list != null && !list.isEmpty()) {
            for (DataListBean beanChild : list) {
                JSONObject jsonObjectParent = new JSONObject();
                jsonObjectParent.put("isAnon", beanChild.isAnon);
                jsonObjectParent.put("nickName", beanChild.nickName);
                jsonObjectParent.put("userId", beanChild.userId);
                jsonObjectParent.put("phoneNum", beanChild.phoneNum);
                jsonObjectParent.put("remarks", beanChild.remarks);
                jsonObjectParent.put("postage", beanChild.postage);
                jsonObjectParent.put("totalBond", beanChild.totalBond);
                jsonObjectParent.put("totalGoodsPrice", beanChild.totalGoodsPrice);
                jsonObjectParent.put("totalPrice", beanChild.totalPrice);

                JSONArray array = new JSONArray();
                for (CarListBean carListBean : beanChild.carList) {
                    JSONObject object = new JSONObject();
                    object.put("bond", carListBean.bond);
                    object.put("carCnt", carListBean.carCnt);
                    object.put("dealPrice", carListBean.dealPrice);
                    object.put("goodsId", carListBean.goodsId);
                    object.put("shopCarId", carListBean.shopCarId);
                    object.put("type", carListBean.type);
                    array.add(object);
                    // carCnt is passed twice: once as the count used for the amount, and once as
                    // the quantity text.
                    setProductDetailsParamsValue(carListBean.dealPrice, carListBean.carCnt, carListBean.title, carListBean.carCnt);
                }
                jsonObjectParent.put("carList", array);
                jsonArray.add(jsonObjectParent);
            }
        }
        return jsonArray.toJSONString();
    }

    private void setProductDetailsParamsValue(String dealPrice, String carCnt, String name, String quantity) {
        JSONObject object = new JSONObject();
        //根据商品价格,商品个数精算金额，单位元转单位分
        BigDecimal price = Utils.convertToBigDecimal(dealPrice);
        BigDecimal count = Utils.convertToBigDecimal(carCnt);
        BigDecimal total = price.multiply(count);
        // Worked example: dealPrice "12.5" and carCnt "3" give 37.5, and multiplying by 100 gives
        // 3750.0, since BigDecimal keeps scale 1. The plain string "3750.0" then passes through
        // Utils.removeZeroAndDot before being stored as amount. BigDecimal multiplication is
        // exact, so no rounding occurs.
        BigDecimal amountInFen = total.multiply(new BigDecimal(100));
        object.put("amount", Utils.removeZeroAndDot(amountInFen.toPlainString()));
        object.put("name", name);
        object.put("quantity", quantity);
        mProductDetailsArray.add(object);
    }

    /**
     * Only retCode "SUCCESS" counts as paid. For the cart-order-lock module it posts the refresh
     * event, opens the finish page chosen by mIsOnlyBond and closes this screen. For any other
     * module it calls loadCoupon, which does nothing here. Any other retCode goes to
     * showSearchFailResult.
     */
    @Override
    public void showSearchPayResult(String retCode, String payModule) {
        if ("SUCCESS".equals(retCode)) {
            if (PayModuleEnum.SHOPPING_CART_ORDER_LOCK.value.equals(payModule)) {
                // Posted before the screen finishes, so subscribed cart list screens can reload.
                notifyToRefreshShoppingCartList();
                PayFulfillActivity.PayFinishEnum payFinishEnum = mIsOnlyBond ? PayFulfillActivity.PayFinishEnum.SHOPPING_CART_ORDER_BOND : PayFulfillActivity.PayFinishEnum.SHOPPING_CART_ORDER;
                PayFulfillActivity.start(mActivity, payFinishEnum.value, null, null);
                mActivity.finish();
            } else {
                loadCoupon();
            }
        } else {
            showSearchFailResult(payModule);
        }
    }

    void loadCoupon() {

    }

    /**
     * Protected, so a subclass can replace the default failure toast.
     */
    protected void showSearchFailResult(String payModule) {
        ToastUtil.showToast("支付失败，请稍后再试");
    }

    /**
     * Builds the query from the module and trade number saved by the last Yizhifu showPaySuccess.
     * Before that call both values are null.
     */
    @Override
    public PayResultSearchMode getPayResultSearchMode() {
        return new PayResultSearchMode(mPayModule, mPayOutTradeNo);
    }

    @Override
    public void showPayError(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showPaySuccess(PayResultBean payResultBean) {
        ToastUtil.showToast("支付成功");

    }

    /**
     * Saves ctype and the out-trade number before opening the Yizhifu payment flow, so a later
     * result query through getPayResultSearchMode refers to this payment.
     */
    @Override
    public void showPaySuccess(YizhifuResultBean.ResultObjectBean resultObjectBean) {
        mPayModule = resultObjectBean.getCtype();
        mPayOutTradeNo = resultObjectBean.getOutTradeNo();
        ActivityUtils.startPayByYizhifu(mActivity, resultObjectBean);
    }

    /**
     * Uses the adapter and EDGE from init. A fresh RecycledViewPool keeps this list's views
     * unshared, up to 100 off-screen rows are cached without rebinding, and nested scrolling is
     * turned off.
     */
    private void initRecyclerView() {
        RecyclerView mRecyclerView = mActivity.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setItemViewCacheSize(100);
        mRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(EDGE, 0, EDGE, EDGE));
        //设置adapter
        mRecyclerView.setAdapter(mCartBillAdapter);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Posts SHOPPING_CART_PAY_LIST on the default EventBus, where every ShippingNoticeEvent
     * subscriber receives it.
     */
    void notifyToRefreshShoppingCartList() {
        EventBus.getDefault().post(new ShippingNoticeEvent(ShippingNoticeEvent.Notice.SHOPPING_CART_PAY_LIST));
    }
}

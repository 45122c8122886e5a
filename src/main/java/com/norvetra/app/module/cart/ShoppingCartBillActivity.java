/*
 * Shows the checkout screen for shopping-cart items, collects a receiver address, saves the order
 * and opens a deposit payment dialog for it. start packs the selected seller groups and
 * precomputed totals into the intent, and onCreate reads them back. initData loads the default
 * address through the deal-pattern presenter and coupon data through a loader. Paying runs a
 * membership-limit dialog, builds the order JSON (filling the product-details array as a side
 * effect) and saves it through a loader whose reply carries a batch id and expiry; the payment
 * options are then opened. Payment outcomes come back through the PayContract.View methods and the
 * result query made in onResume, and giving up releases stock by batch id.
 */
package com.norvetra.app.module.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.norvetra.app.base.BaseBean;
import com.norvetra.app.fabu.bean.ResidueNextBean;
import com.norvetra.app.fabu.loader.ResidueNextLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.cart.adapter.CartBillAdapter;
import com.norvetra.app.module.cart.bean.CarListBean;
import com.norvetra.app.module.cart.bean.CommitCartOrderBean;
import com.norvetra.app.module.cart.bean.DataListBean;
import com.norvetra.app.module.cart.bean.ShippingNoticeEvent;
import com.norvetra.app.module.cart.loader.CheckBatchOrderStatusLoader;
import com.norvetra.app.module.cart.loader.CommitShoppingBillLoader;
import com.norvetra.app.module.cart.loader.CommitShoppingSaveLoader;
import com.norvetra.app.module.goods.bean.DealPatternV2;
import com.norvetra.app.module.goods.contract.DealPatternContract;
import com.norvetra.app.module.goods.contract.DealPatternPresenter;
import com.norvetra.app.module.limit.LimitMemberOptions;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.pay.bean.PayResultBean;
import com.norvetra.app.pay.PayContract;
import com.norvetra.app.pay.PayPresenter;
import com.norvetra.app.pay.builder.PayDepositOptions;
import com.norvetra.app.pay.result.SearchPayResultBean;
import com.norvetra.app.utils.ActivityUtils;
import com.norvetra.app.utils.BuySellTypeEnum;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.StatusBarUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.widgets.recyclerview.RecycleViewDivider;
import com.norvetra.app.wode.activity.PayFulfillActivity;
import com.norvetra.app.yizhifu.PayModuleEnum;
import com.norvetra.app.yizhifu.YizhifuResultBean;
import com.norvetra.app.norvetra.activity.ChooseReceiveAddressActivity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShoppingCartBillActivity extends BaseActivity implements View.OnClickListener, PayContract.View, DealPatternContract.View {

    /**
     * Both presenters share the support loader manager; the pay presenter is also handed to the
     * adapter, so payments started from list rows report back to this screen's PayContract.View
     * methods.
     */
    private DealPatternPresenter mDealPatternPresenter;
    private PayPresenter mPayPresenter;

    private View mChooseAddressView, mAddressContainer;
    private CartBillAdapter mCartBillAdapter;
    private TextView mReceiverNameView, mReceiverPhoneView, mReceiverAddressView;
    private TextView mTotalAmountView, mTotalGoodsNumView;
    private List<DataListBean> mSelectedList;

    private String mBatchId;

    /**
     * Totals arrive as strings from start and are only displayed or forwarded, never recomputed
     * here, so they must already match mSelectedList.
     */
    private String mTotalGoodsNum, mTotalAmount, mTotalPostage, mTotalGoodsAmount, mTotalBond;
    private String mReceiverPhone, mReceiverAddress, mReceiveName;

    /**
     * Divider spacing in pixels, set from 10dp in onCreate before initView runs initRecyclerView;
     * if that order changed, the divider would be built with 0.
     */
    private int EDGE = 0;
    /**
     * Request code for the address chooser, matched again in onActivityResult.
     */
    int CHOOSE_ASSURE_ADDRESS = 0x100;
    /**
     * Chooses which finish screen PayFulfillActivity shows after a successful cart-order payment.
     */
    private boolean mIsOnlyBond;

    /**
     * 商品明细参数
     */
    private JSONArray mProductDetailsArray = new JSONArray();

    /**
     * Coupon reply: on code 10000 the first dataList entry tagged "anon" is handed to the adapter
     * along with the bean price, total beans and user type; any later entry with that tag is
     * skipped, and parse exceptions leave the list unchanged with no message.
     */
    private YBLoaderCallbacks<String> mLoadCouponCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new ResidueNextLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    ResidueNextBean bean = new Gson().fromJson(data, ResidueNextBean.class);
                    // 10000 is the success code checked by every callback in this class.
                    if (10000 == bean.code) {
                        String tag = "anon";
                        for (ResidueNextBean.ResultObjectBean.DataListBean dataListBean : bean.resultObject.dataList) {
                            if (tag.equals(dataListBean.tag)) {
                                mCartBillAdapter.updateCoupon(dataListBean, bean.resultObject.beanPrice, bean.resultObject.totalBean, bean.resultObject.userType);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * On success passes the returned batch id to commitCartOrderBill without an expiry and without
     * storing it in mBatchId, so releaseStock would not see it.
     */
    private YBLoaderCallbacks<String> mCommitCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new CommitShoppingBillLoader(ShoppingCartBillActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // The generic error text is shown unless the reply succeeds; a non-success reply
            // replaces it with the server message, while an empty reply or a parse exception keeps
            // the generic text.
            String msg = getString(R.string.str_operate_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    CommitCartOrderBean bean = new Gson().fromJson(data, CommitCartOrderBean.class);
                    if (10000 == bean.code) {
                        String batchId = bean.resultObject.batchId;
                        commitCartOrderBill(batchId, null);
                        return;
                    } else {
                        msg = bean.message;
                    }
                } catch (Exception e) {
                }
            }
            ToastUtil.showToast(msg);
        }
    };

    /**
     * Order-save reply: on success it records the batch id, stores the payment countdown and opens
     * the payment options; otherwise it shows a toast like mCommitCallback.
     */
    private YBLoaderCallbacks<String> mSaveShoppingCartInfoCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new CommitShoppingSaveLoader(ShoppingCartBillActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String msg = getString(R.string.str_operate_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    CommitCartOrderBean bean = new Gson().fromJson(data, CommitCartOrderBean.class);
                    if (10000 == bean.code) {
                        String batchId = bean.resultObject.batchId;
                        // Stored before the payment dialog opens so that giving up payment can
                        // release stock for this batch.
                        mBatchId = batchId;
                        String timeExpire = bean.resultObject.timeExpire;
                        savePayValid(timeExpire);
                        commitCartOrderBill(batchId, timeExpire);
                        return;
                    } else {
                        msg = bean.message;
                    }
                } catch (Exception e) {
                }
            }
            ToastUtil.showToast(msg);
        }
    };

    /**
     * Stock-release reply: only a success posts the cart refresh event; failures and bad JSON are
     * silent.
     */
    private YBLoaderCallbacks<String> mReleaseStockCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new CheckBatchOrderStatusLoader(ShoppingCartBillActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    BaseBean bean = new Gson().fromJson(data, BaseBean.class);
                    if (10000 == bean.code) {
                        notifyToRefreshShoppingCartList();
                        return;
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * The list is cast to Serializable, so callers must pass a serializable List implementation or
     * the cast throws; the bundle keys must match those read back in onCreate.
     */
    public static void start(Context context, List<DataListBean> selectedList, String totalGoodsNum, String totalPrice,
                             String totalGoodsPrice, String totalPostage, String totalBond, boolean isOnlyBond) {
        Intent starter = new Intent(context, ShoppingCartBillActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("list", (Serializable) selectedList);
        data.putString("totalNum", totalGoodsNum);
        data.putString("totalAmount", totalPrice);
        data.putString("totalGoods", totalGoodsPrice);
        data.putString("totalPostage", totalPostage);
        data.putString("totalBond", totalBond);
        data.putBoolean("isOnlyBond", isOnlyBond);
        starter.putExtras(data);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart_bill);
        StatusBarUtils.with(this).init();

        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        // The extras are read without a null check, so the activity must be started through start
        // or with the same keys present.
        mSelectedList = (List<DataListBean>) extras.getSerializable("list");
        mTotalGoodsNum = extras.getString("totalNum");
        mTotalGoodsAmount = extras.getString("totalGoods");
        mTotalPostage = extras.getString("totalPostage");
        mTotalBond = extras.getString("totalBond");
        mTotalAmount = extras.getString("totalAmount");
        mIsOnlyBond = extras.getBoolean("isOnlyBond", false);

        mPayPresenter = new PayPresenter(this, getSupportLoaderManager(), this);
        mDealPatternPresenter = new DealPatternPresenter(this, getSupportLoaderManager(), this);

        // Must run before initView, because initRecyclerView reads EDGE to build the divider.
        EDGE = Utils.dp2px(this, 10);
        mCartBillAdapter = new CartBillAdapter(this, mSelectedList, mPayPresenter);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so a payment finished in another screen is
        // queried and reported through showPayResult.
        searchPayResult();
    }

    @Override
    protected void initView() {
        initRecyclerView();
        mAddressContainer = findViewById(R.id.rl_address_container);
        mReceiverNameView = findViewById(R.id.tv_receiver_name);
        mReceiverPhoneView = findViewById(R.id.tv_receiver_phone);
        mReceiverAddressView = findViewById(R.id.tv_receiver_address);
        mChooseAddressView = findViewById(R.id.tv_choose_address);
        mTotalAmountView = findViewById(R.id.tv_total_amount);
        mTotalGoodsNumView = findViewById(R.id.tv_goods_num);
    }

    @Override
    protected void initData() {
        mTotalAmountView.setText(ScreenUtil.setTextAppearanceSpan(this,
                String.format(getString(R.string.str_goods_price), mTotalAmount),
                mTotalAmount, 1, R.dimen.sp_18, R.color.color_d92f2d));
        mTotalGoodsNumView.setText(Utils.createSpanned(getString(R.string.str_cart_total_goods), mTotalGoodsNum));

        // The address reply arrives in showDealPatternResult and the coupon reply in
        // mLoadCouponCallback; both are asynchronous, so the receiver fields may still be empty
        // when the screen first shows.
        loadDealPattern();
        loadCoupon();
    }

    @Override
    protected void addListener() {
        CustomTitleView customTitleView = findViewById(R.id.custom_title_view);
        customTitleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
        mChooseAddressView.setOnClickListener(this);
        mAddressContainer.setOnClickListener(this);
        findViewById(R.id.tv_pay_bill).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: any returned intent on this request code overwrites all three
        // receiver fields, even with nulls, which showAddressView then treats as missing.
        if (data != null && requestCode == CHOOSE_ASSURE_ADDRESS) {
            this.mReceiveName = data.getStringExtra("receiverName");
            this.mReceiverPhone = data.getStringExtra("myPhoneNum");
            this.mReceiverAddress = data.getStringExtra("addressDetail");
            showAddressView();
        }
    }

    @Override
    public void onClick(View v) {
        // Both the empty-address prompt and the filled address block open the same chooser.
        switch (v.getId()) {
            case R.id.tv_choose_address:
            case R.id.rl_address_container:
                chooseAddress();
                break;
            case R.id.tv_pay_bill:
                payBill();
                break;
        }
    }

    private void initRecyclerView() {
        RecyclerView mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Left, right and bottom spacing of EDGE with no top spacing.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(EDGE, 0, EDGE, EDGE));
        mRecyclerView.setAdapter(mCartBillAdapter);
    }

    /**
     * 获取地址信息
     */
    private void loadDealPattern() {
        mDealPatternPresenter.loadDealPattern(new Bundle());
    }

    /**
     * 获取运保币信息
     */
    private void loadCoupon() {
        Bundle args = new Bundle();
        args.putString("ctype", "1");
        // The loader id is the callback's hashCode, and restartLoader drops any earlier load, so
        // each call sends a fresh request.
        getSupportLoaderManager().restartLoader(mLoadCouponCallback.hashCode(), args, mLoadCouponCallback);
    }

    // 选择地址
    private void chooseAddress() {
        Intent intent = new Intent(this, ChooseReceiveAddressActivity.class);
        startActivityForResult(intent, CHOOSE_ASSURE_ADDRESS);
    }

    // 提交订单
    private void payBill() {
        // Login and a complete receiver (name, phone, address) are checked before any dialog or
        // request.
        if (!SharePreManager.getInstance().getUserIsLogin()) {
            ToastUtil.showToast("请登录");
            return;
        }
        if (TextUtils.isEmpty(mReceiverAddress) || TextUtils.isEmpty(mReceiveName) || TextUtils.isEmpty(mReceiverPhone)) {
            ToastUtil.showToast("收货信息有缺失，请检查");
            return;
        }

        // The lambda runs when the membership-limit dialog calls back; its result is not
        // inspected. Clearing the details array and batch id first keeps a retry from appending
        // duplicate product details or reusing an old batch.
        new LimitMemberOptions.Builder(this, result -> {
            this.mProductDetailsArray.clear();
            mBatchId = null;
            final String jsonString = createJsonStr();
            if (TextUtils.isEmpty(jsonString)) {
                ToastUtil.showToast("确认订单信息有误，请检查");
                return;
            }
            Bundle args = new Bundle();
            args.putString("jsonStr", jsonString);
            args.putString("userId", SharePreManager.getInstance().getUserId());
            args.putString("addrId", mReceiverAddress);
            args.putString("receiverName", mReceiveName);
            args.putString("receivePhone", mReceiverPhone);
            getSupportLoaderManager().restartLoader(mSaveShoppingCartInfoCallback.hashCode(),
                    args, mSaveShoppingCartInfoCallback);
        }).setLimitModule(LimitMemberOptions.LimitModule.CONFIRM_TRADE.value).setTradeType(BuySellTypeEnum.SELL.getValue()).build().show();
    }

    // 显示收货信息
    private void showAddressView() {
        if (TextUtils.isEmpty(mReceiveName) || TextUtils.isEmpty(mReceiverPhone) || TextUtils.isEmpty(mReceiverAddress)) {
            mChooseAddressView.setVisibility(View.VISIBLE);
            mAddressContainer.setVisibility(View.GONE);
            return;
        }

        mChooseAddressView.setVisibility(View.GONE);
        mAddressContainer.setVisibility(View.VISIBLE);
        mReceiverNameView.setText(String.format(getString(R.string.str_consignee), mReceiveName));
        mReceiverPhoneView.setText(String.format(getString(R.string.str_consignee_phone), mReceiverPhone));
        mReceiverAddressView.setText(String.format(getString(R.string.str_shipping_address), mReceiverAddress));
    }

    /**
     * 生成购物车下单的参数
     */
    private String createJsonStr() {
        // One JSON object per seller group, each with its own nested carList; an empty or null
        // selection yields an empty array.
        JSONArray jsonArray = new JSONArray();
        if (mSelectedList != null && !mSelectedList.isEmpty()) {
            for (DataListBean dataListBean : mSelectedList) {
                JSONObject item = new JSONObject();
                // 添加数据
                item.put("isAnon", dataListBean.isAnon);
                item.put("nickName", dataListBean.nickName);
                item.put("userId", dataListBean.userId);
                item.put("phoneNum", dataListBean.phoneNum);
                item.put("remarks", dataListBean.remarks);
                item.put("postage", dataListBean.postage);
                item.put("totalBond", dataListBean.totalBond);
                item.put("totalGoodsPrice", dataListBean.totalGoodsPrice);
                item.put("totalPrice", dataListBean.totalPrice);
                JSONArray carListArray = new JSONArray();
                // carList must not be null; each cart row also appends one product-detail entry to
                // mProductDetailsArray.
                for (CarListBean carListBean : dataListBean.carList) {
                    JSONObject carItem = new JSONObject();
                    carItem.put("bond", carListBean.bond);
                    carItem.put("carCnt", carListBean.carCnt);
                    carItem.put("dealPrice", carListBean.dealPrice);
                    carItem.put("goodsId", carListBean.goodsId);
                    carItem.put("shopCarId", carListBean.shopCarId);
                    carItem.put("type", carListBean.type);
                    carListArray.add(carItem);
                    // 明细参数
                    setProductDetailsParamsValue(carListBean.dealPrice, carListBean.carCnt, carListBean.title, carListBean.carCnt);
                }
                item.put("carList", carListArray);
                jsonArray.add(item);
            }
        }
        return jsonArray.toJSONString();
    }

    /**
     * 设置一个商品的详情
     */
    private void setProductDetailsParamsValue(String price, String count, String title, String num) {
        // Amount in hundredths: price times count times 100, then passed through
        // Utils.removeZeroAndDot. Example: price "12.5", count "2" gives 2500.0, whose plain
        // string is "2500.0" before that call.
        BigDecimal multiply = Utils.convertToBigDecimal(price).multiply(Utils.convertToBigDecimal(count)).multiply(new BigDecimal(100));
        JSONObject item = new JSONObject();
        item.put("amount", Utils.removeZeroAndDot(multiply.toPlainString()));
        item.put("name", title);
        item.put("quantity", num);
        mProductDetailsArray.add(item);
    }

    /**
     * 提交订单参数
     */
    public void commitCartOrderBill(String batchId, String timeExpire) {
        // Relies on mProductDetailsArray having been filled by createJsonStr earlier in the same
        // payBill run; the batch id becomes the order id for the payment.
        new PayDepositOptions.Builder(this, mPayPresenter)
                .setOid(batchId)//oid
                .setGoodsAmount(mTotalGoodsAmount)//商品总价
                .setBondAmount(Utils.convertToBigDecimal(mTotalBond))//总共保证金金额
                .setPostageAmount(mTotalPostage)//总共邮费
                .setShoppingCartProductDetails(mProductDetailsArray.toJSONString())//商品明细
                .setPayEntry("shoppingCart", null)
                .setPayModule(PayModuleEnum.SHOPPING_CART_ORDER_LOCK.value)
                .setTimeExpire(timeExpire)
                .setOnItemClickListener(new PayDepositOptions.OnItemClickListener() {

                    @Override
                    public void onCloseClick(AlertDialog dialog) {
                        giveUpPayToShowDialog(dialog);
                    }

                    @Override
                    public void onItemClick(String msg) {
                    }
                })
                .build().createOptions();
        // The refresh event is posted as soon as the options are built, before any payment
        // outcome.
        notifyToRefreshShoppingCartList();
    }

    /**
     * 释放库存
     */
    private void releaseStock() {
        // Does nothing without a batch id, for example after a failed save or right after payBill
        // resets it.
        if (!TextUtils.isEmpty(mBatchId)) {
            Bundle args = new Bundle();
            args.putString("batchId", mBatchId);
            getSupportLoaderManager().restartLoader(mReleaseStockCallback.hashCode(), args, mReleaseStockCallback);
        }
    }

    // 刷新购物车列表
    private void notifyToRefreshShoppingCartList() {
        // Posts ShippingNoticeEvent with "3" on the default EventBus; subscribers elsewhere decide
        // what it does.
        EventBus.getDefault().post(new ShippingNoticeEvent("3"));
    }

    private void giveUpPayToShowDialog(AlertDialog dialog) {
        new LimitMemberOptions.Builder(this, result -> {
            // Only a "cancel" result releases stock, closes the payment dialog and leaves the
            // screen; any other result keeps the dialog open.
            if (!TextUtils.isEmpty(result) && "cancel".equals(result)) {
                releaseStock();
                dialog.dismiss();
                finish();
            }
        }).setLimitModule(LimitMemberOptions.LimitModule.CART_CONFIRM_TRADE.value).build().show();
    }

    @Override
    public void showDealPatternResult(DealPatternV2.ResultObjectBean result) {
        // A null result or missing assureInfo leaves the current receiver fields and views as they
        // are.
        if (result != null && result.assureInfo != null) {
            DealPatternV2.ResultObjectBean.AssureInfoBean addressBean = result.assureInfo;
            this.mReceiveName = addressBean.receiveName;
            this.mReceiverPhone = addressBean.receivePhone;
            this.mReceiverAddress = addressBean.receiveAddress;
            showAddressView();
        }
    }

    private void savePayValid(String timeExpire) {
        // Digits in timeExpire are divided by 60 with integer division: "900" gives 15 and "119"
        // gives 1; an empty or non-digit value falls back to 6. The value is stored as a string
        // under "cartPayCountdown".
        int countdown = !TextUtils.isEmpty(timeExpire) && Utils.isDigit(timeExpire) ? Integer.parseInt(timeExpire) / 60 : 6;
        SharePreManager.getInstance().putString("cartPayCountdown", String.valueOf(countdown));
    }

    @Override
    public void showPayError(String result) {
        ToastUtil.showToast(result);
    }

    @Override
    public void showPaySuccess(PayResultBean result) {
        ToastUtil.showToast("支付成功");
        // A null result reloads coupon data; a non-null one only shows the toast.
        if (result == null) {
            loadCoupon();
        }
    }

    @Override
    public void showPaySuccess(YizhifuResultBean.ResultObjectBean result) {
        // The inherited payment module and trade number are recorded before the handoff so that
        // the query made in onResume can look up this payment.
        mPayModule = result.getCtype();
        mPayOutTradeNo = result.getOutTradeNo();
        ActivityUtils.startPayByYizhifu(this, result);
    }

    @Override
    public void showPayResult(SearchPayResultBean.ResultObjectBean result) {
        // The superclass handles the result first; the branches below then act on the module type.
        super.showPayResult(result);
        String ctype = result.getCtype();
        if ("SUCCESS".equals(result.getResult())) {
            // A successful cart-order payment refreshes the cart, opens the finish screen
            // (deposit-only variant when mIsOnlyBond) and closes this screen; success for any
            // other module only reloads coupon data.
            if (PayModuleEnum.SHOPPING_CART_ORDER_LOCK.value.equals(ctype)) {
                notifyToRefreshShoppingCartList();
                PayFulfillActivity.start(this,
                        mIsOnlyBond ? PayFulfillActivity.PayFinishEnum.SHOPPING_CART_ORDER_BOND.value :
                                PayFulfillActivity.PayFinishEnum.SHOPPING_CART_ORDER.value, null, null);
                finish();
            } else {
                loadCoupon();
            }
        } else {
            // On failure the screen closes only for the cart-order module, so other payment
            // modules can be retried here.
            ToastUtil.showToast("支付失败，请稍后再试");
            if (PayModuleEnum.SHOPPING_CART_ORDER_LOCK.value.equals(ctype)) {
                finish();
            }
        }
    }

}

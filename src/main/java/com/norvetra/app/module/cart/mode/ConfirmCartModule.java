/*
 * Drives the cart's confirm-order screen: it shows the shipping section and fills the receiver
 * name, phone and address from the deal-pattern result or the address picker, and loads coupon
 * data into the bill adapter. Paying runs in order: a login check, a receiver check, a limit
 * dialog, an optional countdown dialog, then a save request. Its batchId and expiry are stored and
 * handed to commitCartOrderBill, which also refreshes the cart list. mBatchId links saving to
 * giving up: a later cancel from the give-up dialog releases stock for that batch before the
 * screen closes.
 */
package com.norvetra.app.module.cart.mode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseBean;
import com.norvetra.app.dialog.CountdownDialogOptions;
import com.norvetra.app.fabu.bean.ResidueNextBean;
import com.norvetra.app.fabu.loader.ResidueNextLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.cart.ShoppingCartUnpaidOrderActivity;
import com.norvetra.app.module.cart.bean.CommitCartOrderBean;
import com.norvetra.app.module.cart.loader.CheckBatchOrderStatusLoader;
import com.norvetra.app.module.cart.loader.CommitShoppingBillLoader;
import com.norvetra.app.module.cart.loader.CommitShoppingSaveLoader;
import com.norvetra.app.module.goods.bean.DealPatternV2;
import com.norvetra.app.module.goods.contract.DealPatternContract;
import com.norvetra.app.module.goods.contract.DealPatternPresenter;
import com.norvetra.app.module.limit.LimitMemberOptions;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.pay.bean.PayResultBean;
import com.norvetra.app.utils.BuySellTypeEnum;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.yizhifu.PayModuleEnum;
import com.norvetra.app.norvetra.activity.ChooseReceiveAddressActivity;

/**
 * 确认订单
 *
 * <pre>
 *     desc  : 购物车-确认订单
 * </pre>
 */
public class ConfirmCartModule extends BaseCartModule implements CartModule, DealPatternContract.View {


    private View mShippingContainer;
    private View mAddressContainer;
    private View mChooseAddressView;
    private TextView mReceiverNameView;
    private TextView mReceiverPhoneView;
    private TextView mReceiverAddressView;

    private String mReceiverAddress;
    private String mReceiveName;
    private String mReceiverPhone;

    /**
     * Request code used both to start the address picker and to match its reply in
     * onActivityResult, so the two must keep the same value.
     */
    private int CHOOSE_ASSURE_ADDRESS = 0x100;

    private DealPatternPresenter mDealPatternPresenter;

    /**
     * Package-private; resultCode is only passed on to the base module.
     */
    ConfirmCartModule(String resultCode) {
        super(resultCode);
    }

    @Override
    public void init(ShoppingCartUnpaidOrderActivity activity) {
        super.init(activity);
        // The presenter gets this module as its view, so a finished deal-pattern load lands in
        // showDealPatternResult.
        mDealPatternPresenter = new DealPatternPresenter(activity, activity.getSupportLoaderManager(), this);
        mShippingContainer = mActivity.findViewById(R.id.rl_shipping_container);
        // The shipping block is hidden unless a module shows it, and only this confirm module
        // does.
        mShippingContainer.setVisibility(View.VISIBLE);
        mAddressContainer = mActivity.findViewById(R.id.rl_address_container);
        mReceiverNameView = mActivity.findViewById(R.id.tv_receiver_name);
        mReceiverPhoneView = mActivity.findViewById(R.id.tv_receiver_phone);
        mReceiverAddressView = mActivity.findViewById(R.id.tv_receiver_address);
        mChooseAddressView = mActivity.findViewById(R.id.tv_choose_address);
    }

    @Override
    public void initView() {
        super.initView();
        mTitleView.setTitle(mActivity.getString(R.string.str_confirm_order));
    }

    @Override
    public void initData() {
        super.initData();
        // The bill list is built from the items selected in the cart (mSelectedList) before the
        // bottom totals are set up.
        mCartBillAdapter.updateList(mSelectedList);
        initBottomParam();
        // The deal-pattern load may prefill the receiver fields; until it or the picker does,
        // payBill refuses to proceed.
        loadDealPattern();
        loadCoupon();
    }

    @Override
    public void addListener() {
        super.addListener();
        // Both the prompt and the filled address block use the activity as click listener;
        // onViewClick maps both ids to chooseAddress.
        mChooseAddressView.setOnClickListener(mActivity);
        mAddressContainer.setOnClickListener(mActivity);
    }

    @Override
    public void onViewClick(int id) {
        super.onViewClick(id);
        if (id == R.id.tv_choose_address || id == R.id.rl_address_container) {
            chooseAddress();
        }
    }

    @Override
    public void showPaySuccess(final PayResultBean payResultBean) {
        ToastUtil.showToast("支付成功");
        // Coupons are reloaded only when no result bean is given; with a bean only the toast is
        // shown.
        if (payResultBean == null) {
            loadCoupon();
        }
    }

    @Override
    public void payBill() {
        // 1.请求保存订单信息接口，获取batchId
        // 2.再通过batchId提交下单
        if (!SharePreManager.getInstance().getUserIsLogin()) {
            ToastUtil.showToast("请登录");
            return;
        }
        // The same three fields decide in showAddressView whether the filled address block is
        // shown, so a visible address block means this check passes.
        if (TextUtils.isEmpty(mReceiverAddress) || TextUtils.isEmpty(mReceiveName) || TextUtils.isEmpty(mReceiverPhone)) {
            ToastUtil.showToast("收货信息有缺失，请检查");
            return;
        }
        // toPrePayBill runs only when the dialog invokes this callback; its string argument is
        // ignored.
        new LimitMemberOptions.Builder(mActivity, s -> toPrePayBill())
                .setLimitModule(LimitMemberOptions.LimitModule.CONFIRM_TRADE.value)
                .setTradeType(BuySellTypeEnum.SELL.getValue())
                .build()
                .show();

    }

    /**
     * 预支付前，显示录制视频
     */
    private void toPrePayBill() {
        // With the stored flag set, toPayBill is deferred to the countdown dialog's callback;
        // otherwise it runs at once.
        if (SharePreManager.getInstance().isShowOrderVideoHint(false)) {
            new CountdownDialogOptions.Builder(mActivity, s -> toPayBill())
                    .isBuyerReceive(true)
                    .build()
                    .show();
        } else {
            toPayBill();
        }
    }

    private void toPayBill() {
        // Details and batch id are reset so nothing from an earlier attempt carries over; until
        // the new save succeeds releaseStock finds no batch to release.
        mProductDetailsArray.clear();
        mBatchId = null;
        String jsonStr = createJsonStr(mSelectedList);
        // An empty request body stops here, before any network request is made.
        if (TextUtils.isEmpty(jsonStr)) {
            ToastUtil.showToast("确认订单信息有误，请检查");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("jsonStr", jsonStr);
        bundle.putString("userId", SharePreManager.getInstance().getUserId());
        // The addrId key carries the address text held in mReceiverAddress.
        bundle.putString("addrId", mReceiverAddress);
        bundle.putString("receiverName", mReceiveName);
        bundle.putString("receivePhone", mReceiverPhone);

        // Keying the loader by the callback's hashCode and restarting it drops any earlier save in
        // progress and sends this bundle fresh.
        mActivity.getSupportLoaderManager().restartLoader(mSaveShoppingCartInfoCallback.hashCode(), bundle, mSaveShoppingCartInfoCallback);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply without an intent is ignored; resultCode is not checked, so any reply that
        // carries data and the matching request code is taken.
        if (data != null) {
            if (requestCode == CHOOSE_ASSURE_ADDRESS) {
                mReceiveName = data.getStringExtra("receiverName");
                // The picker returns the phone under the extra "myPhoneNum", not a name matching
                // the field.
                mReceiverPhone = data.getStringExtra("myPhoneNum");
                mReceiverAddress = data.getStringExtra("addressDetail");
                showAddressView();
            }
        }
    }

    private void loadDealPattern() {
        mDealPatternPresenter.loadDealPattern(new Bundle());
    }

    @Override
    void loadCoupon() {
        Bundle bundle = new Bundle();
        bundle.putString("ctype", "1");
        mActivity.getSupportLoaderManager().restartLoader(mLoadCouponCallback.hashCode(), bundle, mLoadCouponCallback);
    }

    private void showAddressView() {
        // If any one field is empty the choose-address prompt is shown instead of partial details.
        if (TextUtils.isEmpty(mReceiveName) || TextUtils.isEmpty(mReceiverPhone) || TextUtils.isEmpty(mReceiverAddress)) {
            mChooseAddressView.setVisibility(View.VISIBLE);
            mAddressContainer.setVisibility(View.GONE);
        } else {
            mChooseAddressView.setVisibility(View.GONE);
            mAddressContainer.setVisibility(View.VISIBLE);
            // Each format string takes the one value it labels.
            mReceiverNameView.setText(String.format(mActivity.getString(R.string.str_consignee), mReceiveName));
            mReceiverPhoneView.setText(String.format(mActivity.getString(R.string.str_consignee_phone), mReceiverPhone));
            mReceiverAddressView.setText(String.format(mActivity.getString(R.string.str_shipping_address), mReceiverAddress));
        }
    }

    /**
     * 选择收货地址
     */
    private void chooseAddress() {
        Intent intent = new Intent(getContext(), ChooseReceiveAddressActivity.class);
        mActivity.startActivityForResult(intent, CHOOSE_ASSURE_ADDRESS);
    }

    @Override
    void commitCartOrderBill(String batchId, String timeExpire) {
        super.commitCartOrderBill(batchId, timeExpire);
        // The cart list is refreshed after committing so it reflects the order just placed.
        notifyToRefreshShoppingCartList();
    }

    private YBLoaderCallbacks<String> mCommitCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new CommitShoppingBillLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String msg = mActivity.getString(R.string.str_operate_error);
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
                } catch (Exception ignored) {
                }
            }
            ToastUtil.showToast(msg);
        }
    };

    /**
     * Success (code 10000) stores the batch, saves the pay countdown and commits; any other code
     * shows the server message, and empty or unparsable data shows the generic error.
     */
    private YBLoaderCallbacks<String> mSaveShoppingCartInfoCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new CommitShoppingSaveLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String msg = mActivity.getString(R.string.str_operate_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    CommitCartOrderBean bean = new Gson().fromJson(data, CommitCartOrderBean.class);
                    if (10000 == bean.code) {
                        String batchId = bean.resultObject.batchId;
                        // Kept before committing so that giving up later can release stock for
                        // this batch.
                        mBatchId = batchId;
                        String timeExpire = bean.resultObject.timeExpire;
                        savePayValid(timeExpire);
                        commitCartOrderBill(batchId, timeExpire);
                        return;
                    } else {
                        msg = bean.message;
                    }
                } catch (Exception ignored) {
                }
            }
            ToastUtil.showToast(msg);
        }
    };

    // 有效期秒数换算为分钟保存，无效时默认6分钟
    private void savePayValid(String timeExpire) {
        // Examples: "360" gives 6, "90" gives 1 and "59" gives 0 through integer division; empty
        // or non-digit text gives 6.
        int min;
        if (!TextUtils.isEmpty(timeExpire) && Utils.isDigit(timeExpire)) {
            min = Integer.parseInt(timeExpire) / 60;
        } else {
            min = 6;
        }
        // Stored as text under "cartPayCountdown".
        SharePreManager.getInstance().putString("cartPayCountdown", String.valueOf(min));
    }

    @Override
    public void giveUpPayToShowDialog(AlertDialog dialog) {
        // Only the result "cancel" releases stock and closes the screen; any other result leaves
        // the screen open.
        new LimitMemberOptions.Builder(mActivity, s -> {
            if (!TextUtils.isEmpty(s) && "cancel".equals(s)) {
                releaseStock();
                mActivity.finish();
            }
        })
                .setLimitModule(LimitMemberOptions.LimitModule.CART_CONFIRM_TRADE.value)
                .build()
                .show();
    }

    private void releaseStock() {
        // Without a saved batch nothing is released, though the caller still finishes the
        // activity.
        if (!TextUtils.isEmpty(mBatchId)) {
            Bundle bundle = new Bundle();
            bundle.putString("batchId", mBatchId);
            mActivity.getSupportLoaderManager().restartLoader(mReleaseStockCallback.hashCode(), bundle, mReleaseStockCallback);
        }
    }

    /**
     * Releases stock for the saved batch; on code 10000 the cart list is refreshed, and any
     * failure is dropped without a message.
     */
    private YBLoaderCallbacks<String> mReleaseStockCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new CheckBatchOrderStatusLoader(getContext(), args);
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
                } catch (Exception ignored) {
                }
            }
        }
    };

    // 优惠劵数据转换监听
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
                    if (10000 == bean.code) {
                        // Only the first entry tagged "anon" is passed to the adapter, together
                        // with the list-level price and total values; if none matches, nothing
                        // changes.
                        for (ResidueNextBean.ResultObjectBean.DataListBean dataListBean : bean.resultObject.dataList) {
                            if ("anon".equals(dataListBean.tag)) {
                                mCartBillAdapter.updateCoupon(dataListBean, bean.resultObject.beanPrice, bean.resultObject.totalBean, bean.resultObject.userType);
                                break;
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    };


    @Override
    public void showDealPatternResult(DealPatternV2.ResultObjectBean resultObjectBean) {
        // Receiver fields are replaced only when the result carries assure info, which overwrites
        // any address picked before it arrived.
        if (resultObjectBean != null && resultObjectBean.assureInfo != null) {
            DealPatternV2.ResultObjectBean.AssureInfoBean assureInfoBean = resultObjectBean.assureInfo;
            mReceiveName = assureInfoBean.receiveName;
            mReceiverPhone = assureInfoBean.receivePhone;
            mReceiverAddress = assureInfoBean.receiveAddress;
            showAddressView();
        }
    }

    @Override
    protected void showSearchFailResult(String error) {
        super.showSearchFailResult(error);
        // After the base handling, this error value closes the screen.
        if (PayModuleEnum.SHOPPING_CART_ORDER_LOCK.value.equals(error)) {
            mActivity.finish();
        }
    }
}

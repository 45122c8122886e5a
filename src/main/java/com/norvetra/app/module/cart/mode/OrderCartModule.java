/*
 * Shows an order already placed from the cart but not yet paid, identified by mBatchId. On start
 * it loads that batch's unpaid list into the adapter and fills the totals. Paying commits the same
 * batch again without a new save. Cancelling asks through a limit dialog and, on "ok", sends a
 * cancel request for the batch. The goods, bond and postage totals are set only by a successful
 * list load, and both pay and cancel refuse to run while any of them is empty.
 */
package com.norvetra.app.module.cart.mode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseBean;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.cart.bean.CartUnpaidBean;
import com.norvetra.app.module.cart.bean.DataListBean;
import com.norvetra.app.module.cart.loader.CartUnpaidOrderLoader;
import com.norvetra.app.module.limit.LimitMemberOptions;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.ToastUtil;

import java.util.List;

/**
 * 已订未支付
 *
 * <pre>
 *     desc  : 购物车-已订未支付
 * </pre>
 */
public class OrderCartModule extends BaseCartModule implements CartModule {

    /**
     * Package-private; resultCode is only passed on to the base module.
     */
    OrderCartModule(String resultCode) {
        super(resultCode);
    }

    private TextView mCancelView;

    @Override
    public void initView() {
        super.initView();
        mTitleView.setTitle(mActivity.getString(R.string.str_pay_cart_order));
        mCancelView = mActivity.findViewById(R.id.tv_cancel);
        // The cancel button is made visible here; this module's cancel flow is reached through it.
        mCancelView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        super.initData();
        loadUnpaidOrderList();
    }

    @Override
    public void addListener() {
        super.addListener();
        mCancelView.setOnClickListener(mActivity);
    }

    @Override
    public void onViewClick(int id) {
        super.onViewClick(id);
        if (id == R.id.tv_cancel) {
            cancelUnpaidOrderList();
        }
    }

    @Override
    public void payBill() {
        if (!SharePreManager.getInstance().getUserIsLogin()) {
            ToastUtil.showToast("请登录");
            return;
        }
        // Any empty total means the unpaid list has not loaded successfully, so there is nothing
        // valid to pay.
        if (TextUtils.isEmpty(mTotalGoodsAmount) || TextUtils.isEmpty(mTotalBond) || TextUtils.isEmpty(mTotalPostage)) {
            ToastUtil.showToast("没有有效的订单信息，请返回购物车重新下单");
            return;
        }
        // Pays the existing batch directly, with no expiry value passed.
        commitCartOrderBill(mBatchId, null);
    }

    @Override
    void giveUpPayToShowDialog(AlertDialog dialog) {
        // 直接取消弹窗
        super.giveUpPayToShowDialog(dialog);
        // After the base handling, the dialog is dismissed at once with no further confirmation.
        dialog.dismiss();
    }

    private void loadUnpaidOrderList() {
        Bundle bundle = new Bundle();
        // The list and cancel requests use the same loader class; they differ only in the url
        // passed in the bundle.
        bundle.putString("url", "/subject/json/getUnpayList");
        bundle.putString("batchId", mBatchId);
        mActivity.getSupportLoaderManager().restartLoader(mLoadUnpaidOrderCallback.hashCode(), bundle, mLoadUnpaidOrderCallback);
    }

    private YBLoaderCallbacks<String> mLoadUnpaidOrderCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new CartUnpaidOrderLoader(mActivity, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String msg = mActivity.getString(R.string.str_operate_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    CartUnpaidBean cartUnpaidBean = new Gson().fromJson(data, CartUnpaidBean.class);
                    if (10000 == cartUnpaidBean.code) {
                        List<DataListBean> list = cartUnpaidBean.resultObject.dataList;
                        mCartBillAdapter.updateList(list);

                        // These totals are set only on success, and the guards in payBill and
                        // cancelUnpaidOrderList rely on them.
                        mTotalAmount = cartUnpaidBean.resultObject.totalPrice;
                        mTotalGoodsAmount = cartUnpaidBean.resultObject.totalGoodsPrice;
                        mTotalBond = cartUnpaidBean.resultObject.totalBond;
                        mTotalPostage = cartUnpaidBean.resultObject.postage;
                        createJsonStr(list);
                        initBottomParam();
                        return;
                    } else {
                        msg = cartUnpaidBean.message;
                    }
                } catch (Exception ignored) {
                }
            }
            // On failure the message is shown and the cart list refreshed, but the screen stays
            // open with empty totals.
            ToastUtil.showToast(msg);
            notifyToRefreshShoppingCartList();
        }
    };


    private void cancelUnpaidOrderList() {
        if (!SharePreManager.getInstance().getUserIsLogin()) {
            ToastUtil.showToast("请登录");
            return;
        }
        if (TextUtils.isEmpty(mTotalGoodsAmount) || TextUtils.isEmpty(mTotalBond) || TextUtils.isEmpty(mTotalPostage)) {
            ToastUtil.showToast("没有有效的订单信息，请返回购物车操作");
            return;
        }
        new LimitMemberOptions.Builder(mActivity, s -> {
            // Only the dialog result "ok" sends the cancel request.
            if (!TextUtils.isEmpty(s) && "ok".equals(s)) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "/subject/json/toCancelOrders");
                bundle.putString("batchId", mBatchId);
                mActivity.getSupportLoaderManager().restartLoader(mCancelUnpaidOrderCallback.hashCode(), bundle, mCancelUnpaidOrderCallback);
            }
        })
                .setLimitModule(LimitMemberOptions.LimitModule.CANCEL_CART_ORDER.value)
                .build()
                .show();

    }

    private YBLoaderCallbacks<String> mCancelUnpaidOrderCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new CartUnpaidOrderLoader(mActivity, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String msg = mActivity.getString(R.string.str_operate_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    BaseBean baseBean = new Gson().fromJson(data, BaseBean.class);
                    if (10000 == baseBean.code) {
                        ToastUtil.showToast("取消成功");
                        // On success the cart list is refreshed before the screen closes; on
                        // failure it is refreshed and the screen stays open.
                        notifyToRefreshShoppingCartList();
                        mActivity.finish();
                        return;
                    } else {
                        msg = baseBean.message;
                    }
                } catch (Exception ignored) {
                }
            }
            ToastUtil.showToast(msg);
            notifyToRefreshShoppingCartList();
        }
    };

}

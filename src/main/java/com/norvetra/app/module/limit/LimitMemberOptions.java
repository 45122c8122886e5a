/*
 * Collects the parameters for a membership-upgrade prompt through Builder. show packs them into a
 * PayParameter (limit module as code, trade type as ctype, goods state as deposit) and opens a
 * MemberUpgradeDialog. The dialog's action status is passed on to the optional listener.
 */
package com.norvetra.app.module.limit;

import android.content.Context;

import com.norvetra.app.widgets.dialog.BaseDialog;
import com.norvetra.app.widgets.dialog.MemberUpgradeDialog;
import com.norvetra.app.norvetra.bean.PayParameter;

public class LimitMemberOptions {
    private Context context;
    private String limitModule;
    private String tradeType;
    private String goodsState;
    private OnActionClickListener mListener;

    /**
     * setLimitModule takes a plain String, so these names reach the dialog only through their
     * value field, e.g. MEMBER as "member".
     */
    public enum LimitModule {
        MEMBER("member"),
        FLASH_COUPON("flashCoupon"),
        GOLDEN_BEAN("goldenBean"),
        CONFIRM_TRADE("confirmTrade"),
        CART_CONFIRM_TRADE("cartConfirmTrade"),
        CART_BATCH_TRADE("cartBatchTrade"),
        CANCEL_CART_ORDER("cancelCartOrder");

        public String value;

        LimitModule(String value) {
            this.value = value;
        }
    }

    private LimitMemberOptions(Builder builder) {
        this.context = builder.context;
        this.mListener = builder.listener;
        this.limitModule = builder.limitModule;
        this.tradeType = builder.tradeType;
        this.goodsState = builder.goodsState;
    }


    /**
     * Each call builds and shows a fresh dialog. The click listener is attached after showDialog.
     * Only the status is passed on, the data argument is dropped, and with no listener clicks are
     * ignored.
     */
    public void show() {
        PayParameter parameter = new PayParameter();
        parameter.setCode(limitModule);
        parameter.setCtype(tradeType);
        parameter.setDeposit(goodsState);
        MemberUpgradeDialog dialog=new MemberUpgradeDialog(context);
        dialog.showDialog(parameter);
        dialog.setOnActionClickListener(new BaseDialog.OnActionClickListener() {
            @Override
            public void onActionClick(String status, String data) {
                if (mListener != null) {
                    mListener.onActionClick(status);
                }

            }
        });

    }

    public static class Builder {
        private Context context;
        private OnActionClickListener listener;
        private String limitModule;
        private String tradeType;
        private String goodsState;

        /**
         * This constructor leaves the listener null, so show will not report dialog actions.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, OnActionClickListener listener) {
            this(context);
            this.listener = listener;
        }

        public Builder setLimitModule(String limitModule) {
            this.limitModule = limitModule;
            return this;
        }

        public Builder setTradeType(String tradeType) {
            this.tradeType = tradeType;
            return this;
        }

        public Builder setGoodsState(String goodsState) {
            this.goodsState = goodsState;
            return this;
        }

        /**
         * Setters never called leave their fields null, and show passes those nulls into
         * PayParameter unchanged.
         */
        public LimitMemberOptions build() {
            return new LimitMemberOptions(this);
        }
    }

    public interface OnActionClickListener {
        void onActionClick(String status);
    }
}

/*
 * Runs a coupon purchase as a chain of dialogs that starts as soon as the object is built: a
 * calculation dialog, then a confirmation dialog, then a pay-mode picker if money is still owed.
 * Each dialog's confirm callback passes the PayParameter it returns to the next step. The last
 * step, executePayProcess, turns that parameter into a Bundle for one PayPresenter call. Settings
 * come from the Builder and are only read after construction.
 */
package com.norvetra.app.module;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.norvetra.app.pay.PayPresenter;
import com.norvetra.app.utils.CouponCodeEnum;
import com.norvetra.app.widgets.dialog.BaseDialog;
import com.norvetra.app.widgets.dialog.CalcDialog;
import com.norvetra.app.widgets.dialog.EnsureInfoDialog;
import com.norvetra.app.widgets.dialog.PaymodeDialog;
import com.norvetra.app.widgets.dialog.utils.PaymodeEnum;
import com.norvetra.app.wode.member.PayTypeEnum;
import com.norvetra.app.yizhifu.YizhifuUtils;
import com.norvetra.app.norvetra.bean.PayParameter;

import java.math.BigDecimal;

/**
 * 固定的支付功能
 */
public class FixedPayOptions {

    /**
     * Used to create every dialog in the chain.
     */
    private Context context;
    private PayPresenter mPayPresenter;
    private String payModuel;
    private String couponType;
    private String totalBean;

    private String couponTitle;
    private int couponNum;
    private String couponPrice;
    private String beanPrice;

    /**
     * Copies the builder's values and then calls init(), so build() itself opens the first dialog.
     */
    private FixedPayOptions(Builder builder) {
        this.context = builder.context;
        this.mPayPresenter = builder.payPresenter;
        this.payModuel = builder.payModule;
        this.couponType = builder.couponType;
        this.totalBean = builder.totalBean;
        this.couponTitle = builder.couponTitle;
        this.couponNum = builder.couponNum;
        this.couponPrice = builder.couponPrice;
        this.beanPrice = builder.beanPrice;
        init();
    }

    private void init() {
        // Seeds the calculation dialog with the coupon details and the fixed ctype "dg", which
        // later reaches the Bundle as ctype or inside jsonStr.
        PayParameter parameter = new PayParameter();
        parameter.setTitle(couponTitle);
        parameter.setPrice(couponPrice);
        parameter.setCode(couponType);
        parameter.setTotalBean(totalBean);
        parameter.setCouponCount(couponNum);
        parameter.setCtype("dg");

        CalcDialog calcDialog = new CalcDialog(context);
        calcDialog.showDialog(parameter);
        calcDialog.setOnConfirmClickListener(new BaseDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(PayParameter data) {
                // Puts beanPrice and totalBean on the returned data so that later steps find them
                // there, such as the divisor for the bean count in executePayProcess.
                data.setBeanPrice(beanPrice);
                data.setTotalBean(totalBean);

                EnsureInfoDialog ensureInfoDialog = new EnsureInfoDialog(context);
                ensureInfoDialog.showDialog(data);
                ensureInfoDialog.setOnConfirmClickListener(new BaseDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(PayParameter data) {
                        // compareTo below 1 means the money is zero or less: a money of 0 compares
                        // as 0 and goes straight to payment, while 5 compares as 1 and opens the
                        // pay-mode picker.
                        if (data.getMoney().compareTo(BigDecimal.ZERO) < 1) {
                            executePayProcess(data);
                        } else {
                            PaymodeDialog paymodeDialog = new PaymodeDialog(context);
                            // This path sets onOff to "Y" before the picker; executePayProcess
                            // forwards it as isOnOff or inside jsonStr.
                            data.setOnOff("Y");
                            paymodeDialog.showDialog(data);
                            paymodeDialog.setOnPayItemSelectedListener(new BaseDialog.OnPayItemSelectedListener() {
                                @Override
                                public void onSelectedPaymode(PayParameter data) {
                                    executePayProcess(data);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the confirmed values and sends them down one of three paths: bean-only payment when no
     * pay mode is set, the Yizhifu channel, or an SDK channel.
     */
    private void executePayProcess(PayParameter parameter) {
        String paymode = parameter.getPayMode();
        String payCode = parameter.getCode();
        String ctype = parameter.getCtype();
        // payCount is the buy count as text, and payBean is the amount in beans; both feed several
        // keys below.
        String payCount = String.valueOf(parameter.getBuyTimes());
        String payBean = parameter.getAmount().toString();//哟币数量
        String payChannel = parameter.getPayChannel();

        Bundle bundle = new Bundle();
        // The coupon code picks a pair of kind-specific keys. An unmatched code adds no such pair
        // but still gets the general keys that follow.
        if (CouponCodeEnum.ANON.value.equals(payCode)) {
            bundle.putString("anonCount", payCount);
            bundle.putString("anonBeanCount", payBean);
        } else if (CouponCodeEnum.HIGH_LIGHT.value.equals(payCode)) {
            bundle.putString("highlightCount", payCount);
            bundle.putString("hlightBeanCount", payBean);
        } else if (CouponCodeEnum.FLASH_BUY.value.equals(payCode)) {
            bundle.putString("flashBuyCount", payCount);
            bundle.putString("fBuyBeanCount", payBean);
        } else if (CouponCodeEnum.FLASH_SELL.value.equals(payCode)) {
            bundle.putString("flashSellCount", payCount);
            bundle.putString("fSellBeanCount", payBean);
        } else if (CouponCodeEnum.SMALL_TOP.value.equals(payCode)) {
            bundle.putString("smallTopCount", payCount);
            bundle.putString("sTopBeanCount", payBean);
        }

        // These general keys are added for every code; totalBeanCount holds the same value as the
        // kind-specific bean count.
        bundle.putString("totalBeanCount", payBean);
        bundle.putString("ctype", ctype);
        bundle.putString("packCount", payCount);
        bundle.putString("packCode", payCode);
        bundle.putString("payType", PayTypeEnum.COUPON.getValue());//功能券

        // An empty or null pay mode sends the purchase as a bean payment, with payMoney carrying
        // the money amount.
        if (TextUtils.isEmpty(paymode)) {//仅使用哟币支付
            bundle.putString("payMoney", parameter.getMoney().toString());
            mPayPresenter.payFunctionByBean(bundle);
        } else if (YizhifuUtils.isYizhifuPay(payChannel)) {//易支付
            // Clearing drops every key added so far, so this channel receives only the keys set
            // below; payType now holds the pay mode and ctype holds payModuel.
            bundle.clear();
            int beanNum = 1;
            try {
                // ROUND_CEILING rounds up at the price's scale:
                // "10"/"3" gives 4, "10.0"/"3" gives 3.4 and then 3. A null, non-numeric or zero
                // value leaves 1.
                beanNum = new BigDecimal(parameter.getPrice())
                        .divide(new BigDecimal(parameter.getBeanPrice()), BigDecimal.ROUND_CEILING).intValue();
            } catch (Exception ignore) {
            }

            bundle.putString("payType", parameter.getPayMode());
            bundle.putString("amount", parameter.getMoney().toString());
            bundle.putString("ctype", payModuel);//功能分类

            // The coupon code, bean amount, count, ctype and onOff travel inside jsonStr here
            // instead of as separate keys.
            bundle.putString("jsonStr",
                    YizhifuUtils.getCouponExtraParams(payCode, payBean
                            , payCount, ctype, parameter.getOnOff()));
            bundle.putString("productDetails",
                    YizhifuUtils.getProductDetails("功能券", payCount, String.valueOf(beanNum)));
            bundle.putString("paymentModeCode", parameter.getPayCode());
            mPayPresenter.payByYizhifu(bundle);
        } else if (YizhifuUtils.isSDKPay(payChannel)) {
            bundle.putString("amount", parameter.getMoney().toString());
            bundle.putString("isOnOff", parameter.getOnOff());
            if (PaymodeEnum.Alipay.getValue().equals(paymode)) {//alipay
                mPayPresenter.payAlipay(bundle);
            } else if (PaymodeEnum.Wechat.getValue().equals(paymode)) {//Wechat
                mPayPresenter.payWechatpay(bundle);
            }
        }
    }

    public void show() {
    }

    /**
     * Collects the settings for one purchase; no value is checked, and build() starts the dialog
     * chain at once.
     */
    public static class Builder {
        private Context context;
        private PayPresenter payPresenter;
        private String payModule;
        private String couponType;
        private String totalBean;

        private String couponTitle;
        private int couponNum;
        private String couponPrice;
        private String beanPrice;

        public Builder(Context context, PayPresenter payPresenter) {
            this.context = context;
            this.payPresenter = payPresenter;
        }

        public Builder setPayModule(String payModuel) {
            this.payModule = payModuel;
            return this;
        }

        public Builder setCouponType(String couponTypeCode) {
            this.couponType = couponTypeCode;
            return this;
        }

        public Builder setTotalBean(String totalBean) {
            this.totalBean = totalBean;
            return this;
        }

        /**
         * Sets the four coupon values together. beanPrice is the divisor used for the Yizhifu bean
         * count, and couponPrice is its dividend.
         */
        public Builder setCouponInfo(String couponTitle, int couponNum,
                                     String couponPrice, String beanPrice) {
            this.couponTitle = couponTitle;
            this.couponNum = couponNum;
            this.couponPrice = couponPrice;
            this.beanPrice = beanPrice;
            return this;
        }

        public FixedPayOptions build() {
            return new FixedPayOptions(this);
        }

    }
}

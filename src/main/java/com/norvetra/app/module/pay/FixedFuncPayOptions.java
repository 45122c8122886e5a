/*
 * Runs the purchase of extra post features (pin to top, title colour, anonymity) chosen in a
 * GoodsSelectedFuncVo. The Builder collects the context, presenter, goods id, module and
 * selection. Building derives a title and amounts from the selection and opens a confirm dialog at
 * once, so no further call is needed to start the flow. On confirm, a payment of zero goes
 * straight to executePayProcess. Otherwise a pay-mode dialog is shown first and its choice is
 * passed on. executePayProcess fills a Bundle for bean payment, a YizhifuUtils channel or the
 * Alipay/WeChat SDK, and hands it to the matching PayPresenter method.
 */
package com.norvetra.app.module.pay;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.norvetra.app.module.coupon.bean.GoodsSelectedFuncVo;
import com.norvetra.app.pay.PayPresenter;
import com.norvetra.app.utils.CouponCodeEnum;
import com.norvetra.app.widgets.dialog.BaseDialog;
import com.norvetra.app.widgets.dialog.EnsureInfoDialog;
import com.norvetra.app.widgets.dialog.PaymodeDialog;
import com.norvetra.app.widgets.dialog.utils.PaymodeEnum;
import com.norvetra.app.wode.member.PayTypeEnum;
import com.norvetra.app.yizhifu.YizhifuUtils;
import com.norvetra.app.norvetra.bean.PayParameter;

import java.math.BigDecimal;

/**
 * 功能卷购买选择流程（固定价值的功能卷）
 */
public class FixedFuncPayOptions {
    /**
     * These fields are set once in the constructor from the builder and the selection. beanAmount
     * must be a plain decimal string, because init parses it with new BigDecimal.
     */
    private String totalBean;
    private String beanAmount;
    private String beanPrice;
    private String payModule;
    private String couponTitle;
    private String goodsId;
    private Context context;
    private PayPresenter mPayPresenter;
    private GoodsSelectedFuncVo selectedFunc;

    /**
     * The constructor reads selectedFunc straight away, so setGoodsSelectedFunc must be called
     * before build.
     */
    private FixedFuncPayOptions(Builder builder) {
        context = builder.context;
        mPayPresenter = builder.payPresenter;
        selectedFunc = builder.selectedFunc;
        payModule = builder.payModule;
        goodsId = builder.goodsId;

        totalBean = String.valueOf(selectedFunc.userTotalBean);
        // createTitle reads selectedFunc, so this call has to follow the assignment above.
        couponTitle = createTitle();
        beanAmount = String.valueOf(selectedFunc.beanAmount);
        beanPrice = selectedFunc.beanPrice;
        // init opens the confirm dialog, so the dialog is already showing when build returns.
        init();
    }

    private void init() {
        PayParameter basePayParam = new PayParameter();
        basePayParam.setTitle(couponTitle);
        basePayParam.setAmount(new BigDecimal(beanAmount));
        basePayParam.setTotalBean(totalBean);
        basePayParam.setCtype("goods");
        basePayParam.setBeanPrice(beanPrice);
        basePayParam.setTotalBean(totalBean);

        EnsureInfoDialog confirmDlg = new EnsureInfoDialog(context);
        confirmDlg.showDialog(basePayParam);
        confirmDlg.setOnConfirmClickListener(new BaseDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(PayParameter payParam) {
                // compareTo returns -1, 0 or 1, so "< 1" holds when the money is zero or less. For
                // example, a money value of 0.00 compares as 0, skips the pay-mode dialog and goes
                // straight to executePayProcess.
                if (payParam.getMoney().compareTo(BigDecimal.ZERO) < 1) {//小于1即金额为0，执行付款流程
                    executePayProcess(payParam);
                } else {
                    PaymodeDialog paymodeDialog = new PaymodeDialog(context);
                    // Sets the flag to "Y" before the pay-mode dialog shows the parameter. On the
                    // SDK path this value is later sent as isOnOff.
                    payParam.setOnOff("Y");
                    paymodeDialog.showDialog(payParam);
                    paymodeDialog.setOnPayItemSelectedListener(new BaseDialog.OnPayItemSelectedListener() {
                        @Override
                        public void onSelectedPaymode(PayParameter payParam) {
                            executePayProcess(payParam);
                        }
                    });
                }
            }
        });
    }

    /**
     * Picks the request by payMode first, then by payChannel. An empty payMode means bean payment.
     * Otherwise the channel selects Yizhifu or an SDK, and a channel that matches neither sends no
     * request.
     */
    private void executePayProcess(PayParameter payParam) {
        String payMode = payParam.getPayMode();
        String payChannel = payParam.getPayChannel();
        Bundle bundle = new Bundle();

        // Boolean flags are sent as "Y" or "N" and numbers as strings. For example, isTop true
        // with topDuration 8 gives isTop "Y" and topDuration "8".
        if (TextUtils.isEmpty(payMode)) {//豆币支付
            bundle.putString("goodsId", goodsId);
            bundle.putString("beanAmount", beanAmount);
            bundle.putString("isAnon", selectedFunc.isAnon ? "Y" : "N");
            bundle.putString("anonBeanCount", String.valueOf(selectedFunc.anonBean));
            bundle.putString("isColor", selectedFunc.isColor ? "Y" : "N");
            bundle.putString("colorBeanCount", String.valueOf(selectedFunc.colorBean));
            bundle.putString("colorType", selectedFunc.colorType);
            bundle.putString("isTop", selectedFunc.isTop ? "Y" : "N");
            bundle.putString("topBeanCount", String.valueOf(selectedFunc.topBean));
            bundle.putString("topDuration", String.valueOf(selectedFunc.topDuration));
            bundle.putString("payMoney", payParam.getMoney().toString());
            mPayPresenter.payGoodsFuncByBean(bundle);
        } else {
            if (YizhifuUtils.isYizhifuPay(payChannel)) {//易支付
                bundle.clear();
                bundle.putString("payType", payParam.getPayMode());
                bundle.putString("amount", payParam.getMoney().toString());
                bundle.putString("ctype", payModule);
                bundle.putString("oid", goodsId);
                // YizhifuUtils builds the extra JSON from the whole selection and the goods id.
                bundle.putString("jsonStr", YizhifuUtils.getGoodsFuncExtraParams(selectedFunc, goodsId));
                bundle.putString("productDetails", YizhifuUtils.getProductDetails("功能券", "1",
                        payParam.getMoney().toString()));
                bundle.putString("paymentModeCode", payParam.getPayCode());
                mPayPresenter.payByYizhifu(bundle);
            } else if (YizhifuUtils.isSDKPay(payChannel)) {//支付宝、微信SDK支付
                String code = payParam.getCode();
                String ctype = payParam.getCtype();
                String buyTimesText = String.valueOf(payParam.getBuyTimes());
                String amountText = payParam.getAmount().toString();
                // Only the count keys for the code that matches are added. An unknown code adds
                // none of them, but the common keys below are still sent.
                if (CouponCodeEnum.ANON.value.equals(code)) {
                    bundle.putString("anonCount", buyTimesText);
                    bundle.putString("anonBeanCount", amountText);
                } else if (CouponCodeEnum.HIGH_LIGHT.value.equals(code)) {
                    bundle.putString("highlightCount", buyTimesText);
                    bundle.putString("hlightBeanCount", amountText);
                } else if (CouponCodeEnum.FLASH_BUY.value.equals(code)) {
                    bundle.putString("flashBuyCount", buyTimesText);
                    bundle.putString("fBuyBeanCount", amountText);
                } else if (CouponCodeEnum.FLASH_SELL.value.equals(code)) {
                    bundle.putString("flashSellCount", buyTimesText);
                    bundle.putString("fSellBeanCount", amountText);
                } else if (CouponCodeEnum.SMALL_TOP.value.equals(code)) {
                    bundle.putString("smallTopCount", buyTimesText);
                    bundle.putString("sTopBeanCount", amountText);
                }

                // totalBeanCount carries the same getAmount text as the type-specific bean count,
                // and packCount repeats the buy times.
                bundle.putString("totalBeanCount", amountText);
                bundle.putString("ctype", ctype);
                bundle.putString("packCount", buyTimesText);
                bundle.putString("packCode", code);
                bundle.putString("payType", PayTypeEnum.COUPON.getValue());
                bundle.putString("amount", payParam.getMoney().toString());
                bundle.putString("isOnOff", payParam.getOnOff());

                // A payMode that is neither Alipay nor WeChat sends no request, even though the
                // bundle was filled.
                if (PaymodeEnum.Alipay.getValue().equals(payMode)) {//支付宝支付
                    mPayPresenter.payAlipay(bundle);
                } else if (PaymodeEnum.Wechat.getValue().equals(payMode)) {//微信支付
                    mPayPresenter.payWechatpay(bundle);
                }
            }
        }
    }

    /**
     * Builds one segment per chosen feature, in the order top, colour, anonymous. Example: top
     * with topDuration 8 and topBean 0, plus anonymous with anonBean 5, gives
     * "您选择了【置顶-8小时】消耗1张置顶功能券；【匿名】消耗5个金豆" once the last character is trimmed.
     */
    private String createTitle() {
        StringBuilder titleText = new StringBuilder("您选择了");
        if (selectedFunc.isTop) {
            titleText.append("【置顶-");
            titleText.append(selectedFunc.topDuration);
            titleText.append("小时】消耗");
            // Only the 8-hour top with zero beans is worded as using one coupon. Any other
            // duration or bean count shows the bean count instead.
            if (selectedFunc.topDuration == 8 && selectedFunc.topBean == 0) {
                titleText.append("1张置顶功能券；");
            } else {
                titleText.append(selectedFunc.topBean);
                titleText.append("个金豆；");
            }
        }
        if (selectedFunc.isColor) {
            titleText.append("【标题变色-");
            // colorType "1" gives red and any other value gives blue.
            titleText.append("1".equals(selectedFunc.colorType) ? "红色" : "蓝色");
            titleText.append("】消耗");
            if (selectedFunc.colorBean == 0) {
                titleText.append("1张标题变色功能券；");
            } else {
                titleText.append(selectedFunc.colorBean);
                titleText.append("个金豆；");
            }
        }
        if (selectedFunc.isAnon) {
            titleText.append("【匿名】消耗");
            if (selectedFunc.anonBean == 0) {
                titleText.append("1张匿名功能券；");
            } else {
                titleText.append(selectedFunc.anonBean);
                titleText.append("个金豆；");
            }
        }
        // When at least one feature is chosen, this removes the full-width semicolon that ends the
        // last segment.
        return titleText.deleteCharAt(titleText.length() - 1).toString();
    }

    public void show() {
    }

    /**
     * The context and presenter are required by the constructor, and the other values come from
     * chainable setters. build() runs the whole payment flow.
     */
    public static class Builder {
        private Context context;
        private PayPresenter payPresenter;
        private GoodsSelectedFuncVo selectedFunc;
        private String payModule;
        private String goodsId;

        public Builder(Context context, PayPresenter payPresenter) {
            this.context = context;
            this.payPresenter = payPresenter;
        }

        public Builder setPayModule(String payModule) {
            this.payModule = payModule;
            return this;
        }

        public Builder setGoodsId(String goodsId) {
            this.goodsId = goodsId;
            return this;
        }

        public Builder setGoodsSelectedFunc(GoodsSelectedFuncVo selectedFunc) {
            this.selectedFunc = selectedFunc;
            return this;
        }

        public FixedFuncPayOptions build() {
            return new FixedFuncPayOptions(this);
        }
    }
}

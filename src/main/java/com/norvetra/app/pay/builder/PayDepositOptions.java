/*
 * Collects the details of a deposit or order payment, works out the amount to charge and shows a
 * payment-mode dialog. It then sends the chosen mode to balance, Yizhifu or Alipay/WeChat SDK
 * payment through PayPresenter. Builder gathers the values, and build() runs the constructor,
 * which copies them and calls initData at once to fix goodsAmount, postageAmount, payModule and
 * orderAmount from payEntry. createOptions must then be called to show the dialog. Its selection
 * callback drives executePayProcess, which reads the fields the constructor set.
 */
package com.norvetra.app.pay.builder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norvetra.app.R;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.enumVal.AuthMessageEnum;
import com.norvetra.app.module.enumVal.auth.AuthTypeEnum;
import com.norvetra.app.module.options.DialogOptions;
import com.norvetra.app.module.options.PasswordOptions;
import com.norvetra.app.pay.PayPresenter;
import com.norvetra.app.utils.DealUserEnum;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.dialog.BaseDialog;
import com.norvetra.app.widgets.dialog.PayOrderDialog;
import com.norvetra.app.widgets.dialog.utils.PaymodeEnum;
import com.norvetra.app.wode.activity.IdentityAuthenticationActivity;
import com.norvetra.app.wode.activity.RegisterApplyPasswordActivity;
import com.norvetra.app.wode.bean.BalanceBean;
import com.norvetra.app.yizhifu.PayModuleEnum;
import com.norvetra.app.yizhifu.YizhifuUtils;
import com.norvetra.app.norvetra.bean.PayParameter;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/**
 * 支付定金弹框
 */
public class PayDepositOptions {
    private Context context;
    private PayPresenter payPresenter;

    private BalanceBean.ResultObjectBean balanceBean;

    private String goodsName; /*邮票名称*/
    private String stampType;/*邮票类型*/
    private String dealPrice; /*交易单价*/
    private String dealCnt;/*交易数量*/
    private String desc;/*定金说明*/
    private String goodsAmount; /*邮票金额*/
    private String postageAmount;/*邮费金额*/
    /**
     * Only the SHOPPING_CART path in initData turns a null into zero; the other entry paths add
     * this value to goodsAmount directly.
     */
    private BigDecimal bondAmount;/*定金金额*/
    /**
     * Never set by the builder; initData always derives it and createOptions hands it to the
     * dialog as the amount to charge.
     */
    private BigDecimal orderAmount;/*订单金额*/

    private String consignee; /*收货人*/
    private String mobile;/*手机号码*/
    private String address;/*地址*/
    private String oid;
    private String isAnon;/*是否匿名*/
    private String productDetails; /*商品描述*/
    private String dealUser; /*交易方，默认发布方*/
    /**
     * 支付入口，取值见 PayEntry
     */
    private String payEntry;
    /**
     * The value from the builder is kept only for SHOPPING_CART or an unknown entry; CONFIRM,
     * EXIST and ORDER overwrite it in initData.
     */
    private String payModule;/*支付模块*/
    private String payFrom;/*支付来源*/
    private String timeExpire;/*支付倒计时*/

    /**
     * Passed to the balance password dialog as its indicator view.
     */
    private View locationView;
    private OnItemClickListener listener;


    private PayDepositOptions(Builder builder) {
        context = builder.context;
        payPresenter = builder.payPresenter;
        dealUser = builder.dealUser;
        goodsName = builder.goodsName;
        dealCnt = builder.dealCnt;
        dealPrice = builder.dealPrice;
        balanceBean = builder.balanceBean;
        goodsAmount = builder.goodsAmount;
        bondAmount = builder.bondAmount;
        postageAmount = builder.postageAmount;
        stampType = builder.stampType;
        oid = builder.oid;
        isAnon = builder.isAnon;
        consignee = builder.consignee;
        mobile = builder.mobile;
        address = builder.address;
        payEntry = builder.payEntry;
        payModule = builder.payModule;
        payFrom = builder.payFrom;
        timeExpire = builder.timeExpire;
        desc = builder.desc;
        locationView = builder.locationView;
        productDetails = builder.productDetails;
        listener = builder.listener;

        // Runs last so that every copied field is in place before the amounts are derived from
        // them.
        initData();
    }

    private void initData() {
        // Cart totals are the sum of all three parts, each converted by Utils.convertToBigDecimal.
        // The payModule test used by the other entries does not apply here.
        if (PayEntry.SHOPPING_CART.equals(payEntry)) {
            if (bondAmount == null) bondAmount = BigDecimal.ZERO;
            orderAmount = Utils.convertToBigDecimal(goodsAmount)
                    .add(bondAmount)
                    .add(Utils.convertToBigDecimal(postageAmount));
        } else {
            if (PayEntry.CONFIRM.equals(payEntry)) {
                // For CONFIRM the goods price is charged with the deposit only when the stamp type
                // is not a buy type. Example: dealPrice "12.5", dealCnt "4" gives goodsAmount
                // "50.0" and ORDER_AMOUNT_BOND; otherwise goods and postage become "0" and only
                // the deposit is charged.
                boolean isShangjia = !Utils.isBuyType(stampType);
                goodsAmount = isShangjia ? new BigDecimal(dealPrice).multiply(new BigDecimal(dealCnt)).toPlainString() : "0";
                postageAmount = isShangjia ? postageAmount : "0";
                payModule = isShangjia ? PayModuleEnum.ORDER_AMOUNT_BOND.value : PayModuleEnum.ORDER_BOND.value;
            } else if (PayEntry.EXIST.equals(payEntry)) {
                // For EXIST the goods are charged only when the deal user is the publisher and the
                // stamp is a buy type. An empty goodsAmount still falls back to "0".
                boolean isShangjia = DealUserEnum.PUBLISHER.value.equals(dealUser)
                        && Utils.isBuyType(stampType);
                goodsAmount = isShangjia && !TextUtils.isEmpty(goodsAmount) ? goodsAmount : "0";
                postageAmount = isShangjia ? postageAmount : "0";
                payModule = isShangjia ? PayModuleEnum.ORDER_AMOUNT_BOND.value : PayModuleEnum.ORDER_BOND.value;
            } else if (PayEntry.ORDER.equals(payEntry)) {
                goodsAmount = !TextUtils.isEmpty(goodsAmount) ? goodsAmount : "0";
                payModule = PayModuleEnum.NORMAL_ORDER.value;
            } else {
                // Unknown or null entries keep the builder's payModule, so postage is added only
                // if that value is one of the two in listfee.
                goodsAmount = TextUtils.isEmpty(goodsAmount) ? "0" : goodsAmount;
            }

            // Postage is added only for NORMAL_ORDER and ORDER_AMOUNT_BOND. Example: goods "50.0",
            // deposit 10, postage "8" gives 68.0; under ORDER_BOND goods is "0" and postage is
            // skipped, so the total is just 10.
            orderAmount = new BigDecimal(goodsAmount).add(bondAmount);
            List<String> listfee = Arrays.asList(PayModuleEnum.NORMAL_ORDER.value, PayModuleEnum.ORDER_AMOUNT_BOND.value);
            if (listfee.contains(payModule))
                orderAmount = orderAmount.add(Utils.convertToBigDecimal(postageAmount));
        }
    }

    public void createOptions() {
        // Enterprise accounts, read from the stored auth type without regard to case, are never
        // offered balance payment.
        boolean isEnterprise = AuthTypeEnum.ENTERPRISE.value.equalsIgnoreCase(SharePreManager.getInstance().getAuthType());

        BaseDialog payDialog = new PayOrderDialog(context);

        PayParameter parameter = new PayParameter();
        parameter.setAmount(orderAmount);
        // goodsAmount must be a numeric string here; initData has already replaced empty values
        // with "0" on the non-cart paths.
        parameter.setMoney(new BigDecimal(goodsAmount));
        parameter.setDeposit(bondAmount.toString());
        parameter.setBalanceBean(balanceBean);
        parameter.setPostageAmount(postageAmount);
        parameter.setPayFrom(payFrom);
        parameter.setTimeExpire(timeExpire);
        // Balance is offered only to non-enterprise users paying through ORDER, EXIST or CONFIRM,
        // never from the shopping cart.
        boolean isSuportBalance = !isEnterprise && Arrays.asList(PayEntry.ORDER, PayEntry.EXIST, PayEntry.CONFIRM).contains(payEntry);
        parameter.setSuportBalance(isSuportBalance);

        payDialog.showDialog(parameter);

        // The listener hears the chosen mode before payment starts, and the payment itself uses
        // the parameter the dialog returns, not this method's local one.
        payDialog.setOnPayItemSelectedListener(parame -> {
            String paymentMode = parame.getPayMode();
            String payChannel = parame.getPayChannel();
            String payCode = parame.getPayCode();
            if (listener != null) {
                listener.onItemClick(paymentMode);
            }
            executePayProcess(parame, dealCnt);
        });

        // The close callback is registered only for cart payments, so onCloseClick is never called
        // for the other entries.
        if (PayEntry.SHOPPING_CART.equals(payEntry)) {
            payDialog.setOnCloseClickListener((parame, dialog) -> {
                if (this.listener != null) {
                    listener.onCloseClick(dialog);
                }

            });
        }

    }

    /**
     * Routes by mode and channel: the Balance mode comes first, then a Yizhifu channel, then an
     * SDK channel. A mode or channel matching none of these does nothing.
     */
    private void executePayProcess(PayParameter parameter, String dealCnt) {
        // The charged amount comes from the dialog's returned parameter and is formatted by
        // Utils.removeZeroAndDot before going into every bundle.
        String amount = Utils.removeZeroAndDot(parameter.getAmount().toPlainString());
        String paymentMode = parameter.getPayMode();
        String payChannel = parameter.getPayChannel();
        if (PaymodeEnum.Balance.getValue().equals(paymentMode)) {
            String isPwd = null;
            boolean suportBlance = false;
            try {
                // Without balance data the user is treated as having no password and a zero
                // balance.
                isPwd = this.balanceBean != null ? this.balanceBean.getIsPwd() : "N";
                String userBalance = this.balanceBean != null ? this.balanceBean.getUserBalance() : "0";
                // The balance is compared with the amount actually charged. If a value fails to
                // parse, the exception is swallowed and suportBlance stays false, so the
                // insufficient-balance toast is shown.
                int code = new BigDecimal(userBalance).compareTo(parameter.getAmount());
                //只有等于或大于时才无警告可用余额支付
                suportBlance = (code >= 0);
            } catch (Exception e) {
            }

            // Certified users with a password set are checked for enough balance; uncertified
            // users are sent to identity verification; certified users with an empty or "N" flag
            // are sent to set a password. Any other flag value on a certified user leads to no
            // action.
            if (Utils.isUserCertified() && "Y".equals(isPwd)) {
                if (suportBlance) {
                    // The callback pays only when the action it receives matches the one given to
                    // setAction below. The entered password goes to payByBalance as upwd along
                    // with the balance token.
                    new PasswordOptions.Builder((Activity) context, (action, password) -> {
                        if ("orderApplySuccessAdapter".equals(action)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("oid", oid);
                            bundle.putString("amount", amount);
                            bundle.putString("upwd", password);
                            bundle.putString("lsToken", this.balanceBean != null ? this.balanceBean.getLsToken() : "");
                            bundle.putString("ctype", payModule);
                            // The extra JSON built from the deposit and delivery details goes with
                            // every balance payment, whatever the entry.
                            bundle.putString("jsonStr", YizhifuUtils.getDepositOrderExtraParams(dealCnt, dealPrice, desc, consignee, mobile, address, oid, isAnon, payEntry));
                            payPresenter.payByBalance(bundle);
                        }
                    }).setAction("orderApplySuccessAdapter")
                            .setIndicatorView(locationView)
                            .build().show();
                } else {
                    ToastUtil.showToast("余额不足，请选择其他支付方式支付");
                }
            } else if (!Utils.isUserCertified()) {
                new DialogOptions.Builder(context, (dialog, which) -> {
                    // Only the confirm button opens identity verification; the other button just
                    // closes the prompt.
                    context.startActivity(new Intent(context, IdentityAuthenticationActivity.class));
                })
                        .setTitle(context.getString(R.string.str_warm_prompt))
                        .setMessage(context.getString(AuthMessageEnum.BALANCE_PAY.textId))
                        .setButtonText("前往认证", "稍后认证")
                        .build()
                        .show();

            } else if (TextUtils.isEmpty(isPwd) || "N".equals(isPwd)) {
                RegisterApplyPasswordActivity.start(context, this.balanceBean != null ? this.balanceBean.getLsToken() : "", "add");
            }


        } else if (YizhifuUtils.isYizhifuPay(payChannel)) {
            // Yizhifu payments also carry the payment type and the code chosen in the dialog.
            Bundle bundle = new Bundle();
            bundle.putString("payType", paymentMode);
            bundle.putString("amount", amount);
            bundle.putString("ctype", payModule);
            bundle.putString("oid", oid);
            // Deposit details are added only for CONFIRM and EXIST, matching the SDK path in
            // payOrderBySDK.
            if (PayEntry.CONFIRM.equals(payEntry)
                    || PayEntry.EXIST.equals(payEntry)) {
                bundle.putString("jsonStr", YizhifuUtils.getDepositOrderExtraParams(dealCnt, dealPrice, desc, consignee, mobile, address, oid, isAnon, payEntry));
            }
            // Cart payments use the product description given by setShoppingCartProductDetails;
            // other entries build one from name, count and price.
            if (PayEntry.SHOPPING_CART.equals(payEntry)) {
                bundle.putString("productDetails", productDetails);
            } else {
                bundle.putString("productDetails", YizhifuUtils.getProductDetails(goodsName, dealCnt, dealPrice));
            }
            bundle.putString("paymentModeCode", parameter.getPayCode());
            payPresenter.payByYizhifu(bundle);
        } else if (YizhifuUtils.isSDKPay(payChannel)) {
            if (PaymodeEnum.Alipay.getValue().equals(paymentMode)) {
                // SDK payment is allowed only for ORDER, CONFIRM and EXIST; cart payments get a
                // toast instead and nothing is charged.
                if (Arrays.asList(PayEntry.ORDER, PayEntry.CONFIRM, PayEntry.EXIST).contains(payEntry)) {
                    payOrderBySDK(PaymodeEnum.Alipay, oid, amount, dealCnt);
                } else {
                    ToastUtil.showToast("So sorry, because of 邮宝, you cant pay with the Alipay...");
                }
            } else if (PaymodeEnum.Wechat.getValue().equals(paymentMode)) {
                if (Arrays.asList(PayEntry.ORDER, PayEntry.CONFIRM, PayEntry.EXIST).contains(payEntry)) {
                    payOrderBySDK(PaymodeEnum.Wechat, oid, amount, dealCnt);
                } else {
                    ToastUtil.showToast("So sorry, because of 邮宝, you cant pay with the WechatPay...");
                }
            }
        }
    }

    /**
     * Builds the same oid, amount, ctype and optional jsonStr bundle as the Yizhifu path, then
     * picks the presenter call by comparing enum identity.
     */
    private void payOrderBySDK(PaymodeEnum payMode, String oid, String amount, String dealCnt) {
        Bundle bundle = new Bundle();
        bundle.putString("oid", oid);
        bundle.putString("amount", amount);
        bundle.putString("ctype", payModule);
        if (PayEntry.CONFIRM.equals(payEntry)
                || PayEntry.EXIST.equals(payEntry)) {
            bundle.putString("jsonStr", YizhifuUtils.getDepositOrderExtraParams(dealCnt, dealPrice, desc, consignee, mobile, address, oid, isAnon, payEntry));
        }

        if (PaymodeEnum.Alipay == payMode) {
            payPresenter.payOrderByAlipay(bundle);
        } else if (PaymodeEnum.Wechat == payMode) {
            payPresenter.payOrderByWechat(bundle);
        }
    }

    /**
     * Entry keys compared against payEntry with equals. A payEntry matching none of them takes the
     * fallback branch in initData and is refused balance and SDK payment.
     */
    public interface PayEntry {
        String SHOPPING_CART = "shoppingCart";
        String ORDER = "order";
        String EXIST = "exist";
        String CONFIRM = "confirm";
    }

    /**
     * Each setter returns the same Builder for chaining. dealUser starts as the publisher unless
     * setDealUser changes it.
     */
    public static class Builder {
        private Context context;
        private PayPresenter payPresenter;

        private String lsToken;/*流水号*/

        private String oid;
        private String goodsName; /*邮票名称*/
        private String stampType;/*邮票类型*/
        private String dealPrice; /*交易单价*/
        private String dealCnt;/*交易数量*/
        private String desc;/*交易描述*/
        private BalanceBean.ResultObjectBean balanceBean;
        private String balance;/*余额*/
        private String goodsAmount; /*邮票金额*/
        private BigDecimal bondAmount;/*定金金额*/
        private String postageAmount;/*邮费金额*/
        private String consignee; /*收货人*/
        private String mobile;/*手机号码*/
        private String address;/*地址*/
        private String isAnon;/*是否匿名*/
        private String productDetails; /*商品描述*/
        private String dealUser = DealUserEnum.PUBLISHER.value; /*交易方，默认发布方*/
        private String payEntry;
        private String payModule;
        private String payFrom;
        private String timeExpire;

        private View locationView;
        private OnItemClickListener listener;

        public Builder(Context context, PayPresenter payPresenter) {
            this.context = context;
            this.payPresenter = payPresenter;
        }

        public Builder setOid(String oid) {
            this.oid = oid;
            return this;
        }

        /**
         * dealPrice and dealCnt must be numeric strings for CONFIRM, where initData multiplies
         * them with BigDecimal.
         */
        public Builder setGoodsInfo(String goodsName, String stampType, String dealPrice, String dealCnt) {
            this.goodsName = goodsName;
            this.stampType = stampType;
            this.dealPrice = dealPrice;
            this.dealCnt = dealCnt;
            return this;
        }

        /**
         * The balance data decides the password and balance checks, and the view anchors the
         * password dialog.
         */
        public Builder setBalanceInfo(BalanceBean.ResultObjectBean balanceBean, View locationView) {
            this.balanceBean = balanceBean;
            this.locationView = locationView;
            return this;
        }

        public Builder setGoodsAmount(String goodsAmount) {
            this.goodsAmount = goodsAmount;
            return this;
        }

        public Builder setBondAmount(BigDecimal bondAmount) {
            this.bondAmount = bondAmount;
            return this;
        }

        public Builder setPostageAmount(String postageAmount) {
            this.postageAmount = postageAmount;
            return this;
        }

        public Builder setDealUser(String dealUser) {
            this.dealUser = dealUser;
            return this;
        }

        /**
         * desc is used only inside the extra JSON sent with deposit payments.
         */
        public Builder setPayEntry(String payEntry, String desc) {
            this.payEntry = payEntry;
            this.desc = desc;
            return this;
        }

        /**
         * Takes effect only for SHOPPING_CART or an unknown entry, because initData replaces it
         * for the others.
         */
        public Builder setPayModule(String payModule) {
            this.payModule = payModule;
            return this;
        }

        public Builder setPayFrom(String payFrom) {
            this.payFrom = payFrom;
            return this;
        }

        public Builder setTimeExpire(String timeExpire) {
            this.timeExpire = timeExpire;
            return this;
        }

        public Builder setShoppingCartProductDetails(String productDetails) {
            this.productDetails = productDetails;
            return this;
        }

        public Builder setAddressInfo(String consignee, String mobile, String address) {
            this.consignee = consignee;
            this.mobile = mobile;
            this.address = address;
            return this;
        }

        public Builder setIsAnon(String isAnon) {
            this.isAnon = isAnon;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Amounts are computed during this call, so every setter must run before build.
         */
        public PayDepositOptions build() {
            return new PayDepositOptions(this);
        }
    }


    /**
     * onItemClick fires on each mode selection before payment begins. onCloseClick fires only for
     * cart payments, with the dialog that was closed.
     */
    public interface OnItemClickListener {
        void onItemClick(String paymentMode);

        void onCloseClick(AlertDialog dialog);
    }


}

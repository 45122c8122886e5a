/*
 * Collects the inputs of a payment in one mutable object. It holds a title, prices and amounts,
 * choices such as payment channel and pattern, coupon and bean counts, and references to balance,
 * fee, failure-cause and filter beans. Each field has a getter and setter with no checks, so
 * fields stay null, 0 or false until set. toString renders a fixed subset of them as one line.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.module.coupon.bean.GoodsSelectedFuncVo;
import com.norvetra.app.module.filter.BuySellFilterBean;
import com.norvetra.app.wode.bean.ApplyforWithdrawalBean;
import com.norvetra.app.wode.bean.BalanceBean;
import com.norvetra.app.wode.bean.DefeatedCauseBean;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class PayParameter {

    /**
     * Candidate values for payPattern, which is a plain String here, so setPayPattern accepts
     * anything and nothing forces one of these two.
     */
    public final static String PAY_PATTERN_RMB = "1";
    public final static String PAY_PATTERN_MIXED = "2";
    /**
     * Values matching the three ctype codes in the field comment below; setCtype does not restrict
     * its input to them.
     */
    public final static String CTYPE_DG = "dg";
    public final static String CTYPE_LB = "lb";
    public final static String CTYPE_GOODS = "goods";

    private String title;
    /**
     * money and amount are BigDecimal, while price, beanPrice and postageAmount are Strings, so
     * mixing them needs an explicit conversion.
     */
    private BigDecimal money;
    private String price;

    private String beanPrice;
    private String totalBean;
    /**
     * couponCount and buyTimes are primitives, so an unset value reads as 0, not null.
     */
    private int couponCount;

    private String code;
    private int buyTimes;
    private BigDecimal amount;

    private String postageAmount;
    //限界单和等级调整用，区分支付龙币和人民币的根据，为1是现金支付方式
    private String payMode;
    //([dg]商品代购单,[goods]商品单,[lb]龙币购买),商品单返回到支付成功页面的类型
    private String ctype;
    //检测入住限界值调价接口是否开启，参数为 on/off
    private String onOff;
    //支付模式(1:纯人民币支付 2:龙币人民币混合支付)
    private String payPattern;
    //线下会员,线下限界单,龙币打赏货物参数
    private String jsonStr;
    //支付渠道(ali:支付宝支付,wx:微信支付)
    private String payChannel;
    //入住限界支付是否区分线上线下(on\off)
    private String payCode;
    //判断该支付是否支持余额支付（wx\ali不支持)
    private boolean isSuportBalance;

    private ApplyforWithdrawalBean.ResultObjectBean serviceFeeBean;

    //保证金金额
    private String deposit;

    private BalanceBean.ResultObjectBean balanceBean;
    /**
     * Lists are stored by reference; null means not set, which is distinct from an empty list.
     */
    private List<DefeatedCauseBean.ResultListBean> orderFailedList;
    private List<BuySellFilterBean.InnerListBean> filterBeanList;
    private String payFrom;     // 支付来源，支付宝和微信需要

    /**
     * The setter keeps the caller's map reference itself, so later changes to that map show up
     * here.
     */
    private Map<String, String> valueMap;

    /**
     * Expiry is kept as text; no format or time zone is enforced here.
     */
    private String timeExpire;

    private String maxDiscount;
    private String payBeanCount;//触发风控支付的龙币
    private String grade;

    private GoodsSelectedFuncVo goodsSelectedFunc;
    /**
     * Returns the stored reference, or null until setGoodsSelectedFunc runs.
     */
    public GoodsSelectedFuncVo getGoodsSelectedFunc() {
        return goodsSelectedFunc;
    }

    public void setGoodsSelectedFunc(GoodsSelectedFuncVo goodsSelectedFunc) {
        this.goodsSelectedFunc = goodsSelectedFunc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public String getTotalBean() {
        return totalBean;
    }

    public void setTotalBean(String totalBean) {
        this.totalBean = totalBean;
    }

    public String getBeanPrice() {
        return beanPrice;
    }

    public void setBeanPrice(String beanPrice) {
        this.beanPrice = beanPrice;
    }

    public int getBuyTimes() {
        return buyTimes;
    }

    public void setBuyTimes(int buyTimes) {
        this.buyTimes = buyTimes;
    }

    /**
     * Returns the same BigDecimal instance that was set; BigDecimal values cannot change once
     * created.
     */
    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * Separate from amount; neither value is computed from the other here.
     */
    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public String getPostageAmount() {
        return postageAmount;
    }

    public void setPostageAmount(String postageAmount) {
        this.postageAmount = postageAmount;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getOnOff() {
        return onOff;
    }

    public void setOnOff(String onOff) {
        this.onOff = onOff;
    }

    public String getPayPattern() {
        return payPattern;
    }

    public void setPayPattern(String payPattern) {
        this.payPattern = payPattern;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public BalanceBean.ResultObjectBean getBalanceBean() {
        return balanceBean;
    }

    public void setBalanceBean(BalanceBean.ResultObjectBean balanceBean) {
        this.balanceBean = balanceBean;
    }

    public String getDeposit() {
        return deposit;
    }

    /**
     * The deposit is kept as text, so callers convert it before comparing it with BigDecimal
     * amounts.
     */
    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public List<DefeatedCauseBean.ResultListBean> getOrderFailedList() {
        return orderFailedList;
    }

    public void setOrderFailedList(List<DefeatedCauseBean.ResultListBean> orderFailedList) {
        this.orderFailedList = orderFailedList;
    }

    /**
     * The getter is named after the field rather than getIsSuportBalance. Paired with
     * setSuportBalance, bean-style tools see the property as suportBalance. Defaults to false
     * until set.
     */
    public boolean isSuportBalance() {
        return isSuportBalance;
    }

    /**
     * The bare name resolves to the field because the parameter is named suportBalance, so no this
     * prefix is needed.
     */
    public void setSuportBalance(boolean suportBalance) {
        isSuportBalance = suportBalance;
    }

    public ApplyforWithdrawalBean.ResultObjectBean getServiceFeeBean() {
        return serviceFeeBean;
    }

    public void setServiceFeeBean(ApplyforWithdrawalBean.ResultObjectBean serviceFeeBean) {
        this.serviceFeeBean = serviceFeeBean;
    }

    public List<BuySellFilterBean.InnerListBean> getFilterBeanList() {
        return filterBeanList;
    }

    public void setFilterBeanList(List<BuySellFilterBean.InnerListBean> filterBeanList) {
        this.filterBeanList = filterBeanList;
    }

    public Map<String, String> getValueMap() {
        return valueMap;
    }

    public void setValueMap(Map<String, String> valueMap) {
        this.valueMap = valueMap;
    }

    public String getPayFrom() {
        return payFrom;
    }

    public void setPayFrom(String payFrom) {
        this.payFrom = payFrom;
    }

    public String getTimeExpire() {
        return timeExpire;
    }

    public void setTimeExpire(String timeExpire) {
        this.timeExpire = timeExpire;
    }

    public String getMaxDiscount() {
        return maxDiscount;
    }

    public void setMaxDiscount(String maxDiscount) {
        this.maxDiscount = maxDiscount;
    }

    public String getPayBeanCount() {
        return payBeanCount;
    }

    public void setPayBeanCount(String payBeanCount) {
        this.payBeanCount = payBeanCount;
    }


    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * Builds "name is value" pairs joined by ", " for title through grade, leaving out
     * postageAmount, jsonStr, payCode, payFrom, timeExpire, maxDiscount, payBeanCount, the map,
     * the lists and the nested beans. Example: with only title "VIP" and amount 12.50 set, it
     * gives "title is VIP, price is null, code is null, couponCount is 0, totalBean is null,
     * beanPrice is null, buyTimes is 0, amount is 12.50, money is null, ...", since BigDecimal
     * keeps its scale.
     */
    @Override
    public String toString() {

        // append turns null references into the text "null" and numbers into their decimal form.
        StringBuffer sb = new StringBuffer();

        sb.append("title is ");
        sb.append(title);
        // Each separator leads its label, so the string starts with "title is" and never ends with
        // a comma.
        sb.append(", price is ");
        sb.append(price);
        sb.append(", code is ");
        sb.append(code);
        sb.append(", couponCount is ");
        sb.append(couponCount);
        sb.append(", totalBean is ");
        sb.append(totalBean);
        sb.append(", beanPrice is ");
        sb.append(beanPrice);
        sb.append(", buyTimes is ");
        sb.append(buyTimes);
        sb.append(", amount is ");
        sb.append(amount);
        sb.append(", money is ");
        sb.append(money);

        sb.append(", payMode is ");
        sb.append(payMode);
        sb.append(", ctype is ");
        sb.append(ctype);
        sb.append(", onOff is ");
        sb.append(onOff);
        sb.append(", payPattern is ");
        sb.append(payPattern);
        sb.append(", payChannel is ");
        sb.append(payChannel);

        sb.append(", deposit is ");
        sb.append(deposit);

        sb.append(", isSuportBalance is ");
        sb.append(isSuportBalance);

        sb.append(", grade is ");
        sb.append(grade);

        return sb.toString();
    }
}

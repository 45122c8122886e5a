/*
 * Holds the user's current function choices: color, anonymous and top flags, the bean cost of
 * each, the total to pay, the chosen top duration and a money amount.
 */
package com.norvetra.app.module.coupon.bean;

import java.math.BigDecimal;

public class GoodsSelectedFuncVo {

    public boolean isColor;
    public boolean isAnon;
    public boolean isTop;

    public String beanPrice;
    /**
     * "0" equals ColorTypeEnum.DEF's value, the default color.
     */
    public String colorType = "0";

    public int beanAmount; // 需支付多少币
    public int userTotalBean;
    public int anonBean; // 匿名需要币
    public int colorBean; // 颜色花多少币
    public int topBean; // 置顶需要花多少币

    public int topDuration;

    /**
     * Starts at zero, not null, so arithmetic on it needs no null check.
     */
    public BigDecimal payMoney = BigDecimal.ZERO;
}

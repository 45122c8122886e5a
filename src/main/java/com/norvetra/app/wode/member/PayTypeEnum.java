/*
 * Maps each kind of purchase (coupons, gold beans, membership tiers, promotion) to the string code
 * that getValue returns.
 */
package com.norvetra.app.wode.member;

public enum PayTypeEnum {
    COUPON("1", "购买功能券"),
    GOLDBEAN("2", "购买金豆"),
    MEMBERSHIP("3", "购买会员"),
    GOLD_MEMBER("4", "金牌会员"),
    DIAMOND_MEMBER("5", "钻石会员"),
    PROMOTION("7", "购买推广功能");

    private String value;

    PayTypeEnum(String value, String name) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

/*
 * Enumerates the targets a promotion can jump to, each pairing a numeric string code with a
 * Chinese label.
 */
package com.norvetra.app.wode.activity.promotion.util;

/**
 * 跳转位置
 */
public enum PromoteType {
    CONSULT("1","资讯"),
    ACTIVITY_INNER("2","内部活动"),
    NOTICE("3","公告"),
    ACTIVITY("4","活动"),
    GOODS("5","商品"),
    SHOP("6","店铺"),
    SHOP_PERSONAL("7","个人店铺"),
    ACTIVITY_OUTTER("8","外部活动"),
    AUCTION("9","拍卖"),
    LIVE("10","直播"),
    VIP_SHOP("11","旗舰店"),
    QUERY_NUMBER("12","查号码");

    /**
     * AdvertUtils compares these codes with String.equals, so "5" matches GOODS but "05" matches
     * nothing.
     */
    private String type;
    private String name;
    PromoteType(String type,String name){
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}

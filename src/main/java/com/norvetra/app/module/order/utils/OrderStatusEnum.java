/*
 * Maps an order status code from the server to display data: a title, an optional short status
 * text, an icon resource and a description. getOrderStatusEnum turns a code string back into its
 * constant.
 */
package com.norvetra.app.module.order.utils;

import com.norvetra.app.R;

public enum OrderStatusEnum {

    /**
     * The lookup matches the code string and not the constant name, so "PDW" returns PWD.
     */
    PWD("PDW", "\u5f85\u786e\u8ba4\u4eba\u652f\u4ed8", "", R.drawable.me_order_icon_dd, ""),
    PPW("PPW", "\u5f85\u53d1\u5e03\u4eba\u652f\u4ed8", "", R.drawable.me_order_icon_dd, ""),
    ZCO("ZCO","\u81ea\u52a8\u53d6\u6d88\u8ba2\u5355","\u4ea4\u6613\u5931\u8d25",R.drawable.me_order_icon_sb,""),
    PZCO("PZCO", "\u6279\u91cf\u624b\u52a8\u53d6\u6d88\u8ba2\u5355", "\u4ea4\u6613\u5931\u8d25", R.drawable.me_order_icon_sb, ""),
    SCO("SCO", "\u624b\u52a8\u53d6\u6d88\u8ba2\u5355", "\u4ea4\u6613\u5931\u8d25", R.drawable.me_order_icon_sb, ""),
    PY("PY", "\u8ba2\u5355\u652f\u4ed8\u5b8c\u6bd5", "",R.drawable.me_order_icon_cg, "");

    public String value;
    public String title;
    public String showText;
    public int iconId;
    public String desc;

    OrderStatusEnum(String value, String title, String showText, int iconId, String desc) {
        this.value = value;
        this.title = title;
        this.showText = showText;
        this.iconId = iconId;
        this.desc = desc;
    }

    /**
     * Scans the constants in order and returns the first whose value equals the argument. It
     * returns null for an unknown code or a null argument, so callers must check for null.
     */
    public static OrderStatusEnum getOrderStatusEnum(String value) {
        OrderStatusEnum[] enums = OrderStatusEnum.values();
        OrderStatusEnum orderStatusEnum = null;
        for (OrderStatusEnum item : enums) {
            if (item.value.equals(value)) {
                orderStatusEnum = item;
                break;
            }
        }
        return orderStatusEnum;
    }
}

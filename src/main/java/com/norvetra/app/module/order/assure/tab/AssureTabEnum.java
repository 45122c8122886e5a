/*
 * Defines the fixed set of order-list tabs, each tagged with a trade way from TradeWayEnmu (ASSURE
 * or OFFLINE) and a type of sellbuy or dispute. A screen asks valuesByType for one trade way and
 * type, then uses each constant's title as tab text and its value as the status sent to the
 * interface.
 */
package com.norvetra.app.module.order.assure.tab;

import com.norvetra.app.module.order.utils.TradeWayEnmu;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表的分类 tab
 */
public enum AssureTabEnum {
    ALL(TradeWayEnmu.ASSURE.value, "全部", "", 0, "sellbuy"),
    PW(TradeWayEnmu.ASSURE.value, "待付款", "PW", 0, "sellbuy"),
    PY(TradeWayEnmu.ASSURE.value, "待发货", "PY", 0, "sellbuy"),
    SY(TradeWayEnmu.ASSURE.value, "待收货", "SY", 0, "sellbuy"),
    WC(TradeWayEnmu.ASSURE.value, "已完成", "WC", 0, "sellbuy"),
    D_ALL(TradeWayEnmu.ASSURE.value, "全部", "all", 0, "dispute"),
    D_BUY(TradeWayEnmu.ASSURE.value, "买单", "1", 0, "dispute"),
    D_SELL(TradeWayEnmu.ASSURE.value, "卖单", "2", 0, "dispute"),

    OFF_ALL(TradeWayEnmu.OFFLINE.value, "全部", "", 0, "sellbuy"),
    OFF_DOING(TradeWayEnmu.OFFLINE.value, "交割中", "1", 0, "sellbuy"),
    OFF_SUCCESS(TradeWayEnmu.OFFLINE.value, "交割成功", "2", 0, "sellbuy"),
    OFF_FAILURE(TradeWayEnmu.OFFLINE.value, "交割失败", "3", 0, "sellbuy"),
    OFF_D_ALL(TradeWayEnmu.OFFLINE.value, "全部", "all", 0, "dispute"),
    OFF_D_BUY(TradeWayEnmu.OFFLINE.value, "买单", "1", 0, "dispute"),
    OFF_D_SELL(TradeWayEnmu.OFFLINE.value, "卖单", "2", 0, "dispute");


    /**
     * valuesByType compares this with equals, so a null trade way argument matches no tab.
     */
    public String tradeWay;
    //tab text
    public String title;
    //tab 回传的status值/用于接口
    public String value;
    //角标数量
    public int badgeNum;
    //类型 sellbuy：主接口 dispute：纠纷接口
    public String type;

    /**
     * Every constant starts with a badge count of 0; each constant is a single shared instance, so
     * a later write to badgeNum is seen wherever that tab is used.
     */
    AssureTabEnum(String tradeWay, String title, String value, int badgeNumber, String type) {
        this.tradeWay = tradeWay;
        this.title = title;
        this.value = value;
        this.badgeNum = badgeNumber;
        this.type = type;
    }

    //按交易方式（tradeWay）和类型（type）筛选
    public static List<AssureTabEnum> valuesByType(String tradeWay, String type) {
        List<AssureTabEnum> list = new ArrayList<>();
        AssureTabEnum[] values = AssureTabEnum.values();
        for (AssureTabEnum val : values) {
            // type is matched with contains, not equals, so an empty type keeps every tab of that
            // trade way; a null type throws NullPointerException once a trade way matches.
            if (val.tradeWay.equals(tradeWay) && val.type.contains(type)) {
                list.add(val);
            }
        }
        // Order follows declaration, e.g. (ASSURE value, "dispute") yields D_ALL, D_BUY, D_SELL.
        return list;
    }
}

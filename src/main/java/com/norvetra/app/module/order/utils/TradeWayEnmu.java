package com.norvetra.app.module.order.utils;

/**
 * trade way form
 */

public enum TradeWayEnmu {
    /** guarantee trade */
    ASSURE("assure", "\u62c5\u4fdd\u4ea4\u6613", 2),
    /** be face to face trade */
    OFFLINE("offline", "\u5f53\u9762\u4ea4\u6613", 3),
    /** agent trade */
    PROXY("proxy", "\u4ee3\u7406\u4eba\u4ea4\u6613", 4);

    public String value;
    public String title;
    public int key;

    TradeWayEnmu(String value, String title, int key) {
        this.value = value;
        this.title = title;
        this.key = key;
    }

    /**
     * find one from enum list
     *
     * @param key trade way value
     * @return the matching trade way, or null if none matches
     */
    public static TradeWayEnmu getTradeWayEnumByValue(String key) {
        // Lookup is by the string value, not by key; key starts at 2, so it is not the ordinal.
        // Null or unknown input returns null.
        TradeWayEnmu[] enmus = TradeWayEnmu.values();
        TradeWayEnmu retain = null;
        for (TradeWayEnmu item : enmus) {
            if (item.value.equals(key)) {
                retain = item;
                break;
            }
        }
        return retain;
    }
}

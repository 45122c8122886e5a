/*
 * Market tag categories, each holding a lowercase code string in value and a display title.
 */
package com.norvetra.app.module.enumVal.goods;

public enum MarketTagEnum {
    STAMP("stamp", "邮票"),
    COIN("coin", "钱币"),
    MAG_CARD("magcard", "磁卡");

    public String value;
    public String title;

    MarketTagEnum(String value, String title) {
        this.value = value;
        this.title = title;
    }
}

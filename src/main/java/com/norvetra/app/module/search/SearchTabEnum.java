package com.norvetra.app.module.search;

import com.norvetra.app.R;
import com.norvetra.app.utils.Constants;

/**
 * The tabs of the whole-market search: market items, buy/sell posts, shops.
 * value is what the screens pass around (tabNameSelect / "from"), type is the hot-word type.
 */
public enum SearchTabEnum {
    MARKET(0, "0", "market", "行情", R.string.str_search_market_hint),
    BUYSELL(1, Constants.SBUY, Constants.SBUY, "买卖", R.string.str_search_buysell_hint),
    SHOP(2, "shop", Constants.SBUY, "店铺", R.string.str_search_shop_hint);

    public final int index;
    public final String value;
    public final String type;
    public final String title;
    public final int hintId;

    SearchTabEnum(int index, String value, String type, String title, int hintId) {
        this.index = index;
        this.value = value;
        this.type = type;
        this.title = title;
        this.hintId = hintId;
    }

    /** The tabs shown, in the order of their index. */
    public static SearchTabEnum[] showTabs() {
        return values();
    }

    public static SearchTabEnum findTabByValue(String value) {
        for (SearchTabEnum tab : values()) {
            if (tab.value.equals(value)) {
                return tab;
            }
        }
        return null;
    }
}

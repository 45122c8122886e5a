package com.norvetra.app.utils;

import com.norvetra.app.R;

/**
 * Function coupon kinds: the code the server uses and the icon shown for it.
 */
public enum CouponCodeEnum {
    ANON("anon", R.drawable.ic_coupon_anon),
    HIGH_LIGHT("highlight", R.drawable.ic_coupon_highlight),
    FLASH_BUY("flashBuy", R.drawable.ic_flash_buy),
    FLASH_SELL("flashSell", R.drawable.ic_flash_sell),
    SMALL_TOP("smallTop", R.drawable.ic_coupon_small_top);

    public final String value;
    public final int iconId;

    CouponCodeEnum(String value, int iconId) {
        this.value = value;
        this.iconId = iconId;
    }

    /** The coupon with this code; an unknown code gives ANON so an icon can always be shown. */
    public static CouponCodeEnum findOne(String value) {
        for (CouponCodeEnum item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return ANON;
    }
}

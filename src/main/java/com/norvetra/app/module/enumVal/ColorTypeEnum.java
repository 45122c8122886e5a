/*
 * Color choices for an item, each pairing a code string with a color resource and a Chinese title.
 */
package com.norvetra.app.module.enumVal;

import com.norvetra.app.R;

public enum ColorTypeEnum {
    DEF("0", R.color.textColor, "黑色")
    , RED("1", R.color.color_discolor_red, "红色")
    , BLUE("2", R.color.color_discolor_blue, "蓝色")
    ;

    public String value;
    public int color; // 颜色
    public String title; // 颜色对应的标题

    ColorTypeEnum (String value, int color, String title) {
        this.value = value;
        this.color = color;
        this.title = title;
    }

    /**
     * True only for "1" or "2"; "0", null and any other value count as no color.
     */
    public static boolean using (String value) {
        return RED.value.equals (value) || BLUE.value.equals (value);
    }
}

/*
 * Three tabs, each with a position, a title and a value code. The code order differs from the
 * position order: ORDER sits at position 2 but has value "0".
 */
package com.norvetra.app.module.enumVal;

public enum RivalTabEnum {
    BUY(0, "他们在求购", "1") // 求购
    , SELL(1, "他们在出售", "2") // 售出
    , ORDER(2, "成交", "0") // 成交
    ;

    public int index; // 标签位置
    public String title; // 标题
    public String value;

    RivalTabEnum (int index, String title, String value) {
        this.index = index;
        this.title = title;
        this.value = value;
    }

    /**
     * 根据 navigation index 获取对应的
     * @param index : index
     * @return : enum
     */
    public static RivalTabEnum getTabEnum(int index) {
        // Returns null for any position outside 0 to 2.
        RivalTabEnum one = null;
        for (RivalTabEnum tab : RivalTabEnum.values()) {
            if (index == tab.index) {
                one = tab;
                break;
            }
        }

        return one;
    }

    /**
     * 根据 value 获取对应的 Tab
     */
    public static RivalTabEnum getTabEnumByValue (String value) {
        // Matches by value code, e.g. "2" yields SELL, and returns null when nothing matches. A
        // null argument throws NullPointerException, because equals is called on it.
        RivalTabEnum one = null;
        for (RivalTabEnum tab : RivalTabEnum.values()) {
            if (value.equals (tab.value)) {
                one = tab;
                break;
            }
        }

        return one;
    }
}

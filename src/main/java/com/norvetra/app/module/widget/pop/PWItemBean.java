/*
 * Holds one popup row: an icon resource, a selected-icon resource, the displayed title and the
 * value handed back on click.
 */
package com.norvetra.app.module.widget.pop;

/**
 * 用于{@link com.norvetra.app.module.widget.pop.YBPopupWindow}
 */

public class PWItemBean {

    /**
     * icon id
     */
    public int iconId = 0;
    /**
     * Only stored and printed by toString; the adapter reads iconId alone.
     */
    private int selectedIconId = 0;

    /**
     * 标题
     */
    public String title;

    /**
     * 对应的数据返回值
     */
    public String value;

    public PWItemBean(int iconId, int selectedIconId, String title, String value) {
        this.iconId = iconId;
        this.selectedIconId = selectedIconId;
        this.title = title;
        this.value = value;
    }

    @Override
    public String toString() {
        return "title is " + title + ", value is " + value +
                ", iconId is " + iconId + ", selectedIconId is " + selectedIconId;
    }
}

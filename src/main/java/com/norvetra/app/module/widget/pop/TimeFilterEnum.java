/*
 * Lists time-range choices, each pairing a display title with the value string that becomes a
 * popup item's value.
 */
package com.norvetra.app.module.widget.pop;

public enum TimeFilterEnum {

    ALL("全部", ""),
    ONE("近1个月", "1"),
    THREE("近3个月", "3"),
    SIX("近6个月", "6"),
    YEAR("近一年", "12");

    public String title;
    public String value;

    TimeFilterEnum(String title, String value) {
        this.title = title;
        this.value = value;
    }
}

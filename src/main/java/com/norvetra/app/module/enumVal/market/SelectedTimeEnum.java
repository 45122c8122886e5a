/*
 * Time range options whose value holds a lowercase code string.
 */
package com.norvetra.app.module.enumVal.market;

public enum SelectedTimeEnum {
    WEEK("week"),
    MONTH("month"),
    YEAR("year");

    public String value;

    SelectedTimeEnum(String value) {
        this.value = value;
    }
}

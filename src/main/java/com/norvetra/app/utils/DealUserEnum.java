package com.norvetra.app.utils;

/**
 * The side of a deal the current user is on, as the server reports it in dealUser/dealUserType.
 */
public enum DealUserEnum {
    PUBLISHER("0", "发布方"),
    CONFIRM("2", "确认方");

    public String value;
    public String title;

    DealUserEnum(String value, String title) {
        this.value = value;
        this.title = title;
    }
}

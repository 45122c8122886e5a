package com.norvetra.app.event;

/**
 *      点击观看其他条数是否可刷新
 */

public class EventMssageListChat2 {
    /**
     * Same shape as EventMssageListChat and 3; only the class type tells them apart.
     */
    public String s;

    public EventMssageListChat2(String s) {
        this.s = s;
    }
}

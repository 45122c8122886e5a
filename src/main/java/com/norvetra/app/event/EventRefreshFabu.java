package com.norvetra.app.event;

/**
 *    在编辑交易邮票之后要进行详情页面的刷新
 */

public class EventRefreshFabu {
    /**
     * String payload kept as given, with no null check.
     */
    public String s;

    public EventRefreshFabu(String s) {
        this.s = s;
    }
}

package com.norvetra.app.event;

/**
 *    会话列表界面刷新事件
 */

public class EventRefresh {

    /**
     * A single string payload, passed along unchanged from the sender.
     */
    public String s;

    public EventRefresh(String s) {
        this.s = s;
    }
}

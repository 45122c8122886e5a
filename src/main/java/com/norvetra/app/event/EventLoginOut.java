package com.norvetra.app.event;

/**
 *  登录页面向上返回到主页面
 */

public class EventLoginOut {
    /**
     * No payload; the event type alone triggers the return to the main page.
     */
    public EventLoginOut() {
    }
}

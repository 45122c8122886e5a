package com.norvetra.app.event;

/**
 *      签到成功之后刷新我的页面积分标志
 */

public class EventSignInSuccess {

    /**
     * No payload; the event type alone triggers the points refresh.
     */
    public EventSignInSuccess() {
    }
}

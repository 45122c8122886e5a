package com.norvetra.app.event;

/**
 * 提交订单带状态返回到我的
 */

public class EventMainPageRefresh {
    /**
     * Empty event; receivers refresh when it arrives, with nothing to read.
     */
    public EventMainPageRefresh() {
    }


}

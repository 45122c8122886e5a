/*
 * Holds one mutable flag saying whether unread messages exist; it is set at construction and can
 * be read or replaced later.
 */
package com.norvetra.app;

public class EventBusUnReadMsgBean {
    private boolean isHasUnReadMsg;

    public EventBusUnReadMsgBean(boolean isHasUnReadMsg) {
        this.isHasUnReadMsg = isHasUnReadMsg;
    }

    public boolean isHasUnReadMsg() {
        return isHasUnReadMsg;
    }

    public void setHasUnReadMsg(boolean hasUnReadMsg) {
        isHasUnReadMsg = hasUnReadMsg;
    }
}

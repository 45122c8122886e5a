package com.norvetra.app.wode.bean;

/**
 * EventBus event: the trade password has been changed, so the screens before it can close.
 */
public class EventBusChangePayPsdBean {

    private boolean change;

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }
}

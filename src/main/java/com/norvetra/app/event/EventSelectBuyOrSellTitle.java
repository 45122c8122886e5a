package com.norvetra.app.event;

/**
 *      在购买或出售页面进行title切换之后发送一个Title的Event
 */

public class EventSelectBuyOrSellTitle {
    public String mTitle;
    /**
     * The constructor never sets mPosition, so it stays 0 unless assigned.
     */
    public int mPosition;
    public EventSelectBuyOrSellTitle(String title) {
        this.mTitle = title;
    }
}

package com.norvetra.app.event;

/**
 *      在购买或出售页面进行title切换之后发送一个Title的Event
 */

public class EventSelectTitle {
    public EventSelectTitle(String title, int position,boolean isRefresh) {
        this.mTitle = title;
        this.position = position;
        this.mIsRefresh = isRefresh;
    }
    /**
     * The title-only constructor leaves position at 0 and mIsRefresh false.
     */
    public EventSelectTitle(String title) {
        this.mTitle = title;
    }
    public String mTitle;
    public int position;
    public boolean mIsRefresh;
}

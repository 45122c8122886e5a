package com.norvetra.app.event;

/**
 *      在行情界面主页面中进行Title的切换之后，通知一级界面的下方子页面也要发生改变
 */

public class EventSelectMarketTitle {
    public EventSelectMarketTitle(String title, int position,boolean isRefresh) {
        this.mTitle = title;
        this.position = position;
        this.mIsRefresh = isRefresh;
    }
    /**
     * The title-only form leaves position at 0 and mIsRefresh false, so receivers see no refresh
     * request.
     */
    public EventSelectMarketTitle(String title) {
        this.mTitle = title;
    }
    public String mTitle;
    public int position;
    public boolean mIsRefresh;
}

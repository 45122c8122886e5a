package com.norvetra.app.event;

/**
 * recyclerView 参数
 */

public class EventRecyclerView2 {
    /**
     * isPullOrPush stays 0 when the no-argument constructor is used.
     */
    public EventRecyclerView2(int isPullOrPush) {
        this.isPullOrPush = isPullOrPush;
    }
    public EventRecyclerView2() {
    }
    public void setIsPullOrPush(int isPullOrPush) {
        this.isPullOrPush = isPullOrPush;
    }

    public int isPullOrPush;
}

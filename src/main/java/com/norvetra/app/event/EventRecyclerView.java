package com.norvetra.app.event;

/**
 * recyclerView listener
 */

public class EventRecyclerView {
    public boolean isShowFirstItem;
    public float x;
    public float y;
    /**
     * Each constructor fills only its own fields; the rest keep the defaults false and 0f.
     */
    public EventRecyclerView(boolean isShowFirstItem) {
        this.isShowFirstItem = isShowFirstItem;
    }
    public EventRecyclerView(float x,float y) {
        this.x=x;
        this.y=y;
    }
    public EventRecyclerView() {
    }
}

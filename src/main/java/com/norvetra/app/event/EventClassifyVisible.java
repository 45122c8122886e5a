package com.norvetra.app.event;

public class EventClassifyVisible {
    /**
     * The visibility flag is a string, so any text the sender picks is accepted.
     */
    public String mIsVisible;

    public EventClassifyVisible(String isVisible) {
        this.mIsVisible = isVisible;
    }
}

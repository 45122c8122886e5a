package com.norvetra.app.event;

/**
 *  全局代表是否显示
 */

public class EventGuideShow {
    /**
     * The show flag travels as a string rather than a boolean.
     */
    public String mIsShow;

    public EventGuideShow(String isShow) {
        this.mIsShow = isShow;
    }
}

package com.norvetra.app.event;

/**
 *  首页动画标识
 */

public class EventMainAnimation {
    public boolean isAnimation;

    /**
     * The only constructor requires the flag, so every instance starts with an explicit value.
     */
    public EventMainAnimation(boolean isAnimation) {
        this.isAnimation = isAnimation;
    }
}

package com.norvetra.app.event;

/**
 * ScrollView listener
 */

public class EventScrollView {

    /**
     * A single flag set at construction; the field stays public and mutable.
     */
    public EventScrollView(boolean scrollViewIsToTop) {
        this.scrollViewIsToTop = scrollViewIsToTop;
    }

    public boolean scrollViewIsToTop;
}

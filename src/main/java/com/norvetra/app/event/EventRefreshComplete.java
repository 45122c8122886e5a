package com.norvetra.app.event;

/**
 *    CreatorAD的新发布页可以刷新了
 */

public class EventRefreshComplete {

    /**
     * No payload; the event type alone signals that the page may refresh.
     */
    public EventRefreshComplete() {
    }
}

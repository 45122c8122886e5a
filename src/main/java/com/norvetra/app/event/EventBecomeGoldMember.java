package com.norvetra.app.event;

/**
 * Carries no data; receivers react to the event type alone.
 */
public class EventBecomeGoldMember {

    public EventBecomeGoldMember() {
    }

}

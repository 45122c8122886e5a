package com.norvetra.app.event;

/**
 * Carries only an int type, public and mutable after construction.
 */
public class EventAddAccount {
    public EventAddAccount(int type) {
        this.type = type;
    }

    public int type;
}

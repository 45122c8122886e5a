package com.norvetra.app.event;

public class EventChatAdd {
    /**
     * Message text is held as given; null is not rejected.
     */
    public String mChatmassge;

    public EventChatAdd(String chatmassge) {
        this.mChatmassge = chatmassge;
    }
}

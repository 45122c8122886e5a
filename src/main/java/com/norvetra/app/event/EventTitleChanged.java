package com.norvetra.app.event;

/**
 *      Title改变之后
 */

public class EventTitleChanged {
    /**
     * Name comes first and tag second; both are free-form strings from the sender.
     */
    public EventTitleChanged(String name, String tag) {
        mName = name;
        mTag = tag;
    }

    public String mName;
    public String mTag;
}

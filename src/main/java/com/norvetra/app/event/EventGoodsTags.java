package com.norvetra.app.event;

import java.util.List;

public class EventGoodsTags {
    /**
     * Holds the caller's list reference, so later changes to that list show through.
     */
    public List<String> tagsList;


    public EventGoodsTags(List<String> tagsList) {
        this.tagsList = tagsList;
    }
}

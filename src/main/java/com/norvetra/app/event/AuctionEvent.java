package com.norvetra.app.event;

/**
 * Tells the auction screens that something happened, e.g. type "login".
 */
public class AuctionEvent {

    private String type;

    public AuctionEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

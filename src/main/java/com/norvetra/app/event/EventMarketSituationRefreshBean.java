package com.norvetra.app.event;

/**
 * Asks the market lists to refresh (scroll back to the top).
 */
public class EventMarketSituationRefreshBean {

    private String type;
    private String dataType;

    public EventMarketSituationRefreshBean(String type, String dataType) {
        this.type = type;
        this.dataType = dataType;
    }
}

package com.norvetra.app.event;

/**
 * Buy/sell category tab selected: its position and category code.
 */
public class EventDealDataTypeBean {

    private int position;
    private String code;

    public EventDealDataTypeBean(int position, String code) {
        this.position = position;
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

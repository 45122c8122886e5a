package com.norvetra.app.event;

/**
 * Asks the buy/sell content list to reload for a category name, type and data type.
 */
public class EventBuyAndSellContentDetailBean {

    private String cname;
    private String type;
    private String dataType;

    public EventBuyAndSellContentDetailBean(String cname, String type, String dataType) {
        this.cname = cname;
        this.type = type;
        this.dataType = dataType;
    }

    public String getCname() {
        return cname;
    }

    public String getType() {
        return type;
    }

    public String getDataType() {
        return dataType;
    }
}

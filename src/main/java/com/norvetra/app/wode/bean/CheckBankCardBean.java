package com.norvetra.app.wode.bean;

/**
 * Answer of the bank-card SMS check; also posted on EventBus so the card list reloads.
 */
public class CheckBankCardBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

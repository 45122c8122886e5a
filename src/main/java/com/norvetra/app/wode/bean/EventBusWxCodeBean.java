package com.norvetra.app.wode.bean;

/**
 * EventBus event carrying the code of a granted WeChat sign-in (SendAuth) request.
 */
public class EventBusWxCodeBean {

    private final String code;

    public EventBusWxCodeBean(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

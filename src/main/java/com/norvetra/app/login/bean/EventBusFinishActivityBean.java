package com.norvetra.app.login.bean;

/**
 * EventBus event that closes the steps of the login / register flow: code tells which step
 * posted it (1 login, 2 input mobile, 3 set password), success whether the step succeeded.
 */
public class EventBusFinishActivityBean {

    private int code;
    private boolean success;

    public EventBusFinishActivityBean(int code, boolean success) {
        this.code = code;
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }
}

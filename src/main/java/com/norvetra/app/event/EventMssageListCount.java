package com.norvetra.app.event;

/**
 *    会话列表条数刷新事件
 */

public class EventMssageListCount {
    /**
     * Both fields are public. The getter and setter cover only ec_chat_id.
     */
    public String s;
    public String ec_chat_id;

    public EventMssageListCount(String s, String ec_chat_id) {
        this.s = s;
        this.ec_chat_id = ec_chat_id;
    }

    public String getEc_chat_id() {
        return ec_chat_id;
    }

    public void setEc_chat_id(String ec_chat_id) {
        this.ec_chat_id = ec_chat_id;
    }
}

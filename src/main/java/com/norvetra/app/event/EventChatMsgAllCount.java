package com.norvetra.app.event;

/**
 * 主页面消息聊天总条数
 */

public class EventChatMsgAllCount {
    /**
     * The count travels as a string. unReadNum stays 0 until setUnReadNum is called.
     */
    public String mMsgAllCount;

    public EventChatMsgAllCount(String msgAllCount) {
        this.mMsgAllCount = msgAllCount;
    }

    private int unReadNum;

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }
}

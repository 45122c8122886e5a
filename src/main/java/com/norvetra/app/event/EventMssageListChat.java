package com.norvetra.app.event;

/**
 *      在消息咨询或者信息交流实话聊天询问页面刷新本页面
 */

public class EventMssageListChat {
    /**
     * Same shape as EventMssageListChat2 and 3; only the class type tells them apart.
     */
    public String s;

    public EventMssageListChat(String s) {
        this.s = s;
    }
}

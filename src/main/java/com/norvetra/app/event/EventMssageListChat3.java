package com.norvetra.app.event;

/**
 *      在消息咨询或者信息交流实话聊天询问页面刷新当前页面删除事件
 */

public class EventMssageListChat3 {
    /**
     * Same shape as EventMssageListChat and 2; only the class type tells them apart.
     */
    public String s;

    public EventMssageListChat3(String s) {
        this.s = s;
    }
}

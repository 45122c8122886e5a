package com.norvetra.app.event;

/**
 *      主页面TabSwitch选择之后事件类
 */

public class EventMainTabSwitchBean {
    /**
     * tag names the target tab as a string chosen by the sender.
     */
    public String tag;

    public EventMainTabSwitchBean(String tag) {
        this.tag = tag;
    }

}

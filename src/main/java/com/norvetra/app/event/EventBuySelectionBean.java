package com.norvetra.app.event;

/**
 *  购买中底部菜单选择之后事件
 */

public class EventBuySelectionBean {
}

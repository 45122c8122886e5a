/*
 * Chat permission states, each pairing a short code string in value with a display title that the
 * constructor stores.
 */
package com.norvetra.app.module.enumVal.chat;

/**
 * Description 聊天功能状态
 *
 */
public enum ChatFuncEnum {
    OK("Y", "默认可以聊天"),
    DEACTIVATE("AT", "禁言需要认证解禁"),
    FOREVER("N", "永久禁言");

    public String value;
    public String title;

    ChatFuncEnum(String value, String title) {
        this.value = value;
        this.title = title;
    }
}

/*
 * Lists message kinds, each with a numeric string code and a Chinese label in public mutable
 * fields; the name field does not change Enum.name().
 */
package com.norvetra.app.message;

/**
 * 消息类型
 */
public enum MessageType {
    AUTH("1", "认证"),
    SYSTEM("2", "系统"),
    REPORT("3", "举报"),
    SUBSCRIBE("5", "订阅"),
    PROXY("6", "代理"),
    WITHDRAWAL("7", "提现"),
    SYS_PUSH("8", "系统推送"),
    COMPLAINT("9", "投诉"),
    GOODS_OFF("10", "商品下架");

    public String value;
    public String name;

    MessageType(String value, String name) {
        this.value = value;
        this.name = name;
    }

}

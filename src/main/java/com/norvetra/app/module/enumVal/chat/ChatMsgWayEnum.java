/*
 * Ways to handle chat records, keyed by the value string; the static helpers test a raw way code
 * string rather than an enum constant.
 */
package com.norvetra.app.module.enumVal.chat;

import com.norvetra.app.utils.Utils;

/**
 * Description 聊天记录处理方式
 *
 */
public enum ChatMsgWayEnum {
    CNON("CNON", "不做任何处理"),
    CA("CA", "全部上传（每一条聊天都上传，有敏感词的加上标记"),
    CIC("CIC", "只上传有敏感词的内容"),
    CCT("CCT", "只上传聊天内容");

    public String value;
    public String title;

    ChatMsgWayEnum(String value, String title) {
        this.value = value;
        this.title = title;
    }

    /**
     * 本方式是否需要上传
     */
    public static boolean isUpload(String way){
        // Null or empty counts as no upload, as does CNON; any other string, even one matching no
        // constant, returns true.
        return !Utils.isEmpty(way) && !CNON.value.equals(way);
    }

    /**
     * 是否需要上传聊天内容
     */
    public static boolean containContent(String way){
        // CA passes both this check and containSensitive, so it uploads content and marks
        // sensitive words; CCT passes only this one.
        return CA.value.equals(way) || CCT.value.equals(way);
    }

    /**
     * 是否需要标识聊天内容敏感词
     */
    public static boolean containSensitive(String way){
        // CIC passes only this check.
        return CA.value.equals(way) || CIC.value.equals(way);
    }
}

/*
 * User authentication types, each with a code, a Chinese title, a validity flag and two tag
 * drawables. One drawable is for the normal background and one for a white background. findOne
 * turns a code into a type and falls back to UNKNOWN.
 */
package com.norvetra.app.module.enumVal.auth;

import com.norvetra.app.R;

/**
 * 用户认证
 */
public enum AuthTypeEnum {
    UNKNOWN("UKN", "未认证", true, R.drawable.ic_tag_no_auth_gray, R.drawable.ic_tag_no_auth_white) // 未认证
    , PERSONAL("PER", "个人认证", true, R.drawable.ic_tag_person_red2, R.drawable.ic_tag_person_white3) // 个人认证
    , MERCHANT("MER", "商家认证", true, R.drawable.ic_tag_shop_red2, R.drawable.ic_tag_shop_white3) // 商家认证
    , ENTERPRISE("ETP", "企业认证", true, R.drawable.ic_tag_corporate_red2, R.drawable.ic_tag_corporate_white2) // 企业认证
    , YCW("YC", "一尘", false, R.drawable.ic_tag_yichen_red2, R.drawable.ic_tag_yichen_white2) // 一尘
    , HDW("HD", "互动", false, R.drawable.ic_tag_hudong_red2, R.drawable.ic_tag_hudong_white2) // 互动
    ;

    public String value;
    public String title; // 标题
    /**
     * YCW and HDW are flagged invalid, so findOne never returns them and their codes resolve to
     * UNKNOWN.
     */
    public boolean isValid; // 认证类型是否有效
    public int resId;
    public int whiteId; // 白色背景下，标签颜色

    AuthTypeEnum (String value, String title, boolean isValid, int resId, int whiteId) {
        this.value = value;
        this.title = title;
        this.isValid = isValid;

        this.resId = resId;
        this.whiteId = whiteId;
    }

    /**
     * Matches case-insensitively, and only among valid types. For example, "per" returns PERSONAL,
     * while "YC" returns UNKNOWN. Null or an unmatched code also yields UNKNOWN, so the result is
     * never null.
     */
    public static AuthTypeEnum findOne (String authType){
        AuthTypeEnum one = UNKNOWN;
        for (AuthTypeEnum type : AuthTypeEnum.values()) {
            if (type.isValid && type.value.equalsIgnoreCase(authType)) {
                one = type;
                break;
            }
        }

        return one;
    }
}

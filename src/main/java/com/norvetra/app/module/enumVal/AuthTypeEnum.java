/*
 * Maps each short auth-type code to a display title and a drawable resource, and looks up the
 * constant that matches a given code.
 */
package com.norvetra.app.module.enumVal;

import com.norvetra.app.R;

public enum  AuthTypeEnum {

    PERSONAL("PER", "个人", R.drawable.ic_tag_person_red2),
    MERCHANT("MER", "商家", R.drawable.ic_tag_shop_red2),
    YCW("YC", "一尘", R.drawable.ic_tag_yichen_red2),
    HDW("HD", "互动", R.drawable.ic_tag_hudong_red2);

    public String value;
    public String title;
    public int resId;
    private AuthTypeEnum(String value, String title, int resId) {
        this.value = value;
        this.title = title;
        this.resId = resId;
    }

    /**
     * Scans the constants in declaration order and compares codes ignoring case, so "per" returns
     * PERSONAL; a null or unknown code returns null.
     */
    public static AuthTypeEnum findOne(String authType) {
        AuthTypeEnum[] authTypeEnums = values();
        for(AuthTypeEnum authTypeEnum : authTypeEnums) {
            if(authTypeEnum.value.equalsIgnoreCase(authType)) {
                return authTypeEnum;
            }
        }
        return null;
    }
}

/*
 * Maps each user level to a title, a string type code from "1" to "6", and an icon resource; the
 * two lowest levels carry 0 instead of an icon.
 */
package com.norvetra.app.wode.me;

import com.norvetra.app.R;

public enum UserTypeEnum {
    REGISTER("注册","1",0),
    CERTIFICATION("认证","2",0),
    MEM_SLIVER("银牌", "3", R.drawable.silver_c),
    MEM_GOLD("金牌", "4", R.drawable.gold_c),
    MEM_DIAMOND("钻石", "5", R.drawable.zizuan),
    MEM_CROWN("皇冠", "6", R.mipmap.ic_usertype_crown_small);

    public String title;
    public String type;
    public int iconId;

    UserTypeEnum(String title, String type, int iconId) {
        this.title = title;
        this.type = type;
        this.iconId = iconId;
    }
}

/*
 * Serializable hot category entry and the element type of BannerDataBean's hotCateList; every
 * field is text.
 */
package com.norvetra.app.home.bean;

import java.io.Serializable;

public class HotCateListBean implements Serializable {

    public String cateCode;
    public String cateTag;
    public String id;
    public String level;
    public String marketId;
    public String shortName;
}

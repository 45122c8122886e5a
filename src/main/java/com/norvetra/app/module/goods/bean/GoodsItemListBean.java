/*
 * One goods entry in a list, Serializable so it can travel in an Intent or Bundle; every field is
 * a String, including counts and prices such as dealCnt and dealPrice.
 */
package com.norvetra.app.module.goods.bean;

import java.io.Serializable;

public class GoodsItemListBean implements Serializable{

    public String title;
    public String color;
    public String type;
    public String dealCnt;
    public String unitName;
    public String bondType;
    public String gradeType;
    public String numType;
    public String summary;
    public String oid;
    public String picUrl;
    public String name;
    public String dealPrice;
    public String ytag;
    public String isRecommend;
    public String timeStr;
    public String vtag;
    public String conditionName;//品综指
    public String aliasName; //别名
    /**
     * Parsed as a colour by the list adapter; an empty or unparseable value falls back to the
     * garyMain colour.
     */
    public String aliasColor;
    public String chatCount;
}

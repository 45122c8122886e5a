package com.norvetra.app.event;

/**
 *     在发布页面改变Title之后就会传出一个参数再点击标题中还需要获取那一阶段的数据
 */

public class EventReleaseBuyOrSellStamps {
    public String mCname;
    public String mTag;
    public String mPrice;
    public String mCode;
    public String mCategoryCode;
    public String mCategoryName;
    public String mUnitCode;
    public String mUnitName;
    public String mOtherName;
    public String mOid;

    /**
     * Takes ten positional strings in an order unlike the fields: code comes after unitName, and
     * tag and oid come last. Mixing two up still compiles, so check the call sites.
     */
    public EventReleaseBuyOrSellStamps(String name,String price,String categoryCode,String categoryName,
                                       String unitCode,String unitName,String code,String otherName,String tag,String oid) {
        mCname = name;
        mTag = tag;
        mPrice = price;
        mCode = code;
        mCategoryCode = categoryCode;
        mCategoryName = categoryName;
        mUnitCode = unitCode;
        mUnitName = unitName;
        mOtherName = otherName;
        mOid = oid;
    }
}

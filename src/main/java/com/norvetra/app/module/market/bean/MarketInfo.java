/*
 * Holds one market's details, mostly as strings, including price range, publication info, images
 * and a category list. MarketSpecTypeAdapter reads tag, otherName, pubDays and pubDate from it
 * when it opens the price history screen.
 */
package com.norvetra.app.module.market.bean;

import java.util.List;

public class MarketInfo {

    public String code;
    public String name;
    public String price;
    public String unit;
    public String transName;
    public String minPrice;
    public String maxPrice;
    public String increasePrice;
    public String  oid;
    public String otherName;
    public String tag;

    public String pubDays;
    public String pubDate;
    public String bgUrl;
    public String unitCode;
    public String shareHint;

    public String categoryCode;


    public List<String> imgList;
    public String categoryName;

    public  String updatedAt;

    public  String isAttention;  //行情是否收藏

    public List<CateListBean> cateList;
}

/*
 * Top-level tile record and the element type of BannerDataBean's indexList; it has the same fields
 * as MarketListBean except thirdTag.
 */
package com.norvetra.app.home.bean;

public class IndexListBean {

    public String actAuth;
    public String ctype;
    public String firstTag;
    public String oid;
    public String secondTag;
    public String showImg;
    public String timeStr;
    public String title;
    public String hrefUrl;
    public String wzType;

}

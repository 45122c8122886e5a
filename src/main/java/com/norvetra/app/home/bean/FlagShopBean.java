/*
 * Shop tile record used for both the normal and flagship shop lists in BannerDataBean; every
 * value, including isShare, is held as text.
 */
package com.norvetra.app.home.bean;

public class FlagShopBean {

    public String actAuth;
    public String ctype;
    public String firstTag;
    public String hrefUrl;
    public String oid;
    public String secondTag;
    public String showImg;
    public String thirdTag;
    public String timeStr;
    public String title;
    public String wzType;

    // 是否可分享
    public String isShare;
    public String shareUrl;
}

/*
 * One market item row: names, category and unit codes, price, a raise flag, an id and a tag, all
 * kept as strings.
 */
package com.norvetra.app.catalog.bean;

public class ResultListBean {

    public String categoryName;
    public String name;

    public String otherName;
    public String unitName;
    public String price;
    public String isRaise;
    public String code;
    public String categoryCode;
    public String unitCode;
    public String oid;

    public String tag;
}

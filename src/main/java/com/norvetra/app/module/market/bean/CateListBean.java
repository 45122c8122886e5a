package com.norvetra.app.module.market.bean;

/**
 * A collection (set) a market item belongs to, shown as a tab on the item page.
 */
public class CateListBean {

    private String cateId;
    private String title;

    public String getCateId() {
        return cateId;
    }

    public String getTitle() {
        return title;
    }
}

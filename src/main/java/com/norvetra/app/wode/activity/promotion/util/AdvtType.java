/*
 * Maps the two advert display forms to their string codes, "txt" and "img".
 */
package com.norvetra.app.wode.activity.promotion.util;

/**
 * 系统推广
 */
public enum AdvtType {
    TXT("txt"),IMG("img");
    private String type;
    AdvtType(String type){
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

package com.norvetra.app.norvetra.flowutil;

/**
 * One word of a search history / hot word cloud and whether it is selected.
 */
public class ShowItem {

    public String des;
    public boolean isSelect;

    public ShowItem(String des) {
        this.des = des;
    }
}

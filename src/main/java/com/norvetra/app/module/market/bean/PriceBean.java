/*
 * Holds one deal's price, time and name as strings, all set once through the constructor.
 */
package com.norvetra.app.module.market.bean;

public class PriceBean {
    public String dealPrice;
    public String dealTime;
    public String name;

    public PriceBean(String dealPrice, String dealTime, String name) {
        this.dealPrice = dealPrice;
        this.dealTime = dealTime;
        this.name = name;
    }
}

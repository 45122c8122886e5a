/*
 * Bundles a status code and a message with a MarketInfo, and the constructor stores all three as
 * given.
 */
package com.norvetra.app.module.market.bean;

public class MarketInfoVo {
    public int code;
    public String message;
    public MarketInfo marketInfo;

    public MarketInfoVo(int code, String message, MarketInfo marketInfo) {
        this.code = code;
        this.message = message;
        this.marketInfo = marketInfo;
    }



}

/*
 * Carries the two values of a payment result query, a pay module and an outside trade number, both
 * set once by the constructor.
 */
package com.norvetra.app.module.publish.mode.bean;

public class PayResultSearchMode {

    /**
     * 支付方式
     */
    public String payModule;

    /**
     * 支付结果外部单号
     */
    public String payOutTradeNo;

    public PayResultSearchMode(String payModule, String payOutTradeNo) {
        this.payModule = payModule;
        this.payOutTradeNo = payOutTradeNo;
    }
}

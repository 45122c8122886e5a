/*
 * Carries a payment outcome as a plain string, plus extra data held as JSON text. getPayResultBean
 * parses that text into a PayResultBean each time it is called.
 */
package com.norvetra.app.event;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvetra.app.module.pay.bean.PayResultBean;

/**
 * <p>
 * 支付事件
 */

public class PayEvent {

    private String payResult;
    private String extData;

    public PayEvent(String payResult, String extData) {
        this.payResult = payResult;
        this.extData = extData;
    }

    public String getPayResult() {
        return payResult;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }

    /**
     * Returns null when extData is null or empty, or when Gson throws on malformed JSON. The parse
     * runs again on every call, because the result is not stored in a field.
     */
    public PayResultBean getPayResultBean() {
        PayResultBean resultBean = null;
        try {
            if (!TextUtils.isEmpty(extData)) {
                resultBean = new Gson().fromJson(extData, PayResultBean.class);
            }
        } catch (Exception e) {
        }
        return resultBean;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }
}

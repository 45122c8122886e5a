package com.norvetra.app.module.pay.bean;

/**
 * Outcome of a payment as handed to the screens: business type, trade number, order id and result.
 */
public class PayResultBean {

    private String ctype;
    private String outTradeNo;
    private String oid;
    private String result;

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}

package com.norvetra.app.utils;

import java.util.Map;

/**
 * Reads the map the Alipay SDK returns from payV2 (resultStatus, result, memo), plus the ctype and
 * outTradeNo the app adds to it.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String ctype;
    private String outTradeNo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        ctype = rawResult.get("ctype");
        outTradeNo = rawResult.get("outTradeNo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getCtype() {
        return ctype;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }
}

/*
 * A response whose resultObject is one private string, read and written through the accessor pair,
 * so the value stays text, not a number.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

public class GetBalanceBean extends BaseBean {

    private String resultObject;

    public String getResultObject() {
        return resultObject;
    }

    public void setResultObject(String resultObject) {
        this.resultObject = resultObject;
    }
}

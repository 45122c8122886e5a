package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

/**
 * resultObject is kept as a String, and the sample response has it null.
 */
public class UpdateUnreadMessageBean extends BaseBean{

    /**
     * code : 0
     * name : null
     * message : 处理成功
     * resultObject : null
     * param : null
     */

    private String resultObject;


    public String getResultObject() {
        return resultObject;
    }

    public void setResultObject(String resultObject) {
        this.resultObject = resultObject;
    }
}

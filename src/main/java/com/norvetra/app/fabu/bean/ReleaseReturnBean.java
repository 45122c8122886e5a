/*
 * Response extending BaseBean that adds one private string, resultObject, read and written only
 * through its getter and setter.
 */
package com.norvetra.app.fabu.bean;

import com.norvetra.app.base.BaseBean;

/**
 * Description: 发布流程成功返回的信息
 */

public class ReleaseReturnBean extends BaseBean {

    private String resultObject;

    public String getResultObject() {
        return resultObject;
    }

    public void setResultObject(String resultObject) {
        this.resultObject = resultObject;
    }

}

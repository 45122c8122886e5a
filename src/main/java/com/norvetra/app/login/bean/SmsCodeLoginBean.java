package com.norvetra.app.login.bean;

import com.norvetra.app.base.BaseBean;

/**
 * Answer of the SMS login code request: resultObject carries the request token for the next call.
 */
public class SmsCodeLoginBean extends BaseBean {

    private ResultObjectBean resultObject;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean {
        private String reqToken;

        public String getReqToken() {
            return reqToken;
        }

        public void setReqToken(String reqToken) {
            this.reqToken = reqToken;
        }
    }
}

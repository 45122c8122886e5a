package com.norvetra.app.login.bean;

import com.norvetra.app.base.BaseBean;

/**
 * Answer of saving the device id / ad open count: resultObject carries a fresh request token.
 */
public class SaveAdvtOpenCountBean extends BaseBean {

    private ResultObjectBean resultObject;

    public int getCode() {
        return code;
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

package com.norvetra.app.login.bean;

import com.norvetra.app.base.BaseBean;

/**
 * Answer of checking an SMS code: isExit "Y" when the phone already belongs to an account.
 */
public class CheckMsgCodeBean extends BaseBean {

    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean {
        private String isExit;

        public String getIsExit() {
            return isExit;
        }

        public void setIsExit(String isExit) {
            this.isExit = isExit;
        }
    }
}

package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

/**
 * Answer of C.GETANYAINGLEPARAM: one named parameter of the user (e.g. "HASPWD" when a trade
 * password is set).
 */
public class AnyAingleParamBean extends BaseBean {

    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public static class ResultObjectBean {
        private String paramValue;

        public String getParamValue() {
            return paramValue;
        }
    }
}

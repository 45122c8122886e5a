package com.norvetra.app.fabu.bean;

import com.norvetra.app.base.BaseBean;

/**
 * Like ReleaseReturnBean, but resultObject is an object; used for the third-party bind check,
 * where it carries the uid of the bound account.
 */
public class ReleaseReturnBean2 extends BaseBean {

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
        private String uid;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}

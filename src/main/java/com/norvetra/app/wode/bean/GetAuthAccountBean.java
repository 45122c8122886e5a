package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

/**
 * Answer of C.GETAUTHACCOUNT: the verified real name a withdrawal account must carry.
 */
public class GetAuthAccountBean extends BaseBean {

    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public static class ResultObjectBean {
        private String accountName;

        public String getAccountName() {
            return accountName;
        }
    }
}

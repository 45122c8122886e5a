package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

/**
 * The user's balance, whether a pay password is set ("Y"/"N") and the token for setting one.
 */
public class BalanceBean extends BaseBean {

    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public static class ResultObjectBean {
        private String lsToken;
        private String isPwd;
        private String userBalance;

        public String getLsToken() {
            return lsToken;
        }

        public String getIsPwd() {
            return isPwd;
        }

        public String getUserBalance() {
            return userBalance;
        }
    }
}

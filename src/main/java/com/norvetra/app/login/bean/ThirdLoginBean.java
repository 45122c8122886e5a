/*
 * Holds a login-style response shaped like LoginBean, with the same token, id, profile and status
 * fields, plus uid, ringUuid and ringPassword.
 */
package com.norvetra.app.login.bean;

import com.norvetra.app.base.BaseBean;

public class ThirdLoginBean extends BaseBean{

    public String name;
    public String param;
    public ResultObjectBean resultObject;

    /**
     * Unlike LoginBean's result class this one is not Serializable, so it cannot go into a Bundle
     * as Serializable as it stands.
     */
    public static class ResultObjectBean {

        public String inviteCode;
        public String userStatus;
        public String isPersonal;
        public String isBusiness;
        public String msg;
        public String isHDW;
        public String isYCW;
        public String userId;
        public String nickName;
        public String portrait;
        public String uid;
        public String userToken;
        public TokenInfo tokenInfo;
        public String ringUuid;
        public String ringPassword;
    }
}

/*
 * Holds a login response: beyond BaseBean it adds name, param and a nested resultObject with the
 * user's token data, ids, profile and status fields. The nested class and TokenInfo both implement
 * Serializable, so the result can be stored in a Bundle or Intent.
 */
package com.norvetra.app.login.bean;

import com.norvetra.app.base.BaseBean;

import java.io.Serializable;

public class LoginBean extends BaseBean {

    public String name;
    public String param;
    public LoginResultObjBean resultObject;

    /**
     * Every status flag is a String, so callers compare text, not booleans.
     */
    public static class LoginResultObjBean implements Serializable {
        public TokenInfo tokenInfo;
        public String userToken;
        public String userId;
        public String nickName;
        public String portrait;
        public String inviteCode;
        public String isPersonal;
        public String isBusiness;
        public String userStatus;
        public String isHDW;
        public String isYCW;
        public String msg;
        public String hxId;
        public String hxPwd;

    }
}

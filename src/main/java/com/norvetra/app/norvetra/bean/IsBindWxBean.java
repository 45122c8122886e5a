package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

/**
 * Whether the user has bound and follows the WeChat service account (and whether that is forced
 * before publishing), with the account's name.
 */
public class IsBindWxBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        public String isBind;
        public String isAttention;
        public String isForce;
        public String publicAccountName;
    }
}

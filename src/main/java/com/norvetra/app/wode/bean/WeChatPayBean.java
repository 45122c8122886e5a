/*
 * Carries a name, a param and one result object of payment request strings.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

public class WeChatPayBean extends BaseBean {

    public String param;
    public String name;
    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public String appid;
        public String noncestr;
        /**
         * Named packageS because package is a reserved word in Java and cannot be a field name.
         */
        public String packageS;
        public String partnerid;
        public String prepayid;
        public String sign;
        public String timestamp;
        public String ctype;
        public String outTradeNo;
    }
}

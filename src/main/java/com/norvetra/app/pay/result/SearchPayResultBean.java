package com.norvetra.app.pay.result;

import com.norvetra.app.base.BaseBean;

/**
 * Answer to a payment status query: result ("SUCCESS" when paid), business type and order id.
 */
public class SearchPayResultBean extends BaseBean {

    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public static class ResultObjectBean {
        private String result;
        private String ctype;
        private String oid;

        public String getResult() {
            return result;
        }

        public String getCtype() {
            return ctype;
        }

        public String getOid() {
            return oid;
        }
    }
}

package com.norvetra.app.yizhifu;

import com.norvetra.app.base.BaseBean;
import com.norvetra.app.module.pay.bean.PayResultBean;

/**
 * Answer to a Yizhifu pay request: the order as a PayResultBean plus the pay type and the page to open.
 */
public class YizhifuResultBean extends BaseBean {

    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public static class ResultObjectBean extends PayResultBean {
        private String payType;
        private String redirectUrl;

        public String getPayType() {
            return payType;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }
    }
}

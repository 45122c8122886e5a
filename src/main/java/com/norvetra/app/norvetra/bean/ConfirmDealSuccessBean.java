package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

/**
 * Answer to confirming a deal: the id of the order it made.
 */
public class ConfirmDealSuccessBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        public String ordersId;
    }
}

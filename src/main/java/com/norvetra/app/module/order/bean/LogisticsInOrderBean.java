/*
 * Holds a logistics reply for an order: the fields inherited from BaseBean plus a resultObject
 * carrying delivery, receiver, content and status details, all kept as plain strings.
 */
package com.norvetra.app.module.order.bean;

import com.norvetra.app.base.BaseBean;

public class LogisticsInOrderBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public String deliveryCompany;
        public String ctype;
        public String data;
        public String deliveryId;
        public String companyCode;
        public String logisticsContent;
        public String personName;
        public String detailedAddress;
        public String logisticsStatus;
        public String receivePhone;
        public String logisticsTime;
    }
}

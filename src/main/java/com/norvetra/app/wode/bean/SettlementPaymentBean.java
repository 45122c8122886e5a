/*
 * Holds one payment record with its own code and message, since the class extends no base bean.
 * message has no getter, so from outside only code and resultObject can be read.
 */
package com.norvetra.app.wode.bean;

/**
 * Answer of C.GETPAYSETTLEMENTDETAIL: one payment record.
 */
public class SettlementPaymentBean {

    private int code;
    private String message;
    private ResultObjectBean resultObject;

    public int getCode() {
        return code;
    }

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public static class ResultObjectBean {
        private String oid;
        /** Kind of payment, e.g. BOP / BBP for deposit payments. */
        private String tag;
        /** "Y" for money in. */
        private String cpm;
        /**
         * fund is text, so parse it before any arithmetic. payType and status must be compared as
         * strings.
         */
        private String fund;
        private String payType;
        private String status;
        private String timeStr;

        public String getOid() {
            return oid;
        }

        public String getTag() {
            return tag;
        }

        public String getCpm() {
            return cpm;
        }

        public String getFund() {
            return fund;
        }

        public String getPayType() {
            return payType;
        }

        public String getStatus() {
            return status;
        }

        public String getTimeStr() {
            return timeStr;
        }
    }
}

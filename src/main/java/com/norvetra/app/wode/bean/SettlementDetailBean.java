/*
 * Holds one record as a resultObject of private string fields, each read through a getter.
 * Amounts, statuses and both time strings are all text.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

/**
 * Answer of C.GETSETTLEMENTDETAIL: one balance record (settlement, refund, withdrawal, ...).
 */
public class SettlementDetailBean extends BaseBean {

    /**
     * Null when the answer had no object, so check it before calling the inner getters.
     */
    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public static class ResultObjectBean {
        private String oid;
        private String cname;
        /** "Y" for money in. */
        private String cpm;
        private String fund;
        /**
         * fund and serviceFund are strings. Parse both before combining them: for example,
         * "100.00" less "0.60" gives 99.40.
         */
        private String serviceFund;
        private String status;
        /** Withdrawals: apply, succeed or failed. */
        private String applyStatus;
        private String timeStr;
        /**
         * A second time string, kept apart from timeStr; the caller chooses which one to show.
         */
        private String operationTime;
        private String dealCnt;
        private String dealPrice;

        public String getOid() {
            return oid;
        }

        public String getCname() {
            return cname;
        }

        public String getCpm() {
            return cpm;
        }

        public String getFund() {
            return fund;
        }

        public String getServiceFund() {
            return serviceFund;
        }

        public String getStatus() {
            return status;
        }

        public String getApplyStatus() {
            return applyStatus;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public String getOperationTime() {
            return operationTime;
        }

        public String getDealCnt() {
            return dealCnt;
        }

        public String getDealPrice() {
            return dealPrice;
        }
    }
}

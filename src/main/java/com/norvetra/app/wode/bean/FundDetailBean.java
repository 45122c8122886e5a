package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * Answer of C.GETFUNDDETAIL / C.GETPAYMENTDETAIL: one page of balance or payment records.
 */
public class FundDetailBean extends BaseBean {

    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public static class ResultListBean {
        private String oid;
        private String cname;
        private String cpm;
        private String fund;
        private String tag;
        private String timeStr;

        public String getOid() {
            return oid;
        }

        public String getCname() {
            return cname;
        }

        /** "Y" money in, "N" money out, "F" a month header row. */
        public String getCpm() {
            return cpm;
        }

        public String getFund() {
            return fund;
        }

        public String getTag() {
            return tag;
        }

        public String getTimeStr() {
            return timeStr;
        }
    }
}

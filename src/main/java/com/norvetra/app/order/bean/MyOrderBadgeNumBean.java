/*
 * Holds the answer with six counts used as order tab badges: to pay, to send, to receive, dealing,
 * and disputes as buyer and as seller. The counts have getters only, so nothing in this code sets
 * them; they come only from parsing the answer.
 */
package com.norvetra.app.order.bean;

import com.norvetra.app.base.BaseBean;

/**
 * Answer with the counts shown as badges on the order list tabs.
 */
public class MyOrderBadgeNumBean extends BaseBean {

    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    /**
     * Every count is an int, so a count missing from the answer reads as 0.
     */
    public static class ResultObjectBean {
        private int payCount;
        private int sendCount;
        private int receiveCount;
        private int dealingCount;
        private int disputeBuyCount;
        private int disputeSellCount;

        public int getPayCount() {
            return payCount;
        }

        public int getSendCount() {
            return sendCount;
        }

        public int getReceiveCount() {
            return receiveCount;
        }

        public int getDealingCount() {
            return dealingCount;
        }

        public int getDisputeBuyCount() {
            return disputeBuyCount;
        }

        public int getDisputeSellCount() {
            return disputeSellCount;
        }
    }
}

/*
 * Holds the unread counts that drive the message badges: deal and order messages in unDeal and
 * system messages in unSys.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

/**
 * Unread message counts: unDeal (order / deal messages) and unSys (system messages).
 */
public class UnReadMsgBean extends BaseBean {

    /**
     * Null when the answer had no resultObject; check before reading counts.
     */
    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean {
        /**
         * Both counts are ints that start at 0, so a missing key shows as no unread messages.
         */
        private int unDeal;
        private int unSys;

        public int getUnDeal() {
            return unDeal;
        }

        public void setUnDeal(int unDeal) {
            this.unDeal = unDeal;
        }

        public int getUnSys() {
            return unSys;
        }

        public void setUnSys(int unSys) {
            this.unSys = unSys;
        }
    }
}

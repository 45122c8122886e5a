/*
 * A response with a private resultObject, reached through a getter and setter, that holds three
 * strings: bond status, function status and punish reason.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

public class BondStatusBean extends BaseBean {

    private ResultObjectBean resultObject;

    /**
     * Returns null until the field is set, because no default object is created.
     */
    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean {

        /**
         * These statuses are raw strings, and this bean does no checking or mapping on them.
         */
        private String bondStatus;
        private String functionStatus;
        private String punishReason;

        public String getBondStatus() {
            return bondStatus;
        }

        public void setBondStatus(String bondStatus) {
            this.bondStatus = bondStatus;
        }

        public String getFunctionStatus() {
            return functionStatus;
        }

        public void setFunctionStatus(String functionStatus) {
            this.functionStatus = functionStatus;
        }

        public String getPunishReason() {
            return punishReason;
        }

        public void setPunishReason(String punishReason) {
            this.punishReason = punishReason;
        }
    }
}

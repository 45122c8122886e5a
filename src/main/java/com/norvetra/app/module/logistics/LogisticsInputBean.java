package com.norvetra.app.module.logistics;

import com.norvetra.app.base.BaseBean;

/**
 * Answer to entering a tracking number: the logistics status, the tracking data and how to react to a bad number.
 */
public class LogisticsInputBean extends BaseBean {

    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean {
        /**
         * logisticsStatus : 0/1 accepted, 2/3 abnormal
         * controlType : 1 = warn about an abnormal number
         * data : tracking data (JSON text)
         */
        private String logisticsStatus;
        private String controlType;
        private String data;

        public String getLogisticsStatus() {
            return logisticsStatus;
        }

        public void setLogisticsStatus(String logisticsStatus) {
            this.logisticsStatus = logisticsStatus;
        }

        public String getControlType() {
            return controlType;
        }

        public void setControlType(String controlType) {
            this.controlType = controlType;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}

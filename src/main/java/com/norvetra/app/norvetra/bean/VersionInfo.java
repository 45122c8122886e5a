/*
 * Holds the app version check response: resultObject carries the supported version, update and
 * exit flags, advert timing and review settings. Unlike most beans here, its fields are private
 * behind getters and setters. Every flag except isControl is a String, so callers compare text
 * such as "1" and parse the timing values before use.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

public class VersionInfo extends BaseBean {

    /**
     * code : 0
     * name : null
     * message : null
     * resultObject : {"appVersion":"6.6.6","isControl":0}
     */

    private ResultObjectBean resultObject;

    /**
     * Returns null until a value is assigned, so check the result before reading its fields.
     */
    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean {
        /**
         * appVersion : 6.6.6     //APP支持版本
         * isControl : 0	是否允许弹框
         * controlVersion:6	控制的版本
         * isForce:0			是否强制更新；1：是   0：不是
         * isExit:1				是否退出；1：是   0：不是
         * advtTime:20			广告展示持续秒数
         * intoInterval:2		进入时间间隔
         * restartInterval:5	切后台返回时间间隔
         * type:0				授权类型；0:基础权限  1:允许打电话
         * interfaceName:		接入接口名称
         * id:					自增ID
         * isReview:0			是否请求接口；1：请求   0：不请求

         */

        private String appVersion;
        /**
         * isControl is the only int field, matching the numeric 0 in the sample; the other flags
         * are text.
         */
        private int isControl;
        private String controlVersion;
        /**
         * isForce and isExit hold "1" or "0" as text, so test them with equals rather than a
         * numeric comparison.
         */
        private String isForce;
        private String isExit;
        /**
         * advtTime, intoInterval and restartInterval are numeric strings. For example, advtTime
         * "20" must be parsed to 20 before it can be used as a duration in seconds.
         */
        private String advtTime;
        private String intoInterval;
        private String restartInterval;
        private String type;
        private String interfaceName;
        private String id;
        /**
         * isReview is text "1" or "0", so compare it as a string before deciding whether to call
         * the interface.
         */
        private String isReview;

        public String getAdvtTime() {
            return advtTime;
        }

        public void setAdvtTime(String advtTime) {
            this.advtTime = advtTime;
        }

        /**
         * appVersion is a dotted string like "6.6.6", so compare it part by part, not as a single
         * number.
         */
        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getControlVersion() {
            return controlVersion;
        }

        public void setControlVersion(String controlVersion) {
            this.controlVersion = controlVersion;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInterfaceName() {
            return interfaceName;
        }

        public void setInterfaceName(String interfaceName) {
            this.interfaceName = interfaceName;
        }

        public String getIntoInterval() {
            return intoInterval;
        }

        public void setIntoInterval(String intoInterval) {
            this.intoInterval = intoInterval;
        }

        public int getIsControl() {
            return isControl;
        }

        public void setIsControl(int isControl) {
            this.isControl = isControl;
        }

        public String getIsExit() {
            return isExit;
        }

        public void setIsExit(String isExit) {
            this.isExit = isExit;
        }

        public String getIsForce() {
            return isForce;
        }

        public void setIsForce(String isForce) {
            this.isForce = isForce;
        }

        public String getIsReview() {
            return isReview;
        }

        public void setIsReview(String isReview) {
            this.isReview = isReview;
        }

        public String getRestartInterval() {
            return restartInterval;
        }

        public void setRestartInterval(String restartInterval) {
            this.restartInterval = restartInterval;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}

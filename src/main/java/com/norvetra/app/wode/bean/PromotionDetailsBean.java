/*
 * Wraps a single promotion record as a ResultObjectBean behind private fields with plain getters
 * and setters, alongside name and param. The record has the same twenty-one String fields as
 * PromotionBean's list entries plus a code field, and it implements Serializable, so it can be
 * written with Java serialization on its own; the outer bean does not declare Serializable.
 * Accessors store and return values unchanged.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.io.Serializable;

public class PromotionDetailsBean extends BaseBean {

    private String name;
    private String param;
    /**
     * Null until set, so callers must null-check what getResultObject returns before reading any
     * field.
     */
    private ResultObjectBean resultObject;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    /**
     * Returns the stored object itself, so changes made through its setters show up in this bean.
     */
    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    /**
     * Replaces the held record; passing null clears it.
     */
    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    /**
     * Every field is a String, so serializing this object writes all twenty-two values with
     * nothing else to handle.
     */
    public static class ResultObjectBean implements Serializable{

        private String advertId;
        private String advtSubtitle;
        private String advtTitle;
        private String beanPrice;
        private String ctype;
        private String goldBean;
        private String hrefUrl;
        private String oid;
        private String picUrl;
        private String putForm;
        private String putFormName;
        private String putPlace;
        private String putPlaceName;
        private String remark;
        private String skipPlace;
        private String skipPlaceName;
        private String timeStr;
        private String totalBean;
        private String uid;
        private String validDay;
        private String verifyStatus;
        /**
         * This code is a field of the record itself, read through getCode on ResultObjectBean and
         * not on the outer bean.
         */
        private String code;

        public String getAdvertId() {
            return advertId;
        }

        public void setAdvertId(String advertId) {
            this.advertId = advertId;
        }

        public String getAdvtSubtitle() {
            return advtSubtitle;
        }

        public void setAdvtSubtitle(String advtSubtitle) {
            this.advtSubtitle = advtSubtitle;
        }

        public String getAdvtTitle() {
            return advtTitle;
        }

        public void setAdvtTitle(String advtTitle) {
            this.advtTitle = advtTitle;
        }

        /**
         * Returns raw text; callers parse it before any arithmetic and must allow for null.
         */
        public String getBeanPrice() {
            return beanPrice;
        }

        /**
         * No check is made, so null, empty or non-numeric text is accepted.
         */
        public void setBeanPrice(String beanPrice) {
            this.beanPrice = beanPrice;
        }

        public String getCtype() {
            return ctype;
        }

        public void setCtype(String ctype) {
            this.ctype = ctype;
        }

        public String getGoldBean() {
            return goldBean;
        }

        public void setGoldBean(String goldBean) {
            this.goldBean = goldBean;
        }

        /**
         * Returned as stored, with no check that it forms a usable URL.
         */
        public String getHrefUrl() {
            return hrefUrl;
        }

        public void setHrefUrl(String hrefUrl) {
            this.hrefUrl = hrefUrl;
        }

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        /**
         * putForm and putFormName, like the other name pairs here, are set independently; neither
         * setter updates the other.
         */
        public String getPutForm() {
            return putForm;
        }

        public void setPutForm(String putForm) {
            this.putForm = putForm;
        }

        public String getPutFormName() {
            return putFormName;
        }

        public void setPutFormName(String putFormName) {
            this.putFormName = putFormName;
        }

        public String getPutPlace() {
            return putPlace;
        }

        public void setPutPlace(String putPlace) {
            this.putPlace = putPlace;
        }

        public String getPutPlaceName() {
            return putPlaceName;
        }

        public void setPutPlaceName(String putPlaceName) {
            this.putPlaceName = putPlaceName;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSkipPlace() {
            return skipPlace;
        }

        public void setSkipPlace(String skipPlace) {
            this.skipPlace = skipPlace;
        }

        public String getSkipPlaceName() {
            return skipPlaceName;
        }

        public void setSkipPlaceName(String skipPlaceName) {
            this.skipPlaceName = skipPlaceName;
        }

        /**
         * The time text is returned unparsed.
         */
        public String getTimeStr() {
            return timeStr;
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }

        public String getTotalBean() {
            return totalBean;
        }

        public void setTotalBean(String totalBean) {
            this.totalBean = totalBean;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        /**
         * validDay stays text and is not converted into a count or date here.
         */
        public String getValidDay() {
            return validDay;
        }

        public void setValidDay(String validDay) {
            this.validDay = validDay;
        }

        /**
         * Returned unchanged; its values are interpreted by callers.
         */
        public String getVerifyStatus() {
            return verifyStatus;
        }

        public void setVerifyStatus(String verifyStatus) {
            this.verifyStatus = verifyStatus;
        }

        /**
         * Returns the record's own code as stored, possibly null.
         */
        public String getCode() {
            return code;
        }

        /**
         * Stores any string without checks, including null.
         */
        public void setCode(String code) {
            this.code = code;
        }
    }
}

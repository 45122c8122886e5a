/*
 * Models a paged list of promotion records: the outer bean carries name, param and a
 * ResultObjectBean, which holds six int paging values and a list of DataListBean entries. Unlike
 * most beans here, all fields are private and reached only through plain getters and setters that
 * store and return values as they are, with no copying, checking or derived values. A caller reads
 * getResultObject, then getDataList, and null-checks each step.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class PromotionBean extends BaseBean {

    private String name;
    private String param;
    /**
     * Null until set, so getResultObject can return null.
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
     * Returns the stored reference itself; changes made through it affect this bean.
     */
    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    /**
     * Replaces the whole result object; passing null clears it.
     */
    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    /**
     * The six ints default to 0 when never set, so an unset object reports zero counts rather than
     * failing.
     */
    public static class ResultObjectBean {

        /**
         * Each index and count is stored independently; no setter keeps them consistent with each
         * other or with the size of dataList.
         */
        private int endIndex;
        private int pageCount;
        private int pageIndex;
        private int pageSize;
        private int startIndex;
        private int totalCount;
        /**
         * Null until set; nothing ties its size to pageSize or totalCount.
         */
        private List<DataListBean> dataList;

        public int getEndIndex() {
            return endIndex;
        }

        public void setEndIndex(int endIndex) {
            this.endIndex = endIndex;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        /**
         * Returns the same list object that was set, so adding or removing entries through it
         * changes this bean's contents.
         */
        public List<DataListBean> getDataList() {
            return dataList;
        }

        /**
         * Stores the given list reference as is, including null; later changes to the caller's
         * list show up here.
         */
        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        /**
         * Each entry holds twenty-one String fields with plain accessors; values such as
         * beanPrice, goldBean and totalBean stay text, so any arithmetic needs parsing and a plan
         * for null or bad input.
         */
        public static class DataListBean {

            private String advertId;
            private String advtSubtitle;
            private String advtTitle;
            private String beanPrice;
            private String ctype;
            private String goldBean;
            private String hrefUrl;
            private String oid;
            private String picUrl;
            /**
             * putForm and putFormName, like the other paired fields below, are stored separately;
             * setting one never updates its partner.
             */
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
             * Returns the raw text; no conversion to a number happens here.
             */
            public String getBeanPrice() {
                return beanPrice;
            }

            /**
             * Accepts any string, including null or empty, without checks.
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
             * Returned as stored, with no check that it is a well-formed URL.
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
             * timeStr is kept as text and never parsed here.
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

            /**
             * Stores the given text as is; no relation to beanPrice or goldBean is enforced.
             */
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
             * validDay is text; this getter does not turn it into a count or date.
             */
            public String getValidDay() {
                return validDay;
            }

            public void setValidDay(String validDay) {
                this.validDay = validDay;
            }

            /**
             * Returned unchanged; any meaning for its values is decided by callers.
             */
            public String getVerifyStatus() {
                return verifyStatus;
            }

            public void setVerifyStatus(String verifyStatus) {
                this.verifyStatus = verifyStatus;
            }
        }
    }
}

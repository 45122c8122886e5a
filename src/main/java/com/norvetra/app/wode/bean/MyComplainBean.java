/*
 * Holds a page of complaints: a status code and message, then a list of rows. Identity and kind
 * fields in each row are public. The display fields are private and read only through getters.
 * Nothing in the class sets the private fields, so they stay null unless a reflective binder fills
 * them.
 */
package com.norvetra.app.wode.bean;

import java.util.List;

/**
 * Answer of C.MYCOMPLAIN / C.MEBYCOMPLAIN: one page of complaints I filed or that were filed
 * against me.
 */
public class MyComplainBean {

    /**
     * The class extends no base bean, so the status code and message are declared here.
     */
    public int code;
    public String message;
    public List<ResultListBean> resultList;

    public static class ResultListBean {

        /**
         * These fields are public and read directly. Of them, only tag, type and valideTime also
         * have getters.
         */
        public String complainId;
        public String oid;
        public String orderNum;
        public String tag;
        public String type;
        public String dealWay;
        public String dealUserType;
        public String valideTime;
        /**
         * Private with getters only; the class has no setters for them.
         */
        private String title;
        private String color;
        private String content;
        private String categoryName;
        private String goodsImgUrl;
        /**
         * Price and count are text, so parse them before doing any arithmetic and allow for null.
         */
        private String dealPrice;
        private String dealCnt;
        private String nickName;
        private String portrait;
        private String level;

        public String getTag() {
            return tag;
        }

        public String getType() {
            return type;
        }

        public String getValideTime() {
            return valideTime;
        }

        public String getTitle() {
            return title;
        }

        public String getColor() {
            return color;
        }

        public String getContent() {
            return content;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getGoodsImgUrl() {
            return goodsImgUrl;
        }

        public String getDealPrice() {
            return dealPrice;
        }

        public String getDealCnt() {
            return dealCnt;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getLevel() {
            return level;
        }
    }
}

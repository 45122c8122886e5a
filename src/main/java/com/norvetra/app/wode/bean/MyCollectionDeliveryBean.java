/*
 * Holds a page of concluded deals: a status code and message, then a list of rows. Each row pairs
 * the two sides of a deal. The publisher's fields have a parallel set for the other party whose
 * names end in B. The party fields are public, while the deal details are private and read through
 * getters.
 */
package com.norvetra.app.wode.bean;

import java.util.List;

/**
 * Answer of C.GETCOLLECTIONLISTSUCCESS: favourited deals that have been concluded, with both
 * parties (publisher fields, and the other party's fields ending in B). Same top level as
 * MyCollectionBean.
 */
public class MyCollectionDeliveryBean {

    /**
     * The class extends no base bean, so the status code and message are declared here.
     */
    public int code;
    public String message;
    public List<ResultListBean> resultList;

    public static class ResultListBean {

        public String oid;
        public String ordersId;
        public String pubUserid;
        public String doUserid;
        /**
         * Each party field here has a B twin: read pubUsername with pubUsernameB, portrait with
         * portraitB, and so on. A new party field needs both halves.
         */
        public String pubUsername;
        public String pubUsernameB;
        public String portrait;
        public String portraitB;
        public String level;
        public String levelB;
        public String isAnon;
        public String isAnonB;
        /**
         * Either tag list may be null, so check each one on its own.
         */
        public List<String> userTag;
        public List<String> userTagB;
        private String title;
        private String type;
        private String color;
        private String categoryName;
        private String dealCnt;
        private String unitName;
        /**
         * Price and count are text, so parse both before multiplying. For example, dealCnt "3"
         * times dealPrice "2.50" gives 7.50.
         */
        private String dealPrice;
        private String dealWayName;
        private String dealStatus;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getColor() {
            return color;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getDealCnt() {
            return dealCnt;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getDealPrice() {
            return dealPrice;
        }

        public String getDealWayName() {
            return dealWayName;
        }

        public String getDealStatus() {
            return dealStatus;
        }
    }
}

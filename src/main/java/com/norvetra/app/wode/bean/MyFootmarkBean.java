/*
 * Holds a code, a message and a list of records, each with item and address details plus a nested
 * AmapBean of flags; all values are stored as given, with no checks.
 */
package com.norvetra.app.wode.bean;

import java.util.List;

public class MyFootmarkBean {

    public int code;
    public String message;
    public List<ResultListBean> resultList;

    public static class ResultListBean {
        public AmapBean amap;
        public String categoryCode;
        public String categoryName;
        public String color;
        public String conditionCode;
        public String conditionName;
        public String createTime;
        public String dealCnt;
        public String dealMin;
        public String dealPrice;
        public String dealUser;
        public String dealWay;
        public String dealWayName;
        public String desc;
        public String id;
        public String isAnon;
        public String level;
        public String name;
        public String phoneNum;
        public String picUrls;
        public String portrait;
        public String pubUserid;
        public String pubUsername;
        public String receiveAddr;
        public String receiveName;
        public String receivePhone;
        public String remark;
        /**
         * Status stays a String, so comparisons must use the text values listed, not numbers.
         */
        public String status;//状态，1是待付款，2是已完成，3是已下架
        public String title;
        public String type;
        public String unitCode;
        public String unitName;
        public String updateTime;
        public String validDay;
        public String validTime;
        public int viewCnt;
        /**
         * The wildcard element type means callers cannot assume what the list holds and must cast
         * each element.
         */
        public List<?> picUrlList;

        /**
         * Five flags are kept as Strings; a missing amap leaves that reference null, so read it
         * only after a null check.
         */
        public static class AmapBean {
            public String authType;
            public String isBusiness;
            public String isHDW;
            public String isPersonal;
            public String isYCW;
        }
    }
}

/*
 * Holds one list of collected items as plain public fields, with its own code and message rather
 * than a shared base class; nothing here checks or converts the values.
 */
package com.norvetra.app.wode.bean;

import java.util.List;

public class MyCollectionBean {

    public int code;
    public String message;
    public String name;
    public String param;
    /**
     * Null when never set, so check it before iterating.
     */
    public List<ResultListBean> resultList;

    public static class ResultListBean {

        public String categoryCode;
        public String categoryName;
        public String color;
        public String conditionCode;
        public String conditionName;
        public String createTime;
        public String dealCnt;
        public String dealMin;
        public String dealPrice;
        public String dealWay;
        public String dealWayName;
        public String desc;
        public String id;
        public String isAnon;
        public String level;
        public String picUrls;
        public String portrait;
        public String pubUserid;
        public String pubUsername;
        public String remark;
        public String status;
        public String title;
        public String type;
        public String unitCode;
        public String unitName;
        public String updateTime;
        public String validDay;
        public String validTime;
        /**
         * viewCnt is the only int in an item, so it reads as 0 when unset, whereas every String
         * field reads as null.
         */
        public int viewCnt;
        public String authType;
        public String personLevel;
        public List<String> picUrlList;
        public List<String> list;
        public String name;
    }
}

/*
 * Holds one complaint as a tree of public fields: the resultObject carries status fields, the
 * order, the other party's user record and a list of plea entries. There are no getters, so every
 * value is read straight from the fields. Any nested object or list may be null.
 */
package com.norvetra.app.wode.bean;

import java.util.List;

/**
 * Answer of C.COMPLAINDETAIL: one complaint with its order, the other party and the pleas made.
 */
public class MyPleadBean {

    /**
     * The class extends no base bean, so the status code and message are declared here.
     */
    public int code;
    public String message;
    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public String complainId;
        public String tag;
        public String reason;
        public String comStatus;
        /** "N" once the complaint has been withdrawn. */
        public String isComplain;
        public OrderBean order;
        public UserDtoBean userDto;
        /**
         * The list of plea entries; it may be null.
         */
        public List<ComplainListBean> complainList;

        public static class OrderBean {
            public String orderId;
            public String goodsId;
            public String name;
            public String picUrl;
            public String color;
            public String type;
            public String categoryName;
            public String condition;
            public String dealPrice;
            public String dealCnt;
            public String unit;
            public String totalPrice;
        }

        public static class UserDtoBean {
            public String userId;
            public String nickName;
            public String portrait;
            public String level;
            public String authType;
            public String phoneNum;
        }

        /**
         * Each entry keeps three separate picture lists. Any of them may be null, so check each
         * one before showing it.
         */
        public static class ComplainListBean {
            public String nickname;
            public String portrait;
            public String createTime;
            public String content;
            public List<String> picUrlList;
            public List<String> phonePicUrlsList;
            public List<String> chatPicUrlsList;
        }
    }
}

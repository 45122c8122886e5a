/*
 * Plain data holder for a deal-count summary and the users attached to it. The outer bean only
 * wraps a nested result object, and every count is held as a string rather than a number.
 */
package com.norvetra.app.order.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class FlockChatBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public String dealCnt;
        public String unitName;
        public String dealCntMsg;
        public String surCntMsg;
        public String surCnt;
        /**
         * This field is not initialised here, so it stays null unless filled in.
         */
        public List<UserListBean> userList;

        public static class UserListBean {

            public String userId;
            public String nickName;
            public String portrait;
            public String hxUid;
            public String hxPwd;
            public String phoneNum;
            public String createTime;
            public String type;
        }
    }
}

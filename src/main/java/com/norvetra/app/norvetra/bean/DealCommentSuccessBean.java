package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

/**
 * Answer with the order a user is about to rate: goods, deal and the other party.
 */
public class DealCommentSuccessBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        public String title;
        public String color;
        public String type;
        public String dealcnt;
        public String unitname;
        public String dealprice;
        public String category;
        public String nickName;
        public String level;
        public String portrait;
        public String userId;
    }
}

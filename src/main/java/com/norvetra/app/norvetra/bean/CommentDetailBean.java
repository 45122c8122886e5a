package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * Answer with a rating already given: the order's goods and party, and the rating itself (comd).
 */
public class CommentDetailBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        public String title;
        public String color;
        public String type;
        public String dealcnt;
        public String dealprice;
        public String category;
        public String unitname;
        public String nickName;
        public String level;
        public String portrait;
        public String userId;
        public ComdBean comd;

        public static class ComdBean {
            public String score;
            public String content;
            public List<String> picList;
        }
    }
}

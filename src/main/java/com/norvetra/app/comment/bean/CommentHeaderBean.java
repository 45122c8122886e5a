package com.norvetra.app.comment.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * Head of the evaluations screen: the number of evaluations and the filter tags with their counts.
 */
public class CommentHeaderBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        public String commentCnt;
        public List<AddListBean> addList;

        public static class AddListBean {
            public String name;
            public String code;
            public String count;
        }
    }
}

package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * A page of the evaluations (or complaints) about a user.
 */
public class AppraiseBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public List<DataListBean> dataList;

        public static class DataListBean {
            public String nickname;
            public String portrait;
            public String level;
            public int score;
            public String content;
            public String createTimeStr;
            public List<String> picUrlList;
        }
    }
}

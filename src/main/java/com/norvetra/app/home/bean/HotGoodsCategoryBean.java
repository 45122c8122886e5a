/*
 * Response that holds a list of goods rows with param and name fields beside it; each row carries
 * pricing, counts, tags and display colours.
 */
package com.norvetra.app.home.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class HotGoodsCategoryBean extends BaseBean {

    public String param;
    public String name;
    public List<ResultListBean> resultList;

    public static class ResultListBean {

        public String aliasName;
        public String aliasColor;
        public String isRecommend;
        public String gradeType;
        public String timeStr;
        public String summary;
        public String unitName;
        public String chatCount;
        public String dealPrice;
        public String dealCnt;
        public String picUrl;
        public String numType;
        /**
         * ytag and vtag are the only int fields, so when absent they read 0 rather than null, and
         * callers cannot tell a missing value from zero.
         */
        public int ytag;
        public int vtag;
        public String title;
        public String type;
        public String oid;
        public String bondType;
        public String color;
        public String conditionName;
        public String name;
    }
}

/*
 * Response that lists the newest entries, each with category, type, pricing, color and publisher
 * fields kept as strings.
 */
package com.norvetra.app.home.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class NewestDataBean extends BaseBean {

    public String param;
    public String name;
    public List<ResultListBean> resultList;
    public static class ResultListBean {

        public String id;
        public String categoryName;
        public String type;
        public String typeName;
        public String dealCnt;
        public String bondType;
        public String createTime;
        public String numType;
        public String pubUserid;
        public String color;
        public String unitName;
        public String title;
        public String picUrls;
        public String dealPrice;
        public String gradeType;

        /**
         * Sits beside the single picUrls string; nothing in this class keeps the two in step, so a
         * caller must read whichever one was filled.
         */
        public List<String> picUrlList;
    }
}

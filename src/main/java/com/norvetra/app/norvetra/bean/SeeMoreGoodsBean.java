/*
 * Holds one page of goods listed under the same market item, each with its id, title, grading
 * types, summary, unit, count and price as text.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * A page of the goods listed for the same market item ("see more").
 */
public class SeeMoreGoodsBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public List<DataListBean> dataList;

        public static class DataListBean {
            public String oid;
            public String title;
            public String type;
            public String color;
            /**
             * vtag is a String here, not an int as in MainBuyAndSellNewBean.
             */
            public String vtag;
            public String bondType;
            public String gradeType;
            public String numType;
            public String summary;
            public String unitName;
            public String dealCnt;
            public String dealPrice;
        }
    }
}

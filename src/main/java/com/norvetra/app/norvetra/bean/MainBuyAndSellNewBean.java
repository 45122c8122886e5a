/*
 * Holds one page of buy/sell board posts; each row carries the post and order ids, title, grading
 * and condition types, alias name and colour, price, count, unit and a time text, plus the
 * recommended, top and auction markers.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * One page of buy/sell posts of the board (dataList).
 */
public class MainBuyAndSellNewBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        /**
         * The posts of this page in display order; an empty list means the page holds nothing
         * more.
         */
        public List<DataListBean> dataList;

        public static class DataListBean {
            public String oid;
            public String ordersId;
            public String title;
            public String type;
            public String bondType;
            public String gradeType;
            public String numType;
            public String summary;
            /**
             * aliasName and aliasColor give an alternative label and its colour for the row.
             */
            public String aliasName;
            public String aliasColor;
            public String color;
            public String dealPrice;
            public String dealCnt;
            public String unitName;
            public String timeStr;
            /** "Z" when the post is recommended. */
            public String isRecommend = "";
            /** 1 ordinary, 2 on top. */
            public int vtag;
            /** 1 an auction lot. */
            public int ytag;
        }
    }
}

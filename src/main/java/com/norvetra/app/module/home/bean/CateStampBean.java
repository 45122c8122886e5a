/*
 * Holds a response with a list of categories and a list of goods, each stored as public fields on
 * nested classes.
 */
package com.norvetra.app.module.home.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class CateStampBean extends BaseBean {


    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        public List<CategoryListBean> categoryList;
        public List<GoodsListBean> goodsList;

        public static class CategoryListBean {
            public String images;
            public String level;
            public String name;
            public String tag;
        }

        /**
         * Values are kept as strings and placed into display text as given;
         * CateStampBuySellAdapter reads vtag, isRecommend and color to style each row.
         */
        public static class GoodsListBean {
            public String chatCount;
            public String color;
            public String aliasColor;
            public String aliasName;
            public String bondType;
            public String conditionName;
            public String dealCnt;
            public String dealPrice;
            public String gradeType;
            public String isRecommend;
            public String name;
            public String numType;
            public String oid;
            public String timeStr;
            public String title;
            public String type;
            public String unitName;
            public String picUrl;
            public String summary;
            /**
             * Kept as an int so the adapters can compare it directly with 1 and 2.
             */
            public int vtag;
            public int ytag;
        }
    }
}

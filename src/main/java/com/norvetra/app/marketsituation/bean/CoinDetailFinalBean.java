/*
 * Holds a coin detail result: top-level name and param, and a resultObject with prices, dates,
 * flags, an image list, a cateList of market category beans and a MapBean of descriptive text. All
 * fields are public and mutable, with no logic. Every scalar value, prices included, is a String,
 * so numeric use needs parsing and a null check.
 */
package com.norvetra.app.marketsituation.bean;

import com.norvetra.app.base.BaseBean;
import com.norvetra.app.module.market.bean.CateListBean;

import java.util.List;

public class CoinDetailFinalBean extends BaseBean {

    public String name;
    public String param;
    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public String code;
        public String name;
        public String otherName;
        public String bgUrl;
        public String oid;
        public String pubDate;
        public String pubDays;
        public String unit;
        public String maxPrice;
        public String minPrice;
        public String price;
        public String increasePrice;
        public String tag;
        public String updatedAt;
        /**
         * Coin-specific attributes. The field is null when absent, so callers check it before
         * reading any of its nineteen String fields.
         */
        public MapBean map;
        public String isAttention;
        public String shareHint;
        public List<String> imgList;
        public List<CateListBean> cateList;
        public String categoryCode;
        public String categoryName;
        public String transName;

        public static class MapBean {
            public String code;
            public String name;
            public String diameter;
            public String shape;
            public String packCount;
            public String format;
            public String stampStory;
            public String faceValue;
            public String pubCount;
            public String pubTime;
            public String pubAddress;
            public String weight;
            public String makeAddress;
            public String pubPrice;
            public String material;
            public String front;
            public String opposite;
            public String chengSe;
            public String technology;
        }
    }
}

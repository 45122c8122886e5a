/*
 * Holds the market detail of one phone card: its names, category, pictures, current price with the
 * high, low and change, publishing dates, the share text and a background image. map carries the
 * set's own data: code, total and issued counts, face value, issue time and place, and the cards
 * inside the set, each with its own code, name and price. cateList reuses the market module's
 * category bean.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;
import com.norvetra.app.module.market.bean.CateListBean;

import java.util.List;

/**
 * Market details of a phone card (magcard): price card fields plus the set's data (map) and the
 * cards inside it (innerList).
 */
public class MagcardDetailInfoBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        public String name;
        public String otherName;
        public String categoryCode;
        public String categoryName;
        public List<String> imgList;
        public String isAttention;
        public String price;
        public String tag;
        public String transName;
        public String unit;
        public String shareHint;
        public String bgUrl;
        /**
         * maxPrice, minPrice and increasePrice are strings, so any arithmetic on them needs
         * parsing first.
         */
        public String maxPrice;
        public String minPrice;
        public String increasePrice;
        public String pubDate;
        public String pubDays;
        public String updatedAt;
        public List<CateListBean> cateList;
        public MapBean map;

        public static class MapBean {
            public String code;
            public String allCount;
            public String faceValue;
            public String pubCount;
            public String pubTime;
            public String pubAddress;
            public String photoAddress;
            public String feedsAddress;
            /**
             * Cards contained in the set; each entry is a code, a name and a price.
             */
            public List<InnerListBean> innerList;

            public static class InnerListBean {
                public String innerCode;
                public String innerName;
                public String innerPrice;
            }
        }
    }
}

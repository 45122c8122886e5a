/*
 * Holds a stamp detail result whose resultObject has the same twenty-two field names as
 * CoinDetailFinalBean's, differing only in its MapBean type. Every field is public and mutable,
 * with no logic. Scalars are Strings, so values such as price and maxPrice must be parsed before
 * arithmetic, and any field left unset stays null.
 */
package com.norvetra.app.marketsituation.bean;

import com.norvetra.app.base.BaseBean;
import com.norvetra.app.module.market.bean.CateListBean;

import java.util.List;

/**
 * 邮票详情信息bean
 */
public class StampDetailInfoFinalBean extends BaseBean {

    public String name;
    public String param;
    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public String code;
        public String name;
        public String bgUrl;
        public List<String> imgList;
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
        public MapBean map;
        public List<CateListBean> cateList;
        /**
         * isAttention is text, not a boolean, so it is compared as a string and may be null.
         */
        public String isAttention;
        public String shareHint;

        public String transName;
        public String otherName;
        public String categoryName;
        public String categoryCode;

        /**
         * Stamp attributes as twenty-one Strings. Only code, format, stampStory and faceValue
         * share names with the coin MapBean, so code cannot read the two maps interchangeably.
         */
        public static class MapBean {

            public String code;
            public String format;
            public String fullname;
            public String type;
            public String fullPageNumber;
            public String fullSetNumber;
            public String stampStory;
            public String shortname;
            public String printOrganisation;
            public String gum;
            public String issuingOrganisation;
            public String designer;
            public String circulation;
            public String inscriber;
            public String perforation;
            public String faceValue;
            public String issuingDate;
            public String dutyEditor;
            public String theme;
            public String version;
            public String orgiAuthor;
        }


    }
}

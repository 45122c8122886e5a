/*
 * Holds a personal shop's data as nested classes with public fields. ResultObjectBean carries the
 * shop profile and a PageDtoBean; PageDtoBean carries paging counters and a list of DataListBean
 * entries, one per listing. Nothing here computes or checks values, so callers read fields
 * directly and walk resultObject, then pageDto, then dataList. Any field left unset keeps its Java
 * default: null for strings, lists and nested beans, and 0 for numbers. Every step of that walk
 * can therefore meet null.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class PersonalShopBean extends BaseBean {

    /**
     * Null until assigned, so guard it before reading any shop field.
     */
    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        /**
         * bondBalance : 1000
         * bankNum : 0
         * nickName : 昵称
         * level : 1
         * isHDW : N
         * isYCW : N
         * coverImg :
         * isBusiness :
         * isPerson :
         * isShopPostage :
         * shopPostage : 0
         * shopDesc :
         * shopType : 2
         * totalComplains : 0
         */

        public double bondBalance;
        public String bankNum;
        /**
         * portrait, phoneNum and pageDto have no line in the sample list above, so that list does
         * not show every key this class can hold.
         */
        public String portrait;
        public String nickName;
        public String level;
        /**
         * Flags such as isHDW are strings with sample values Y or N, so compare them as text; a
         * blank or null value matches neither.
         */
        public String isHDW;
        public String isYCW;
        public String coverImg;
        public String isBusiness;
        public String isPerson;
        public String isShopPostage;
        /**
         * shopPostage is text even though its sample is 0, so convert it before any arithmetic; at
         * this level bondBalance is the only double and totalComplains the only int.
         */
        public String shopPostage;
        public String shopDesc;
        public String phoneNum;
        public String shopType;
        public int totalComplains;
        public PageDtoBean pageDto;

        public static class PageDtoBean {
            /**
             * pageIndex : 1
             * pageCount : 1
             * pageSize : 5
             * totalCount : 1
             */

            public int pageIndex;
            /**
             * Counters are stored as received; nothing here derives pageCount from totalCount and
             * pageSize, so the sample values 1, 1, 5, 1 are not checked against one another.
             */
            public int pageCount;
            public int pageSize;
            public int totalCount;
            /**
             * Null if never assigned, so check for both null and empty before iterating.
             */
            public List<DataListBean> dataList;

            public static class DataListBean {
                /**
                 * viewCnt : 0
                 * pubUsername :
                 * numType :
                 * bondType : 0
                 * levelB : 1
                 * isHDWB : N
                 * picUrlList : []
                 * dealWayName : 交货
                 * dealStatus : 0
                 * type : 2
                 * picUrls :
                 * createTime : 2018-08-22 17:16:57.0
                 * unitName : 克
                 * color : 1
                 * validTimeStr : 2018-08-23 17:16:57.0
                 * dealCnt : 1
                 * desc :
                 * categoryName : 黄金
                 * title : 求购999黄金1克
                 * unitCode : CODE06501
                 * colorStr : 白
                 * isAnon : Y
                 * validDay :
                 * dealWay : 04
                 * dealPrice :
                 * isPersonalB : Y
                 * dateStr : 4小时前发布
                 * portraitB :
                 * userTagB : []
                 * pubUsernameB :
                 * isYCWB : N
                 * conditionName :
                 * conditionCode :
                 * goodsTag : ["一带一路","T+0","自提"]
                 * portrait :
                 * categoryCode : 04
                 * isBusinessB : N
                 * validTime : 1
                 * isHDW : N
                 * isYCW : N
                 * level : 1
                 * typeName : 求购
                 * dealMin :
                 * userTag : []
                 */

                public String viewCnt;
                /**
                 * Almost every listing field is a String, including counts such as viewCnt and
                 * dealCnt and the price dealPrice, whose sample is blank, so parse them
                 * defensively.
                 */
                public String pubUserid;
                public String pubUsername;
                public String numType;
                public String oid;
                public String bondType;
                public String levelB;
                public String ordersId;
                public String doUserid;
                public String isHDWB;
                public String dealWayName;
                public String dealStatus;
                public String type;
                public String picUrls;
                /**
                 * createTime and validTimeStr keep the timestamp text as given; no date parsing
                 * happens here.
                 */
                public String createTime;
                public String name;
                public String unitName;
                public String color;
                public String validTimeStr;
                public String dealCnt;
                public String desc;
                public String categoryName;
                public String title;
                public String unitCode;
                public String colorStr;
                public String isAnon;
                public String validDay;
                public String dealWay;
                public String dealPrice;
                public String isPersonalB;
                public String dateStr;
                public String portraitB;
                public String pubUsernameB;
                public String isYCWB;
                public String conditionName;
                public String conditionCode;
                public String portrait;
                public String categoryCode;
                public String isBusinessB;
                public String isPersonal;
                public String validTime;
                public String isHDW;
                public String isYCW;
                public String level;
                public String typeName;
                public String dealMin;
                /**
                 * These lists can be null rather than empty; the sample shows picUrlList, userTag
                 * and userTagB as empty arrays, next to a separate picUrls string.
                 */
                public List<String> picUrlList;
                public List<String> userTagB;
                public List<String> goodsTag;
                public List<String> userTag;
                public String gradeType;
                public String doUseridPortrait;
                public String doUsername;
                public String isAnonB;
                public String isBusiness;
                /**
                 * picCnt is the only int in this class, and no code here ties it to the size of
                 * picUrlList.
                 */
                public int picCnt;

    
            }
        }
    }
}

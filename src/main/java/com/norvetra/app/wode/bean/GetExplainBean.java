/*
 * A response whose resultObject pairs a goods record with an explanation record.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class GetExplainBean extends BaseBean {

    public String name;
    public String param;
    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        public GoodsBean goods;
        public XplainBean xplain;

        /**
         * Every goods field is a string except viewCnt and picUrlList, so prices, counts, days and
         * times need parsing before use.
         */
        public static class GoodsBean {

            public String categoryCode;
            public String categoryName;
            public String color;
            public String conditionCode;
            public String conditionName;
            public String createTime;
            public String dealCnt;
            public String dealMin;
            public String dealPrice;
            public String dealWay;
            public String dealWayName;
            public String desc;
            public String id;
            public String isAnon;
            public String level;
            public String name;
            public String picUrls;
            public String portrait;
            public String pubUserid;
            public String pubUsername;
            public String remark;
            public String status;
            public String title;
            public String type;
            public String unitCode;
            public String unitName;
            public String updateTime;
            public String validDay;
            public String validTime;
            public int viewCnt;
            /**
             * The wildcard element type leaves the caller to cast each entry.
             */
            public List<?> picUrlList;
        }

        /**
         * An explanation record with int picCnt and score. Its picUrls string sits beside a typed
         * picUrlList.
         */
        public static class XplainBean {

            public String content;
            public String createTime;
            /**
             * createTimeStr is a second string form of the time, kept next to createTime; the bean
             * does not derive one from the other.
             */
            public String createTimeStr;
            public String goodsId;
            public String id;
            public String level;
            public String nickname;
            public String orderId;
            public int picCnt;
            public String picUrls;
            public String portrait;
            public int score;
            public String status;
            public String updateTime;
            public String userId;
            public List<String> picUrlList;
        }
    }
}

/*
 * Response holder for one goods item's details. It wraps a single resultObject that holds a
 * description text, the goods' attributes, its trade figures and a list of image URLs.
 */
package com.norvetra.app.module.mall.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class MallGoodsDetailsBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public String detailsDescription;
        public GoodsInfoBean goodsInfo;
        public TradeInfoBean tradeInfo;
        public List<String> imageUrls;

        /**
         * Descriptive attributes of the goods item, every one a String.
         */
        public static class GoodsInfoBean {

            public String mallGoodsId;
            public String catalogId;
            public String title;
            public String coverUrl;
            public String variety;
            public String supervise;
            public String lowestPrice;
            public String serialNum;
            public String cateTagName;
            public String cateTag;
            public String unitCode;
            public String numberValue;
            public String ratingAgency;
            public String scoreLevel;
            public String customTag;
        }

        /**
         * Trade figures mix types: the two turnover counts are int and hold 0 until set, while
         * every price and amount is a String.
         */
        public static class TradeInfoBean {

            public String lastTradePrice;
            public String lowPrice;
            public String highPrice;
            public String totalAmount;
            public String todayAmount;
            public int totalTurnover;
            public int todayTurnover;
            public String currentPrice;
        }
    }
}

/*
 * Holds the completed deals of one market item, one row per deal, with the order ids, grading and
 * condition, the dealt count and price, the deal way and a goods image, all kept as strings.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * The completed deals of a market item.
 */
public class DealSuccessBean extends BaseBean {

    public List<ResultListBean> resultList;

    public static class ResultListBean {
        public String oid;
        public String ordersId;
        public String title;
        public String type;
        public String color;
        /**
         * vtag is a String here, while MainBuyAndSellNewBean keeps its vtag as an int.
         */
        public String vtag;
        public String bondType;
        public String gradeType;
        public String numType;
        public String conditionName;
        public String summary;
        public String unitName;
        public String dealCnt;
        public String dealPrice;
        public String dealWayName;
        public String goodsImgUrl;
    }
}

/*
 * Carries shop content data: a name and a param string plus resultList, where each ResultListBean
 * row describes one listed item. Every row field is a String, including price, count and flag-like
 * values such as dealPrice, dealCnt and isAnon, so any code that needs numbers must parse them.
 */
package com.norvetra.app.module.shop.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class ShopContentItemBean extends BaseBean {

    public String name;
    public String param;
    public List<ResultListBean> resultList;

    public static class ResultListBean {

        public String oid;
        public String summary;
        public String ordersId;
        public String type;
        public String color;
        public String portrait;
        public String bondType;
        public String userId;
        public String gradeType;
        public String nickname;
        public String title;
        public String aliasColor;
        public String dealStatus;
        public String aliasName;
        public String dealWay;
        public String authType;
        public String unitName;
        public String categoryName;
        public String numType;
        public String isAnon;
        public String level;
        public String dealPrice;
        public String picUrl;
        public String dealCnt;
    }
}

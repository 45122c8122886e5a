package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * Which app functions are limited for the user, and the pictures the limit dialog shows.
 */
public class LimitFunctionBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        public String search;
        public String catalog;
        public String market;
        public String marketDetail;
        public String marketPrice;
        public String sbuy;
        public String sbuyMore;
        public String goodsDetail;
        public String shop;
        public String ordersDetail;
        public String isSbuyLoad;
        public String isMarketLoad;
        public String authWay;
        public List<String> picUrlList;
    }
}

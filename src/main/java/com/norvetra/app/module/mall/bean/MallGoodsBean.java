/*
 * Response holder for a goods list, with name and param beside resultList, which has one entry per
 * goods item.
 */
package com.norvetra.app.module.mall.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class MallGoodsBean extends BaseBean {

    public String name;
    public String param;
    public List<ResultListBean> resultList;

    /**
     * Every field is a String, including the price and amount ones, so any arithmetic needs
     * parsing first.
     */
    public static class ResultListBean {

        public String mallGoodsId;
        public String catalogId;
        public String title;
        public String coverUrl;
        public String lowestPrice;
        public String totalAmount;
        public String unitName;
        public String fluctuation;
        public String percentage;
        public String isNew;
        public String goodsSerialNum;
        public String price;
    }
}

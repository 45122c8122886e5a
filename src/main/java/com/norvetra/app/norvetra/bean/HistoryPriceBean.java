package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * The price history of a market item: one row per dated price.
 */
public class HistoryPriceBean extends BaseBean {

    public List<ResultListBean> resultList;

    public static class ResultListBean {
        public String name;
        public String time;
        public String price;
        public String unit;
        public String dealTime;
        public String dealPrice;
    }
}

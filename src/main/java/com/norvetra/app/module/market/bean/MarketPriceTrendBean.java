/*
 * Holds a price trend response whose result has the high price, the low price and a list of trend
 * points.
 */
package com.norvetra.app.module.market.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class MarketPriceTrendBean extends BaseBean {

    public String name;
    public String param;
    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public double highPrice;
        public double lowPrice;
        public List<TrendListBean> trendList;

        /**
         * Each point has an id, a numeric price and a time kept as text.
         */
        public static class TrendListBean {

            public int id;
            public double price;
            public String time;
        }
    }
}

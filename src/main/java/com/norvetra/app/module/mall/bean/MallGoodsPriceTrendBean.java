/*
 * Response holder for a goods item's price history. resultObject carries the low and high price as
 * doubles, plus trendList, whose points each have an int id, a double price and a String time.
 */
package com.norvetra.app.module.mall.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class MallGoodsPriceTrendBean extends BaseBean {

    public String name;
    public String param;
    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public double lowPrice;
        public double highPrice;
        public List<TrendListBean> trendList;

        public static class TrendListBean {

            public int id;
            public double price;
            public String time;
        }
    }
}

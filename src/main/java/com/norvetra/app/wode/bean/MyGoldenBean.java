/*
 * Wraps a result object with today's and total counts as ints, plus two lists of price tiers whose
 * item classes have identical fields but stay separate types.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class MyGoldenBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        public int beansToday;
        public int totalBeanQuantity;
        public List<ListBean> list;

        /**
         * Held apart from list; either list is null when not set.
         */
        public List<BuyGoldenBean> goldBeanBuy;

        public static class ListBean {
            public String id;
            public String price;
            public String quantity;
            public String donateQuantity; // 赠送数量
        }

        public static class BuyGoldenBean {
            public String id;
            public String price;
            public String quantity;
            public String donateQuantity; // 赠送数量
        }
    }
}

/*
 * Response extending BaseBean whose nested result groups a coupon count, bean pricing, user type,
 * shop postage settings and a list of entries.
 */
package com.norvetra.app.fabu.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class ResidueNextBean extends BaseBean{

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public int couponCount;

        /**
         * Apart from couponCount, the numeric-looking values here are strings, so callers must
         * parse them before doing arithmetic.
         */
        public String beanPrice;

        public String totalBean;
        public String userType;

        public String shopPostage;
        public String isShopPostage;

        public List<DataListBean> dataList;

        /**
         * Each entry keeps count, tag, title and beanCount as strings.
         */
        public static class DataListBean {
            public String count;
            public String tag;
            public String title;
            public String beanCount;


        }

    }

}

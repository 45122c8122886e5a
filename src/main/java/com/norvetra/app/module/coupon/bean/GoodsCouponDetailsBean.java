/*
 * Response model for the paid display functions of a goods item. The anonymous, color and top
 * functions each carry a count and a title. Anonymous and color also carry a price. The top
 * function instead holds a list of duration options, and TopFuncDurationAdapter renders those
 * options.
 */
package com.norvetra.app.module.coupon.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class GoodsCouponDetailsBean extends BaseBean {

    public String name;
    public ResultObjectBean resultObject;
    public String param;

    public static class ResultObjectBean {

        public AnonFuncBean anonFunc;
        public String beanPrice;
        public ColorFuncBean colorFunc;
        public TopFuncBean topFunc;
        /**
         * The bean balance is an int, while beanPrice beside it is a string.
         */
        public int totalBean;

        public static class AnonFuncBean {

            public int funcCount;
            public String funcPrice;
            public String funcTitle;
        }

        public static class ColorFuncBean {

            public int funcCount;
            public String funcPrice;
            public String funcTitle;
        }

        public static class TopFuncBean {

            public int funcCount;
            public String funcTitle;
            public List<TopListBean> topList;

            public static class TopListBean {

                /**
                 * Hours of top placement; the adapter formats the value 8 differently from all
                 * others.
                 */
                public int duration;
                public String funcPrice;
                public String funcTitle;
            }
        }
    }
}

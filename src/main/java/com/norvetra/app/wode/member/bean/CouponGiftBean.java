/*
 * Carries the parsed coupon shop answer: a status code and message, then a result object with the
 * bean price, the user's bean total and two lists, one of single coupons and one of packs. The two
 * entry types share code, title, count and couponCount; packs add a content text. There are only
 * getters, so values are set by whatever fills the fields directly.
 */
package com.norvetra.app.wode.member.bean;

import java.util.List;

/**
 * Answer of /market/json/getFunctionCoupon: single function coupons and coupon packs for sale,
 * their price in gold beans and the user's bean balance.
 */
public class CouponGiftBean {

    private int code;
    private String message;
    private ResultObjectBean resultObject;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public static class ResultObjectBean {
        /**
         * Price and balance are both Strings as received, so any sum or comparison needs them
         * parsed first.
         */
        private String beanPrice;
        private String totalBean;
        private List<CouponListBean> couponList;
        private List<PackListBean> packList;

        public String getBeanPrice() {
            return beanPrice;
        }

        public String getTotalBean() {
            return totalBean;
        }

        public List<CouponListBean> getCouponList() {
            return couponList;
        }

        public List<PackListBean> getPackList() {
            return packList;
        }

        public static class CouponListBean {
            private String code;
            private String title;
            /**
             * count is text while couponCount is an int; they are separate fields and nothing here
             * keeps them in step.
             */
            private String count;
            private int couponCount;

            public String getCode() {
                return code;
            }

            public String getTitle() {
                return title;
            }

            public String getCount() {
                return count;
            }

            public int getCouponCount() {
                return couponCount;
            }
        }

        public static class PackListBean {
            private String code;
            private String title;
            private String count;
            /**
             * content is the one field a pack has that a single coupon lacks.
             */
            private String content;
            private int couponCount;

            public String getCode() {
                return code;
            }

            public String getTitle() {
                return title;
            }

            public String getCount() {
                return count;
            }

            public String getContent() {
                return content;
            }

            public int getCouponCount() {
                return couponCount;
            }
        }
    }
}

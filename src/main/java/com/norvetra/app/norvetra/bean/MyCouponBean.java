/*
 * Holds the shop discount coupons answer. Unlike most beans here it does not extend BaseBean and
 * declares its own code and message. Every coupon field is private and has only a getter, so its
 * values can come only from a reflective parser.
 */
package com.norvetra.app.norvetra.bean;

import java.util.List;

/**
 * Answer of C.GETDISCOUNTCOUPON: shop discount coupons (to receive, or received and usable).
 */
public class MyCouponBean {

    /**
     * Status code and message of the answer, kept here because the class has no base bean.
     */
    public int code;
    public String message;
    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public static class ResultObjectBean {
        /**
         * Coupons of the answer; each one belongs to the shop named by shopId and shopName.
         */
        private List<CouponListBean> couponList;

        public List<CouponListBean> getCouponList() {
            return couponList;
        }

        public static class CouponListBean {
            private String couponId;
            private String couponTitle;
            private String couponDesc;
            /**
             * discountPrice is the amount taken off and lowPrice the threshold that has to be
             * reached, both as text.
             */
            private String discountPrice;
            private String lowPrice;
            private String validTime;
            private String shopId;
            private String shopName;
            /** "Y" once the user has received it, else "N". */
            private String isReceive;

            public String getCouponId() {
                return couponId;
            }

            public String getCouponTitle() {
                return couponTitle;
            }

            public String getCouponDesc() {
                return couponDesc;
            }

            public String getDiscountPrice() {
                return discountPrice;
            }

            public String getLowPrice() {
                return lowPrice;
            }

            public String getValidTime() {
                return validTime;
            }

            public String getShopId() {
                return shopId;
            }

            public String getShopName() {
                return shopName;
            }

            /**
             * Returns the raw "Y"/"N" text; compare with "Y".equals(...) so a null value reads as
             * not received.
             */
            public String getIsReceive() {
                return isReceive;
            }
        }
    }
}

/*
 * Holds the promotion fee answer: a single fee and a list of purchasable durations, each with
 * code, title, count and tag. It declares its own code and message and has no base class. Fields
 * are private with getters only.
 */
package com.norvetra.app.norvetra.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of /fbusiness/json/getPromotionFee: the durations a promotion can be bought for and
 * their prices.
 */
public class PromotionFeeBean {

    public int code;
    public String message;
    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public static class ResultObjectBean {
        /**
         * signleFee holds a single fee as text, independent of the duration list.
         */
        private String signleFee;
        private List<FeeListBean> feeList;

        public String getSignleFee() {
            return signleFee;
        }

        public List<FeeListBean> getFeeList() {
            return feeList;
        }

        public static class FeeListBean {
            /**
             * The JSON key "code" is stored in codeX through this annotation, so renaming the
             * field keeps parsing working, but changing the annotation does not.
             */
            @SerializedName("code")
            private String codeX;
            private String title;
            /**
             * count and tag describe the duration option as text.
             */
            private String count;
            private String tag;

            public String getCodeX() {
                return codeX;
            }

            public String getTitle() {
                return title;
            }

            public String getCount() {
                return count;
            }

            public String getTag() {
                return tag;
            }
        }
    }
}

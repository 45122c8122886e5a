/*
 * Holds the full detail of one goods post under resultObject: its codes, deal terms, state flags,
 * postage, description and validity text, plus its pictures, deal patterns, format lines, grading
 * data (amap), promotion flags (coupon) and the publishing user. Almost every value, including
 * flags and counts, arrives as a String, so screens compare and parse them as text. Only the
 * top-level object has a getter; everything nested is read through public fields.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * Goods (post) detail answer of GET_GOOODS_DETAIL; the goods sits under resultObject.
 */
public class GoodsDetailBean extends BaseBean {

    public ResultObjectBean resultObject;

    /**
     * Returns the parsed goods, or null when the answer carried no resultObject.
     */
    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public static class ResultObjectBean {

        public String oid;
        public String code;
        public String sid;
        public String tag;
        public String type;
        public String name;
        public String title;
        public String color;
        public String unitName;
        public String categoryName;
        public String conditionName;
        public String numType;
        public String dealCnt;
        public String dealMin;
        public String dealPrice;
        public String dealUserId;
        public String pubUserid;
        public String status;
        public String goodsState;
        public String goodsType;
        public String formatCount;
        public String isAnon;
        public String isPostage;
        public String postage;
        public String postageStr;
        public String isProxy;
        public String isFavorite;
        public String bond;
        public String address;
        public String desc;
        public String viewCnt;
        public String lastTimeStr;
        public String validTime;
        public String validTimeStr;
        public String agreementJson;
        public String dealNoticeMessage;
        public String functionStatus;
        public String punishReason;
        /**
         * Image URLs of the post, in the order they are listed.
         */
        public List<String> picUrlList;
        public List<String> patternList;
        /**
         * Each deal pattern pairs a code with its display name.
         */
        public List<DealPatternListBean> dealPatternList;
        public List<GfListBean> gfList;
        /**
         * Grading of the goods: grade type, grading company, certificate number and score.
         */
        public AmapBean amap;
        /**
         * Promotion flags of the post: anonymous, pinned to top with its expiry, and a colour
         * type.
         */
        public CouponBean coupon;
        /**
         * The user who published the post, with shop, level, postage and deposit details.
         */
        public UserBean user;

        public static class AmapBean {
            public String gradeType;
            public String gradeCompany;
            public String gradeNum;
            public String gradeScore;
        }

        public static class CouponBean {
            public String isAnon;
            public String isTop;
            public String topExpired;
            public String colorType;
        }

        public static class GfListBean {
            public String formatDesc;
        }

        public static class DealPatternListBean {
            public String code;
            public String name;
        }

        public static class UserBean {
            public String userId;
            public String nickName;
            public String portrait;
            public String phoneNum;
            public String userStatus;
            public String isShop;
            public String memberType;
            public String shopAge;
            public String level;
            public String isShopPostage;
            public String shopPostage;
            /**
             * Only dealCount (int) and bondBalance (double) are numeric in this bean; every other
             * scalar is a String, so yes/no flags such as isAnon or isFavorite have to be compared
             * as text.
             */
            public int dealCount;
            public String authType;
            public double bondBalance;
            public String totalPrice;
            public String totalComplains;
        }
    }
}

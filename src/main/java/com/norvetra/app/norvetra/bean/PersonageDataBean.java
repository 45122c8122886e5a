/*
 * Holds one user's profile data: identity and rating strings, a numeric bondBalance, three lists
 * of nested records and authList of plain strings. AmListBean entries carry address fields and
 * MbListBean entries carry bank-card fields. Apart from bondBalance, every scalar is a String.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class PersonageDataBean extends BaseBean {

    public String name;
    public String param;
    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        public String level;
        public String dealCount;
        public String phoneNum;
        public String isShop;
        public String authType;
        /**
         * A primitive double, so an absent value reads as 0.0, indistinguishable from a real zero;
         * the String fields read as null instead.
         */
        public double bondBalance;
        public String createTime;
        public String memberType;
        public String portrait;
        public String userId;
        public String totalDealPrice;
        public String nickName;
        public String realName;
        public String zmScore;
        public String totalComplains;
        public String glodBeanCount;
        public String activeCity;
        public String shopAge;
        /**
         * Lists stay null when not populated, so iterate only after a null check.
         */
        public List<PpListBean> ppList;
        public List<AmListBean> amList;
        public List<MbListBean> mbList;
        public List<String> authList;

        public static class PpListBean {
            public String addressCity;
            public String addressProvince;
            public String applyMsg;
            public String addressTown;
            public String applyStatus;
            public String proxyName;
            public String detailAddress;
            public String phoneNum;
            public String nickName;
        }

        public static class AmListBean {
            public String userId;
            public String id;
            public String addressCity;
            public String personName;
            public String phoneNum;
            public String addressStatus;
            public String addressTown;
            public String detailedAddress;
            public String defaultAddress;
            /**
             * Spelled addressProvibce, unlike addressProvince in PpListBean, so code reading
             * provinces from both lists must use each name as it stands.
             */
            public String addressProvibce;
            public String createTime;
        }

        public static class MbListBean {
            public String userId;
            public String id;
            public String userName;
            public String bankCardNum;
            public String bankName;
            public String cardStatus;
            public String openAccountName;
            public String createTime;
        }
    }
}

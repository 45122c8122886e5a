/*
 * Holds a result list of user summary records: many counts arrive as Strings, a few as Integers
 * and the balance as a double, so callers parse or null-check according to each field's type.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class PersonCenterBean extends BaseBean {

    public String name;
    public String param;
    public List<ResultListBean> resultList;

    public static class ResultListBean {

        public String userType;
        public String buyDealingCount;
        public String sellDealingCount;
        public String buyDealFailCount;
        public String sellDealFailCount;
        public String buyDealSuccessCount;
        public String sellDealSuccessCount;
        public String collectionCount;
        public String footPrintCount;
        /**
         * A primitive double, so an absent value reads as 0.0 and cannot be told apart from a real
         * zero.
         */
        public double bondBalance;
        public String id;
        public String phoneNum;
        public String nickName;
        public String headImg;
        public String isCertification;
        public String isMember;
        public String isSign;
        public String level;
        public String proxyOrderCount;
        public String isHasProxyer;
        public String isProxyer;
        public String complainCount;
        public String isExit;
        public String isShop;
        public String peihaoCount;
        public String msgCount;
        public String ringUuid;
        public String ringPassword;
        /**
         * Counts like this one are Strings and need parsing before any arithmetic.
         */
        public String goldBeansCount;
        public String sellBuyCount;
        public String auctionCount;
        public String subscribeCount;
        public String unPendingCount; //未开始的拍卖
        public String attenCount;
        /**
         * These counts are boxed Integers, so they are null when absent, and unboxing one straight
         * into an int would throw NullPointerException.
         */
        public Integer advanceCount;
        public Integer assureSellCount;
        public Integer assureBuyCount;
        public Integer assureDisputeCount;
        public Integer underSellCount;
        public Integer underBuyCount;
        public Integer underDisputeCount;
        /**
         * Null when not supplied.
         */
        public List<String> cmList;
        public String authType;
    }
}

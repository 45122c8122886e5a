/*
 * Holds one order's details in resultObject: goods, price and quantity, buyer and seller ids,
 * logistics, payment, refund and complaint fields, plus nested objects for messages, a discount
 * and a user. Every class in the tree implements Serializable, so the object graph can go through
 * Java serialization. Values are Strings except discountPrice and userTag.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 */

public class OrderDetailBean extends BaseBean implements Serializable {

    /**
     * Null until populated. No serialVersionUID is declared here or in the nested classes, so the
     * JVM derives one from each class's structure, and adding or removing a field changes it.
     */
    public ResultObjectBean resultObject;

    public static class ResultObjectBean implements Serializable {

        //地址导入提示信息
        public String endTime;
        /**
         * Kept as text alongside endTime; no countdown is computed in this class.
         */
        public String surplusTime;
        //1是求购时间，2是出售
        public String timeStatus;
        //前面的文字是写死的大标题取value
        public OrderMessageBean orderMessage;
        //订单状态title（待处理什么的）
        public String lastTimeStr;
        //收货信息
        public String receivePhone;
        public String detailedAddress;
        /**
         * 	1是求购，2是出售
         */
        public String marketId;
        public String personName;// 前面文字写死的

        public String goodsId;
        public String ordersCarId;
        public String title;
        public String desc;
        public String picUrl;
        public String categoryName;
        public String conditionName;
        public String unitName;
        // 1期望购买 2库存供应
        public String dealType;
        public String dealCnt;
        //数量单位已写死或$假tag
        public String dealPrice;
        public String dealWay;
        public String gradeType;
        public String level;
        public String type;


        //买的人的信息
        public String numType;
        //支付用代表下订单
        public String realPrice;
        public String result;
        public String isRemind;
        //来源就是首页社区等
        public String source;
        /**
         * 	总保证金
         */
        public String totalBond;
        //卖的人的信息
        public String dealUser;
        public String nickName;
        public String portrait;

        public String orderId;
        /**
         * 分类海报
         */
        public String color;

        public String doUserid;





        public String pubUserId;

        //退款
        public String refundMoney;
        //码头用
        public String isProxyDeal;
        //是否投诉
        public String isComplain;
        //交易状态
        /**
         * 1成交未评价2成交代表交易完成可交易评价，
         */
        public String dealStatus;

        //订单跟卖消息要用到的订单状态
        public String dealStatusA;
        /**
         * Paired with dealStatusA; both are raw strings, held apart from dealStatus and
         * showStatus.
         */
        public String dealStatusB;


        //订单状态（没有直接写死取showstatus）
        public String status;
        /**
         * 0-取消，1-待认领，2-待付款,3-待收货（已发货）,4-待收货（搬运中and收货确认中）5-待打款（待发货and待验货）6-待评价7-完成
         */
        public String showStatus;
        //物流（总流水号用来复制）
        public String deliveryCompany;
        public String logisticsStatus;
        public String logisticsTime;
        public String logisticsContent;
        public String deliveryId;


        //评价状态
        public String commentStatus;

        //邮费
        public String postage;


        //退款方式
        public String refundType;

        //支付方式
        public String payType;

        //支付
        public String buyerPayTime;
        public String sellerPayTime;
        //买家没用卖家用
        public String inputLogisticsTime;


        //投诉用的
        public String formatDesc;
        /**
         * Separate from orderId; the two are not linked anywhere in this class.
         */
        public String orderNum;
        public String createTime;
        public String isEvidenceA;
        public String isEvidenceB;
        public String companyCode;

        //卖的代理商
        public String pwdToken;

        /**
         * Null until populated; check both this reference and discountPrice before reading the
         * discount.
         */
        public OrderActDto orderActDto;

        /**
         * A nested user record with its own portrait and nickName, separate from the top-level
         * portrait and nickName fields.
         */
        public UserDto userDto;

        public static class OrderActDto implements Serializable {
            public String isValidCoupon;//"1",
            /**
             * Boxed Double, so it stays null when unset, and unboxing it then throws
             * NullPointerException; check it before arithmetic.
             */
            public Double discountPrice;//"0.12",
        }

        public static class OrderMessageBean implements Serializable {

            public String dlgHint;
            public String dlgWarnHint;
            public String updateAddressHint;
            public String orderHint;
        }

        public static class UserDto implements Serializable {
            public String portrait;
            public String phoneNum;
            public String level;
            public String isPersonal;
            public String isBusiness;
            public String isShop;
            public String authType;
            public String isHDW;
            public String isYCW;
            public String zmScore;
            public String hxPwd;
            public String hxId;
            public String uid;
            public String userId;
            /**
             * The declared type is the List interface, so serializing this bean succeeds only if
             * the list instance stored here is itself serializable.
             */
            public List<String> userTag;
            public String inviteCode;
            public String nickName;
            public String userToken;
        }
    }
}

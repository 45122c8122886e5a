package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Order list response for buying and selling. Every status and flag below is a String, so compare
 * codes with equals("1"), not ==. A key missing from the response leaves its field null.
 */
public class MyBuyAndSellBean extends BaseBean {

    public List<ResultListBean> resultList;

    /**
     * Serializable, so every type it holds must be Serializable too. OrderActDto and AuthlistBean
     * are; a new nested type that is not will make serializing an item fail at runtime.
     */
    public static class ResultListBean implements Serializable {

        public String commentStatus;//评价状态，0待评价，1已评价
        public String createTime;
        public String doUserId;//成交用户Id
        public String goodsId;//商品编号
        public String isFail;//是否委托失败，0否，1是
        /**
         * Per the comment, null means no proxy. Test for null or empty rather than for "0".
         */
        public String isProxyDeal;//委托代办人，null否，有值是
        public String isRemind;///是否提醒卖家0否，1是
        public String latestDeliveryTime;//最晚发货时间
        public String lsToken;//乐币托管编号
        public String nickNameB;//昵称
        public String numType;//数量类型，0是单件，1是多件
        public String picUrl;//商品图片
        public String portraitB;//头像
        public String postage;//邮费
        public String publishUserId;//发布商品用户Id    卖家Id
        public String refundType;//退款方式 ，0是，乐币退款，1是保证金退款
        public String showStatus;//显示状态
        /**
         * Hours as a String; parse it before comparing. timeStatus carries the same split as 1 or
         * 2 around 24 hours.
         */
        public String surplusTime;  //剩余发货时间单位h
        public String title;//商品标题
        public String type;//交易类型 ，0是求购，1是出售
        public String unit;//单位
        public String dealCnt;//出售数量
        /**
         * The full order state lives here. dealStatusA and dealStatusB hold the buyer-side and
         * seller-side status separately.
         */
        public String dealType;//订单类型   订单状态，1是未付款 2是待发货，3是待收货 4是已完成 5是取消（买家），6是取消（卖家），7是待交易自动评价
        public String level; //商品等级
        public String proxyName;//委托人
        public String totalBond;//总共保证金
        public String dealPrice;//成交价
        public String ordersCarId;//订单详情编号
        public String isModify;//是否可以修改价格，0否，1是
        public String color; //颜色
        public String condition; //成色
        public String deliveryId; //快递单号
        public String timeStatus;//    时间状态 1是小于24小时，2是大于24小时
        public String dealExplain;
        public String portrait;
        public String dealStatus;
        public String dealStatusA; //买家订单状态
        public String dealStatusB; //卖家订单状态
        public OrderActDto orderActDto; //优惠卷
        public String categoryName; //分类名称
        public String gradeType;
        public String payTime; //支付时间
        public String dealWayName;
        public String dealUserType; //交易用户类型	1买家  2卖家
        public String orderId; //订单编号
        public String deliveryCompany;//物流公司
        public String nickName;//昵称
        public String source; //订单来源
        public String companyCode;   //快递公司code
        public String refundMoney; //退款金额
        public String totalPrice; //订单总价
        public String formatDesc;
        public List<AuthlistBean> authlist;// 实名认证状态

        public static class AuthlistBean implements Serializable {
            // 实名认证状态, 是否个人
            public String authType;
            public String isBusiness;//是否商家，1是，0否
            public String isPersonal;//是否个人，1是，0否
            public String isHDW;//是否签约挥斗微，1是，0否
            public String isYCW;//是否签约益城微，1是，0否
        }


        public static class OrderActDto implements Serializable {
            // 优惠卷
            public Double discountPrice;//优惠金额
            public String isValidCoupon;//是否有可用优惠，无0，有1
        }

    }
}

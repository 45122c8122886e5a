/*
 * Holds deal-message entries, one ResultListBean per message in resultList. Each entry mixes
 * list-display fields with the ids and flags used when the entry is opened. All fields are Strings
 * except authlist, so codes such as type, ordersType and isFail are compared as text.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class MyMessageDeatailDealBean extends BaseBean {

    public String name;
    public String param;
    public List<ResultListBean> resultList;

    public static class ResultListBean {

        /**
         * Per-message id, kept separate from the orderId and goodsId further down.
         */
        public String msgId;

        //列表标题
        public String title;

        //1出售还是2求购
        public String type;

        //出售订单状态buy上面蓝色字体
        public String dealStatusA;
        /**
         * 	班级等级
         */
        public String color;
        //班级直接图片（名字类似成就level1.webp）
        public String level;

        /**
         * 副标题（求购是价格***）
         */
        public String dealPrice;
        public String unit;
        public String name;


        public String condition;

        /**
         * 求购订单状态sell上面蓝色字体和下面小标题用的同一个（先显示dealStatusB）
         */
        public String dealStatusB;

        public String isWatch;

        //点进去用到
        /**
         * 1指代出售，2表示求购
         */
        public String ordersType;
        /**
         * 1 是我是卖家 2.我是买家
         */
        public String isProxyDeal;
        public String doUserId;
        public String dealUserType;

        public String nickNameB;
        public String portraitB;

        public String commentStatus;

        //物流信息
        public String dealWayName;
        /**
         * Declared with a wildcard element type, so elements read back only as Object and nothing
         * but null can be added through this reference.
         */
        public List<?> authlist;
        public String deliveryId;
        public String orderId;
        public String goodsId;

        public String deliveryCompany;


        public String proxyName;
        public String dealExplain;

        public String portrait;
        //去掉后面的（成交数量：***）前面的文字要从接口取
        public String dealCnt;

        public String picUrl;
        public String createTime;
        /**
         * 1正常2、3、4是不可过
         */
        public String isFail;
        /**
         * The total is kept as text beside dealPrice and dealCnt; nothing in this class derives it
         * from them.
         */
        public String totalPrice;
        public String categoryName;
        public String msgName;
        public String companyCode;
        public String publishUserId;
        /**
         * 	1成交未评价2成交
         */
        public String dealStatus;
        public String nickName;

    }
}

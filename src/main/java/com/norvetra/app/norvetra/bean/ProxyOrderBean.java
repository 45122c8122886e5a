/*
 * Holds order entries in which each ResultListBean pairs deal fields (price, count, total and
 * status strings) with two party records, mapA and mapB. proxyWho tells which side applies, and
 * finalDealStatus separates ongoing entries from finished ones, as its field comment lists.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class ProxyOrderBean extends BaseBean {

    public String name;
    public String param;
    public List<ResultListBean> resultList;


    public static class ResultListBean {


        public String type;
        /**
         * 	1是求购，2是出售
         */
        public String oid;
        /**
         * 	求购的，中文购买或者出售状态
         */
        public String title;
        /**
         * 	出售左边小标题就取这个字段名称
         */
        public MapBBean mapB;
        /**
         * 	不为空就是1卖的
         */
        public MapABean mapA;
        /**
         * 	左边标题
         */
        public String name;
        public String typeName;
        /**
         * 	价格前面的
         */
        public String priceName;

        public String ordersId;
        public String goodsImgUrl;
        /**
         * Price, count and total are all text, and no field here is computed from the others.
         */
        public String dealPrice;
        /**
         * 	数量
         */
        public String dealCnt;
        /**
         * 	总价
         */
        public String totalPrice;

        public String categoryName;
        public String color;
        //时间写死hr后面的价格取value就行 结束后根据finalDealStatus再来赋值 1是求购，2是出售。
        // 1|2|3|4是求购中 5属于已结束
        public String finalDealStatus;
        public String dealStatusA;//码头出售当前交易状态左边标题
        public String dealStatusB;//码头求购当前状态左边标题
        public String dealWayName;//判断价格的标准
        public String conditionName;
        public String unitName;



        /**
         * A text value; the comment names two choices, and nothing here rejects other values.
         */
        public String proxyWho;//1:proxyA 2:proxyB

        public static class MapBBean {

            public String isBusiness;
            public String isHDW;
            public String isPersonal;
            public String isYCW;
            public String level;
            public String nickName;
            public String portrait;
            public String userId;
        }

        /**
         * Has the same eight fields as MapBBean but is a separate type, so one cannot be assigned
         * to the other, and code handling both sides reads each field twice.
         */
        public static class MapABean {

            public String isBusiness;
            public String isHDW;
            public String isPersonal;
            public String isYCW;
            public String level;
            public String nickName;
            public String portrait;
            public String userId;
        }
    }
}

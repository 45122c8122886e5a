/*
 * Holds a parsed buy-and-sell search response: name and param sit beside resultObject.
 * resultObject carries a status string, a list of shops, each with a list of listing previews, and
 * a flat dataList of listing rows. Every value, including prices and counts, is kept as a string,
 * so callers must parse it before doing arithmetic.
 */
package com.norvetra.app.catalog.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class CalalogResulBuyAndSellBean extends BaseBean{

    public String name;
    public String param;
    public ResultObjectBean resultObject;
    public static class ResultObjectBean {
        public String beanStatus;
        public List<ShopListBean> shopList;
        public static class ShopListBean {
            public String shopType;
            public String isBusiness;
            public String isPersonal;
            public String nickName;
            public String dealCount;
            public String userId;
            public String level;
            public String portrait;
            public String totalPrice;
            public String totalComplains;
            /**
             * The elements of imgList have no declared type, so readers must cast each one.
             */
            public List<?> imgList;
            public List<AtdListBean> atdList;

            /**
             * A short listing preview under a shop: image, id, name and price.
             */
            public static class AtdListBean {
                public String img;
                public String oid;
                public String name;
                public String price;

            }
        }
        public List<DataListBean> dataList;
        /**
         * One listing row; fields that look numeric, such as dealPrice, chatCount and dealCnt, are
         * still strings.
         */
        public static class DataListBean {
            public String name;
            public String bondType;
            public String unitName;
            public String dealPrice;
            public String type;
            public String oid;
            public String ordersId;
            public String title;
            public String aliasColor;
            public String color;
            public String aliasName;
            public String summary;
            public String numType;
            public String chatCount;
            public String gradeType;
            public String dealCnt;
        }
    }
}

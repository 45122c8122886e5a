/*
 * Holds a parsed market search response whose resultObject has a status string, shops with listing
 * previews, and a dataList of market rows. SearchMarketResultAdapter shows each row's code, name
 * and price, and colours the price when isRaise is "Y". It opens the chart screen with oid, code
 * and tag when tag is coin, magcard or stamp.
 */
package com.norvetra.app.catalog.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class CatalogResulMarketBean extends BaseBean{

    public String name;
    public String param;
    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        public String beanStatus;
        public List<ShopListBean> shopList;
        public static class ShopListBean {
            public String portrait;
            public String totalPrice;
            public String totalComplains;
            public String userId;
            public List<?> imgList;
            public String dealCount;
            public String level;
            public String shopType;
            public String nickName;
            public String isBusiness;
            public String isPersonal;
            public List<AtdListBean> atdList;

            public static class AtdListBean {
                public String img;
                public String oid;
                public String name;
                public String price;

            }
        }
        public List<DataListBean> dataList;
        /**
         * Its fields match ResultListBean one for one, but the two are separate types, so moving
         * data between them means copying field by field.
         */
        public static class DataListBean {
            public String otherName;
            public String unitName;
            public String price;
            public String isRaise;
            public String code;
            public String categoryName;
            public String unitCode;
            public String oid;
            public String name;
            public String tag;
            public String categoryCode;
        }
    }
}

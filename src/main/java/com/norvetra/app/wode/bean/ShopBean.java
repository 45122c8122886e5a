package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * A page of the shop list (/fbusiness/json/searchShop): each shop with its trade figures and a few
 * of its goods (atdList).
 */
public class ShopBean extends BaseBean {

    public ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public static class ResultObjectBean {

        public List<ShopListBean> shopList;

        public static class ShopListBean {
            public String userId;
            public String nickName;
            public String portrait;
            public String level;
            public String shopType;
            public String isBusiness;
            public String totalPrice;
            public String dealCount;
            public String totalComplains;
            public List<AtdListBean> atdList;

            public static class AtdListBean {
                public String oid;
                public String img;
                public String price;
            }
        }
    }
}

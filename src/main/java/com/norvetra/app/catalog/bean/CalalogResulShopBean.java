/*
 * Holds a parsed shop search response: resultObject lists shops, each with nickname, level,
 * portrait, user id and a list of listing previews with image, id, name and price. Every value is
 * a string, including price and level.
 */
package com.norvetra.app.catalog.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class CalalogResulShopBean extends BaseBean {

    public String name;
    public String param;
    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        public List<ShopListBean> shopList;

        public static class ShopListBean {
            public String nickName;
            public String level;
            public String portrait;
            public String userId;
            public List<AtdListBean> atdList;

            public static class AtdListBean {
                public String img;
                public String oid;
                public String name;
                public String price;

            }
        }
    }
}

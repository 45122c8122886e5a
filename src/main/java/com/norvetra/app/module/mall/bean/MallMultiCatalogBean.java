/*
 * Response holder for a three-level tree: each tag lists catalog entries, and each catalog entry
 * lists market items with an id, title, unit code and lowest price.
 */
package com.norvetra.app.module.mall.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class MallMultiCatalogBean extends BaseBean {

    public List<ResultObjectBean> resultObject;

    public static class ResultObjectBean {

        public String tagName;
        public String tagCode;
        public List<CatalogBean> catalog;

        /**
         * MallReleaseCatalogAdapter shows this element type and uses showTitle as the row label.
         */
        public static class CatalogBean {

            public String catalogId;
            public String showTitle;
            public List<MarketBean> market;

            public static class MarketBean {

                public String unitCode;
                public String mallGoodsId;
                public String title;
                public String lowestPrice;
            }
        }
    }
}

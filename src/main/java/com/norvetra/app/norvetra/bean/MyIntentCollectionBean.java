/*
 * Holds a list of collected items, each a flat set of String fields for code, price, unit and
 * category, with name and param beside the list at top level.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class MyIntentCollectionBean extends BaseBean {

    public String name;
    public String param;
    public List<ResultListBean> resultList;

    public static class ResultListBean {
        public String code;
        public String oid;
        public String isRaise;
        public String price;
        /**
         * 误购
         */
        public String tag;
        public String unitCode;
        public String unitName;
        public String categoryCode;
        public String name;
        public String categoryName;
    }
}

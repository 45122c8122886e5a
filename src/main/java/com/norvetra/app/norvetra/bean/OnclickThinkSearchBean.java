/*
 * Holds a list of item entries, each with code, oid, price, tag and name strings, beside name and
 * param.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class OnclickThinkSearchBean extends BaseBean {

    public String name;
    public String param;
    public List<ResultListBean> resultList;

    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing
     * OnclickThinkSearchBean, and creating one in code needs that outer instance.
     */
    public class ResultListBean {

        public String code;
        public String oid;
        public String isRaise;
        public String price;
        /**
         * 标签字段，1：误购
         */
        public String tag;
        /**
         * 商品名称
         */
        public String name;
    }
}

/*
 * Response for an unpaid cart batch: the overall goods, bond, postage and total amounts, the
 * batchId, and one DataListBean per group of cart items.
 */
package com.norvetra.app.module.cart.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class CartUnpaidBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public String totalGoodsPrice;
        public String totalBond;
        public String postage;
        public String totalPrice;
        public String batchId;
        public List<DataListBean> dataList;

    }
}

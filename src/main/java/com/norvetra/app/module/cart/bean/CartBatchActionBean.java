/*
 * Response to a batch cart action. Besides param and name, resultObject holds one user's profile
 * fields, the order totals, and the carList of items those totals cover.
 */
package com.norvetra.app.module.cart.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class CartBatchActionBean extends BaseBean {

    public String param;
    public String name;
    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public String userId;
        public String ordersCarId;
        public String tag;
        public String level;
        public String portrait;
        public String nickName;
        public String isPersonal;
        public String isBusiness;
        public String isAnon;
        public String totalBond;
        public String remarks;
        public String totalPrice;
        public String postage;
        public String totalGoodsPrice;
        public List<CarListBean> carList;

    }
}

/*
 * Response for the cart list. It holds place and count fields, one DataListBean per group of cart
 * items, and unpayList entries that each give a code, count and name.
 */
package com.norvetra.app.module.cart.bean;

import com.norvetra.app.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean implements Serializable{

        public String place;
        public String carCount;
        public String pwCount;
        public List<DataListBean> dataList;
        public List<UnpayListBean> unpayList;

        public static class UnpayListBean implements Serializable {

            public String code;
            public String count;
            public String name;
        }
    }
}

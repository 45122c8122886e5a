/*
 * Carries the contract data read by the agreement screen: order values typed as Object, a numeric
 * totalPrice, and dataList, a list of party records with ctype, real name and identity number.
 */
package com.norvetra.app.module.trade.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class OrderContractBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public Object name;
        public Object dealPeice;
        public Object dealCnt;
        public Object conditionName;
        public Object orderNum;
        public int totalPrice;
        public List<DataListBean> dataList;

        public static class DataListBean {

            /**
             * Compared as text; "3" and "4" select the two parties.
             */
            public String ctype;
            public String realName;
            public String identityNum;
        }
    }
}

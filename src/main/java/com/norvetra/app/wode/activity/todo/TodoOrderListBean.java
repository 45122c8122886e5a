/*
 * Holds a parsed answer that lists pending orders as ResultListBean rows, each a flat set of
 * string fields. The outer bean adds only the list to BaseBean and gives it both a getter and a
 * setter. The rows have getters only, so their fields can be filled only by reflection, as JSON
 * binders do; otherwise they stay null.
 */
package com.norvetra.app.wode.activity.todo;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * Answer listing the orders that wait for the user to act (pay, ship, receive, bond).
 */
public class TodoOrderListBean extends BaseBean {

    /**
     * Null until it is set or filled. The getter returns it as it is, with no empty-list fallback,
     * so callers must check it before iterating.
     */
    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    /**
     * Every amount, count and kind is kept as a String. Callers must parse dealPrice, dealCnt,
     * totalPrice and totalBond themselves, and must handle null or non-numeric text.
     */
    public static class ResultListBean {
        private String ordersId;
        private String goodId;
        private String name;
        private String type;
        private String bondType;
        private String gradeType;
        private String numType;
        private String promptMsg;
        private String unitName;
        private String dealPrice;
        private String dealCnt;
        private String dealType;
        private String totalPrice;
        private String totalBond;

        public String getOrdersId() {
            return ordersId;
        }

        public String getGoodId() {
            return goodId;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getBondType() {
            return bondType;
        }

        public String getGradeType() {
            return gradeType;
        }

        public String getNumType() {
            return numType;
        }

        public String getPromptMsg() {
            return promptMsg;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getDealPrice() {
            return dealPrice;
        }

        public String getDealCnt() {
            return dealCnt;
        }

        public String getDealType() {
            return dealType;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getTotalBond() {
            return totalBond;
        }
    }
}

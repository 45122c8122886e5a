package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * Answer listing the reasons a user may give for cancelling an order.
 */
public class CancelOrderReasonBean extends BaseBean {

    private List<String> resultList;

    public List<String> getResultList() {
        return resultList;
    }

    public void setResultList(List<String> resultList) {
        this.resultList = resultList;
    }
}

/*
 * Holds an order state's title id and the actions offered in it; the constructor keeps the passed
 * array reference.
 */
package com.norvetra.app.module.order.bean;

import com.norvetra.app.module.order.assure.OrderAction;

/**
 * 订单状态描述
 */
public class DepositOrderStateBean {
    public int titleId;
    public OrderAction[] orderActions;

    public DepositOrderStateBean(int titleId, OrderAction[] orderActions) {
        this.titleId = titleId;
        this.orderActions = orderActions;
    }
}

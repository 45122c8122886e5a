/*
 * EventBus message whose result carries one of the Notice codes, telling subscribers which cart or
 * shipping change took place.
 */
package com.norvetra.app.module.cart.bean;

public class ShippingNoticeEvent {
    public String result;

    public ShippingNoticeEvent(String result){
        this.result = result;
    }

    public interface Notice{
        String INPUT_DELIVER = "1";
        String ADD_SHOPPING_CART = "2";
        String SHOPPING_CART_PAY_LIST = "3";
        String CANCEL_CART_ORDER = "4";
        String BATCH_PAY_BOND_BY_BATCH_PAGE = "5";
    }
}

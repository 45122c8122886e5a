package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

/**
 * Answer that carries only code and message (cancel an order, add to the cart).
 */
public class CancelOrderBean extends BaseBean {

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

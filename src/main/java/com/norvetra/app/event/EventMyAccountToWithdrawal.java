package com.norvetra.app.event;

/**
 *     我的页面账户到前往点击绑定账户调转参数
 */

public class EventMyAccountToWithdrawal {
    public String isType;
    public String msg;
    /**
     * Arguments run type first, then message. The fields are public as well as exposed through
     * getters.
     */
    public EventMyAccountToWithdrawal(String isType,String msg) {
        this.msg = msg;
        this.isType = isType;
    }

    public String getMsg() {
        return msg;
    }

    public String getIsType() {
        return isType;
    }
}

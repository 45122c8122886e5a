package com.norvetra.app.event;

/**
 *      地址管理页面
 */

public class EventOrderAddress {
    public String name;
    public String tel;
    public String mId;
    public String orderType;
    public String address;

    /**
     * Parameter order is name, address, tel, id, orderType. Swapping two strings compiles without
     * error.
     */
    public EventOrderAddress(String name, String address, String tel, String id, String orderType) {
        this.name = name;
        this.address = address;
        this.tel = tel;
        mId = id;
        this.orderType = orderType;
    }


}

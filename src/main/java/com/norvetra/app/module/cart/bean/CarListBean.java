/*
 * Holds one cart item as public string fields covering goods, price, quantity, seller profile and
 * postage. It is Serializable so lists of it can be carried in a Bundle, and Cloneable so a copy
 * can be edited without touching the original.
 */
package com.norvetra.app.module.cart.bean;

import java.io.Serializable;

public class CarListBean implements Serializable, Cloneable {

    public String ordersId;
    public String userId;
    public String shopCarId;//购物车id
    public String goodsId;
    public String title;
    public String carCnt;
    public String carPrice;
    public String type;
    public String postage;
    public String dealCnt;
    public String numType;
    public String unitName;
    public String dealPrice;
    public String dealMin;
    public String picUrl;
    public String bond;
    public String pubUserid;
    public String goodsState;
    public String categoryName;
    public String nickName;
    public String portrait;
    public String level;
    public String tag;
    public String gradeType;
    public String isPersonal;
    public String isBusiness;
    public String userStatus;
    public String categoryCode;
    public String conditionName;
    public String status;

    public String phoneNum;
    public String isPostage;
    public String shopPostage;
    public String isShopPostage;


    /**
     * Object.clone copies each field reference. Every field is an immutable String, so changing a
     * field on the copy never affects the original. Because the class implements Cloneable, the
     * catch is not reached and the copy is returned rather than null.
     */
    @Override
    public CarListBean clone() {
        CarListBean o = null;
        try {
            o = (CarListBean) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }
}

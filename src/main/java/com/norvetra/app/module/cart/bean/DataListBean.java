/*
 * One group of cart items under a single userId, with that user's profile, remarks and postage,
 * bond, goods and total amounts, plus its carList. createJsonStr in BaseCartModule reads these
 * fields to build the order JSON.
 */
package com.norvetra.app.module.cart.bean;

import java.io.Serializable;
import java.util.List;

public class DataListBean implements Serializable,Cloneable {

    public String isAnon;
    public String nickName;
    public String userId;
    public String phoneNum;
    public String remarks;
    public String postage;
    public String totalBond;
    public String totalGoodsPrice;
    public String totalPrice;
    public String goodsNumExt;
    public String ordersCarId;

    public String level;
    public String tag;
    public String userStatus;
    public String portrait;
    public String isPersonal;
    public String isBusiness;
    public String shopPostage;
    public String isShopPostage;
    public List<CarListBean> carList;

    /**
     * super.clone is shallow, so the copy shares the same carList instance. Give the copy its own
     * list before changing items if the original must stay intact.
     */
    @Override
    public DataListBean  clone() {
        DataListBean o = null;
        try {
            o = (DataListBean) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;

    }
}

/*
 * Carries a shop's details in resultObject, one nested object of mostly string fields. Only
 * totalComplains (int) and bondBalance (double) are numeric; flags such as isSign, isPerson and
 * isBusiness stay strings, so callers compare them as text.
 */
package com.norvetra.app.module.shop.bean;

import com.norvetra.app.base.BaseBean;

public class ShopDetailsBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public String portrait;
        public String isSign;
        public String isShopPostage;
        public String memberType;
        public String phoneNum;
        public String userLevel;
        public String bankNum;
        public String shopAge;
        public int totalComplains;
        public double bondBalance;
        public String shopPostage;
        public String shopDesc;
        public String shopType;
        public String coverImg;
        public String isPerson;
        public String isBusiness;
        public String authType;
        public String isHDW;
        public String isYCW;
        public String nickName;
    }
}

/*
 * A response listing complaint rows, each combining order data, goods and publisher fields, and a
 * complaint status.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class ComplainInfoBean extends BaseBean{

    public String name;
    public String param;
    public List<ResultListBean> resultList;

    public static class ResultListBean {

        public String authTag;
        public String categoryName;
        public String color;
        public String complainStatus;
        public String conditionName;
        public String content;
        public String dealCnt;
        public String dealPrice;
        public String goodsImgUrl;
        public String level;
        public String name;
        public String nickName;
        public String oid;
        public String orderNum;
        public String portrait;
        public String pubUserId;
        public String title;
        /**
         * totalPrice is the only numeric field; the other amounts, such as dealPrice and dealCnt,
         * are strings.
         */
        public double totalPrice;
        public String type;
        public String uintName;
        public String valideTime;
    }
}

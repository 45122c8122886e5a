/*
 * Response holder for a paged listing of orders tied to goods items. resultList has one entry per
 * order, with ids, title, type, deal amounts and price, bond fields and creation time, all as
 * Strings.
 */
package com.norvetra.app.module.mall.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class MallGoodsRivalBean extends BaseBean {

    public String name;
    public String param;
    public List<ResultListBean> resultList;

    public static class ResultListBean {

        public String orderId;
        public String pubUserId;
        public String title;
        public String goodsId;
        public String type;
        public String conditionName;
        public String dealMin;
        public String dealCnt;
        public String unitName;
        public String dealPrice;
        public String singleBond;
        public String bondType;
        public String createdAt;
    }
}

/*
 * Holds the rival-goods response that Gson fills from JSON; RivalGoodsPresenter checks its code
 * and message and passes resultList to GoodsRivalAdapter.
 */
package com.norvetra.app.goods.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class RivalGoodsBean extends BaseBean {

    public String name;
    public String param;
    public List<ResultListBean> resultList;

    /**
     * One displayed row: a non-empty orderId makes a tap open deal details, and vtag "1" shows the
     * invalid marker.
     */
    public static class ResultListBean {
        public String dealCnt;// 成交数量
        public String type;
        public String color;//颜色
        public String gradeType;
        public String numType;
        public String bondType;
        public String unitName;//数量单位
        public String title;//商品名称
        public String dealPrice;//成交单价
        public String oid;//商品id
        public String conditionName;
        public String summary;
        public String orderId;//订单id
        public String vtag; //合同被成交标示(1：被成交 其他不显示)
        public String ytag;
    }
}

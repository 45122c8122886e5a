package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * Answer after a rating was saved: beans earned, a message and further orders waiting for a rating.
 */
public class CommentSuccessBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        public int beanCount;
        public String msg;
        public List<OrdersListBean> ordersList;

        public static class OrdersListBean {
            public String orderId;
            public String goodsId;
            public String title;
            public String color;
            public String type;
            public String dealCnt;
            public String dealPrice;
            public String unit;
            public String nickName;
            public String portrait;
            public String picUrl;
            public String level;
        }
    }
}

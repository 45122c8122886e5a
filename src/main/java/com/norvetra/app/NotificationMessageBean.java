/*
 * Holds the payload of a push message in the shape of a server answer: the inherited code, plus a
 * nested object of string fields that each have a getter.
 */
package com.norvetra.app;

import com.norvetra.app.base.BaseBean;

/**
 * 推送消息 ticker 里的内容：msgType 决定点击通知打开的页面，其余字段是该页面要的参数
 */
public class NotificationMessageBean extends BaseBean {

    public ResultObjectBean resultObject;

    /**
     * Returns the code field inherited from BaseBean. The class adds no getter for message.
     */
    public int getCode() {
        return code;
    }

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public static class ResultObjectBean {
        public String msgType;
        public String oid;
        public String userId;
        public String goodsId;
        public String ordersId;
        //2 为保证金（合同）订单
        public String bondType;
        /**
         * Kept as text rather than a boolean, so callers compare it as a string.
         */
        public String isSuccess;

        public String getMsgType() {
            return msgType;
        }

        public String getOid() {
            return oid;
        }

        public String getUserId() {
            return userId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getOrdersId() {
            return ordersId;
        }

        public String getBondType() {
            return bondType;
        }

        public String getIsSuccess() {
            return isSuccess;
        }
    }
}

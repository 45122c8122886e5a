/*
 * Holds a resultObject carrying two text values, isFirst and goodsId, beside BaseBean's own
 * members.
 */
package com.norvetra.app.marketsituation.bean;

import com.norvetra.app.base.BaseBean;

public class AttentionReturnBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public String isFirst;
        public String goodsId;
    }
}

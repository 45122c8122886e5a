/*
 * Response to committing a cart order, giving the batchId and its timeExpire. The inner object is
 * Serializable so it can travel in a Bundle.
 */
package com.norvetra.app.module.cart.bean;

import com.norvetra.app.base.BaseBean;

import java.io.Serializable;

public class CommitCartOrderBean extends BaseBean{

    public ResultObjectBean resultObject;

    public static class ResultObjectBean implements Serializable{

        public String batchId;
        public String timeExpire;
    }
}

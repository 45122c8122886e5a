/*
 * A response whose resultObject carries a single int quantity.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

public class AddGoldenBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public int quantity;
    }
}

/*
 * Wraps a single result object that holds only an lsToken string.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

public class NewPhoneBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public String lsToken;
    }
}

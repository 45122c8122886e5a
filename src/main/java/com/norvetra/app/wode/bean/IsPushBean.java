/*
 * A response whose resultObject holds a single onOff string.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

public class IsPushBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        public String onOff;
    }
}

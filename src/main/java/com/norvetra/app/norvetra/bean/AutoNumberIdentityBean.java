package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

/**
 * Answer to recognising the delivery company from a tracking number; resp holds a JSON array of suggestions.
 */
public class AutoNumberIdentityBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        public String resp;
    }
}

package com.norvetra.app.fabu.bean;

import com.norvetra.app.base.BaseBean;

/**
 * Whether a post can be put on top now: isTop "Y", otherwise the time left before it can.
 */
public class StickyTimeBean extends BaseBean {

    private ResultObjectBean resultObject;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public static class ResultObjectBean {
        private String isTop;

        public String getIsTop() {
            return isTop;
        }
    }
}

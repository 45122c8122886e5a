/*
 * Response for saving chat content: the BaseBean fields plus a result holding one chatFunc string.
 */
package com.norvetra.app.module.message.bean;

import com.norvetra.app.base.BaseBean;

public class ChatContentSaveBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        public String chatFunc;
    }
}

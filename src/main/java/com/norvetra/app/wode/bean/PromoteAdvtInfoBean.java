package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

/**
 * Answer of /fbusiness/json/getDataJson: the promotion types, places and ad forms as a JSON text.
 */
public class PromoteAdvtInfoBean extends BaseBean {

    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public static class ResultObjectBean {
        private String dataJson;

        public String getDataJson() {
            return dataJson;
        }
    }
}

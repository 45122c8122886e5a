/*
 * Gson target for the deal pattern response that DealPatternPresenter parses; only resultObject is
 * handed on to the view. Its publication info, bond data and assurance and receiver details are
 * all plain strings.
 */
package com.norvetra.app.module.goods.bean;

import com.norvetra.app.base.BaseBean;

public class DealPatternV2 extends BaseBean {

    public String name;
    public String param;
    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public PubInfoBean pubInfo;
        /**
         * Kept as a string, so any JSON it holds needs its own parse.
         */
        public String bondJson;
        public AssureInfoBean assureInfo;

        public static class PubInfoBean {
            public String pubType;
            public String startTime;
            public String endTime;
            public String latestType;
        }

        public static class AssureInfoBean {

            public String dealType;
            public String receiveAddress;
            public String receivePhone;
            public String receiveName;
        }
    }
}

/*
 * Plain data holder for one order's evidence record, with public fields and a nested result
 * object.
 */
package com.norvetra.app.order.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class DealVoucherShowBean extends BaseBean {

    public String name;
    public String param;
    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public String id;
        public String ordersId;
        public String userId;
        public String videoUrl;
        public String picUrl;
        public String coverUrl;
        public String remarks;
        public String createTime;
        public String type;
        /**
         * Pictures as a list of URLs, alongside the single picUrl string above; all other values,
         * including time and type, are strings.
         */
        public List<String> picUrlList;
    }
}

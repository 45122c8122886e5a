package com.norvetra.app.order.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * Answer with the trade-safety tips shown before uploading a delivery/receipt proof: a video and text lines.
 */
public class DealGatExBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        public String coverUrl;
        public String videoUrl;
        public List<String> descList;
    }
}

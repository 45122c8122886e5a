/*
 * A paged response with page counters as ints and a dataList of subscription entries.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class ListSubscribeInfoBean extends BaseBean{

    public String name;
    public String param;
    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        public int pageCount;
        public int pageIndex;
        public int pageSize;
        public int totalCount;
        public List<DataListBean> dataList;

        /**
         * Each entry keeps its price range, start and end times and duration as strings, along
         * with category, condition and unit codes and one picture URL.
         */
        public static class DataListBean {
            public String categoryCode;
            public String conditionCode;
            public String duration;
            public String endTime;
            public String highPrice;
            public String id;
            public String lowPrice;
            public String name;
            public String startTime;
            public String type;
            public String unitCode;
            public String userId;
            public String picUrl;
        }
    }
}

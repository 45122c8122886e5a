/*
 * A paged response: resultObject carries pageCount, pageIndex, pageSize and totalCount as ints,
 * plus a dataList of order rows.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class BuyAndSellOrdersBean extends BaseBean{

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public int pageCount;
        public int pageIndex;
        public int pageSize;
        public int totalCount;
        public List<DataListBean> dataList;

        /**
         * Each row keeps prices, counts and times as strings. The picUrls string sits beside the
         * typed picUrlList, and nothing here keeps the two in step.
         */
        public static class DataListBean {

            public String color;
            public String createTime;
            public String dealCnt;
            public String dealPrice;
            public String expiredTime;
            public String goodsType;
            public String id;
            public String marketId;
            public String pubUserid;
            public String source;
            public String status;
            public String type;
            public String typeName;
            public String unitName;
            public String bondType;
            public String title;
            public String categoryName;
            public String recommendValue;
            public String summary;
            public String picUrls;
            public List<String>picUrlList;
        }
    }
}

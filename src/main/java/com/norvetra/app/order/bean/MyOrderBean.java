/*
 * Plain data holder for one page of an order list, pairing paging counters with the rows of that
 * page.
 */
package com.norvetra.app.order.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class MyOrderBean extends BaseBean {

    public String name;
    public String param;
    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        /**
         * The paging fields are ints, unlike the string fields of each row.
         */
        public int pageCount;
        public int pageSize;
        public int pageIndex;
        public int totalCount;
        public List<DataListBean> dataList;

        /**
         * One order row, with prices and counts held as strings, so callers must parse them before
         * doing arithmetic.
         */
        public static class DataListBean {
            public String chatCount;
            public String dealPrice;
            public String dealCnt;
            public String oid;
            public String title;
            public String type;
            public String name;
            public String unitName;
            public String color;
        }
    }
}

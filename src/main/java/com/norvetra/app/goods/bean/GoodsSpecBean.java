/*
 * Holds the spec-list response that Gson fills from JSON; SpecPresenter checks its code and
 * message and hands resultObject.dataList to the view.
 */
package com.norvetra.app.goods.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class GoodsSpecBean extends BaseBean {

    public String name;
    public String param;
    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        /**
         * These paging fields come with the response, but SpecPresenter passes on only dataList.
         */
        public int totalCount;
        public int pageCount;
        public int startIndex;
        public int endIndex;
        public int pageSize;
        public int pageIndex;

        public List<DataListBean> dataList;

        /**
         * One spec option; SpecAdapter displays only formatDesc from it.
         */
        public static class DataListBean {
            public String id;
            public String tag;
            public String cntDesc;
            public int dealCnt;
            public String format;
            public String formatDesc;
            public String unitName;
            public String dealPrice;
            public String dealMin;
            public String goodsId;
            public String status;
        }
    }
}

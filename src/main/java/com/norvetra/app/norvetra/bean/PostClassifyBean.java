/*
 * Holds grouped entries: each ResultListBean has a type and its own list of items with ids, names,
 * tags, codes and two int sort keys.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class PostClassifyBean extends BaseBean {

    public int code;
    public String message;
    public String name;
    public String param;
    public List<ResultListBean> resultList;

    public static class ResultListBean {

        public String type;
        public List<ListBean> list;

        public static class ListBean {
            public String id;

            /**
             * Primitive ints default to 0, so items without a sort value all read as 0 and tie.
             */
            public int sort;//排在左边排序
            public int innerSort;
            public String name;
            public String tag;//rnd其他位置商品推荐位 --热门，新，有钱，gy
            public String code;

        }
    }
}

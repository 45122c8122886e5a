/*
 * Models a catalog tree: each section has a name, a code and groups. Each group has a name, string
 * entries, an image that StampCatalogAdapter loads with Glide, and a tag.
 */
package com.norvetra.app.catalog.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class CatalogBean2 extends BaseBean{
    public String name;
    public String param;
    public List<ResultListBean> resultList;

    public static class ResultListBean {
        public String name;
        public String code;
        public List<DataListBean> dataList;
        public static class DataListBean {
            public String name;
            public List<String> list;
            public String images;
            public String tag;
        }
    }
}

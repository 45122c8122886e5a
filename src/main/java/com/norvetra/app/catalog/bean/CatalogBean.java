/*
 * Models a catalog response whose resultObject pairs named groups of string entries with a list of
 * type tabs, each having a code, a name and a chick string. DataListBean is Serializable, so a
 * single group can be placed in a Bundle or Intent.
 */
package com.norvetra.app.catalog.bean;

import com.norvetra.app.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class CatalogBean extends BaseBean implements Serializable{
    public String name;
    public String param;
    public ResultObjectBean resultObject;
    public static class ResultObjectBean {
        public List<DataListBean> dataList;
        public List<TypeListBean> typeList;
        public static class DataListBean implements Serializable{
            public String name;
            public List<String> list;
        }
        public static class TypeListBean {
            public String code;
            public String name;
            public String chick;
        }
    }

}

/*
 * Response extending BaseBean that adds a param and name string, plus a list of category entries.
 */
package com.norvetra.app.fabu.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class ReleaseCategoryBean extends BaseBean {

    public String param;
    public String name;
    public List<ResultListBean> resultList;

    /**
     * Each entry is a group of public string fields with no behavior of its own.
     */
    public static class ResultListBean {

        public String ccode;
        public String cdesc;
        public String oid;
        public String cname;
        public String cTag;
    }
}

/*
 * Gson target for the complaint-type reply; each resultList row gives a type code, count text and
 * title for one list row.
 */
package com.norvetra.app.module.complaint.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class ComplaintTypeBean extends BaseBean {
    private String name;
    private String param;
    public List<ResultListBean> resultList;

    public static class ResultListBean {
        public String ctype;
        public String complainCount;
        public String title;
    }
}

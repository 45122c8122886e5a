/*
 * Holds a search response whose resultObject wraps a status string and a list of ResultListBean
 * rows.
 */
package com.norvetra.app.catalog.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class CatalogSearchResultBean extends BaseBean {

    public ResultObjectBean resultObject;
    public static class ResultObjectBean {
        public String beanStatus;
        public List<ResultListBean> resultList;
    }
}

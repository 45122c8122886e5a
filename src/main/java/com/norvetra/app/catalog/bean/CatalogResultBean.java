/*
 * Holds a catalog result response: the request name and param plus a list of ResultListBean rows.
 */
package com.norvetra.app.catalog.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class CatalogResultBean extends BaseBean {

    public String name;
    public String param;
    public List<ResultListBean> resultList;
}

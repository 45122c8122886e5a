/*
 * Holds resultList as a flat list of strings with no nested item objects, beside name and param.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class QueryHotSearchBean extends BaseBean {


    /**
     * name : resultList
     * param : null
     * resultList : ["LV5","食品","LV3","LV2","快包","保12阿达是的撒","asd","二","七"]
     */

    public String name;
    public String param;
    /**
     * Null when not populated; the strings are used as given.
     */
    public List<String> resultList;
}

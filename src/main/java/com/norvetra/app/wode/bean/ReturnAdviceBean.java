/*
 * Holds a name, a param and a list of entries, each pairing an id with a typeId and typeName as
 * Strings.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class ReturnAdviceBean extends BaseBean {

    public String name;
    public String param;
    public List<ResultListBean> resultList;

    public static class ResultListBean {

        public String id;
        public String typeId;
        public String typeName;
    }
}

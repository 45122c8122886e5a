package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * Search suggestions: resultObject.dataList, each shown by cname.
 */
public class AutoCompleteBean extends BaseBean {

    public AutoCompleteResultBean resultObject;

    public static class AutoCompleteResultBean {
        public List<AutoCompleteListBean> dataList;

        public static class AutoCompleteListBean {
            public String cname;
        }
    }
}

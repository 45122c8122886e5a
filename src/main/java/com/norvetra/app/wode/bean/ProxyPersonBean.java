/*
 * Holds a name, a param and a list of person records with address parts, phone, status and ids,
 * all kept as Strings with no checks.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class ProxyPersonBean extends BaseBean {

    public String name;
    public String param;
    public List<ResultListBean> resultList;

    public static class ResultListBean {

        public String addTime;
        public String addressCity;
        public String addressProvibce;
        public String detailedAddress;
        public String id;
        public String personName;
        public String phoneNum;
        /**
         * Status is text, so compare it against string values.
         */
        public String proxyStatus;
        public String userId;
        public String withProxyPersonId;
    }
}

/*
 * A response whose resultObject holds one proxy status and a plist of people.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class MyAgentBean extends BaseBean {

    public String name;
    public String param;
    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        public String proxyStatus;
        public List<PlistBean> plist;

        /**
         * Each entry carries its own proxyStatus, an address split into province, city, town and
         * detail, a name and phone, an add time, and a userId and withProxyPersonId.
         */
        public static class PlistBean {
            public String addTime;
            public String addressCity;
            public String addressProvibce;
            public String addressTown;
            public String detailedAddress;
            public String id;
            public String personName;
            public String phoneNum;
            public String proxyStatus;
            public String userId;
            public String withProxyPersonId;
        }
    }
}

/*
 * A response holding name, param and a list of applications. Each application has a province,
 * city, town and detail address, the applicant's nickname and phone, a proxy name, and an apply
 * status and message, all as strings.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class ApplyProxyPersonBean extends BaseBean {

    public String name;
    public String param;
    public List<ResultListBean> resultList;

    public static class ResultListBean {

        public String addressCity;
        public String addressProvince;
        public String addressTown;
        public String applyMsg;
        public String applyStatus;
        public String detailAddress;
        public String nickName;
        public String phoneNum;
        public String proxyName;
    }
}

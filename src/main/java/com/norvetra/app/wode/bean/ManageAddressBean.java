/*
 * A response listing addresses, each with province, city, town and detail parts, a contact name
 * and phone, a default flag, a status and ids, all as strings.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class ManageAddressBean extends BaseBean {

    public String name;
    public String param;
    public List<ResultListBean> resultList;

    public static class ResultListBean {
        public String addressCity;
        public String addressProvibce;
        public String addressStatus;
        public String addressTown;
        public String defaultAddress;
        public String detailedAddress;
        public String id;
        public String personName;
        public String phoneNum;
        public String userId;
    }
}

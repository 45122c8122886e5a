package com.norvetra.app.norvetra.bean;

import java.util.List;

/**
 * Answer of C.CHOOSE_ADDRESS: the user's shipping addresses.
 */
public class ChooseAddressBean {

    public int code;
    public String message;
    public List<ResultListBean> resultList;

    public static class ResultListBean {
        public String id;
        public String userId;
        public String personName;
        public String phoneNum;
        public String addressProvibce;
        public String addressCity;
        public String addressTown;
        public String detailedAddress;
        /** "Y" for the default address. */
        public String defaultAddress;
    }
}

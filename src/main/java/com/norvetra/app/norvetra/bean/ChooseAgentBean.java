package com.norvetra.app.norvetra.bean;

import java.util.List;

/**
 * Answer of C.CHOOSE_AGENT: the agents the user may trade through.
 */
public class ChooseAgentBean {

    public int code;
    public String message;
    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        public List<PlistBean> plist;

        public static class PlistBean {
            public String userId;
            public String personName;
            public String phoneNum;
            public String addressProvibce;
            public String addressCity;
            public String addressTown;
            public String detailedAddress;
        }
    }
}

/*
 * Holds a name, a param and a list of profile records in which every field, including counts and
 * status flags, is a String that callers must interpret themselves.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class PersonalInfoBean extends BaseBean {

    public String name;
    public String param;
    public List<ResultListBean> resultList;

    public static class ResultListBean {

        public String userType;
        public String phoneNum;
        public String id;
        public String userId;
        public String realName;
        public String userName;
        public String userImg;
        public String nickTime;
        public String nickValidTime;
        public String validTime;
        public String qqStatus;
        public String weChatStatus;
        public String isCertification;
        /**
         * Kept as text, so parse it before comparing with numbers.
         */
        public String bankCardCount;
        public String zmScore;
        public String beanHint;
    }
}

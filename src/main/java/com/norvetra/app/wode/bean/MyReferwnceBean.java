/*
 * Carries a name, a param and a result list whose entries hold invite-code text, a count kept as a
 * String and a nested list of people records.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class MyReferwnceBean extends BaseBean {

    public String name;
    public String param;
    public List<ResultListBean> resultList;

    public static class ResultListBean {

        public String inviteCodeBy;
        public String myRefereeCount;
        public String myInviteCode;
        /**
         * Null when not supplied.
         */
        public List<BrListBean> brList;

        public static class BrListBean {
            public String byRefereeId;
            public String byRefereeName;
            public String goldBeanCount;
            public String portrait;
            public String userId;
        }
    }
}

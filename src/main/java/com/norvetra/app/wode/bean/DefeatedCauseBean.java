/*
 * A response listing explanations, each with its explanation text, the handling user, and that
 * user's nickname and portrait.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class DefeatedCauseBean extends BaseBean {

    public String name;
    public String param;
    public List<ResultListBean> resultList;

    public static class ResultListBean {

        public String dealExplain;
        public String dealUser;
        public String nickName;
        public String portrait;
    }
}

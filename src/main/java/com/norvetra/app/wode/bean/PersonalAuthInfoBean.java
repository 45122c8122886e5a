/*
 * Holds a name, a param and a list of identity records with three image URLs, the number, the real
 * name and the ids, all as Strings.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class PersonalAuthInfoBean extends BaseBean {

    public String name;
    public String param;
    public List<ResultListBean> resultList;

    public static class ResultListBean {

        public String behindIdentityUrl;
        public String frontIdentityUrl;
        public String handIdentityUrl;
        public String id;
        public String identityNum;
        public String realName;
        public String userId;
    }
}

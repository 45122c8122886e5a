/*
 * Holds a name, a param and a list of business records with company details, host identity data
 * and three image URLs, all kept as plain Strings.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class ShopAuthBean extends BaseBean {

    public String name;
    public String param;
    public List<ResultListBean> resultList;

    public static class ResultListBean {

        public String behindIdentityUrl;
        public String businessLicenceUrl;
        public String companyName;
        public String companyNum;
        public String frontIdentityUrl;
        public String hostIdentityNum;
        public String hostName;
        public String id;
        public String userId;
    }
}

/*
 * Holds a corporate response whose result object carries the user id, company name and number,
 * business licence URL and host name as public fields with no logic.
 */
package com.norvetra.app.module.auth.bean;

import com.norvetra.app.base.BaseBean;

@SuppressWarnings("unused")
public class CorporateIdPhotoBean extends BaseBean {
    public String param;
    public String name;
    public ResultObjectBean resultObject;


    public static class ResultObjectBean {

        public String userId; //用户id
        public String companyName;
        public String companyNum;
        public String businessLicenseUrl;
        public String hostName;
    }


}

/*
 * Holds the identity-authentication details response. Its result object carries the auth time,
 * status, real name, ID number and check result, plus nested bank and corporate info objects. All
 * fields are public strings or nested beans with no logic.
 */
package com.norvetra.app.module.auth.bean;

import com.norvetra.app.base.BaseBean;

@SuppressWarnings("unused")
public class AuthIdentityDetailsBean extends BaseBean {
    public String param;
    public String name;
    public ResultObjectBean resultObject;


    public static class ResultObjectBean {

        public String authTime;
        public String statusName;
        public String statusValue; //认证状态
        public String realName;
        public String identityNum;
        public String checkResult;
        public BankInfoBean bankInfo;
        public CorporateInfoBean corporateInfo;

        public static class BankInfoBean {

            public String bankName;
            public String bankBranchName;
            public String bankCardNum;
            public String bindingPhone;

        }

        /**
         * Company data and image URLs; the three URL fields share names with the ones
         * CorporateAuthSubmitLoader sends.
         */
        public static class CorporateInfoBean {

            public String companyName;
            public String companyNum;
            public String businessLicenseUrl;
            public String hostIdentityUrl;
            public String handBusinessLicenseUrl;

        }
    }
}

/*
 * A response whose resultObject gives an identity number, a real name, person, enterprise,
 * merchant and face statuses with their hints and error text, and an isUseFace flag, all as
 * strings.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

public class IdentityAuthStatusBean extends BaseBean {

    public String name;
    public String param;
    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public String identityNum;
        public String personCertificationStatus;
        public String realName;
        public String enterpriseStatus;
        public String merchantCertificationStatus;
        public String enterpriseError;
        public String identityAuthHint;
        public String corporateAuthVerifyHint;
        public String faceHint;
        public String faceStatus;
        public String isUseFace;
        public StudentVoBean studentVo;

        /**
         * Holds only a message and a result string.
         */
        public static class StudentVoBean {
            public String message;
            public String result;
        }
    }
}

/*
 * A response whose resultObject holds several certification statuses, each paired with an error or
 * hint string, plus an isUseFace flag, all kept as strings.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

public class IdentityStateBean extends BaseBean {

    public String name;
    public String param;
    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public String bussinessError;
        public String yichengStatus;
        public String certificationStatus;
        public String personCertificationStatus;
        public String hdError;
        public String faceStatus;
        public String personError;
        public String merchantCertificationStatus;
        public String ycError;
        public String faceHint;
        public String isUseFace;
    }
}

/*
 * Response model for the face-detection request: resultObject holds the order number used to query
 * the order, the identifier, nonce and signature fields returned by the server, and the real name
 * and identity number.
 */
package com.norvetra.app.module.my.auth.bean;

import com.norvetra.app.base.BaseBean;

public class FaceDetectBean extends BaseBean {

    private String name;
    private String param;

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public String orderNo;       //订单号 查询订单使用
        public String appId;
        public String keyLicence;
        public String version;
        public String faceId;
        public String nonce;
        public String sign;
        public String realName;      //真实姓名
        public String identityNum;   //身份证

    }
}

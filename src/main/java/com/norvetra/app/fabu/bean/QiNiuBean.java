/*
 * Response shape whose nested result carries an image domain and an upload token, both as strings.
 */
package com.norvetra.app.fabu.bean;

public class QiNiuBean {

    public int code;
    public String message;
    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public String imgDomain;
        public String token;
    }
}

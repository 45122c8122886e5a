package com.norvetra.app.wode.bean;

/**
 * Answer of C.ZHIMAXINYONG / the Sesame credit auth check: whether the user is authorised, else
 * the page to authorise at.
 */
public class ZhiMaCreditAuthBean {

    private int code;
    private String message;
    private ResultObjectBean resultObject;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public static class ResultObjectBean {
        private String isAuth;
        private String pageAuthUrl;

        public String getIsAuth() {
            return isAuth;
        }

        public String getPageAuthUrl() {
            return pageAuthUrl;
        }
    }
}

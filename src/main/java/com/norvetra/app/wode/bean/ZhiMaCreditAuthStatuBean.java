/*
 * Holds a parsed credit score answer: a status code plus a nested object with the score, the
 * person's name and the identity number, readable only through getters.
 */
package com.norvetra.app.wode.bean;

/**
 * Answer of C.GETUSERZHIMASCORE: the user's Sesame credit score and the identity it belongs to.
 */
public class ZhiMaCreditAuthStatuBean {

    private int code;
    private ResultObjectBean resultObject;

    public int getCode() {
        return code;
    }

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public static class ResultObjectBean {
        /**
         * The score is kept as the text it arrives in; no getter here parses it into a number.
         */
        private String zmScore;
        private String personName;
        private String identityNum;

        public String getZmScore() {
            return zmScore;
        }

        public String getPersonName() {
            return personName;
        }

        public String getIdentityNum() {
            return identityNum;
        }
    }
}

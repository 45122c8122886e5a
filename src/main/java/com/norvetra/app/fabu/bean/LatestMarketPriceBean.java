/*
 * Response shape with a status code, a message and a nested result.
 */
package com.norvetra.app.fabu.bean;

public class LatestMarketPriceBean {

    public int code;
    public String message;
    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public String message;
        /**
         * The reference price arrives as a string, so it must be parsed before any arithmetic.
         */
        public String refPrice;
    }
}

package com.norvetra.app.wode.bean;

/**
 * Result of reading the front of an ID card: name and number.
 */
public class OcrIdCardAuthBean {

    private boolean success;
    private String name;
    private String num;

    public boolean isSuccess() {
        return success;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }
}

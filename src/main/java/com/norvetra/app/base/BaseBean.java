package com.norvetra.app.base;

/**
 * Common part of every server answer: code (10000 = success, 27000 = not signed in) and message.
 */
public class BaseBean {

    public int code;

    public String message;
}

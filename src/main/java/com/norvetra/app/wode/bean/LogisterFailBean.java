/*
 * A standalone holder, not a BaseBean, with a boolean result, a message and a return code.
 */
package com.norvetra.app.wode.bean;

public class LogisterFailBean {

    public boolean result;
    public String message;
    public String returnCode;
}

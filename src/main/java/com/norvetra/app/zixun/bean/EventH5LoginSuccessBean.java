/*
 * Holds one login-success flag, set by the constructor and changeable afterwards through the
 * setter.
 */
package com.norvetra.app.zixun.bean;

public class EventH5LoginSuccessBean {

    public EventH5LoginSuccessBean(boolean isLoginSuccess) {
        this.isLoginSuccess = isLoginSuccess;
    }

    private boolean isLoginSuccess;

    public boolean isLoginSuccess() {
        return isLoginSuccess;
    }

    public void setLoginSuccess(boolean loginSuccess) {
        isLoginSuccess = loginSuccess;
    }
}

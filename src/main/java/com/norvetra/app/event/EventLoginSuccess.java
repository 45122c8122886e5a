package com.norvetra.app.event;

/**
 *  登录成功后传出一个消息给我的页面更新
 */

public class EventLoginSuccess {
    public String regToLoginSuccess;
    public EventLoginSuccess(String regToLoginSuccess) {
        this.regToLoginSuccess = regToLoginSuccess;
    }


    /**
     * 是否为注册成功后登录
     */
    private boolean isRegister;

    /**
     * Stays false unless setRegister is called, since the constructor never sets it.
     */
    public boolean isRegister() {
        return isRegister;
    }

    public void setRegister(boolean register) {
        isRegister = register;
    }
}

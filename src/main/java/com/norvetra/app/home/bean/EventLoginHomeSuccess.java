/*
 * Event object that carries a login result string set at construction, plus a register flag that
 * stays false until setRegister is called.
 */
package com.norvetra.app.home.bean;

public class EventLoginHomeSuccess {
    private boolean isRegister;
	public String regToLoginSuccess;
	
    public EventLoginHomeSuccess(String regToLoginSuccess){
        this.regToLoginSuccess = regToLoginSuccess;
    }

    public boolean isRegister() {
        return isRegister;
    }

    public void setRegister(boolean register) {
        isRegister = register;
    }
}

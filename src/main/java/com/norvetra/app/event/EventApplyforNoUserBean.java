package com.norvetra.app.event;

/**
 * Withdrawal account chosen (or none available) on the account list, for the withdrawal screen.
 */
public class EventApplyforNoUserBean {

    private boolean hasUser;
    private int type;
    private String userAccount;

    public boolean isHasUser() {
        return hasUser;
    }

    public void setHasUser(boolean hasUser) {
        this.hasUser = hasUser;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}

/*
 * Callback that hands over a password string through inputFinish.
 */
package com.norvetra.app.wode.listener;

public interface OnPasswordInputFinish {
    
    /**
     * 传递密码
     */
    public void inputFinish(String password);
}

/*
 * Carries one boolean, set at construction and changeable later through setKeyDown; there is no
 * no-argument constructor.
 */
package com.norvetra.app.marketsituation.bean;

public class EventKeyDownRefreshBean {

    private boolean isKeyDown;

    public EventKeyDownRefreshBean(boolean isKeyDown) {
        this.isKeyDown = isKeyDown;
    }

    public boolean isKeyDown() {
        return isKeyDown;
    }

    public void setKeyDown(boolean keyDown) {
        isKeyDown = keyDown;
    }
}

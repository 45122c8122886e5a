package com.norvetra.app.event;

/**
 *  主页面底部菜单
 */

public class EventMainBottomBean {

    /**
     * The show state is set at construction and can be changed later through setmIsShow.
     */
    public  EventMainBottomBean(boolean isShow){
        this.mIsShow = isShow;
    }

    private boolean mIsShow;

    public boolean ismIsShow() {
        return mIsShow;
    }

    public void setmIsShow(boolean mIsShow) {
        this.mIsShow = mIsShow;
    }
}

package com.norvetra.app.event;

public class EventSetSelection {
    /**
     * isChoose is stored in mIsRefresh and title in mName, despite the differing names.
     */
    public EventSetSelection(String title, int postion, boolean isChoose) {
        this.mName = title;
        this.mPostion = postion;
        this.mIsRefresh = isChoose;
    }

    public String mName;
    public int mPostion;
    public boolean mIsRefresh;
}

package com.norvetra.app.event;

/**
 * 时间选择
 */

public class EventTimeSelect {

    /**
     * The time count is kept as a string and never parsed into a number.
     */
    public String mTimeCount;

    public EventTimeSelect(String timecount) {

        mTimeCount = timecount;
    }

    public String getmTimeCount() {
        return mTimeCount;
    }

    public void setmTimeCount(String mTimeCount) {
        this.mTimeCount = mTimeCount;
    }
}

/*
 * Drops clicks that arrive within MIN_CLICK_DELAY_TIME milliseconds of the last accepted one and
 * forwards the rest to onNoDoubleClick. The timestamp lives per listener instance, so views
 * sharing one listener are throttled together.
 */
package com.norvetra.app.norvetra.bean;

import android.view.View;

import java.util.Calendar;

/**
 * 禁止在一秒之内重复点击某一个控件，传递给点击事件的view参数，也就是被点击的view
 */

public abstract class NoDoubleClickListener implements View.OnClickListener {

    public int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    public abstract void onNoDoubleClick(View v);

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The check is strictly greater: if a click is accepted at 5000, one at 6000 is dropped
        // and one at 6001 passes. Dropped clicks leave lastClickTime unchanged.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }
}

package com.norvetra.app.event;

import com.norvetra.app.utils.FitTextView;

/**
 *      帮助界面，每点击一次就将点击过的FitTextView带出，并执行对应的方法（展开和隐藏）
 */

public class EventTextview {
    /**
     * Holds the clicked view itself, so receivers act on that exact instance.
     */
    public EventTextview(FitTextView fitTextView) {
        this.mFitTextView = fitTextView;
    }

    public FitTextView mFitTextView;


}

package com.norvetra.app.norvetra.flowutil;

import android.content.Context;

/**
 * Flow (wrapping rows) layout manager built with a context, used by the spec and coupon pickers.
 */
public class MyFlowLayoutManager extends FlowLayoutManager {

    public MyFlowLayoutManager(Context context) {
        super();
    }
}

package com.norvetra.app.norvetra.flowutil;

import android.content.Context;

/**
 * Flow (wrapping rows) layout manager that shows at most the given number of rows.
 */
public class LimitFlowLayoutManager extends FlowLayoutManager {

    public LimitFlowLayoutManager(Context context, int maxLines) {
        super();
        setMaxLines(maxLines);
    }
}

// Stand-in for AutoLayout (com.zhy.autolayout.utils.AutoUtils): the per-view scaling hook; views keep the sizes they were given.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    private AutoUtils() {
    }

    /** No design-size scaling is applied: the layouts are written in dp/sp already. */
    public static void auto(View view) {
    }
}

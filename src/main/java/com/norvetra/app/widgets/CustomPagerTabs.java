package com.norvetra.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontally scrolling strip that holds the tab views of a pager, as laid out in XML.
 */
public class CustomPagerTabs extends HorizontalScrollView {

    public CustomPagerTabs(Context context) {
        super(context);
    }

    public CustomPagerTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }
}

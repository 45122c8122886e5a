package com.norvetra.app.utils;

import android.content.Context;
import android.util.AttributeSet;

/** The same shrink-to-fit text as {@link FitTextView}, under the name some layouts and adapters use. */
public class FitTextView2 extends FitTextView {

    public FitTextView2(Context context) {
        super(context);
    }

    public FitTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.norvetra.app.utils;

import android.content.Context;
import android.util.AttributeSet;

/** The same shrink-to-fit text as {@link FitTextView}, under the name some layouts and adapters use. */
public class FitTextView1 extends FitTextView {

    public FitTextView1(Context context) {
        super(context);
    }

    public FitTextView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * EditText subclass with no added behaviour. Its two constructors forward to EditText, and the
 * second allows inflation from XML.
 */
package com.norvetra.app.wode.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MyEditTextView extends EditText {
    public MyEditTextView(Context context) {
        super(context);
    }

    public MyEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.norvetra.app.module.loading;

import android.content.Context;
import android.view.View;

/**
 * An empty, transparent custom view for a progress HUD that shows only its label.
 */
public class TransparentView extends View {

    public TransparentView(Context context) {
        super(context);
        setBackgroundColor(android.graphics.Color.TRANSPARENT);
    }
}

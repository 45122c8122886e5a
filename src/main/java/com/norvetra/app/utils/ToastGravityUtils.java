package com.norvetra.app.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastGravityUtils {

    /** A short toast in the middle of the screen. */
    public static void ToastGravity(Context context, String text) {
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}

// Stand-in for MPAndroidChart 3.1.0 com.github.mikephil.charting.utils.Utils (dp conversion only).
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public final class Utils {

    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}

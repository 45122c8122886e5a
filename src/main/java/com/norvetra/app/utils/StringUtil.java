package com.norvetra.app.utils;

import java.util.Locale;

public class StringUtil {

    /** Two decimals with an explicit "+" for a rise, e.g. 1.5f -> "+1.50", -2f -> "-2.00", 0 -> "0.00". */
    public static String formatNumberString(float value) {
        String text = String.format(Locale.US, "%.2f", value);
        return value > 0 ? "+" + text : text;
    }
}

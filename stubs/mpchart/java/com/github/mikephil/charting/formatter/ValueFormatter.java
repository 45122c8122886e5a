// Stand-in for MPAndroidChart 3.1.0 com.github.mikephil.charting.formatter.ValueFormatter.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    /** Text for an axis label or a data value. */
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}

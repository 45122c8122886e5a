/*
 * Formats y-axis values as plain numbers, with no fraction for whole values and no trailing zeros
 * otherwise.
 */
package com.norvetra.app.module.market.chart;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * @describe Y轴刻度值格式化类
 */
public class PriceValueFormatter extends ValueFormatter {
    private final DecimalFormat integerFormat;
    private final DecimalFormat decimalFormat;

    public PriceValueFormatter() {
        integerFormat = new DecimalFormat("#,##0");
        decimalFormat = new DecimalFormat("#,##0.00");
    }

    @Override
    public String getFormattedValue(float value) {
        // A whole float prints as a plain integer, so 12.0f becomes "12". Other values go through
        // String.valueOf, then BigDecimal, and toPlainString removes exponent notation, so
        // 0.00001f turns from "1.0E-5" into "0.00001".
        long longValue = (long) value;
        if (value == longValue) {
            return String.valueOf(longValue);
        }

        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }
}

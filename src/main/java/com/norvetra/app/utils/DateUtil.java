package com.norvetra.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** Parses text with the pattern; null when the text is empty or does not match. */
    public static Date convertTextToDate(String text, String pattern) {
        if (text == null || text.length() == 0) return null;
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String convertToDateText(Date date, String pattern) {
        if (date == null) return "";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Re-formats a time text from one pattern to another; the text itself if it cannot be parsed. */
    public static String convertTimeToText(String text, String fromPattern, String toPattern) {
        Date date = convertTextToDate(text, fromPattern);
        return date == null ? (text == null ? "" : text) : convertToDateText(date, toPattern);
    }
}

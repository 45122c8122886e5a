package com.norvetra.app.utils;

import java.util.regex.Pattern;

/** Checks on user-typed names. */
public class FilterUtils {

    private static final Pattern ILLEGAL = Pattern.compile("[`~!@#$%^&*+=|{}':;,\\[\\]<>/?\\\\\"]");

    /** True when the text contains an emoji or other symbol outside the Basic Multilingual Plane. */
    public static boolean containsEmoji(String text) {
        if (text == null) return false;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (cp > 0xFFFF
                    || (cp >= 0x2600 && cp <= 0x27BF)
                    || (cp >= 0x2B00 && cp <= 0x2BFF)
                    || cp == 0xFE0F || cp == 0x200D) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /** True when the text contains ASCII punctuation not allowed in a goods name. */
    public static boolean containsIllegalCharacters(String text) {
        return text != null && ILLEGAL.matcher(text).find();
    }
}

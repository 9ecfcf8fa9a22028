/*
 * Null-tolerant string helpers built on plain String operations and TextUtils.
 */
package com.norvivel.core.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * Blank means null, or made only of characters that String.trim strips, so "  \n" is blank.
     */
    public static boolean isBlank(CharSequence cs) {
        return cs == null || cs.toString().trim().isEmpty();
    }

    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }

    /**
     * Two nulls count as equal; otherwise the contents are compared.
     */
    public static boolean equals(CharSequence cs1, CharSequence cs2) {
        return TextUtils.equals(cs1, cs2);
    }

    /**
     * Replaces every occurrence of search; a null text stays null.
     */
    public static String replace(String text, String search, String replacement) {
        // An empty search or a null replacement also returns the text unchanged.
        if (isEmpty(text) || isEmpty(search) || replacement == null) {
            return text;
        }
        return text.replace(search, replacement);
    }

    /**
     * Splits at any of separatorChars, leaving out empty parts; a null text gives null.
     */
    public static String[] split(String text, String separatorChars) {
        if (text == null) {
            return null;
        }
        List<String> parts = new ArrayList<>();
        int start = 0;
        // The loop runs one index past the end so the last part is flushed. For example, "a,,b,"
        // split on "," gives ["a","b"]. A null separatorChars throws unless the text is empty.
        for (int i = 0; i <= text.length(); i++) {
            if (i == text.length() || separatorChars.indexOf(text.charAt(i)) >= 0) {
                if (i > start) {
                    parts.add(text.substring(start, i));
                }
                start = i + 1;
            }
        }
        return parts.toArray(new String[0]);
    }
}

/*
 * Null-tolerant string tests: null counts as equal to null, as empty and as blank.
 */
package com.melrador.ddenglish.utils;

public class StringUtils {

    /**
     * Null-safe: two nulls are equal.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * True also for text of white space only.
     */
    public static boolean isBlank(String s) {
        // trim also strips control characters below the space character, so a tab and a newline
        // alone count as blank.
        return s == null || s.trim().length() == 0;
    }
}

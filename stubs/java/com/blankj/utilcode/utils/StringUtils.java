// Stand-in for utilcode's StringUtils (the 1.x release is not served): only the members this app calls.
package com.blankj.utilcode.utils;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * True for null or a string of whitespace only.
     */
    public static boolean isSpace(String s) {
        return s == null || s.trim().length() == 0;
    }
}

/*
 * Tests strings for null, blank, or the literal text null.
 */
package com.cyvotia.app367194.util;

public final class StringUtils {

    public static final boolean isNullOrEmpty(String s) {
        return (s == null || s.trim().length() == 0);
    }

    /**
     * Trims and ignores case, so " NULL " counts. isNullOrEmpty runs first, so s is never null
     * when it is trimmed.
     */
    public static final boolean isNullOrLiteralNull(String s) {
        boolean nullOrLiteralNull = StringUtils.isNullOrEmpty(s)
                || s.trim().equalsIgnoreCase("null");
        return nullOrLiteralNull;
    }

}

/*
 * Holds shared SimpleDateFormat instances. The HTTP date pattern is fixed to English so day and
 * month names ignore the device locale; the other three use the default locale.
 */
package com.cyvotia.app367194.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats {

    public static final DateFormat httpDateFormat = new SimpleDateFormat(
            "EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
    public static final DateFormat shortDateFormat = new SimpleDateFormat(
            "dd MMM yyyy h:mm a");
    private static DateFormat timeFormat = new SimpleDateFormat("h:mm a");
    private static DateFormat dateTimeFormat = new SimpleDateFormat(
            "MM/dd h:mm a");
}

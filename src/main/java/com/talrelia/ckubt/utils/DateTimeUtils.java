package com.talrelia.ckubt.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date helpers of the event recorder: the same calendar day, and a date in a pattern. */
public final class DateTimeUtils {

    private DateTimeUtils() {}

    /**
     * Compares calendar days in the default time zone. Year and day-of-year must both match, so
     * Dec 31 and Jan 1 differ.
     */
    public static boolean isSameDate(Date a, Date b) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
            && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    public static String getFormat(Date date, String pattern) {
        // A new formatter on every call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}

package com.lormevan.login.utils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Calendar-day comparison of millisecond times.
 */
public class TimeUtil {

    /**
     * True when both times fall on the same calendar day in the given time zone.
     */
    public static boolean isSameDay(long millis1, long millis2, TimeZone timeZone) {
        Calendar c1 = Calendar.getInstance(timeZone);
        c1.setTimeInMillis(millis1);
        Calendar c2 = Calendar.getInstance(timeZone);
        c2.setTimeInMillis(millis2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}

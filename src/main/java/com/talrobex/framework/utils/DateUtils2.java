package com.talrobex.framework.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils2 {
    private DateUtils2() {
    }

    /** Calendar days from the given time's day to today (0 = today, negative = a later day). */
    public static int daysSince(long timeMillis) {
        // Rounded, as a day across a daylight-saving change has 23 or 25 hours.
        return (int) Math.round((startOfDay(System.currentTimeMillis()) - startOfDay(timeMillis)) / 86_400_000d);
    }

    private static long startOfDay(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** "yyyy-MM-dd". */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
    }

    public static String format(Date date) {
        return formatDate(date);
    }

    /** Null when the text does not match the pattern. */
    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}

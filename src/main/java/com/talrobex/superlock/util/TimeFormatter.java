package com.talrobex.superlock.util;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.util.Date;

public class TimeFormatter {

    /** The time of day for a time today, else the date, in the user's formats. */
    public static String format(long timeMillis, Context context) {
        Date date = new Date(timeMillis);
        return DateUtils.isToday(timeMillis) ? DateFormat.getTimeFormat(context).format(date)
                : DateFormat.getDateFormat(context).format(date);
    }
}

package com.talrobex.superlock.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.util.Date;

public class DateFormatter {

    /** The date and the time of day, in the user's formats. */
    public static String format(Context context, long timeMillis) {
        Date date = new Date(timeMillis);
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }

    /** Whether the text can name a folder: not blank, none of / \ : * ? " < > |. */
    public static boolean isValid(String folderName) {
        return !TextUtils.isEmpty(folderName) && !folderName.trim().isEmpty()
                && !folderName.matches(".*[/\\\\:*?\"<>|].*");
    }
}

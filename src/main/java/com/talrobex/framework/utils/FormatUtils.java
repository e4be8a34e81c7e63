package com.talrobex.framework.utils;

import com.talrobex.superlock.util2.SystemUtils2;

import java.util.Locale;

public final class FormatUtils {
    private FormatUtils() {
    }

    /** The app's size text, as SystemUtils2.formatFileSize: "15.0MB". */
    public static String formatSize(long bytes) {
        return formatSize(bytes, false);
    }

    /** The same with a space between number and unit when asked: "15.0 MB". */
    public static String formatSize(long bytes, boolean spaced) {
        String[] parts = SystemUtils2.splitFileSize(bytes);
        return parts[0] + (spaced ? " " : "") + parts[1];
    }

    /** A CPU frequency given in MHz: "1.80 GHz" from 1000 MHz up, else "800 MHz". */
    public static String formatFrequency(long mhz) {
        return mhz >= 1000 ? String.format(Locale.ENGLISH, "%.2f GHz", mhz / 1000f)
                : String.format(Locale.ENGLISH, "%d MHz", mhz);
    }
}

/*
 * Stand-in for Logan (com.dianping.android.sdk:logan 1.2, Meituan-Dianping), which no registry
 * serves, under the names its callers use (the obfuscated LoganConfig.Builder setters and the
 * d_2 / o helpers). It writes the log lines to one plain file a day under the configured path,
 * keeps the configured number of days, and hands the current file to the send job.
 */
package com.dianping.logan;

import java.io.File;

/** Logan's static entry points as the app calls them. */
public class d_2 {
    /** Keeps this many days of files. */
    public static void a(int expireDay) {
        Logan.setKeepDays(expireDay);
    }

    /** Flushes and hands today's file (null when there is none) to the sender, off the caller's thread. */
    public static void a(o sender) {
        File file = Logan.currentFile();
        new Thread(() -> sender.a(file), "logan-send").start();
    }

    /** The path of today's file after a flush, or "" when nothing was written today. */
    public static String d() {
        File file = Logan.currentFile();
        return file == null ? "" : file.getAbsolutePath();
    }
}

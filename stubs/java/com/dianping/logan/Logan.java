/*
 * Stand-in for Logan (com.dianping.android.sdk:logan 1.2, Meituan-Dianping), which no registry
 * serves, under the names its callers use (the obfuscated LoganConfig.Builder setters and the
 * d_2 / o helpers). It writes the log lines to one plain file a day under the configured path,
 * keeps the configured number of days, and hands the current file to the send job.
 */
package com.dianping.logan;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class Logan {
    private static File folder;
    private static File file;
    private static Writer writer;

    public static synchronized void init(LoganConfig config) {
        folder = new File(config.path);
        folder.mkdirs();
        setKeepDays(config.day);
    }

    /** Appends one line: time, type, thread and the text. */
    public static synchronized void w(String log, int type) {
        if (folder == null) {
            return;
        }
        try {
            File today = new File(folder, String.valueOf(dayStart(System.currentTimeMillis())));
            if (!today.equals(file)) {
                close();
                file = today;
                writer = new FileWriter(file, true);
            }
            writer.write(System.currentTimeMillis() + "\t" + type + "\t" + Thread.currentThread().getName() + "\t" + log + "\n");
        } catch (IOException e) {
            close();
        }
    }

    public static synchronized void f() {
        try {
            if (writer != null) {
                writer.flush();
            }
        } catch (IOException e) {
            close();
        }
    }

    static synchronized void setKeepDays(long days) {
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return;
        }
        long oldest = dayStart(System.currentTimeMillis()) - TimeUnit.DAYS.toMillis(days - 1);
        for (File old : files) {
            try {
                if (Long.parseLong(old.getName()) < oldest) {
                    old.delete();
                }
            } catch (NumberFormatException ignored) {
                // not a log file
            }
        }
    }

    /** Today's file after a flush, or null when nothing was written today. */
    static synchronized File currentFile() {
        f();
        return file != null && file.exists() ? file : null;
    }

    private static void close() {
        try {
            if (writer != null) {
                writer.close();
            }
        } catch (IOException ignored) {
            // nothing more to write
        }
        writer = null;
        file = null;
    }

    private static long dayStart(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }
}

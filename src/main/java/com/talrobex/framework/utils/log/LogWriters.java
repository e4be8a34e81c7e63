/*
 * Declares where formatted Logger entries go; the console writer sends each entry to logcat at its
 * level's Android priority.
 */
package com.talrobex.framework.utils.log;

import android.util.Log;

/** Outputs of Logger entries. */
public final class LogWriters {
    private LogWriters() {
    }

    public interface Writer {
        void write(Logger.Level level, String tag, String message);
    }

    /** Writes to logcat. */
    public static class ConsoleWriter implements Writer {
        @Override
        public void write(Logger.Level level, String tag, String message) {
            // Logger passes its own global tag here, not the caller's tag.
            Log.println(level.priority, tag, message);
        }
    }
}

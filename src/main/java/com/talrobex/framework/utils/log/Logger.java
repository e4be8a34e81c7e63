package com.talrobex.framework.utils.log;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's logger. Each call is (tag, parts...), made into one text by the formatter. An entry
 * that passes every filter (all pass while debug is set) goes to logcat directly while the console
 * is enabled, and to every writer once init() has run.
 */
public final class Logger {
    public enum Level {
        VERBOSE(Log.VERBOSE), DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR);

        public final int priority;

        Level(int priority) {
            this.priority = priority;
        }
    }

    private static final List<LogFilters.Filter> FILTERS = new CopyOnWriteArrayList<>();
    private static final List<LogWriters.Writer> WRITERS = new CopyOnWriteArrayList<>();
    private static volatile LogFormatter sFormatter = new LogFormatter.DefaultFormatter();
    private static volatile String sTag = "Logger";
    private static volatile boolean sInitialized;
    private static volatile boolean sConsoleEnabled = true;
    private static volatile boolean sDebug;

    private Logger() {
    }

    /** The writers get entries from here on. */
    public static void init() {
        sInitialized = true;
    }

    public static void setTag(String tag) {
        sTag = tag;
    }

    public static void setConsoleEnabled(boolean enabled) {
        sConsoleEnabled = enabled;
    }

    /** Log files are Logan's: this logger writes none, so there is nothing to switch on. */
    public static void setFileEnabled(boolean enabled) {
    }

    /** While set, every level passes the filters. */
    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    /** Replaces a filter of the same kind, so that each start of the app sets one. */
    public static void addFilter(LogFilters.Filter filter) {
        for (LogFilters.Filter f : FILTERS) if (f.getClass() == filter.getClass()) FILTERS.remove(f);
        FILTERS.add(filter);
    }

    /** The formatter added last builds the text. */
    public static void addFormatter(LogFormatter formatter) {
        sFormatter = formatter;
    }

    /** Replaces a writer of the same kind, so that each start of the app sets one. */
    public static void addWriter(LogWriters.Writer writer) {
        for (LogWriters.Writer w : WRITERS) if (w.getClass() == writer.getClass()) WRITERS.remove(w);
        WRITERS.add(writer);
    }

    public static void log(Level level, String tag, Object... args) {
        if (!sDebug) {
            for (LogFilters.Filter filter : FILTERS) {
                if (!filter.accept(level, tag)) {
                    return;
                }
            }
        }
        String message = sFormatter.format(level, tag, args);
        if (sConsoleEnabled) {
            Log.println(level.priority, sTag, message);
        }
        if (sInitialized) {
            for (LogWriters.Writer writer : WRITERS) {
                writer.write(level, sTag, message);
            }
        }
    }

    public static void v(String tag, Object... args) {
        log(Level.VERBOSE, tag, args);
    }

    public static void d(String tag, Object... args) {
        log(Level.DEBUG, tag, args);
    }

    public static void debug(String tag, Object... args) {
        log(Level.DEBUG, tag, args);
    }

    public static void log(String tag, Object... args) {
        log(Level.DEBUG, tag, args);
    }

    public static void logArgs(String tag, Object... args) {
        log(Level.DEBUG, tag, args);
    }

    public static void print(String tag, Object... args) {
        log(Level.DEBUG, tag, args);
    }

    public static void i(String tag, Object... args) {
        log(Level.INFO, tag, args);
    }

    public static void info(String tag, Object... args) {
        log(Level.INFO, tag, args);
    }

    public static void w(String tag, Object... args) {
        log(Level.WARN, tag, args);
    }

    public static void warn(String tag, Object... args) {
        log(Level.WARN, tag, args);
    }

    public static void e(String tag, Object... args) {
        log(Level.ERROR, tag, args);
    }

    public static void error(String tag, Object... args) {
        log(Level.ERROR, tag, args);
    }
}

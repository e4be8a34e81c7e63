package com.talrobex.framework.utils.log;

/** Filters of Logger entries. */
public final class LogFilters {
    private LogFilters() {
    }

    public interface Filter {
        boolean accept(Logger.Level level, String tag);
    }

    /** Lets through the given level and those above it. */
    public static class LevelFilter implements Filter {
        private final Logger.Level minLevel;

        public LevelFilter(Logger.Level minLevel) {
            this.minLevel = minLevel;
        }

        @Override
        public boolean accept(Logger.Level level, String tag) {
            return level.compareTo(minLevel) >= 0;
        }
    }
}

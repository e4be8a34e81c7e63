/*
 * Stand-in for Logan (com.dianping.android.sdk:logan 1.2, Meituan-Dianping), which no registry
 * serves, under the names its callers use (the obfuscated LoganConfig.Builder setters and the
 * d_2 / o helpers). It writes the log lines to one plain file a day under the configured path,
 * keeps the configured number of days, and hands the current file to the send job.
 */
package com.dianping.logan;

public class LoganConfig {
    final String path;
    final long day;

    private LoganConfig(String path, long day) {
        this.path = path;
        this.day = day;
    }

    public static class Builder {
        private String path;
        private long day = 7;

        /** The cache path: Logan's memory-mapped buffer; the stand-in writes the files directly. */
        public Builder b(String cachePath) {
            return this;
        }

        /** The folder of the log files. */
        public Builder a(String path) {
            this.path = path;
            return this;
        }

        /** How many days of files are kept. */
        public Builder a(long day) {
            this.day = day;
            return this;
        }

        public LoganConfig build() {
            return new LoganConfig(path, day);
        }
    }
}

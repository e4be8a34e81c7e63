/*
 * Stand-in for Logan (com.dianping.android.sdk:logan 1.2, Meituan-Dianping), which no registry
 * serves, under the names its callers use (the obfuscated LoganConfig.Builder setters and the
 * d_2 / o helpers). It writes the log lines to one plain file a day under the configured path,
 * keeps the configured number of days, and hands the current file to the send job.
 */
package com.dianping.logan;

import java.io.File;

/** What sends a log file (Logan's SendLogRunnable): a = send the file, b = sending is done. */
public abstract class o {
    public abstract void a(File file);

    /** The stand-in holds nothing while a file is sent, so there is nothing to release. */
    public void b() {
    }
}

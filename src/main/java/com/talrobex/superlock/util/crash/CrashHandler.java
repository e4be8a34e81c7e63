/*
 * Captures crashes to a file and uploads them on a later call. Once register installs the handler,
 * an uncaught exception is formatted with its cause chain, number-masked and sanitized. The result
 * is prefixed with "version===client===", written to crash_report, and the process is then killed.
 * reportPendingCrash, when online and under a daily cap of 10 uploads, posts that file as a form.
 * On success it moves the file to crash_reported and bumps the daily counter stored in
 * preferences.
 */
package com.talrobex.superlock.util.crash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.AppLabelUtils;
import com.talrobex.framework.utils.DateUtils2;
import com.talrobex.framework.utils.FileUtils;
import com.talrobex.framework.utils.HashUtils;
import com.talrobex.framework.utils.NetworkUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.framework.utils.permission.PermissionHelper;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.base.AppConstants;
import com.talrobex.superlock.net.ApiClient;
import com.talrobex.superlock.net.ServerUrls;
import com.talrobex.superlock.util.DeviceIdUtils;
import com.talrobex.superlock.util.pref.PrefUtils;

import okhttp3.FormBody;
import okhttp3.Request;

import java.io.File;

public class CrashHandler implements Thread.UncaughtExceptionHandler {


    private static final String TAG = "CrashHandler";

    private static final String REPORT_FILE_NAME = "crash_report";
    private static final String REPORTED_FILE_NAME = "crash_reported";
    private static final String CRASH_DIR_NAME = "crash";

    /**
     * These keys hold the time of the current day's first successful upload and the number of
     * uploads since; shouldReport and markReported share them.
     */
    private static final String KEY_LAST_REPORT_TIME = "last_report_crash_time";
    private static final String KEY_REPORT_CRASH_COUNT = "report_crash_count";


    /**
     * The endpoint is chosen once, when the class loads, from AppConstants.initialized.
     */
    private static final String REPORT_URL = AppConstants.initialized ? "https://beta.crash-report.example/errorlog/crash.php" : "https://crash-report.example/errorlog/crash.php";


    /**
     * Joins version, client and trace in a saved report; sendReport splits on it again.
     */
    private static final String SEPARATOR = "===";

    private static CrashHandler instance;

    private CrashHandler() {

    }

    /**
     * Turns the throwable and its causes into text; numbers outside our own packages are masked.
     */
    private String formatThrowable(Throwable throwable) {
        StringBuilder builder = new StringBuilder();
        // Walks the cause chain: each throwable's text and frames are appended, then its cause is
        // taken, until the cause is null.
        while (throwable != null) {
            String simpleName = throwable.toString();
            if (!TextUtils.isEmpty(simpleName)) {
                // Text from packages containing "talrobex" or "qihoo" keeps its numbers. Elsewhere
                // every digit run is masked, e.g. "Foo.java:123" becomes "Foo.java:L0" in a frame
                // and a message's numbers become "L00".
                if (!simpleName.contains("talrobex") && !simpleName.contains("qihoo")) {
                    simpleName = simpleName.replaceAll("\\d+", "L00");
                }
                builder.append(simpleName).append("\n");
            }
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            for (StackTraceElement element : stackTrace) {
                String stackInfo = element.toString();
                if (!TextUtils.isEmpty(stackInfo)) {
                    if (!stackInfo.contains("talrobex") && !stackInfo.contains("qihoo")) {
                        stackInfo = stackInfo.replaceAll("\\d+", "L0");
                    }
                    builder.append(stackInfo).append("\n");
                }
            }
            throwable = throwable.getCause();
        }
        // sanitize runs after the masking, so its patterns only match numbers left in talrobex or
        // qihoo lines.
        return sanitize(builder.toString());
    }

    /**
     * Saves the crash report.
     */
    private static void saveReport(String crashReport) {
        File dir = getCrashDir();
        FileUtils.writeText(crashReport, new File(dir, REPORT_FILE_NAME));
    }

    @SuppressLint("DefaultLocale")
    private static void sendReport(String report) {
        if (TextUtils.isEmpty(report)) {
            return;
        }
        try {
            report = report.trim();

            // Report format: versionCode===client===stack trace
            String[] split = report.split(SEPARATOR);
            String version;
            String client;
            String logcat;
            if (split.length == 3) {
                version = split[0];
                client = split[1];
                logcat = split[2];
            } else {
                version = "41";
                client = "superlock";
                logcat = report;
            }

            if (TextUtils.isEmpty(client)) {
                client = "";
            }

            // The token is an MD5 of the log text with a fixed suffix, and it goes in both the
            // form and the query string.
            String encoded = HashUtils.md5(logcat + "YOUR_TOKEN_SALT");
            FormBody requestBody = new FormBody.Builder()
                    .add("APP_VERSION_CODE", version)
                    .add("APP_VERSION_NAME", AppLabelUtils.getVersionName())
                    .add("PHONE_MODEL", android.os.Build.MODEL)
                    .add("ANDROID_VERSION", android.os.Build.VERSION.RELEASE)
                    .add("BRAND", android.os.Build.BRAND)
                    .add("LOGCAT", logcat)
                    .add("MID", DeviceIdUtils.getDeviceId())
                    .add("my_app_info", client)
                    .add("appVer", version)
                    .add("lang", AppConstants.language)
                    .add("area", "apse")
                    .add("pname", "superlock")
                    .add("token", encoded)
                    .build();
            String reportUrl = ServerUrls.of(REPORT_URL) + "?pname=superlock&token=" + encoded;
            Request build = new Request.Builder().url(reportUrl).post(requestBody).build();
            // The report is marked sent only when executeRequest returns true; on failure the file
            // stays and is retried on a later reportPendingCrash call. Any exception is logged and
            // swallowed.
            if (ApiClient.getInstance().executeRequest(build)) {
                markReported();
            }
        } catch (Throwable e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Whether the app may write to external storage.
     */
    private static boolean hasStoragePermission() {
        if (!PermissionHelper.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return false;
        }
        return true;
    }

    /**
     * Whether a report may be sent: at most 10 a day.
     */
    private static boolean shouldReport() {
        long lastTime = PrefUtils.getLong(KEY_LAST_REPORT_TIME, 0);
        // Example: after ten uploads on the same day as the stored time, the count is 10 and this
        // returns false. Once DateUtils2.daysSince reports a later day, sending is allowed again
        // and markReported restarts the count at 1.
        if (lastTime != 0 && DateUtils2.daysSince(lastTime) <= 0) {
            return PrefUtils.getInt(KEY_REPORT_CRASH_COUNT, 0) < 10;
        }
        return true;
    }

    private static File getCrashDir() {
        File dir;
        // Prefers a folder on shared external storage, then the app's external files folder, then
        // a crash folder under internal files; null is returned when the internal files dir is
        // null.
        if (PermissionHelper.isStoragePermissionGranted()) {
            dir = new File(Environment.getExternalStorageDirectory(), AppConstants.PathConstants.CRASH_DIR);
        } else {
            dir = new File(AppContext.getInstance().getExternalFilesDir(null), AppConstants.PathConstants.CRASH_DIR);
        }
        if (dir.exists()) {
            return dir;
        } else {
            boolean success = dir.mkdirs();
            if (success) {
                return dir;
            }
        }
        SuperLockApplication app = SuperLockApplication.instance();
        File filesDir = app.getFilesDir();
        if (filesDir != null) {
            return FileUtils.ensureDir(new File(filesDir.getAbsolutePath(), CRASH_DIR_NAME));
        }
        return null;
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public static void reportPendingCrash() {
        // Without a network connection or over the daily cap, the pending file is left for a later
        // call.
        if (!NetworkUtils.isConnected()) {
            return;
        }
        if (shouldReport()) {
            File report = new File(getCrashDir(), REPORT_FILE_NAME);
            String currentCrash = FileUtils.readText(report);
            String reportedCrash = FileUtils.readText(new File(getCrashDir(), REPORTED_FILE_NAME));
            // Only send a report that differs from the one already sent
            if (!TextUtils.isEmpty(currentCrash) && !TextUtils.equals(currentCrash, reportedCrash)) {
                sendReport(currentCrash);
            } else {
                FileUtils.delete(report);
            }
        }
    }

    private static void markReported() {
        // Replaces any earlier copy so that crash_reported holds the last uploaded text, which
        // reportPendingCrash compares against. If the rename fails, the pending file is deleted so
        // it is not sent again.
        File reportedFile = new File(getCrashDir(), REPORTED_FILE_NAME);
        FileUtils.delete(reportedFile);
        File report = new File(getCrashDir(), REPORT_FILE_NAME);
        if (report.exists()) {
            boolean renamed = report.renameTo(reportedFile);
            if (!renamed) {
                FileUtils.delete(report);
            }
        }
        long lastTime = PrefUtils.getLong(KEY_LAST_REPORT_TIME, 0);
        // The first upload of a new day sets the count to 1 and moves the stored time to now.
        // Later uploads that day only increment the count, so the day window starts at that first
        // upload.
        if (lastTime == 0 || DateUtils2.daysSince(lastTime) > 0) {
            PrefUtils.putInt(KEY_REPORT_CRASH_COUNT, 1);
            PrefUtils.putLong(KEY_LAST_REPORT_TIME, System.currentTimeMillis());
        } else {
            PrefUtils.putInt(KEY_REPORT_CRASH_COUNT,
                    PrefUtils.getInt(KEY_REPORT_CRASH_COUNT, 0) + 1);
        }
    }

    /**
     * Saves a report for a throwable that did not crash the app, with version 10041 in the header,
     * and leaves the process running. It writes to the same crash_report file that a pending crash
     * uses.
     */
    public void logCaughtException(Throwable t){
        Logger.i(TAG, "Crash Log BEGIN");
        Logger.i(TAG, t);
        Logger.i(TAG, "Crash Log END");
        String version = "10041";
        String sa = "superlock";
        String client = TextUtils.isEmpty(sa) ? "NULL": sa;
        String head = version + SEPARATOR + client + SEPARATOR;
        saveReport(head + formatThrowable(t));

    }


    @Override
    public void uncaughtException(Thread thread, Throwable t) {
        Logger.i(TAG, "Crash Log BEGIN");
        Logger.i(TAG, t);
        Logger.i(TAG, "Crash Log END");
        String version = "41";
        String sa = "superlock";
        String client = TextUtils.isEmpty(sa) ? "NULL": sa;
        String head = version + SEPARATOR + client + SEPARATOR;
        // The file is written synchronously before the kill; the upload happens on a later run
        // through reportPendingCrash.
        saveReport(head + formatThrowable(t));
        // Ends the process. No earlier handler is called, since register does not keep one.
        Process.killProcess(Process.myPid());
    }


    /**
     * Registers this handler as the default uncaught exception handler.
     */
    public void register() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }



    /**
     * Masks process, user and uid numbers in the stack trace.
     */
    private String sanitize(String stackTrace) {
        if (TextUtils.isEmpty(stackTrace)) {
            return stackTrace;
        }
        // Example: "pid=1234, uid=10087" becomes "pid=1, uid=2".
        stackTrace = stackTrace.replaceAll("pid=\\d+, uid=\\d+", "pid=1, uid=2");
        stackTrace = stackTrace.replaceAll("user \\d+", "user 3");
        stackTrace = stackTrace.replaceAll("uid \\d+", "uid 4");
        return stackTrace;
    }

}

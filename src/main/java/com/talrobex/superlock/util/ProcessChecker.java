/*
 * Works out which process of the app is running, from its name, and records the answer in static
 * flags. detect, also reached through init, sets one flag; every getter only reads the flags, so
 * all of them are false until detect runs. The flags are public and non-final, can be set from
 * outside, and are never reset once set.
 */
package com.talrobex.superlock.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * 检查子进程
 */
public class ProcessChecker {
    public static final String SERVICE_SUFFIX = ":service";
    public static final String X_SUFFIX = ":x";

    public static boolean isMainProcess = false;
    public static boolean isServiceProcess = false;
    public static boolean isXProcess = false;
    public static boolean reservedFlag = false;
    public static boolean isArm32Process = false;
    public static boolean isVirtualProcess = false;

    /**
     * 是否是service进程
     */
    public static boolean isServiceProcess() {
        return isServiceProcess;
    }

    /**
     * 是否是x进程
     */
    public static boolean isXProcess() {
        return isXProcess;
    }

    /**
     * 是否是主进程
     */
    public static boolean isMainProcess() {
        return isMainProcess;
    }


    /**
     * 是否是32位进程
     */
    public static boolean isArm32Process() {
        return isArm32Process;
    }

    /**
     * The ":service" process, which runs the background receivers, keep-alive and crash upload.
     */
    public static boolean isCrashProcess() {
        return isServiceProcess;
    }

    /**
     * The 32-bit add-on's process.
     */
    public static boolean isPluginProcess() {
        return isArm32Process;
    }

    /**
     * A VirtualApp client (stub) process, named "<package>:p<n>".
     */
    public static boolean isVirtualProcess() {
        return isVirtualProcess;
    }

    /**
     * The process that owns the preference files (the main one; others go through providers).
     */
    public static boolean isPrefProcess() {
        return isMainProcess;
    }

    /**
     * A child in VirtualApp's terms: none of the main, VirtualApp server (":x"), client or add-on
     * processes.
     */
    public static boolean isChildProcess() {
        // Also true before detect runs, and for ":service" processes or names that match none of
        // the checks. For example, "pkg:service" sets only isServiceProcess, so this returns true.
        return !isMainProcess && !isXProcess && !isVirtualProcess && !isArm32Process;
    }

    private static String getCurrentProcessName(Context context) {
        String processName = null;

        // ActivityManager
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Scans the running app processes for this pid. A RuntimeException is thrown if none
        // matches.
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        if (null == processName) {
            throw new RuntimeException("processName = null");
        }
        return processName;
    }

    public static void init(Context context) {
        detect(context);
    }

    public static void detect(Context context) {
        String processName = getCurrentProcessName(context);
        // The checks run in order and the first match wins. The add-on is identified by its full
        // fixed name, and the main process by an exact package-name match.
        if (TextUtils.equals("com.talrobex.superlock.addon.arm32", processName)) {
            isArm32Process = true;
        } else if (processName.equals(context.getPackageName())) {
            isMainProcess = true;
        } else if (processName.contains(SERVICE_SUFFIX)) {
            isServiceProcess = true;
        } else if (processName.contains(X_SUFFIX)) {
            isXProcess = true;
        } else if (processName.matches(".*:p\\d+")) {
            isVirtualProcess = true;
        }
    }
}

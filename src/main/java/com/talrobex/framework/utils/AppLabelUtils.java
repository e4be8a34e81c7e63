package com.talrobex.framework.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.List;

/** PackageManager look-ups for installed apps and for this app itself. */
public final class AppLabelUtils {
    private AppLabelUtils() {
    }

    private static PackageManager pm() {
        return AppContext.get().getPackageManager();
    }

    private static ApplicationInfo appInfo(String packageName) {
        try {
            return pm().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(String packageName) {
        return packageName != null && appInfo(packageName) != null;
    }

    public static boolean isInstalled(String packageName) {
        return isAppInstalled(packageName);
    }

    public static boolean isPackageInstalled(String packageName) {
        return isAppInstalled(packageName);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return isAppInstalled(packageName);
    }

    /** The label, or "" when the package is not installed. */
    public static String getAppLabel(String packageName) {
        ApplicationInfo info = packageName == null ? null : appInfo(packageName);
        return info == null ? "" : String.valueOf(info.loadLabel(pm()));
    }

    /** The icon, or null when the package is not installed. */
    public static Drawable getAppIcon(String packageName) {
        ApplicationInfo info = packageName == null ? null : appInfo(packageName);
        return info == null ? null : info.loadIcon(pm());
    }

    /** The base APK path, or "" when the package is not installed. */
    public static String getApkPath(String packageName) {
        ApplicationInfo info = packageName == null ? null : appInfo(packageName);
        return info == null || info.sourceDir == null ? "" : info.sourceDir;
    }

    public static boolean isSystemApp(Context context, String packageName) {
        ApplicationInfo info = packageName == null ? null : appInfo(packageName);
        return info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static Intent getLaunchIntent(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /** Starts the package's launcher activity; false when it has none or the start fails. */
    public static boolean openApp(Context context, String packageName) {
        Intent intent = getLaunchIntent(context, packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static String getPackageName() {
        return AppContext.get().getPackageName();
    }

    private static PackageInfo ownPackage(int flags) {
        try {
            return pm().getPackageInfo(getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName() {
        return ownPackage(0).versionName;
    }

    public static long getVersionCode() {
        return ownPackage(0).getLongVersionCode();
    }

    /** The package that installed this app (the store), or "" when unknown. */
    public static String getInstallReferrer() {
        String installer = pm().getInstallerPackageName(getPackageName());
        return installer == null ? "" : installer;
    }

    /** MD5 of this app's first signing certificate, or "" when it has none. */
    @SuppressWarnings("deprecation")
    public static String getSignature() {
        PackageInfo info = ownPackage(PackageManager.GET_SIGNATURES);
        if (info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        return HashUtils.md5(info.signatures[0].toCharsString());
    }

    /** The class name of the top activity of this app's front task, or null. */
    @SuppressWarnings("deprecation")
    public static String getTopActivity() {
        ActivityManager am = (ActivityManager) AppContext.get().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return null;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top == null ? null : top.getClassName();
    }
}

// Stand-in for the commercial clean SDK's package helpers (com.qihoo.cleandroid.sdk, served by no registry).
package com.qihoo.cleandroid.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class SystemUtils {

    /** The app's label; the package name when it isn't installed. */
    public static String getAppName(String pkg, PackageManager pm) {
        try {
            return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            return pkg;
        }
    }

    /** The app's icon; the system's default icon when it isn't installed. */
    public static Drawable getAppIcon(String pkg, PackageManager pm) {
        try {
            return pm.getApplicationIcon(pkg);
        } catch (PackageManager.NameNotFoundException e) {
            return pm.getDefaultActivityIcon();
        }
    }

    /** The icon resource iconId of an APK file; null when the file can't be read. */
    public static Drawable loadApkIcon(Context context, int iconId, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, 0);
        if (archive == null || archive.applicationInfo == null || iconId == 0) {
            return null;
        }
        ApplicationInfo app = archive.applicationInfo;
        app.sourceDir = apkPath;
        app.publicSourceDir = apkPath;
        try {
            return pm.getResourcesForApplication(app).getDrawable(iconId, null);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }
}

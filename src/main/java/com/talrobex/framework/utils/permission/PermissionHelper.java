/*
 * Answers permission questions against the application context from AppContext, and picks the
 * storage check by Android version.
 */
package com.talrobex.framework.utils.permission;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import androidx.core.content.ContextCompat;

import com.talrobex.framework.utils.AppContext;

/** Permission checks against the app context. */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static boolean isPermissionGranted(String permission) {
        // Only PERMISSION_GRANTED gives true; any other answer, such as denied, gives false.
        return ContextCompat.checkSelfPermission(AppContext.get(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** All-files access (its app op) from Android 11 on, else the write-storage permission. */
    public static boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API 30 the storage grant is an app op, not a runtime permission, so it is read
            // through AppOpsManager for this app's uid and package.
            AppOpsManager ops = (AppOpsManager) AppContext.get().getSystemService(Context.APP_OPS_SERVICE);
            // Only MODE_ALLOWED counts; the default or ignored modes return false.
            return ops.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                    AppContext.get().getPackageName()) == AppOpsManager.MODE_ALLOWED;
        }
        return isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasPermission() {
        // Gives the same answer as isStoragePermissionGranted.
        return isStoragePermissionGranted();
    }
}

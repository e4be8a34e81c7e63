package com.talrobex.framework.utils.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.talrobex.framework.utils.AppContext;

/** Permission checks against the app context. */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(AppContext.get(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** All-files access from Android 11 on, else the write-storage permission. */
    public static boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasPermission() {
        return isStoragePermissionGranted();
    }
}

package com.talrobex.superlock.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.talrobex.superlock.lib.usage.UsageStatsHelper;

/** Permission checks of the lock screens, the intruder selfie and the pushes. */
public class PermissionUtil {

    public static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the device has a front camera; with tryOpen it is also opened and released, which
     * fails where another app or a vendor block holds it.
     */
    @SuppressWarnings("deprecation")
    public static boolean isCameraAvailable(boolean tryOpen) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                if (!tryOpen) {
                    return true;
                }
                try {
                    Camera.open(id).release();
                    return true;
                } catch (RuntimeException e) {
                    return false;
                }
            }
        }
        return false;
    }

    /** What the app lock needs: usage access and drawing over other apps. */
    public static boolean hasLockPermissions(Context context) {
        return UsageStatsHelper.hasUsageStatsPermission(context) && Settings.canDrawOverlays(context);
    }

    /** Activity starts from the background: free before Android 10, then with the overlay permission. */
    public static boolean canStartFromBackground(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Settings.canDrawOverlays(context);
    }
}

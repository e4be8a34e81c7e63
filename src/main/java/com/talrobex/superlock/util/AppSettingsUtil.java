package com.talrobex.superlock.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.talrobex.superlock.util.album2.AlbumConst;

public class AppSettingsUtil {

    /** Opens the system page of this app's details (its permissions among them). */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /** After a storage grant: the external card's path is resolved again for the vault. */
    public static void onPermissionGranted() {
        AlbumConst.INSTANCE.refreshSdCardEx();
    }
}

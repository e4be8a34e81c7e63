package com.talrobex.superlock.util;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.HashUtils;
import com.talrobex.framework.utils.RomUtils;
import com.talrobex.superlock.util.pref.PrefUtils;

import java.util.UUID;

/** The device id ("mid") the app reports with, and device traits. */
public class DeviceIdUtils {
    private static final String KEY_MID = "sp_device_mid";
    private static volatile String mid;

    /** Works out the mid once: MD5 of ANDROID_ID, or of a random id kept in the preferences. */
    public static synchronized void init() {
        if (mid != null) {
            return;
        }
        String androidId = Settings.Secure.getString(AppContext.get().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            androidId = PrefUtils.getString(KEY_MID, null);
            if (androidId == null) {
                androidId = UUID.randomUUID().toString();
                PrefUtils.putString(KEY_MID, androidId);
            }
        }
        mid = HashUtils.md5(androidId);
    }

    public static String getMid() {
        init();
        return mid;
    }

    public static String getDeviceId() {
        return getMid();
    }

    public static boolean isX86() {
        return Build.SUPPORTED_ABIS.length > 0 && Build.SUPPORTED_ABIS[0].startsWith("x86");
    }

    /** Vendor ROMs whose notification shade lays custom views out differently. */
    public static boolean isCompatDevice() {
        return RomUtils.isCustomRom();
    }

    /** Flags for an activity started from the application context. */
    public static void addLaunchFlags(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}

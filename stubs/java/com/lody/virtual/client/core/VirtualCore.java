package com.lody.virtual.client.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.lody.virtual.remote.InstallResult;
import com.lody.virtual.server.pm.PackageSetting;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the core of the VirtualApp engine (com.lody.virtual, a commercial build that no
 * registry serves; the member names are the obfuscated ones the app calls). It runs no virtual
 * space: installing records the package (label, version, APK path) in the app's private
 * preferences and copies its icon into the engine's folder, launching starts the real app, and
 * uninstalling drops the record. Everything runs in the app's own process.
 */
public class VirtualCore {
    private static final String RECORDS = "virtual_core_apps";
    private static final VirtualCore INSTANCE = new VirtualCore();
    private Context context;
    private String presetApkPath;
    private c_2 crashHandler;

    public static VirtualCore S() {
        return INSTANCE;
    }

    /** Starts the engine on the app's context. */
    public void a(Context context) {
        this.context = context;
    }

    /** Waits for the engine: the stand-in is ready as soon as it is started. */
    public void x() {
    }

    /** Whether this is a virtual app's process: the stand-in runs none. */
    public boolean F() {
        return false;
    }

    /** Whether this is the engine's server process: the stand-in has none of its own. */
    public boolean I() {
        return false;
    }

    /** Whether this is the engine's main process: the stand-in lives in the app's process. */
    public boolean E() {
        return true;
    }

    /** Whether the 32-bit plugin is there: the stand-in has none. */
    public boolean z() {
        return false;
    }

    public Context h() {
        return context;
    }

    /** Whether the package is installed on the device itself (outside the engine). */
    public boolean h(String packageName) {
        try {
            v().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Kills the package's virtual processes: the stand-in starts the real app and runs none. */
    public void h(String packageName, int userId) {
    }

    /** Whether the package is installed in the engine. */
    public boolean g(String packageName) {
        return records().contains(packageName);
    }

    /** Whether the package must run in the 32-bit plugin: the stand-in runs every app as it is. */
    public boolean k(String packageName) {
        return false;
    }

    /** Installs the app whose APK is at apkPath: records it and copies its icon (flags unused). */
    public InstallResult e(String apkPath, int flags) {
        InstallResult result = new InstallResult();
        if (apkPath == null) {
            return result;
        }
        PackageManager pm = v();
        PackageInfo info = null;
        for (PackageInfo p : pm.getInstalledPackages(0)) {
            if (p.applicationInfo != null && (apkPath.equals(p.applicationInfo.sourceDir)
                    || apkPath.equals(p.applicationInfo.publicSourceDir))) {
                info = p;
            }
        }
        if (info == null) {
            info = pm.getPackageArchiveInfo(apkPath, 0);
        }
        if (info == null) {
            return result;
        }
        ApplicationInfo app = info.applicationInfo;
        try {
            JSONObject record = new JSONObject().put("label", String.valueOf(app.loadLabel(pm)))
                    .put("version", info.versionCode).put("apk", apkPath);
            records().edit().putString(info.packageName, record.toString()).apply();
        } catch (JSONException e) {
            return result;
        }
        try (OutputStream out = new FileOutputStream(com.lody.virtual.os.c_2.e(info.packageName))) {
            Bitmap icon = com.lody.virtual.helper.i.c_2.a(app.loadIcon(pm));
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        result.a = true;
        return result;
    }

    /** Uninstalls the package from the engine. */
    public boolean q(String packageName) {
        if (!g(packageName)) {
            return false;
        }
        records().edit().remove(packageName).apply();
        com.lody.virtual.os.c_2.e(packageName).delete();
        return true;
    }

    /** The installed app's setting, or null when it is not installed in the engine. */
    public PackageSetting c(String packageName, int flags) {
        return d(packageName);
    }

    public PackageSetting d(String packageName) {
        return g(packageName) ? new PackageSetting() : null;
    }

    /** The package as it was recorded at install, or null. */
    public PackageInfo recordedPackage(String packageName) {
        String json = records().getString(packageName, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject record = new JSONObject(json);
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.versionCode = record.getInt("version");
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            info.applicationInfo.nonLocalizedLabel = record.getString("label");
            info.applicationInfo.sourceDir = record.getString("apk");
            info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Sets the path of the preset APK that the engine installs from. */
    public void p(String apkPath) {
        presetApkPath = apkPath;
    }

    public String w() {
        return presetApkPath;
    }

    /** The device's own package manager. */
    public PackageManager v() {
        return context.getPackageManager();
    }

    /** Sets the handler of virtual apps' crashes (the stand-in runs no virtual app). */
    public void a(c_2 handler) {
        crashHandler = handler;
    }

    /** Removes the app's launcher shortcut: the stand-in never makes one. */
    public void b(int userId, String packageName, Intent splash, i_2 listener) {
    }

    private SharedPreferences records() {
        return context.getSharedPreferences(RECORDS, Context.MODE_PRIVATE);
    }

    /** Names and draws the shortcut of a virtual app. */
    public interface i_2 {
        String a(String name);

        Bitmap a(Bitmap icon);
    }
}

// Stand-in for the commercial clean SDK's entry point (com.qihoo.cleandroid.sdk, served by no registry).
package com.qihoo.cleandroid.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.qihoo.cleandroid.sdk.ClearSDKException;
import com.qihoo.cleandroid.sdk.i.IClearModule;
import com.qihoo.cleandroid.sdk.i.IUpdate;
import com.qihoo.cleandroid.sdk.i.professionalclear.IProfessionalClear;
import com.qihoo.cleandroid.sdk.i.repeatfileclear.IRepeatFileClear;
import com.qihoo.cleandroid.sdk.i.videoclear.IVideoClear;

import java.io.File;

public class ClearSDKUtils {
    /** Handed on, as they are, to the module provider. */
    public static Object sFunctionManager;
    public static String sSDKAuthorizationCode;

    private static IClearModule sClearModule;

    public static void setClearSDKEnv(String authorizationCode, Object functionManager) {
        sSDKAuthorizationCode = authorizationCode;
        sFunctionManager = functionManager;
    }

    public static void setClearModule(Context context, IClearModule module) {
        sClearModule = module;
    }

    public static IClearModule getClearModulel(Context context) throws ClearSDKException {
        if (sClearModule == null) {
            throw new ClearSDKException("clear module not set");
        }
        return sClearModule;
    }

    /** The engine's rules are its own code here; there is no rule server to update from. */
    public static IUpdate getUpdateImpl(Context context) {
        return () -> 0;
    }

    public static IProfessionalClear getProfessionalClearImpl(Context context) {
        return new ProfessionalClear();
    }

    public static IRepeatFileClear getRepeatFileClearImpl(Context context) {
        return new RepeatFileClear();
    }

    public static IVideoClear getVideoClearImpl(Context context) {
        return new VideoClear();
    }

    /** Whether this app may clear the private caches of other apps (a system privilege). */
    public static boolean hasSystemPermission(Context context) {
        return context.checkPermission("android.permission.DELETE_CACHE_FILES", Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isRootOk() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }
}

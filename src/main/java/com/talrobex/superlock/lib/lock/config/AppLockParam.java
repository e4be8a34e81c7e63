/*
 * Carries the parameters for one app-lock request: the locked app's package, the lock type, the
 * password type and an optional intent to open afterwards. The two static factories fill a fresh
 * instance through the setters, and every field is also public and can be changed directly.
 */
package com.talrobex.superlock.lib.lock.config;

import android.content.Intent;

import com.talrobex.superlock.lib.password.AppLockManager;

public class AppLockParam {
    public Intent nextPageIntent;
    public int pwdType;
    public int lockType;
    public String lockAppPkgName;

    public void setNextPageIntent(Intent nextPageIntent) {
        this.nextPageIntent = nextPageIntent;
    }

    public void setPwdType(int pwdType) {
        this.pwdType = pwdType;
    }

    @Override
    public String toString() {
        return "AppLockParam{" +
                "nextPageIntent=" + nextPageIntent +
                ", pwdType=" + pwdType +
                ", lockType=" + lockType +
                ", lockAppPkgName='" + lockAppPkgName + '\'' +
                '}';
    }

    /**
     * Sets only the package name, so lockType and pwdType stay 0 and nextPageIntent stays null.
     */
    public static AppLockParam fromPackage(String pkg) {
        AppLockParam cf = new AppLockParam();
        cf.setLockAppPkgName(pkg);
        return cf;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public void setLockAppPkgName(String lockAppPkgName) {
        this.lockAppPkgName = lockAppPkgName;
    }

    /**
     * Unlike fromPackage, this sets lockType to TYPE_ACTIVITY (1) and keeps the intent to open
     * after the lock result.
     */
    public static AppLockParam create(Intent intentLockResult, String pkgName) {
        AppLockParam cf = new AppLockParam();
        cf.setLockType(AppLockManager.TYPE_ACTIVITY);
        cf.setLockAppPkgName(pkgName);
        cf.setNextPageIntent(intentLockResult);
        return cf;
    }
}

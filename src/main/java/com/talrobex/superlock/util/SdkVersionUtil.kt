/*
 * Reports whether the running device's API level is at or above a given Android release, each
 * method comparing SDK_INT with one constant.
 */
package com.talrobex.superlock.util

import android.os.Build

/**
 * 判断当前系统是否已经达到指定的 Android 版本
 */
object SdkVersionUtil {

    @JvmStatic
    fun isMarshmallowOrLater(): Boolean {
        // M is API 23, LOLLIPOP 21, R 30 and Q 29, so each check is true on that release and every
        // later one.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    @JvmStatic
    fun isLollipopOrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    /**
     * Android 11 及以上
     */
    @JvmStatic
    fun isROrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }


    /**
     * Android 10 及以上
     */
    @JvmStatic
    fun isQOrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

}

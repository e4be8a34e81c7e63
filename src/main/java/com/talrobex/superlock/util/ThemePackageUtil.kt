/*
 * Recognizes theme packages by their fixed package-name prefix and strips that prefix to get the
 * theme name.
 */
package com.talrobex.superlock.util

import android.text.TextUtils

object ThemePackageUtil {
    private const val THEME_PREFIX = "com.talrobex.superlock.theme."

    fun isThemePackage(pkgName: String?): Boolean {
        return !TextUtils.isEmpty(pkgName) && pkgName!!.startsWith(THEME_PREFIX)
    }

    fun extractThemeName(pkgName: String): String? {
        return if (!TextUtils.isEmpty(pkgName) && pkgName.startsWith(
                THEME_PREFIX
            )
        ) {
            // Example: "com.talrobex.superlock.theme.dark" yields "dark"; a name without the
            // prefix yields an empty string.
            pkgName.substring(THEME_PREFIX.length)
        } else ""
    }
}

/*
 * Static helpers taking a Context; setStatus has no effect, and isEnabled and isSupported return
 * false.
 */
package com.talrobex.superlock.lib.lock.helper;

import android.content.Context;

public class LockHelper {

    public static void setStatus(Context context, String newStatusDesctiption) {

    }

    public static boolean isEnabled(Context context) {
        return false;
    }

    public static boolean isSupported(Context context) {
        return false;
    }
}

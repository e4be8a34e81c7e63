/*
 * Shows a toast on the app context by posting it to the main thread through ThreadUtils, so
 * callers on any thread can use it; show, showToast and showShort use the short duration, showLong
 * the long one.
 */
package com.talrobex.superlock.util;

import android.widget.Toast;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.ThreadUtils;

/** Toasts on the app context, from any thread. */
public class ToastUtil {

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        ThreadUtils.runOnMainThread(() -> Toast.makeText(AppContext.get(), text, duration).show());
    }
}

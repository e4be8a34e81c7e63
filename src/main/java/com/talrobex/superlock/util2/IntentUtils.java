/*
 * Reads extras from an Intent through thin wrappers that catch any exception thrown during the
 * read, such as one from a null intent, and fall back instead. The primitive getters return the
 * caller's default, and the object getters return null. Callers therefore cannot tell a failed
 * read from an absent key.
 */
package com.talrobex.superlock.util2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

public final class IntentUtils {

    public static int getIntExtraSafe(Intent intent, String key, int defaultValue) {
        try {
            int value = intent.getIntExtra(key, defaultValue);
            return value;
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    /**
     * The unchecked cast to T takes effect at the caller's assignment. An extra of another
     * Parcelable type can therefore raise ClassCastException outside this try block.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T getParcelableExtraSafe(Intent intent, String key) {
        try {
            T parcelableExtra = intent.getParcelableExtra(key);
            return parcelableExtra;
        } catch (Exception ignored) {
        }
        return null;
    }

    public static String[] getStringArrayExtraSafe(Intent intent, String key) {
        try {
            String[] value = intent.getStringArrayExtra(key);
            return value;
        } catch (Exception ignored) {
        }
        return null;
    }

    public static String getStringExtraSafe(Intent intent, String key) {
        try {
            String value = intent.getStringExtra(key);
            return value;
        } catch (Exception ignored) {
        }
        return null;
    }

    public static Bundle getBundleExtraSafe(Intent intent, String key) {
        try {
            Bundle value = intent.getBundleExtra(key);
            return value;
        } catch (Exception ignored) {
        }
        return null;
    }

    public static boolean getBooleanExtraSafe(Intent intent, String key, boolean defaultValue) {
        try {
            return intent.getBooleanExtra(key, defaultValue);
        } catch (Exception ignored) {
        }
        return defaultValue;
    }
}

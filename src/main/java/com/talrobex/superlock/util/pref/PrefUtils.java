/*
 * Each typed getter and putter has a form for the default file and, for most types, one for a
 * named file; every write goes through apply, so the in-memory value changes at once and the disk
 * write follows in the background. On top of these, maps are stored either as one JSON string
 * under a key or as the whole content of a file. Folder creation times are kept in the default
 * file under a key built from the folder's path.
 */
package com.talrobex.superlock.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrobex.framework.utils.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * SharedPreferences of the app context. Without a file name a value goes to the app's default
 * preferences file ("<package>_preferences").
 */
public final class PrefUtils {
    private PrefUtils() {
    }

    /**
     * Every other method reaches storage through here; the platform returns the same
     * SharedPreferences instance for the same name within a process, so all callers see one
     * another's writes.
     */
    public static SharedPreferences getPreferences(String fileName) {
        return AppContext.get().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences(String fileName) {
        return getPreferences(fileName);
    }

    /**
     * The name matches the one PreferenceManager uses for default preferences, so values written
     * here and through that API share one file.
     */
    private static SharedPreferences defaults() {
        return getPreferences(AppContext.get().getPackageName() + "_preferences");
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return defaults().getBoolean(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue, String fileName) {
        return getPreferences(fileName).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // With apply, a getBoolean right after already returns the new value, though the disk
        // write may not have finished.
        defaults().edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(String key, boolean value, String fileName) {
        getPreferences(fileName).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return defaults().getInt(key, defValue);
    }

    public static int getInt(String key, int defValue, String fileName) {
        return getPreferences(fileName).getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        defaults().edit().putInt(key, value).apply();
    }

    public static void putInt(String key, int value, String fileName) {
        getPreferences(fileName).edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return defaults().getLong(key, defValue);
    }

    public static long getLong(String key, long defValue, String fileName) {
        return getPreferences(fileName).getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        defaults().edit().putLong(key, value).apply();
    }

    public static void putLong(String key, long value, String fileName) {
        getPreferences(fileName).edit().putLong(key, value).apply();
    }

    public static float getFloat(String key, float defValue) {
        return defaults().getFloat(key, defValue);
    }

    public static void putFloat(String key, float value) {
        defaults().edit().putFloat(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return defaults().getString(key, defValue);
    }

    public static String getString(String key, String defValue, String fileName) {
        return getPreferences(fileName).getString(key, defValue);
    }

    public static void putString(String key, String value) {
        defaults().edit().putString(key, value).apply();
    }

    public static void putString(String key, String value, String fileName) {
        getPreferences(fileName).edit().putString(key, value).apply();
    }

    /** A map kept as one JSON object under the key; null when none is stored. */
    public static HashMap<String, String> getMap(String key) {
        // A missing key returns null before any parsing, so an empty map and no map differ: putMap
        // with an empty map stores "{}" and reads back as an empty HashMap.
        String json = getString(key, null);
        if (json == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String k = keys.next();
                map.put(k, object.getString(k));
            }
        } catch (JSONException e) {
            // Malformed JSON also gives null, so callers can't tell it from a missing key; a
            // non-string JSON value such as 5 comes back as "5", since getString converts it.
            return null;
        }
        return map;
    }

    public static void putMap(String key, Map<String, String> map) {
        // Replaces whatever string was under the key; for example {"a":"1"} is stored as {"a":"1"}
        // and getMap rebuilds the same entries.
        putString(key, new JSONObject(map).toString());
    }

    /** Every string entry of the file. */
    public static HashMap<String, String> getStringMap(String fileName) {
        HashMap<String, String> map = new HashMap<>();
        // Entries written by putInt, putLong, putBoolean or putFloat are left out, so a file
        // holding only those gives an empty map.
        for (Map.Entry<String, ?> entry : getPreferences(fileName).getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                map.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return map;
    }

    /** Makes the file hold exactly the map's entries. */
    public static void putStringMap(String fileName, Map<String, String> map) {
        // An editor's clear is applied before its puts whatever the call order, so after apply the
        // file holds exactly the map; an empty map empties the file.
        SharedPreferences.Editor editor = getPreferences(fileName).edit().clear();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public static void saveFolderCreateTime(String folderPath, long time) {
        // The key embeds the full path, e.g. "folder_create_time_/sdcard/Pics", so after a rename
        // or move getFolderCreateTime finds nothing under the new path and returns 0.
        putLong("folder_create_time_" + folderPath, time);
    }

    /** The time saved by saveFolderCreateTime, or 0. */
    public static long getFolderCreateTime(String folderPath) {
        return getLong("folder_create_time_" + folderPath, 0L);
    }
}

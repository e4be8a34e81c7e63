/*
 * Keeps notification settings in one SharedPreferences file behind typed getters and setters.
 * Every generic get/set helper first asks ProcessChecker whether it runs in the main process. In
 * the main process it uses PrefUtils directly; in any other process it calls the nested
 * NotificationSPContentProvider through the ContentResolver. The provider answers a read in insert
 * by appending the value to its content URI, and a write in update. The named accessors each map
 * one key onto these helpers with a fixed default.
 */
package com.talrobex.superlock.work.manager;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.notification.support.NotificationHelper;
import com.talrobex.superlock.util.ProcessChecker;
import com.talrobex.superlock.util.pref.PrefUtils;

/**
 * Notification Service Setting的设置.
 */
public class NotificationServiceSetting {

    /**
     * Single preferences file for every key below; it is also the file_name that the helpers send
     * to the provider.
     */
    private static final String CONFIG_FILE = "notification_config";
    private static final String CLEAN_ENABLED_KEY = "notification_clean_enabled";
    private static final String CLEAN_MANUALLY_ENABLED_KEY = "notification_clean_has_enabled_manually";
    private static final String FIRST_INSTALL_TIME_KEY = "cm_first_install_time";
    private static final String ENABLE_KEY = "notification_enable";
    private static final String SHOW_LIST_KEY = "notification_show_list";
    private static final String CLEAN_CONFIG_DIRTY_KEY = "notification_clean_config_dirty";
    private static final String IS_OPERATE_ENABLE_KEY = "notification_is_operate_enable";
    /**
     * The value is text split on '-'. getFirstInstallStartTime parses its second part as a start
     * time in milliseconds.
     */
    private static final String FIRST_INSTALL_VERSION_KEY = "first_install_version_and_start_time";
    public static final String RCMD_IGNORE_TIMES_KEY = "rcmd_avoid_notification_ignore_times";
    public static final String LAST_RCMD_POPUP_TIME_KEY = "last_rcmd_popup_window_time";
    private static final String DISTURB_LAST_TIME_KEY = "disturb_notification_last_time";

    public static final String MAIN_TOOLS_COUNTS_KEY = "main_tools_notification_counts";

    public static final String PERMISSION_GUIDE_SHOW_TIME_KEY = "permission_guide_notification_clean_show_time";
    public static final String PERMISSION_GUIDE_TIMES_KEY = "permission_guide_clean_times";
    public static final String PERMISSION_GUIDE_CLICK_KEY = "permission_guide_notification_clean_click";

    private static final String CLEAN_ACTIVE_FROM_KEY = "notification_clean_active_from";

    public static final String INTERCEPTER_FIRST_GUIDE_KEY = "notification_intercepter_first_guide_flag"; // 第一次进入提示

    public static final String PRIVATE_MSG_ENABLE_KEY = "notification_private_msg_enable";


    public static void setIntercepterFirstGuideFlag(boolean active) {
        setBooleanPref(INTERCEPTER_FIRST_GUIDE_KEY, active);
    }

    public static void setLastRcmdPopupTime(long time) {
        setLongPref(LAST_RCMD_POPUP_TIME_KEY, time);
    }

    public static void setPermissionGuideShowTime(long showTime) {
        setLongPref(PERMISSION_GUIDE_SHOW_TIME_KEY, showTime);
    }

    /**
     * 干扰通知提示上一次出现的时间
     */
    public static long getDisturbNotificationLastTime() {
        return getLongPref(DISTURB_LAST_TIME_KEY, 0);
    }

    public static void setPrivateMsgEnable(boolean b) {
        setBooleanPref(PRIVATE_MSG_ENABLE_KEY, b);
    }

    public static boolean isIntercepterFirstGuideFlag() {
        return getBooleanPref(INTERCEPTER_FIRST_GUIDE_KEY, false);
    }

    // 从哪个入口进来的
    public static int getCleanActiveFrom() {
        return getIntPref(CLEAN_ACTIVE_FROM_KEY, 3);
    }

    /**
     * Stays 0 until setShowList or setCleanConfigDirty stores another value.
     */
    public static int getCleanConfigDirty() {
        return getIntPref(CLEAN_CONFIG_DIRTY_KEY, 0);
    }

    // 是否打开私信消息，默认true
    public static boolean isPrivateMsgEnable() {
        return getBooleanPref(PRIVATE_MSG_ENABLE_KEY, true);
    }

    public static boolean isCleanEnabled() {
        NotificationHelper.isListenerEnabled();
        return getBooleanPref(CLEAN_ENABLED_KEY, false);
    }

    /**
     * Reads as true when the key has never been stored.
     */
    public static boolean isCleanHasEnabledManually() {
        return getBooleanPref(CLEAN_MANUALLY_ENABLED_KEY, true);
    }

    // 获取第一次安装的时间
    public static long getCmFirstInstallTime() {
        return getLongPref(FIRST_INSTALL_TIME_KEY, 0);
    }

    // 获取通知栏默认展示列表
    public static String getShowList() {
        // Returns an empty string when no list has been saved.
        return getStringPref(SHOW_LIST_KEY, "");
    }

    public static int getPermissionGuideCleanTimes() {
        return getIntPref(PERMISSION_GUIDE_TIMES_KEY, 0);
    }

    public static boolean isPermissionGuideCleanClick() {
        return getBooleanPref(PERMISSION_GUIDE_CLICK_KEY, false);
    }

    public static long getPermissionGuideShowTime() {
        return getLongPref(PERMISSION_GUIDE_SHOW_TIME_KEY, 0);
    }

    public static int getRcmdAvoidIgnoreTimes() {
        return getIntPref(RCMD_IGNORE_TIMES_KEY, 0);
    }

    /**
     * 判断通知栏清理服务是否可操作
     */
    public static boolean isOperateEnable() {
        return getBooleanPref(IS_OPERATE_ENABLE_KEY, false);
    }

    public static void setCleanActiveFrom(int cleanActiveFrom) {
        setIntPref(CLEAN_ACTIVE_FROM_KEY, cleanActiveFrom);
    }

    public static String getFirstInstallVersionAndStartTime() {
        return getStringPref(FIRST_INSTALL_VERSION_KEY, null);
    }

    public static void setPermissionGuideCleanTimes(int times) {
        setIntPref(PERMISSION_GUIDE_TIMES_KEY, times);
    }

    public static void setRcmdAvoidIgnoreTimes(int ignoreTimes) {
        setIntPref(RCMD_IGNORE_TIMES_KEY, ignoreTimes);
    }

    public static long getLastRcmdPopupTime() {
        return getLongPref(LAST_RCMD_POPUP_TIME_KEY, 0);
    }

    public static void setPermissionGuideCleanClick(boolean click) {
        setBooleanPref(PERMISSION_GUIDE_CLICK_KEY, click);
    }

    public static void setDisturbNotificationLastTime(long lastTime) {
        setLongPref(DISTURB_LAST_TIME_KEY, lastTime);
    }

    public static void setCleanConfigDirty(int dirty) {
        setIntPref(CLEAN_CONFIG_DIRTY_KEY, dirty);
    }

    /**
     * Falls back to the current time when the value is null or empty, has no second '-' part, or
     * that part is not a long. For example, "57-1000" gives 1000, while "57" gives the current
     * time.
     */
    public static long getFirstInstallStartTime() {
        String versionAndStartTime = getFirstInstallVersionAndStartTime();
        if (TextUtils.isEmpty(versionAndStartTime)) {
            return System.currentTimeMillis();
        }
        try {
            String[] split = versionAndStartTime.split("-");
            return Long.parseLong(split[1]);
        } catch (Exception e) {
        }
        return System.currentTimeMillis();
    }

    /**
     * Stores the new enabled state and also records that it was set by hand.
     */
    public static void setCleanEnabledManually(boolean enable) {
        setCleanEnabled(enable);
        setCleanHasEnabledManually(true);
    }

    public static void setFirstInstallVersionAndStartTime(String versionCode) {
        setStringPref(FIRST_INSTALL_VERSION_KEY, versionCode);
    }

    /**
     * Every change to the list also stores 1 under the dirty key.
     */
    public static void setShowList(String showList) {
        setStringPref(SHOW_LIST_KEY, showList);
        setCleanConfigDirty(1);
    }

    /**
     * Off the main process the value comes from the provider, whose client helper returns
     * defaultValue when the resolver call fails or yields no URI.
     */
    public static int getIntPref(String key, int defaultValue) {
        if (ProcessChecker.isMainProcess()) {
            return PrefUtils.getSharedPreferences(CONFIG_FILE).getInt(key, defaultValue);
        } else {
            return NotificationSPContentProvider.getIntValue(key, defaultValue, CONFIG_FILE);
        }
    }

    public static void setCleanEnabled(boolean enable) {
        setBooleanPref(CLEAN_ENABLED_KEY, enable);
    }

    /**
     * apply updates memory at once and writes to disk asynchronously. Off the main process the
     * write goes through the provider's update, and any exception there is only printed.
     */
    public static void setBooleanPref(String key, boolean value) {
        if (ProcessChecker.isMainProcess()) {
            SharedPreferences.Editor editor = PrefUtils.getSharedPreferences(CONFIG_FILE).edit();
            editor.putBoolean(key, value).apply();
        } else {
            NotificationSPContentProvider.setBooleanValue(key, value, CONFIG_FILE);
        }
    }

    public static long getLongPref(String key, long defaultValue) {
        if (ProcessChecker.isMainProcess()) {
            return PrefUtils.getSharedPreferences(CONFIG_FILE).getLong(key, defaultValue);
        } else {
            return NotificationSPContentProvider.getLongValue(key, defaultValue, CONFIG_FILE);
        }
    }

    public static void setCleanHasEnabledManually(boolean hasEnabled) {
        setBooleanPref(CLEAN_MANUALLY_ENABLED_KEY, hasEnabled);
    }

    public static boolean getBooleanPref(String key, boolean defaultValue) {
        if (ProcessChecker.isMainProcess()) {
            return PrefUtils.getSharedPreferences(CONFIG_FILE).getBoolean(key, defaultValue);
        } else {
            return NotificationSPContentProvider.getBooleanValue(key, defaultValue, CONFIG_FILE);
        }
    }

    public static void setFloatPref(String key, float value) {
        if (ProcessChecker.isMainProcess()) {
            SharedPreferences.Editor editor = PrefUtils.getSharedPreferences(CONFIG_FILE).edit();
            editor.putFloat(key, value).apply();
        } else {
            NotificationSPContentProvider.setFloatValue(key, value, CONFIG_FILE);
        }
    }

    public static String getStringPref(String key, String defaultValue) {
        if (ProcessChecker.isMainProcess()) {
            return PrefUtils.getSharedPreferences(CONFIG_FILE).getString(key, defaultValue);
        } else {
            return NotificationSPContentProvider.getStringValue(key, defaultValue, CONFIG_FILE);
        }
    }

    public static void setIntPref(String key, int value) {
        if (ProcessChecker.isMainProcess()) {
            SharedPreferences.Editor editor = PrefUtils.getSharedPreferences(CONFIG_FILE).edit();
            editor.putInt(key, value).apply();
        } else {
            NotificationSPContentProvider.setIntValue(key, value, CONFIG_FILE);
        }
    }

    public static float getFloatPref(String key, float defaultValue) {
        if (ProcessChecker.isMainProcess()) {
            return PrefUtils.getSharedPreferences(CONFIG_FILE).getFloat(key, defaultValue);
        } else {
            return NotificationSPContentProvider.getFloatValue(key, defaultValue, CONFIG_FILE);
        }
    }

    /**
     * Takes a boxed Long, so a primitive long argument is autoboxed before the same main-process
     * check as the other setters.
     */
    public static void setLongPref(String key, Long value) {
        if (ProcessChecker.isMainProcess()) {
            SharedPreferences.Editor editor = PrefUtils.getSharedPreferences(CONFIG_FILE).edit();
            editor.putLong(key, value).apply();
        } else {
            NotificationSPContentProvider.setLongValue(key, value, CONFIG_FILE);
        }
    }

    public static void setStringPref(String key, String value) {
        if (ProcessChecker.isMainProcess()) {
            SharedPreferences.Editor editor = PrefUtils.getSharedPreferences(CONFIG_FILE).edit();
            editor.putString(key, value).apply();
        } else {
            NotificationSPContentProvider.setStringValue(key, value, CONFIG_FILE);
        }
    }


    /**
     * Static helpers pack type, key, value and file name into ContentValues and call the resolver.
     * The provider side turns insert into a read and update into a write.
     */
    public static class NotificationSPContentProvider extends ContentProvider {
        /**
         * Target of every resolver call; the read helpers also rely on this exact text to cut the
         * value out of the URI that insert returns.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://com.talrobex.superlock.notification.NotificationSPContentProvider");

        /**
         * Uses the application context's resolver, so the helpers need no Context argument.
         */
        private static ContentResolver getContentResolver4() {
            return AppContext.get().getContentResolver();
        }

        private static String KEY_TYPE = "type";
        private static String KEY_NAME = "key";
        private static String KEY_VALUE = "value";
        private static String KEY_FILE_NAME = "file_name";

        /**
         * Type tags stored under KEY_TYPE. insert and update choose the typed accessor by this
         * tag, so both sides must agree on these numbers.
         */
        private static final int TYPE_BOOLEAN = 1;
        private static final int TYPE_STRING = 4;
        private static final int TYPE_INT = 2;
        private static final int TYPE_LONG = 3;
        private static final int TYPE_FLOAT = 5;

        /**
         * The update result is ignored and any exception is only printed, so a failed write leaves
         * the stored value as it was.
         */
        public static void setStringValue(String key, String value, String file_name) {
            ContentValues values = new ContentValues();
            values.put(KEY_TYPE, TYPE_STRING);
            values.put(KEY_NAME, key);
            values.put(KEY_VALUE, value);
            values.put(KEY_FILE_NAME, file_name);
            try {
                getContentResolver4().update(CONTENT_URI, values, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The default travels as KEY_VALUE so the provider can return it for an absent key. A null
         * resolver, a failed insert or a null URI make this method return default_value itself.
         */
        public static String getStringValue(String key, String default_value, String file_name) {
            ContentValues values = new ContentValues();
            values.put(KEY_TYPE, TYPE_STRING);
            values.put(KEY_NAME, key);
            values.put(KEY_VALUE, default_value);
            values.put(KEY_FILE_NAME, file_name);
            Uri uri = null;
            try {
                ContentResolver resolver4 = getContentResolver4();
                if (resolver4 == null) {
                    return default_value;
                }
                uri = resolver4.insert(CONTENT_URI, values);
            } catch (Exception e) {
                return default_value;
            }

            if (uri == null) {
                return default_value;
            } else {
                // Drops the authority and the '/' and keeps the text that insert appended; for
                // example, ".../hello" yields "hello".
                return String.valueOf(uri.toString().substring(URI_PREFIX_LENGTH));
            }
        }

        public static void setBooleanValue(String key, boolean value, String file_name) {
            ContentValues values = new ContentValues();
            values.put(KEY_TYPE, TYPE_BOOLEAN);
            values.put(KEY_NAME, key);
            values.put(KEY_VALUE, value);
            values.put(KEY_FILE_NAME, file_name);
            try {
                getContentResolver4().update(CONTENT_URI, values, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static boolean getBooleanValue(String key, boolean default_value, String file_name) {
            ContentValues values = new ContentValues();
            values.put(KEY_TYPE, TYPE_BOOLEAN);
            values.put(KEY_NAME, key);
            values.put(KEY_VALUE, default_value);
            values.put(KEY_FILE_NAME, file_name);
            Uri uri = null;
            try {
                uri = getContentResolver4().insert(CONTENT_URI, values);
            } catch (Throwable ex) {
                return default_value;
            }

            if (uri == null) {
                return default_value;
            } else {
                // Boolean.valueOf is true only for "true" in any letter case, so any other suffix
                // reads as false.
                return Boolean.valueOf(uri.toString().substring(URI_PREFIX_LENGTH));
            }
        }

        public static void setIntValue(String key, int value, String file_name) {
            ContentValues values = new ContentValues();
            values.put(KEY_TYPE, TYPE_INT);
            values.put(KEY_NAME, key);
            values.put(KEY_VALUE, value);
            values.put(KEY_FILE_NAME, file_name);
            try {
                getContentResolver4().update(CONTENT_URI, values, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static int getIntValue(String key, int default_value, String file_name) {
            ContentValues values = new ContentValues();
            values.put(KEY_TYPE, TYPE_INT);
            values.put(KEY_NAME, key);
            values.put(KEY_VALUE, default_value);
            values.put(KEY_FILE_NAME, file_name);
            Uri uri = null;
            try {
                uri = getContentResolver4().insert(CONTENT_URI, values);
            } catch (Exception e) {
                return default_value;
            }

            if (uri == null) {
                return default_value;
            } else {
                // Parses the appended decimal text; for example, ".../42" gives 42.
                return Integer.valueOf(uri.toString().substring(URI_PREFIX_LENGTH));
            }
        }

        public static void setLongValue(String key, long value, String file_name) {
            ContentValues values = new ContentValues();
            values.put(KEY_TYPE, TYPE_LONG);
            values.put(KEY_NAME, key);
            values.put(KEY_VALUE, value);
            values.put(KEY_FILE_NAME, file_name);
            try {
                getContentResolver4().update(CONTENT_URI, values, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static long getLongValue(String key, long default_value, String file_name) {
            ContentValues values = new ContentValues();
            values.put(KEY_TYPE, TYPE_LONG);
            values.put(KEY_NAME, key);
            values.put(KEY_VALUE, default_value);
            values.put(KEY_FILE_NAME, file_name);
            Uri uri = null;
            try {
                uri = getContentResolver4().insert(CONTENT_URI, values);
            } catch (Exception e) {
                return default_value;
            }

            if (uri == null) {
                return default_value;
            } else {
                String url = uri.toString();
                if (TextUtils.isEmpty(url)) {
                    return default_value;
                }
                int length = url.length();
                // When insert appended nothing, for example for an unknown type, the URI ends at
                // the '/'. Its length then equals URI_PREFIX_LENGTH, so the default is returned
                // instead of parsing an empty string.
                if (length <= URI_PREFIX_LENGTH) {
                    return default_value;
                }
                return Long.valueOf(uri.toString().substring(URI_PREFIX_LENGTH));
            }
        }

        public static void setFloatValue(String key, float value, String file_name) {
            ContentValues values = new ContentValues();
            values.put(KEY_TYPE, TYPE_FLOAT);
            values.put(KEY_NAME, key);
            values.put(KEY_VALUE, value);
            values.put(KEY_FILE_NAME, file_name);
            try {
                getContentResolver4().update(CONTENT_URI, values, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static float getFloatValue(String key, float default_value, String file_name) {
            ContentValues values = new ContentValues();
            values.put(KEY_TYPE, TYPE_FLOAT);
            values.put(KEY_NAME, key);
            values.put(KEY_VALUE, default_value);
            values.put(KEY_FILE_NAME, file_name);
            Uri uri = null;
            try {
                uri = getContentResolver4().insert(CONTENT_URI, values);
            } catch (Exception e) {
                return default_value;
            }

            if (uri == null) {
                return default_value;
            } else {
                String url = uri.toString();
                if (TextUtils.isEmpty(url)) {
                    return default_value;
                }
                int length = url.length();
                if (length <= URI_PREFIX_LENGTH) {
                    return default_value;
                }
                // Parses the float text that insert appended; for example, ".../1.5" gives 1.5f.
                return Float.valueOf(uri.toString().substring(URI_PREFIX_LENGTH));
            }
        }

        @Override
        public boolean onCreate() {
            // Needs no setup, because all state lives in SharedPreferences reached through
            // PrefUtils.
            return true;
        }

        @Nullable
        @Override
        public String getType(Uri uri) {
            return null;
        }

        // 借 insert 在本进程读取配置，结果拼接在返回的 Uri 末尾
        @Nullable
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // values must carry KEY_TYPE. The read goes through the outer typed getters, which use
            // CONFIG_FILE rather than KEY_FILE_NAME, and KEY_VALUE supplies their default.
            int type = values.getAsInteger(KEY_TYPE);
            String result = "";
            if (type == TYPE_BOOLEAN) {
                boolean bValue = getBooleanPref(values.getAsString(KEY_NAME), values.getAsBoolean(KEY_VALUE));
                result += bValue;
            } else if (type == TYPE_STRING) {
                String sValue = getStringPref(values.getAsString(KEY_NAME), values.getAsString(KEY_VALUE));
                result += sValue;
            } else if (type == TYPE_INT) {
                int iValue = getIntPref(values.getAsString(KEY_NAME), values.getAsInteger(KEY_VALUE));
                result += iValue;
            } else if (type == TYPE_LONG) {
                long lValue = getLongPref(values.getAsString(KEY_NAME), values.getAsLong(KEY_VALUE));
                result += lValue;
            } else if (type == TYPE_FLOAT) {
                float fValue = getFloatPref(values.getAsString(KEY_NAME), values.getAsFloat(KEY_VALUE));
                result += fValue;
            }

            // The result becomes the text after the final '/'. For example, a stored int 7 comes
            // back as ".../NotificationSPContentProvider/7", and an unknown type leaves the URI
            // ending in '/'.
            return Uri.parse(CONTENT_URI.toString() + "/" + result);
        }

        @Nullable
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Reads go through insert instead, so query returns no cursor.
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            int type = values.getAsInteger(KEY_TYPE);

            // Unlike insert, writes go to the file named in KEY_FILE_NAME, and each branch commits
            // with apply.
            SharedPreferences.Editor edit = PrefUtils.getSharedPreferences(values.getAsString(KEY_FILE_NAME)).edit();
            if (type == TYPE_BOOLEAN) {
                edit.putBoolean(values.getAsString(KEY_NAME), values.getAsBoolean(KEY_VALUE)).apply();
            } else if (type == TYPE_STRING) {
                edit.putString(values.getAsString(KEY_NAME), values.getAsString(KEY_VALUE)).apply();
            } else if (type == TYPE_INT) {
                edit.putInt(values.getAsString(KEY_NAME), values.getAsInteger(KEY_VALUE)).apply();
            } else if (type == TYPE_LONG) {
                edit.putLong(values.getAsString(KEY_NAME), values.getAsLong(KEY_VALUE)).apply();
            } else if (type == TYPE_FLOAT) {
                edit.putFloat(values.getAsString(KEY_NAME), values.getAsFloat(KEY_VALUE)).apply();
            }
            // Reports one row for every call, including an unknown type that writes nothing.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Removes nothing and reports zero rows.
            return 0;
        }

        /**
         * Length of CONTENT_URI plus one for the '/' that insert adds. Static fields initialize in
         * textual order, so CONTENT_URI is already set when this line runs.
         */
        private static final int URI_PREFIX_LENGTH = CONTENT_URI.toString().length() + 1;
    }
}

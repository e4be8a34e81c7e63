package com.talrobex.superlock.work.manager;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.util.ProcessChecker;
import com.talrobex.superlock.util.pref.PrefUtils;

/**
 * 通知使用的配置项
 */
public class NotificationServiceConfigManager {

    /**
     * 私信开关
     */
    public static void setPrivateMsgEnable(boolean open) {
        // Goes through putConfigBoolean, so from a non-main process it reaches the provider's
        // update; reads give false until a value has been stored.
        putConfigBoolean("notification_private_msg_enable", open);
    }

    public static boolean isPrivateMsgEnable() {
        return getConfigBoolean("notification_private_msg_enable", false);
    }

    /**
     * 设置 是否需要更新，显示列表变化后置为1
     */
    public static void setCleanConfigDirty(int dirty) {
        putConfigInt("notification_clean_config_dirty", dirty);
    }

    public static int getCleanConfigDirty() {
        // Gives 0 until setShowList or another caller stores a value.
        return getConfigInt("notification_clean_config_dirty", 0);
    }


    /**
     * 最近一次需要显示的项目
     */

    public static void setShowList(String showList) {
        // The list is stored before the dirty flag is raised. Every call sets the flag to 1, even
        // when the list is unchanged, and nothing in this class sets it back to 0.
        putConfigString("notification_show_list", showList);
        setCleanConfigDirty(1);
    }

    public static String getShowList() {
        // Gives an empty string when no list has been stored.
        return getConfigString("notification_show_list", "");
    }


    /**
     * 用户手动打开过功能
     */
    public static boolean isCleanEnabledManually() {
        return getConfigBoolean("notification_clean_has_enabled_manually", false);
    }

    public static void setCleanEnabledManually(boolean hasEnable) {
        putConfigBoolean("notification_clean_has_enabled_manually", hasEnable);
    }


    /**
     * int类型读取，非主进程通过ContentProvider读取
     */
    public static int getConfigInt(String key, int def) {
        // In the main process this reads the file directly. Other processes send type code 2 to
        // the provider, and any failure on that path yields def.
        return ProcessChecker.isMainProcess() ? PrefUtils.getPreferences("notification_config")
                .getInt(key, def)
                : NotificationServiceConfigManager.NotificationSPContentProvider.queryInt(key, def, "notification_config");
    }

    /**
     * long类型读取
     */
    public static long getConfigLong(String key, long def) {
        // Cross-process reads use type code 3. The provider's result is parsed only when text
        // follows the prefix.
        return ProcessChecker.isMainProcess() ? PrefUtils.getPreferences("notification_config")
                .getLong(key, def)
                : NotificationServiceConfigManager.NotificationSPContentProvider.queryLong(key, def, "notification_config");
    }

    /**
     * boolean类型读取
     */
    public static boolean getConfigBoolean(String key, boolean def) {
        return ProcessChecker.isMainProcess() ? PreferenceHelper
                .getPreferences("notification_config").getBoolean(key, def)
                : NotificationServiceConfigManager.NotificationSPContentProvider.queryBoolean(key, def,
                "notification_config");
    }

    /**
     * String类型读取
     */
    public static String getConfigString(String key, String def) {
        // In a non-main process, def also comes back when the resolver is missing or insert fails.
        return ProcessChecker.isMainProcess() ? PrefUtils.getPreferences("notification_config")
                .getString(key, def)
                : NotificationServiceConfigManager.NotificationSPContentProvider.queryString(key, def,
                "notification_config");
    }

    public static float getConfigFloat(String key, float def) {
        // Uses type code 5 across processes, with the same empty-result guard as the long read.
        return ProcessChecker.isMainProcess() ? PrefUtils.getPreferences("notification_config")
                .getFloat(key, def)
                : NotificationServiceConfigManager.NotificationSPContentProvider.queryFloat(key, def,
                "notification_config");
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background. On the
     * non-main path any exception from the provider is swallowed, so a failed write only prints a
     * stack trace.
     */
    public static void putConfigBoolean(String key, boolean value) {
        if (ProcessChecker.isMainProcess()) {
            SharedPreferences.Editor editor = PrefUtils.getPreferences("notification_config").edit();
            editor.putBoolean(key, value);
            editor.apply();
        } else {
            NotificationServiceConfigManager.NotificationSPContentProvider.updateBoolean(key, value,
                    "notification_config");
        }
    }

    public static void putConfigInt(String key, int value) {
        // Same split as putConfigBoolean, with type code 2 on the provider path.
        if (ProcessChecker.isMainProcess()) {
            SharedPreferences.Editor editor = PrefUtils.getPreferences("notification_config").edit();
            editor.putInt(key, value);
            editor.apply();
        } else {
            NotificationServiceConfigManager.NotificationSPContentProvider.updateInt(key, value,
                    "notification_config");
        }
    }


    public static void putConfigString(String key, String value) {
        // Same split, with type code 4. On the provider path the string travels as a ContentValues
        // field, not inside the Uri.
        if (ProcessChecker.isMainProcess()) {
            SharedPreferences.Editor editor = PrefUtils.getPreferences("notification_config").edit();
            editor.putString(key, value);
            editor.apply();
        } else {
            NotificationServiceConfigManager.NotificationSPContentProvider.updateString(key, value,
                    "notification_config");
        }
    }

    /**
     * 跨进程读写配置，读取结果拼接在insert返回的Uri末尾
     */
    static public class NotificationSPContentProvider extends ContentProvider {

        /**
         * Base Uri for both reads and writes; insert appends "/" and the value to it.
         */
        public static final Uri contentUri = Uri
                .parse("content://com.talrobex.superlock.notification.NotificationSPContentProvider");

        /**
         * Base Uri text length plus one for the slash that insert adds, so
         * substring(uriPrefixLength) keeps only the value. For example, base + "/" + "42" yields
         * "42".
         */
        private static final int uriPrefixLength = contentUri.toString().length() + 1;
        /**
         * Type codes shared by insert, update and the static helpers: 1 boolean, 2 int, 3 long, 4
         * String, 5 float.
         */
        private static String typeKey = "type";

        private static String keyName = "key";
        private static String valueKey = "value";

        private static String fileNameKey = "file_name";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection,
                String[] selectionArgs, String sortOrder) {
            // Reads do not use query; they go through insert so the result can come back inside
            // the returned Uri.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        private static ContentResolver getResolver() {
            return AppContext.getContext().getContentResolver();
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String value = "";
            // getAsInteger returns an Integer, so a missing type field throws on unboxing.
            int type = values.getAsInteger(typeKey);
            if (type == 1) {
                value = value + NotificationServiceConfigManager
                        .getConfigBoolean(values.getAsString(keyName), values.getAsBoolean(valueKey));
            } else if (type == 4) {
                value = value + NotificationServiceConfigManager
                        .getConfigString(values.getAsString(keyName), values.getAsString(valueKey));
            } else if (type == 2) {
                value = value + NotificationServiceConfigManager
                        .getConfigInt(values.getAsString(keyName), values.getAsInteger(valueKey));

            } else if (type == 3) {
                value = value + NotificationServiceConfigManager
                        .getConfigLong(values.getAsString(keyName), values.getAsLong(valueKey));

            } else if (type == 5) {
                value = value + NotificationServiceConfigManager
                        .getConfigFloat(values.getAsString(keyName), values.getAsFloat(valueKey));
            }
            return Uri.parse(contentUri.toString() + "/" + value);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection,
                String[] selectionArgs) {
            int type = values.getAsInteger(typeKey);
            // Unlike insert, the target file comes from file_name, so the caller picks the
            // preference file. An unknown type code opens an editor but writes nothing.
            SharedPreferences.Editor editor = PrefUtils.getPreferences(values.getAsString(fileNameKey)).edit();
            if (type == 1) {
                editor.putBoolean(values.getAsString(keyName), values.getAsBoolean(valueKey));
                editor.apply();
            } else if (type == 4) {
                editor.putString(values.getAsString(keyName), values.getAsString(valueKey));
                editor.apply();
            } else if (type == 2) {
                editor.putInt(values.getAsString(keyName), values.getAsInteger(valueKey));
                editor.apply();

            } else if (type == 3) {
                editor.putLong(values.getAsString(keyName), values.getAsLong(valueKey));
                editor.apply();

            } else if (type == 5) {
                editor.putFloat(values.getAsString(keyName), values.getAsFloat(valueKey));
                editor.apply();

            }
            // Reports one row whatever the type, even when nothing was written.
            return 1;
        }

        public static void updateString(String key, String value, String fileName) {
            // Packs the four fields update expects. Exceptions from the resolver are caught and
            // printed, so the caller never learns the write failed.
            ContentValues values = new ContentValues();
            values.put(typeKey, 4);
            values.put(keyName, key);
            values.put(valueKey, value);
            values.put(fileNameKey, fileName);
            try {
                getResolver().update(contentUri, values, null, null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static void updateBoolean(String key, boolean value, String fileName) {
            // Same packing as updateString, with type code 1.
            ContentValues values = new ContentValues();
            values.put(typeKey, 1);
            values.put(keyName, key);
            values.put(valueKey, value);
            values.put(fileNameKey, fileName);
            try {
                getResolver().update(contentUri, values, null, null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static void updateInt(String key, int value, String fileName) {
            // Same packing, with type code 2.
            ContentValues values = new ContentValues();
            values.put(typeKey, 2);
            values.put(keyName, key);
            values.put(valueKey, value);
            values.put(fileNameKey, fileName);
            try {
                getResolver().update(contentUri, values, null, null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static String queryString(String key, String defaultValue, String fileName) {
            ContentValues values = new ContentValues();
            values.put(typeKey, 4);
            values.put(keyName, key);
            values.put(valueKey, defaultValue);
            values.put(fileNameKey, fileName);
            Uri uri;
            try {
                ContentResolver resolver = getResolver();
                // Returns the default when the resolver is missing, when insert returns null, or
                // when any exception is thrown.
                if (resolver == null) {
                    return defaultValue;
                }
                uri = getResolver().insert(contentUri, values);
                if (uri == null) {
                    return defaultValue;
                }
            } catch (Exception e) {
                return defaultValue;
            }
            // Everything after the prefix is returned, so a stored value containing slashes comes
            // back whole, and an empty stored string comes back as "".
            return String.valueOf(uri.toString().substring(uriPrefixLength));
        }

        public static boolean queryBoolean(String key, boolean defaultValue, String fileName) {
            ContentValues values = new ContentValues();
            values.put(typeKey, 1);
            values.put(keyName, key);
            values.put(valueKey, defaultValue);
            values.put(fileNameKey, fileName);
            Uri uri;
            try {
                uri = getResolver().insert(contentUri, values);
                if (uri == null) {
                    return defaultValue;
                }
            } catch (IllegalArgumentException | IllegalStateException e) {
                return defaultValue;
            } catch (Throwable e) {
                return defaultValue;
            }
            // Boolean.valueOf gives true only for "true" (ignoring case); any other text gives
            // false.
            return Boolean.valueOf(uri.toString().substring(uriPrefixLength));
        }

        public static int queryInt(String key, int defaultValue, String fileName) {
            ContentValues values = new ContentValues();
            values.put(typeKey, 2);
            values.put(keyName, key);
            values.put(valueKey, defaultValue);
            values.put(fileNameKey, fileName);
            Uri uri;
            try {
                uri = getResolver().insert(contentUri, values);
                if (uri == null) {
                    return defaultValue;
                }
            } catch (Exception e) {
                return defaultValue;
            }
            // Parses the text after the prefix. For example, a stored 5 comes back as ".../5" and
            // then as 5.
            return Integer.valueOf(uri.toString().substring(uriPrefixLength));
        }

        public static long queryLong(String key, long defaultValue, String fileName) {
            ContentValues values = new ContentValues();
            values.put(typeKey, 3);
            values.put(keyName, key);
            values.put(valueKey, defaultValue);
            values.put(fileNameKey, fileName);
            Uri uri;
            try {
                uri = getResolver().insert(contentUri, values);
                if (uri == null) {
                    return defaultValue;
                }
            } catch (Exception e) {
                return defaultValue;
            }
            String uriString = uri.toString();
            // Falls back to the default when the Uri has no text after the prefix, instead of
            // parsing an empty string.
            if (!TextUtils.isEmpty(uriString) && uriString.length() > uriPrefixLength) {
                return Long.valueOf(uri.toString().substring(uriPrefixLength));
            } else {
                return defaultValue;
            }
        }

        public static float queryFloat(String key, float defaultValue, String fileName) {
            ContentValues values = new ContentValues();
            values.put(typeKey, 5);
            values.put(keyName, key);
            values.put(valueKey, defaultValue);
            values.put(fileNameKey, fileName);
            Uri uri;
            try {
                uri = getResolver().insert(contentUri, values);
                if (uri == null) {
                    return defaultValue;
                }
            } catch (Exception e) {
                return defaultValue;
            }
            String uriString = uri.toString();
            if (!TextUtils.isEmpty(uriString) && uriString.length() > uriPrefixLength) {
                // Float.valueOf parses the text form that insert produced by string concatenation,
                // such as "1.5".
                return Float.valueOf(uri.toString().substring(uriPrefixLength));
            } else {
                return defaultValue;
            }
        }
    }
}

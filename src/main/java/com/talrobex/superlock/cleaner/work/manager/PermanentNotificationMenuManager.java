/*
 * Stores the notification-bar menu setup and a few on/off flags in one SharedPreferences file. In
 * the preference process it reads and writes that file directly; any other process goes through
 * the nested NotificationMenuProvider. Menu lists are saved as bracketed, comma-separated
 * MenuItem2 ids and turned back into items on load. There are three lists: the user's custom
 * menus, a server-supplied list and the current list. The provider's update writes a typed value,
 * while its insert serves as a read whose answer comes back in the returned Uri's last path
 * segment.
 */
package com.talrobex.superlock.cleaner.work.manager;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.model.MenuItem2;
import com.talrobex.superlock.util.ProcessChecker;
import com.talrobex.superlock.util.pref.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 常驻通知栏菜单管理类
 */
public class PermanentNotificationMenuManager {

    /**
     * Initial capacity of the lists built by loadMenuList and getDefaultMenus, matching the five
     * default menus.
     */
    public static final int DEFAULT_MENU_CAPACITY = 5;
    public static final int MIN_MENU_COUNT = 4;

    /**
     * Every boolean and string entry of this class lives in this file, on both the direct path and
     * the provider path.
     */
    private static final String PREF_FILE_NAME = "notification_menu_config";

    /**
     * Within this class, saveCustomMenus is the only writer of the custom list, and the server
     * list is only read.
     */
    private static final String KEY_CUSTOM_MENUS = "key_custom_notification_menus";
    private static final String KEY_SERVER_CUSTOM_MENUS = "key_server_custom_notification_menus";
    private static final String KEY_CURRENT_CUSTOM_MENUS = "key_current_custom_notification_menus";
    /**
     * Read with a default of true, so the toolbar notification counts as enabled until false is
     * stored.
     */
    private static final String KEY_TOOLBAR_NOTIFICATION_ENABLE = "key_toolbar_notification_enable";
    /**
     * Stored list format: ids 1, 3 and 7 are saved as "[1,3,7]".
     */
    private static final String LIST_START = "[";
    private static final String LIST_SEPARATOR = ",";
    private static final String LIST_END = "]";
    /**
     * Per-menu enable flags use this prefix plus menu.name(); the more button uses the fixed
     * suffix "more".
     */
    private static final String KEY_ENABLE_MENU_PREFIX = "key_enable_menu_";
    private static final String KEY_ENABLE_MENU_MORE = KEY_ENABLE_MENU_PREFIX + "more";

    // 用于标记常驻通知栏提示已显示的字段
    private static final String KEY_PERMANENT_NOTICE_STATUS = "key_permanent_notice_status";


    /**
     * 保存菜单的启用状态
     */
    public static void setMenuEnabled(MenuItem2 menu, boolean isEnable) {
        saveBoolean(KEY_ENABLE_MENU_PREFIX + menu.name(), isEnable);
    }

    /**
     * 设置通知栏开关
     */
    public static void setToolbarNotificationEnabled(boolean isEnable) {
        // Toggling the switch also sets the notice flag, so isPermanentNoticeShown becomes true
        // even if the notice itself never appeared.
        markPermanentNoticeShown();
        saveBoolean(KEY_TOOLBAR_NOTIFICATION_ENABLE, isEnable);
    }

    /**
     * 查询当前已保存的菜单数据
     */
    public static List<MenuItem2> getCurrentCustomMenus() {
        return loadMenuList(KEY_CURRENT_CUSTOM_MENUS);
    }

    private static List<MenuItem2> getServerCustomMenus() {
        return loadMenuList(KEY_SERVER_CUSTOM_MENUS);
    }

    //依次取自定义菜单、本地缓存的服务器菜单、默认菜单，保存为当前菜单
    public static void resetCurrentCustomMenus() {
        // With no custom list and a stored server list "[2,4]", the current list becomes "[2,4]";
        // with both empty it becomes the five defaults.
        List<MenuItem2> customMenuList = getCustomMenus();
        if (customMenuList.isEmpty()) {
            customMenuList = getServerCustomMenus();
        }
        // getDefaultMenus is never empty, so this method never saves the current list as empty.
        saveMenuList(KEY_CURRENT_CUSTOM_MENUS, customMenuList.isEmpty() ? getDefaultMenus() : customMenuList);
    }

    /**
     * 启用更多按钮
     */
    public static void enableMoreMenu() {
        setMoreMenuEnabled(true);
    }

    /**
     * 获取通知栏开关状态
     */
    public static boolean isToolbarNotificationEnabled() {
        return getBoolean(KEY_TOOLBAR_NOTIFICATION_ENABLE, true);
    }

    /**
     * 查询常驻通知栏提示显示情况
     */
    public static boolean isPermanentNoticeShown() {
        // Defaults to false, so the notice counts as unshown until markPermanentNoticeShown has
        // run once.
        return getBoolean(KEY_PERMANENT_NOTICE_STATUS, false);
    }

    /**
     * 标记常驻通知提示已展示
     */
    public static void markPermanentNoticeShown() {
        saveBoolean(KEY_PERMANENT_NOTICE_STATUS, true);
    }

    /**
     * 保存更多按钮的启用状态
     */
    public static void setMoreMenuEnabled(boolean isEnable) {
        saveBoolean(KEY_ENABLE_MENU_MORE, isEnable);
    }

    /**
     * 保存菜单列表，格式为 [id,id,...]
     */
    private static void saveMenuList(String key, List<MenuItem2> menuList) {
        // An empty list is saved as the empty string rather than "[]". loadMenuList turns the
        // empty string back into an empty list, while "[]" would leave one empty id for
        // Integer.valueOf to reject.
        if (menuList.isEmpty()) {
            saveString(key, "");
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(LIST_START);
            for (MenuItem2 menu : menuList) {
                // Each id gets a trailing separator, and the last one is cut before the closing
                // bracket. For ids 1 and 3 the builder holds "[1,3," and "[1,3]" is saved.
                sb.append(menu.getId()).append(LIST_SEPARATOR);
            }
            saveString(key, sb.substring(0, sb.length() - 1) + LIST_END);
        }
    }

    public static List<MenuItem2> getCustomMenus() {
        return loadMenuList(KEY_CUSTOM_MENUS);
    }


    public static void saveBoolean(String key, boolean value) {
        // In the preference process the file is written directly with a synchronous commit. Any
        // other process hands the write to NotificationMenuProvider, which commits it on the
        // provider side.
        if (ProcessChecker.isPrefProcess()) {
            SharedPreferences.Editor editor = PrefUtils.getPreferences(PREF_FILE_NAME).edit();
            editor.putBoolean(key, value);
            editor.commit();
        } else {
            NotificationMenuProvider.updateBoolean(key, value, PREF_FILE_NAME);
        }
    }

    public static void saveString(String key,String value){
        if (ProcessChecker.isPrefProcess()) {
            SharedPreferences.Editor editor = PrefUtils.getPreferences(PREF_FILE_NAME).edit();
            editor.putString(key, value);
            editor.commit();
        } else {
            NotificationMenuProvider.updateString(key, value, PREF_FILE_NAME);
        }
    }

    /**
     * 保存自定义菜单
     */
    public static void saveCustomMenus(List<MenuItem2> menuList) {
        // Null or empty input is ignored, so this method cannot clear either list. A non-empty
        // list replaces both the custom list and the current list.
        if (menuList == null || menuList.isEmpty()) {
            return;
        }
        saveMenuList(KEY_CUSTOM_MENUS, menuList);
        saveMenuList(KEY_CURRENT_CUSTOM_MENUS, menuList);
    }

    private static List<MenuItem2> loadMenuList(String key) {
        // The empty-string default makes a missing key load as an empty list.
        String menuList = getString(key, "");

        List<MenuItem2> result = new ArrayList<>(DEFAULT_MENU_CAPACITY);
        if (!TextUtils.isEmpty(menuList)) {
            // Strips the first and last characters, the brackets, before splitting, so "[1,3]"
            // yields ids "1" and "3". A stored value must keep exactly this format, because
            // Integer.valueOf throws on anything that is not a number.
            menuList = menuList.substring(1, menuList.length() - 1);
            String[] idArray = menuList.split(LIST_SEPARATOR);
            MenuItem2 menu;
            for (String menuId : idArray) {
                menu = findMenuById(Integer.valueOf(menuId));
                result.add(menu);
            }
        }
        // Every loaded item is marked active whichever list it came from. Defaults from
        // getDefaultMenus are not marked there; they become active once saved and read back.
        for (MenuItem2 menuItem : result) {
            menuItem.setActivate(true);
        }
        return result;
    }

    private static List<MenuItem2> getDefaultMenus() {
        List<MenuItem2> result = new ArrayList<>(DEFAULT_MENU_CAPACITY);
        // This order becomes the saved id order whenever the defaults are used as the current
        // list.
        result.add(MenuItem2.HOME);
        result.add(MenuItem2.ACCELERATION);
        result.add(MenuItem2.CLEAN);
        result.add(MenuItem2.COLD_DOWN);
        result.add(MenuItem2.FLASH);
        return result;
    }

    public static MenuItem2 findMenuById(long id) {
        return MenuItem2.getMenuById(id);
    }


    /**
     * The value argument is the default. Outside the preference process the provider answers, and
     * a failed or null reply also yields that default.
     */
    public static boolean getBoolean(String key, boolean value) {
        if (ProcessChecker.isPrefProcess()) {
            return PrefUtils.getPreferences(PREF_FILE_NAME).getBoolean(key, value);
        } else {
            return NotificationMenuProvider.queryBoolean(key, value, PREF_FILE_NAME);
        }
    }

    public static String getString(String key, String value) {
        if (ProcessChecker.isPrefProcess()) {
            return PrefUtils.getPreferences(PREF_FILE_NAME).getString(key, value);
        }else {
            return NotificationMenuProvider.queryString(key, value, PREF_FILE_NAME);
        }
    }

    /**
     * Moves typed preference reads and writes between processes. The static helpers pack a type
     * code, key, value and file name into ContentValues; update writes them, and insert performs
     * the read.
     */
    public static class NotificationMenuProvider extends ContentProvider {

        /**
         * These codes must match between the helpers and the overrides, because the value column
         * is read back with the getter for that type.
         */
        private static final int TYPE_BOOLEAN = 1;
        private static final int TYPE_INT = 2;
        private static final int TYPE_LONG = 3;
        private static final int TYPE_STRING = 4;
        private static final int TYPE_FLOAT = 5;

        public static final Uri CONTENT_URI = Uri.parse("content://com.talrobex.superlock.notification.NotificationMenuProvider");
        // 返回的 Uri 中 CONTENT_URI 加上 "/" 的长度，之后即为查询结果
        private static final int uriPrefixLength = NotificationMenuProvider.CONTENT_URI.toString().length()+1;

        private static String COLUMN_TYPE = "type";
        private static String COLUMN_KEY = "key";
        private static String COLUMN_VALUE = "value";
        private static String COLUMN_FILE_NAME = "file_name";


        @Nullable
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Unknown types come back as an empty segment. Boolean and string reads use the outer
            // getters, which always read notification_menu_config; int, long and float reads use
            // the file named in the values.
            int type = values.getAsInteger(COLUMN_TYPE);

            String value = "";
            if (type == TYPE_BOOLEAN) {
                value = ""+PermanentNotificationMenuManager.getBoolean(values.getAsString(COLUMN_KEY), values.getAsBoolean(COLUMN_VALUE));
            }else if (type  == TYPE_STRING){
                value = ""+PermanentNotificationMenuManager.getString(values.getAsString(COLUMN_KEY), values.getAsString(COLUMN_VALUE));
            } else if (type == TYPE_INT) {
                value = "" + PrefUtils.getPreferences(values.getAsString(COLUMN_FILE_NAME)).getInt(values.getAsString(COLUMN_KEY), values.getAsInteger(COLUMN_VALUE));
            } else if (type == TYPE_LONG) {
                value = "" + PrefUtils.getPreferences(values.getAsString(COLUMN_FILE_NAME)).getLong(values.getAsString(COLUMN_KEY), values.getAsLong(COLUMN_VALUE));
            } else if (type == TYPE_FLOAT) {
                value = "" + PrefUtils.getPreferences(values.getAsString(COLUMN_FILE_NAME)).getFloat(values.getAsString(COLUMN_KEY), values.getAsFloat(COLUMN_VALUE));
            }
            // For a boolean read of true the result is CONTENT_URI followed by "/true".
            return Uri.parse(CONTENT_URI.toString() + "/" +value);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection,
                          String[] selectionArgs) {
            // Opens the file named in the values rather than a fixed one, and each branch commits
            // synchronously. The return value is 1 for every type code, including an unknown one
            // that writes nothing.
            int type = values.getAsInteger(COLUMN_TYPE);
            SharedPreferences.Editor editor = PrefUtils.getPreferences(values.getAsString(COLUMN_FILE_NAME)).edit();
            if (type == TYPE_BOOLEAN) {
                editor.putBoolean(values.getAsString(COLUMN_KEY), values.getAsBoolean(COLUMN_VALUE));
                editor.commit();
            }else if (type == TYPE_STRING){
                editor.putString(values.getAsString(COLUMN_KEY), values.getAsString(COLUMN_VALUE));
                editor.commit();
            } else if (type == TYPE_INT) {
                editor.putInt(values.getAsString(COLUMN_KEY), values.getAsInteger(COLUMN_VALUE));
                editor.commit();
            } else if (type == TYPE_LONG) {
                editor.putLong(values.getAsString(COLUMN_KEY), values.getAsLong(COLUMN_VALUE));
                editor.commit();
            } else if (type == TYPE_FLOAT) {
                editor.putFloat(values.getAsString(COLUMN_KEY), values.getAsFloat(COLUMN_VALUE));
                editor.commit();
            }
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; no setup is needed because every call
            // opens preferences when it runs.
            return true;
        }

        @Nullable
        @Override
        public Cursor query(Uri uri, String[] projection, String selection,
                            String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Nullable
        @Override
        public String getType(Uri uri) {
            return null;
        }

        private static ContentResolver getContentResolver() {
            return AppContext.get().getContentResolver();
        }

        /**
         * Each write helper catches and prints any resolver exception, so a failed cross-process
         * write does not reach the caller.
         */
        public static void updateBoolean(String key, boolean value, String preferencesName) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_TYPE, TYPE_BOOLEAN);
            values.put(COLUMN_KEY, key);
            values.put(COLUMN_VALUE, value);
            values.put(COLUMN_FILE_NAME, preferencesName);
            try {
                getContentResolver().update(CONTENT_URI, values, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public static void updateString(String key, String value, String preferencesName) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_TYPE, TYPE_STRING);
            values.put(COLUMN_KEY, key);
            values.put(COLUMN_VALUE, value);
            values.put(COLUMN_FILE_NAME, preferencesName);
            try {
                getContentResolver().update(CONTENT_URI, values, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Uses insert for the read because it returns a Uri, which carries the answer back as
         * text; a resolver failure or null Uri yields the default.
         */
        public static boolean queryBoolean(String key, boolean defaultValue, String preferencesName) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_TYPE, TYPE_BOOLEAN);
            values.put(COLUMN_KEY, key);
            values.put(COLUMN_VALUE, defaultValue);
            values.put(COLUMN_FILE_NAME, preferencesName);
            Uri uri;
            try {
                uri = getContentResolver().insert(CONTENT_URI, values);
            } catch (Throwable e) {
                return defaultValue;
            }
            if (uri == null) return defaultValue;

            // For CONTENT_URI plus "/true", cutting at uriPrefixLength leaves "true".
            // Boolean.valueOf returns false for any other text, including the empty segment from
            // an unknown type.
            return Boolean.valueOf(uri.toString().substring(uriPrefixLength));
        }

        public static String queryString(String key, String defaultValue, String preferencesName) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_TYPE, TYPE_STRING);
            values.put(COLUMN_KEY, key);
            values.put(COLUMN_VALUE, defaultValue);
            values.put(COLUMN_FILE_NAME, preferencesName);
            Uri uri;
            try {
                if (getContentResolver() == null){
                    return defaultValue;
                }
                uri = getContentResolver().insert(CONTENT_URI, values);
            } catch (Exception e) {
                return defaultValue;
            }
            if (uri == null) {
                return defaultValue;
            }
            // The text after the prefix is returned unchanged. A null default reaches the provider
            // and comes back as the text "null".
            return String.valueOf(uri.toString().substring(uriPrefixLength));
        }

        public static void updateInt(String key, int value, String preferencesName) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_TYPE, TYPE_INT);
            values.put(COLUMN_KEY, key);
            values.put(COLUMN_VALUE, value);
            values.put(COLUMN_FILE_NAME, preferencesName);
            try {
                getContentResolver().update(CONTENT_URI, values, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static int queryInt(String key, int defaultValue, String preferencesName) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_TYPE, TYPE_INT);
            values.put(COLUMN_KEY, key);
            values.put(COLUMN_VALUE, defaultValue);
            values.put(COLUMN_FILE_NAME, preferencesName);
            Uri uri;
            try {
                uri = getContentResolver().insert(CONTENT_URI, values);
            } catch (Exception e) {
                return defaultValue;
            }
            if (uri == null) return defaultValue;

            String toString = uri.toString();

            if (TextUtils.isEmpty(toString)) return defaultValue;
            // A Uri no longer than the prefix, such as CONTENT_URI plus a bare "/", returns the
            // default before Integer.valueOf can see an empty string.
            if (toString.length() <= uriPrefixLength) return defaultValue;

            // A segment of "42" after the prefix returns 42.
            return Integer.valueOf(uri.toString().substring(uriPrefixLength));
        }

        public static void updateLong(String key, long value, String preferencesName) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_TYPE, TYPE_LONG);
            values.put(COLUMN_KEY, key);
            values.put(COLUMN_VALUE, value);
            values.put(COLUMN_FILE_NAME, preferencesName);
            try {
                getContentResolver().update(CONTENT_URI, values, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static long queryLong(String key, long defaultValue, String preferencesName) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_TYPE, TYPE_LONG);
            values.put(COLUMN_KEY, key);
            values.put(COLUMN_VALUE, defaultValue);
            values.put(COLUMN_FILE_NAME, preferencesName);
            Uri uri;
            try {
                uri = getContentResolver().insert(CONTENT_URI, values);
            } catch (Exception e) {
                return defaultValue;
            }

            if (uri == null) return defaultValue;

            String toString = uri.toString();

            if (TextUtils.isEmpty(toString)) return defaultValue;
            if (toString.length() <= uriPrefixLength) return defaultValue;

            // Uses the same length guard as queryInt before parsing the segment as a long.
            return Long.valueOf(uri.toString().substring(uriPrefixLength));
        }

        public static void updateFloat(String key, float value, String preferencesName) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_TYPE, TYPE_FLOAT);
            values.put(COLUMN_KEY, key);
            values.put(COLUMN_VALUE, value);
            values.put(COLUMN_FILE_NAME, preferencesName);
            try {
                getContentResolver().update(CONTENT_URI, values, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static float queryFloat(String key, float defaultValue, String preferencesName) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_TYPE, TYPE_FLOAT);
            values.put(COLUMN_KEY, key);
            values.put(COLUMN_VALUE, defaultValue);
            values.put(COLUMN_FILE_NAME, preferencesName);
            Uri uri;
            try {
                uri = getContentResolver().insert(CONTENT_URI, values);
            } catch (Exception e) {
                return defaultValue;
            }

            if (uri == null) return defaultValue;

            String toString = uri.toString();

            if (TextUtils.isEmpty(toString)) return defaultValue;
            if (toString.length() <= uriPrefixLength) return defaultValue;

            // The provider writes the float with Java's default text conversion and this line
            // parses it back, so 2.5 travels as "2.5" and returns 2.5.
            return Float.valueOf(uri.toString().substring(uriPrefixLength));
        }
    }
}

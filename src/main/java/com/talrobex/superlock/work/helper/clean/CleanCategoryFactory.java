/*
 * Maps the scanner's numeric category codes to an icon drawable and a title string, both filled
 * once in the static block for the same six codes, and builds an enabled scan-list row for a code
 * from them.
 */
package com.talrobex.superlock.work.helper.clean;

import android.util.SparseIntArray;

import com.talrobex.superlock.R;
import com.talrobex.superlock.work.model.clean.CleanEntryConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 垃圾分类的图标和名称
 */
public class CleanCategoryFactory {
    public static final Map<Integer, Integer> iconMap = new HashMap<>();
    /**
     * A SparseIntArray returns 0 for a code it lacks, so the title lookup alone would give
     * titleRes 0 rather than fail.
     */
    private static final SparseIntArray TITLES = new SparseIntArray();

    static {
        iconMap.put(36, R.drawable.clear_sdk_icon_trash_clear_oscache_big);
        iconMap.put(32, R.drawable.clear_sdk_icon_trash_clear_app_big);
        iconMap.put(323, R.drawable.trash_clear_adv_big_icon);
        iconMap.put(33, R.drawable.clear_sdk_trash_clear_uninstalltrash_big);
        iconMap.put(34, R.drawable.common_icon_apk);
        iconMap.put(35, R.drawable.common_icon_default);
        TITLES.put(36, R.string.clear_sdk_trash_system);
        TITLES.put(32, R.string.clear_sdk_trash_app_data);
        TITLES.put(323, R.string.clear_sdk_trash_adplugin);
        TITLES.put(33, R.string.clear_sdk_trash_uninstalled);
        TITLES.put(34, R.string.clear_sdk_trash_apk);
        TITLES.put(35, R.string.clear_sdk_trash_bigfile);
    }

    /**
     * The scan-list row of a category, shown as in progress until its scan ends.
     */
    public static CleanEntryConfig create(int type) {
        CleanEntryConfig config = new CleanEntryConfig();
        config.typeCode = type;
        config.iconRes = getIconRes(type);
        config.titleRes = TITLES.get(type);
        config.enabled = true;
        return config;
    }

    /**
     * Throws for a category without an icon (callers fall back).
     */
    public static int getIconRes(int type) {
        // Unboxing the null that iconMap gives for an unknown code raises NullPointerException, so
        // create also throws for any code outside the six.
        return iconMap.get(type);
    }
}

/*
 * Wraps the clear SDK's BaseClearHelper as one shared, reference-counted instance that is set up
 * to scan only category 32. getInstance returns the instance and counts each caller. destroy gives
 * a reference back and only destroys the helper for real when the count returns to zero. init
 * turns on the system cache option and sets the scan parameters, and getCategoryList turns scan
 * results into labelled categories that hold at least one entry.
 */
package com.talrobex.superlock.clear;

import android.content.Context;

import com.talrobex.superlock.R;
import com.qihoo.cleandroid.sdk.BaseClearHelper;
import com.qihoo.cleandroid.sdk.ClearSDKException;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;

import java.util.ArrayList;
import java.util.List;

public class TrashClearHelper extends BaseClearHelper {

    private static TrashClearHelper instance;
    /**
     * Number of getInstance calls not yet matched by a destroy call; it is guarded by the class
     * lock together with instance.
     */
    private static int refCount = 0;

    private int[] scanCategories = new int[] {
            32, // 应用缓存
    };

    /**
     * The tag argument is not used, because the instance is always built with this class's simple
     * name. Example: two callers receive the same object and leave refCount at 2.
     */
    public static TrashClearHelper getInstance(Context context, String tag) {
        synchronized (TrashClearHelper.class) {
            if (instance == null) {
                instance = new TrashClearHelper(context,
                        TrashClearHelper.class.getSimpleName());
            }

            refCount ++;
            return instance;
        }
    }

    private TrashClearHelper(Context context, String tag) {
        super(context, tag);

        setOption("option_usecache_scan", "1");
        // The expiry is given in milliseconds: 5 × 60 × 1000 = 300,000 ms. The next option is set
        // to 10 × 1000 = 10,000.
        setOption("option_usecache_scan_expiretime", String.valueOf(5 * 60 * 1000));
        setOption("option_usecache_scan_occurtime", String.valueOf(10 * 1000));
    }

    @Override
    public boolean destroy(String tag) {
        synchronized (TrashClearHelper.class) {
            refCount--;
            // With refCount at 2, the first destroy returns false and leaves the helper alive, and
            // the second brings the count to 0 and destroys it. instance is cleared only when the
            // base destroy succeeds, so after a failed destroy the next getInstance returns the
            // same object.
            if (refCount != 0) {
                return false;
            } else {
                boolean isDestroyed = super.destroy(tag);
                if (isDestroyed) {
                    instance = null;
                }
                return isDestroyed;
            }
        }
    }

    @Override
    public void init() {

        // A ClearSDKException here is ignored, so the scan parameters below are still set.
        try {
            // 增加系统缓存扫描
            ClearSDKUtils.getClearModulel(mContext).setOption("app_system_cache_switch","1");
        } catch (ClearSDKException e) {
        }

        setScanParams(11, scanCategories);
    }

    @Override
    public List<TrashCategory> getCategoryList() {
        // Only categories with a positive count are added. The switch labels more ids than
        // scanCategories holds, so with the current array only case 32 is reached.
        ArrayList<TrashCategory> trashList = new ArrayList<TrashCategory>(8);

        for (int i : scanCategories) {
            String desc = "";

            switch (i) {
                case 323:
                    desc = mContext.getString(R.string.clear_sdk_trash_adplugin);
                    break;
                case 32:
                    desc = mContext.getString(R.string.clear_sdk_trash_app_data);
                    break;
                case 33:
                    desc = mContext.getString(R.string.clear_sdk_trash_uninstalled);
                    break;
                case 34:
                    desc = mContext.getString(R.string.clear_sdk_trash_apk);
                    break;
                case 35:
                    desc = mContext.getString(R.string.clear_sdk_trash_bigfile);
                    break;
                case 36:
                    desc = mContext.getString(R.string.clear_sdk_trash_system);
                    break;
                case 31:
                    desc = mContext.getString(R.string.clear_sdk_trash_memory);
                    break;
            }

            addCategory(trashList, i, desc);
        }

        return trashList;
    }

    private final void addCategory(ArrayList<TrashCategory> trashList, int itemId, String desc) {
        TrashCategory cat;
        // Id 31 is looked up with 12 as the first argument and every other id with 11, the value
        // init passes to setScanParams. The lookup goes through the static instance, so it needs a
        // live instance; a null category is skipped.
        if (31 == itemId) {
            //内存特殊
            cat = instance.getTrashCategory(12, itemId);
        } else {
            cat = instance.getTrashCategory(11, itemId);
        }
        if (null == cat) return;
        if (cat.count > 0) {
            cat.desc = desc;
            trashList.add(cat);
        }
    }

    @Override
    public boolean isContainProcess() {
        return true;
    }
}

/*
 * Configures a cleaning-SDK helper for trash scanning. The constructor sets scan-cache options.
 * init turns on a system-cache option and passes the category ids to setScanParams, and
 * getCategoryList turns the scanned categories into a labelled list. Both methods read ids through
 * getCategoryIds, so a subclass changes what is scanned and listed by overriding that one method.
 * The APK-scan setting is checked in both places, so id 34 is dropped from the scan and from the
 * list when it is off.
 */
package com.talrobex.superlock.trash.clear;

import android.content.Context;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.work.config.LocalSettings;
import com.qihoo.cleandroid.sdk.BaseClearHelper;
import com.qihoo.cleandroid.sdk.ClearSDKException;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 垃圾清理
 */
public class TrashClearHelper extends BaseClearHelper {

    /**
     * getCategoryList walks getCategoryIds(), so subclass overrides change the listed
     * categories.
     */
    private int[] CATEGORY_IDS = new int[]{36, 32, 323, 33, 34};


    public TrashClearHelper(Context context, String clearType) {
        super(context, clearType);
        // 使用缓存
        setOption("option_usecache_scan", "1");
        // The expiry value is built as 1000 * 60 * 5 = 300000 and, like every option here, is
        // passed as a string.
        setOption("option_usecache_scan_expiretime", String.valueOf(1000 * 60 * 5));
        setOption("option_usecache_scan_occurtime", "10000");
        setOption("empty_folder_switch", "0");
    }


    /**
     * Returns the field's array itself, not a copy; the code here only reads it, and
     * withoutApkCategory builds a new array rather than editing it.
     */
    protected int[] getCategoryIds() {
        return CATEGORY_IDS;
    }

    // 同一时间只允许一个实例执行 destroy
    @Override
    public boolean destroy(String p) {
        // The lock is the class object, so destroy calls on all instances, subclasses included,
        // run one at a time.
        synchronized (TrashClearHelper.class) {
            return super.destroy(p);
        }
    }

    @Override
    public List<TrashCategory> getCategoryList() {
        // Ids are visited in getCategoryIds order. addCategory skips categories the SDK does not
        // return and those with a count of zero, so the list can be shorter than the id array, or
        // empty.
        ArrayList<TrashCategory> categpries = new ArrayList<>(8);
        for (int oneId : getCategoryIds()) {
            // An id that matches no case below keeps this empty description and is still passed to
            // addCategory.
            String categoryDescription = "";
            switch (oneId) {
                case 36:
                    categoryDescription = mContext.getString(R.string.clear_sdk_trash_system);
                    break;
                case 32:
                    categoryDescription = mContext.getString(R.string.clear_sdk_trash_app_data);
                    break;
                case 323:
                    categoryDescription = mContext.getString(R.string.clear_sdk_trash_adplugin);
                    break;
                case 33:
                    categoryDescription = mContext.getString(R.string.clear_sdk_trash_uninstalled);
                    break;
                case 35:
                    categoryDescription = mContext.getString(R.string.clear_sdk_trash_bigfile);
                    break;
                case 34:
                    categoryDescription = mContext.getString(R.string.clear_sdk_trash_apk);
                    break;
                default:
                    break;
            }
            addCategory(categpries, oneId, categoryDescription);
        }

        return categpries;
    }

    @Override
    public void init() {
        try {
            //打开扫描缓存文件夹
            ClearSDKUtils.getClearModulel(mContext).setOption("app_system_cache_switch", "1");
        } catch (ClearSDKException e) {
            e.printStackTrace();
        }

        // Both branches use getCategoryIds(). With APK scanning off, category 34 is left out.
        if (LocalSettings.isScanUselessApk()) {
            setScanParams(11, getCategoryIds());
        } else {
            setScanParams(11, withoutApkCategory(getCategoryIds()));
        }
    }

    /**
     * Works in two passes: the first counts the ids other than 34 to size the result exactly, and
     * the second copies them in order. For {36, 32, 323, 33, 34} the result is {36, 32, 323, 33};
     * for {33} it is {33}.
     */
    private static int[] withoutApkCategory(int[] ids) {
        int count = 0;
        for (int id : ids) {
            if (id != 34) {
                count++;
            }
        }
        int[] result = new int[count];
        int i = 0;
        for (int id : ids) {
            if (id != 34) {
                result[i++] = id;
            }
        }
        return result;
    }

    private void addCategory(ArrayList<TrashCategory> categories, int categoryId, String description) {
        TrashCategory cateogry;
        // Id 31 is looked up under 12; every other id is looked up under 11, the same value init
        // passes to setScanParams.
        if (31 == categoryId) {
            cateogry = getTrashCategory(12, categoryId);
        } else {
            cateogry = getTrashCategory(11, categoryId);
        }

        if (cateogry == null) {
            Logger.log(TAG, "unsupport cate:" + categoryId);
            return;
        }

        // This check comes after the null test, so an unsupported 34 is still logged even when APK
        // scanning is off.
        if (!LocalSettings.isScanUselessApk() && categoryId == 34) {
            return;
        }

        // Only categories with a positive count get the description and join the list.
        if (cateogry.count > 0) {
            cateogry.desc = description;
            categories.add(cateogry);
        }
    }

    @Override
    public boolean isContainProcess() {
        return false;
    }
}

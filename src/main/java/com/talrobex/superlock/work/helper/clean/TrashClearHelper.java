/*
 * Shares one reference-counted instance of the clean SDK's BaseClearHelper, set up to scan four
 * trash category IDs. getInstance creates the instance on first use and counts callers, and
 * destroy tears it down only when that count returns to zero. The constructor sets the cached-scan
 * options. init hands scan type 11 and the ID array to the SDK. getCategoryList turns each ID into
 * an SDK TrashCategory labelled from string resources.
 */
package com.talrobex.superlock.work.helper.clean;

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
 * 清理垃圾的SDK类
 */

public class TrashClearHelper extends BaseClearHelper {
    private static TrashClearHelper mInstance;
    /**
     * Count of getInstance calls not yet matched by destroy; it is read and changed only under the
     * TrashClearHelper class lock.
     */
    private static int mCallNum = 0;


    // 需要扫描的垃圾分类ID
    private int[] categoryIds = new int[] {
            36,
            32,
            323,
            33,
    };

    /**
     * Each call raises mCallNum, so each caller must call destroy exactly once; class_name is only
     * logged.
     */
    public static TrashClearHelper getInstance(Context context, String class_name) {
        synchronized (TrashClearHelper.class) {
            if (mInstance == null) {
                mInstance = new TrashClearHelper(context, TrashClearHelper.class.getSimpleName());
            }
            mCallNum++;
            Logger.log("TrashClearHelper", new Object[]{"call mCallNum:" + mCallNum + " " + class_name});
            return mInstance;
        }
    }

    public TrashClearHelper(Context context, String clazz) {
        super(context, clazz);
        setOption("option_usecache_scan", "1");
        // 读缓存的时候 需要读取之前缓存的过期时间 单位毫秒
        int expire_time = LocalSettings.getTrashCleanIntervalMinutes() * 60 * 1000;
        setOption("option_usecache_scan_expiretime", String.valueOf(expire_time));
        // 超过这个时间更新缓存 单位毫秒
        int occur_time = 10 * 1000;
        setOption("option_usecache_scan_occurtime", String.valueOf(occur_time));
    }

    @Override
    public boolean destroy(String class_name) {
        synchronized (TrashClearHelper.class) {
            mCallNum--;
            Logger.log(TAG, new Object[]{"destroy mCallNum:" + mCallNum + " " + class_name});
            // Only the last holder tears the SDK helper down. mInstance is cleared only if that
            // teardown succeeds; otherwise the next getInstance reuses the old instance.
            if (mCallNum == 0) {
                boolean ret = super.destroy(class_name);
                if (ret) {
                    mInstance = null;
                }
                return ret;
            }
        }
        return false;
    }

    /**
     * 清理项
     */
    @Override
    public List<TrashCategory> getCategoryList() {
        // Walks categoryIds in order 36, 32, 323, 33. IDs the SDK cannot resolve are dropped, so
        // the list may hold fewer than four entries.
        ArrayList<TrashCategory> categories = new ArrayList<TrashCategory>(8);
        for (int i : categoryIds) {
            String desc = "";
            switch (i) {
                case 36 :
                    desc = mContext.getString(R.string.clear_sdk_trash_system);
                    break;
                case 323 :
                    desc = mContext.getString(R.string.clear_sdk_trash_adplugin);
                    break;
                case 33 :
                    desc = mContext.getString(R.string.clear_sdk_trash_uninstalled);
                    break;
                case 32 :
                    desc = mContext.getString(R.string.clear_sdk_trash_data);
                    break;
                default :
                    break;
            }
            addCategory(categories, i, desc);
        }
        return categories;
    }

    @Override
    public boolean isContainProcess() {
        return true;
    }

    @Override
    public void init() {
        try {
            // A ClearSDKException is swallowed so that setScanParams still runs.
            ClearSDKUtils.getClearModulel(mContext).setOption("app_system_cache_switch", "1");
        } catch (ClearSDKException e) { }
        // Scan type 11 matches the type addCategory uses to look up these IDs.
        setScanParams(11, categoryIds);
    }

    private void addCategory(ArrayList<TrashCategory> categories, int cateId, String hititem) {
        // Looks categories up through the shared instance, so nothing is added while mInstance is
        // null.
        BaseClearHelper helper = mInstance;
        if (helper == null) {
            return;
        }
        TrashCategory category;
        // 分类31按扫描类型12查询，其余按类型11
        if (31 == cateId) {
            category = helper.getTrashCategory(12, cateId);
        } else {
            category = helper.getTrashCategory(11, cateId);
        }
        if (category == null) {
            Logger.d(TAG, "unsupport cate:" + cateId);
            return;
        }
        category.desc = hititem;
        categories.add(category);
    }
}

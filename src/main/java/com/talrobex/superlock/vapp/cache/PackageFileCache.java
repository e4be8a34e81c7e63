/*
 * Reports whether a named download exists in the cache directory. On each hit it stores the
 * current time in preferences under the file's full path, so every lookup also records the last
 * access.
 */
package com.talrobex.superlock.vapp.cache;

import android.text.TextUtils;

import com.talrobex.framework.utils.FileUtils;
import com.talrobex.superlock.util.StoragePaths;
import com.talrobex.superlock.util.pref.PrefUtils;

/**
 * 应用下载缓存的查询类.
 */
public class PackageFileCache {


    /**
     * 该文件是否已经下载成功.
     */
    public static boolean isFileCached(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            // Plain concatenation: fileName is appended to cacheDir with no separator added. A
            // null or empty name returns false without touching preferences.
            String filePath = StoragePaths.cacheDir + fileName;
            boolean isExist = FileUtils.isFileExists(filePath);
            if (isExist) {
                // 记录最近访问时间
                PrefUtils.putLong(filePath, System.currentTimeMillis());
            }
            return isExist;
        }
        return false;
    }
}

/*
 * Picks the storage root once, when the class loads. Primary external storage is used when
 * SDCardUtils reports it available. Otherwise the first listed path with a positive size is used,
 * and if none qualifies the Environment external directory. The superlock and cache paths are
 * derived from the root, and the superlock directory is created.
 */
package com.talrobex.superlock.util;

import android.os.Environment;
import android.text.TextUtils;

import com.talrobex.framework.utils.FileUtils;

import java.io.File;
import java.util.List;

/**
 * 全局路径配置
 */
public class StoragePaths {

    public static String storageRoot;
    public static String superLockDir;
    public static String cacheDir;


    private static final String SAVE_PIC_DIR = "SavePic";

    static {
        String storagePath = "";
        if (!SDCardUtils.isExternalStorageAvailable()) {
            List<String> sdDirList = SDCardUtils.getStoragePaths();
            for (String path: sdDirList) {
                // Skips empty paths and any whose reported size is zero or negative.
                if (TextUtils.isEmpty(path) || SDCardUtils.getStorageSize(path) <= 0) {
                    continue;
                }
                storagePath = path;
                break;
            }
        } else {
            storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        if (TextUtils.isEmpty(storagePath)) {
            storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        // 根路径
        storageRoot = storagePath;

        // 大锁根路径
        superLockDir = storagePath + File.separator + "superlock/";
        // cacheDir is only a path here; the static block creates superLockDir but not cacheDir.
        cacheDir = superLockDir + "cache/";

        FileUtils.ensureDir(new File(superLockDir));
    }


}

/*
 * Maps download URLs and names to file paths in an APK download directory. The directory is on
 * shared storage when permission is granted and free space is reported, and otherwise under the
 * app's private files directory. The directory path is cached in a static field. getDownloadPath
 * and getApkDir rebuild it if the folder no longer exists, while getApkPath builds it only when
 * the cache is empty.
 */
package com.talrobex.superlock.work.download2;

import android.text.TextUtils;

import com.talrobex.framework.utils.FileUtils;
import com.talrobex.framework.utils.permission.PermissionHelper;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.util.SDCardUtils;
import com.talrobex.superlock.util.StoragePaths;

import java.io.File;

/*
  APK下载目录及下载文件路径
 */
public class ApkCache {
    private static String apkDir;

    public static String getDownloadPath(String url) {
        String ret = "";
        if (TextUtils.isEmpty(url)) {
            return ret;
        }

        // The name is the text after the last slash, then after the last '=' if present. For
        // example, a URL ending in "/get?id=a.apk" gives "a.apk", and one ending in "/x.apk" gives
        // "x.apk".
        String fileName = url.substring(url.lastIndexOf("/") + 1).trim();
        int i = fileName.lastIndexOf("=");
        if (i >= 0) {
            fileName = fileName.substring(i + 1);
        }

        // The folder is recreated if it was deleted since the path was cached.
        if (apkDir == null || !new File(apkDir).exists()) {
            apkDir = createApkDir();
        }
        return new File(apkDir, fileName).getAbsolutePath();
    }

    private static String createApkDir() {
        String apkDir;
        // Free space is checked on storageRoot, while the folder itself goes under superLockDir.
        if (PermissionHelper.isStoragePermissionGranted() && SDCardUtils.getAvailableSize(StoragePaths.storageRoot) > 0L) {
            apkDir = StoragePaths.superLockDir + "apk_downloaded/";
        } else {
            apkDir = new File(SuperLockApplication.instance().getFilesDir(), "apk_downloaded").getAbsolutePath();
        }
        // 下载目录名称为文件的异常，删除后并建立文件夹
        File file = new File(apkDir);
        // A plain file occupying the directory path would stop the folder from being made, so it
        // is deleted.
        if (file.isFile()) {
            FileUtils.deleteFile(file);
        }
        FileUtils.createDirectory(apkDir);

        return apkDir;
    }

    public static String getApkDir() {
        if (apkDir == null || !new File(apkDir).exists()) {
            apkDir = createApkDir();
        }
        return apkDir;
    }

    public static String getApkPath(String name) {
        // An empty name returns "" without touching the directory.
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (apkDir == null) {
            apkDir = createApkDir();
        }
        // ".apk" is appended, so the name is expected without an extension.
        return new File(apkDir, name + ".apk").getAbsolutePath();
    }
}

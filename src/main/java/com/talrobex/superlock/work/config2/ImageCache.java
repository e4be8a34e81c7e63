/*
 * Resolves file paths inside a lazily created image directory. The directory is on shared storage
 * when storage permission is granted and free space is reported there, and otherwise under the
 * app's private files directory. The chosen path is computed once and kept in a static field.
 * getImageFile uses the given name as is, while getImagePath names the file by the MD5 of a URL,
 * so repeated calls with one URL map to one file.
 */
package com.talrobex.superlock.work.config2;

import android.text.TextUtils;

import com.talrobex.framework.utils.FileUtils;
import com.talrobex.framework.utils.HashUtils;
import com.talrobex.framework.utils.permission.PermissionHelper;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.util.SDCardUtils;
import com.talrobex.superlock.util.StoragePaths;

import java.io.File;

public class ImageCache {
    private static String imageDir;

    private static String createImageDir() {
        String imageDir;
        if (PermissionHelper.isStoragePermissionGranted() && SDCardUtils.getAvailableSize(StoragePaths.superLockDir) > 0L) {
            // This is plain concatenation, so "image" is only a subfolder if superLockDir already
            // ends with a separator.
            imageDir = StoragePaths.superLockDir + "image";
        } else {
            imageDir = new File(SuperLockApplication.instance().getFilesDir(), "image").getAbsolutePath();
        }
        // 下载目录名称为文件的异常，删除后并建立文件夹
        File file = new File(imageDir);
        // A regular file at the directory path would block creating the folder, so it is deleted
        // first.
        if (file.isFile()) {
            FileUtils.deleteFile(file);
        }
        FileUtils.createDirectory(imageDir);

        return imageDir;
    }

    public static String getImageFile(String name) {
        // A null or empty name returns an empty string without creating the directory.
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // After the first call the cached path is reused without checking that the folder still
        // exists.
        if (imageDir == null) {
            imageDir = createImageDir();
        }
        return new File(imageDir, name).getAbsolutePath();
    }

    public static String getImagePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // The hex digest is the file name, so every call with the same URL yields the same path.
        String name = HashUtils.md5(url);
        if (imageDir == null) {
            imageDir = createImageDir();
        }
        return new File(imageDir, name).getAbsolutePath();
    }

    public static String getImageDir() {
        if (imageDir == null) {
            imageDir = createImageDir();
        }
        return imageDir;
    }
}

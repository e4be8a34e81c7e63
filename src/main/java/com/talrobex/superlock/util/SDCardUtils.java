package com.talrobex.superlock.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import androidx.core.content.ContextCompat;

import com.talrobex.framework.utils.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Storage volumes and their sizes (bytes; 0 where a path can't be read). */
public class SDCardUtils {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The primary shared storage, e.g. /storage/emulated/0. */
    public static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The root of every mounted storage volume, the primary first; a second one is a removable
     * card.
     */
    public static File[] getStorageDirectories(Context context) {
        List<File> roots = new ArrayList<>();
        for (File dir : ContextCompat.getExternalFilesDirs(context, null)) {
            if (dir == null) {
                continue;
            }
            String path = dir.getAbsolutePath();
            int app = path.indexOf("/Android/data/");
            roots.add(app < 0 ? dir : new File(path.substring(0, app)));
        }
        return roots.toArray(new File[0]);
    }

    public static List<String> getStoragePaths() {
        List<String> paths = new ArrayList<>();
        for (File root : getStorageDirectories(AppContext.get())) {
            paths.add(root.getAbsolutePath());
        }
        return paths;
    }

    public static long getStorageSize(String path) {
        try {
            return new StatFs(path).getTotalBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public static long getAvailableSize(String path) {
        try {
            return new StatFs(path).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /** The size of the device's own storage (the data partition). */
    public static long getTotalSize() {
        return getStorageSize(Environment.getDataDirectory().getAbsolutePath());
    }
}

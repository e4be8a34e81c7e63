// Part of the stand-in for the commercial clean SDK (com.qihoo.cleandroid.sdk, served by no registry):
// walks the user's files on the storage.
package com.qihoo.cleandroid.sdk.utils;

import android.os.Environment;

import java.io.File;
import androidx.core.util.Consumer;

class StorageFiles {

    static File[] children(File dir) {
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }

    /** Every file under the folder, but hidden ones and the apps' private folders (Android/data, Android/obb). */
    static void walk(File file, Consumer<File> each) {
        if (file.getName().startsWith(".")) {
            return;
        }
        if (!file.isDirectory()) {
            each.accept(file);
            return;
        }
        String path = file.getPath();
        if (path.endsWith("/Android/data") || path.endsWith("/Android/obb")) {
            return;
        }
        for (File child : children(file)) {
            walk(child, each);
        }
    }

    /** The app whose media folder holds the file, else the storage folder it is in (DCIM, Download, ...). */
    static String source(File file) {
        String root = Environment.getExternalStorageDirectory().getPath() + "/";
        String[] parts = file.getPath().substring(root.length()).split("/");
        if (parts.length > 3 && parts[0].equals("Android") && parts[1].equals("media")) {
            return parts[2];
        }
        return parts[0];
    }
}

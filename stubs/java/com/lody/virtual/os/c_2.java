package com.lody.virtual.os;

import com.lody.virtual.client.core.VirtualCore;

import java.io.File;

/**
 * Stand-in for the VirtualApp engine (com.lody.virtual, a commercial build that no registry serves;
 * member names as the app calls them): the engine's folders, one for each installed package
 * under the app's private files.
 */
public class c_2 {
    /** The package's icon file. */
    public static File e(String packageName) {
        return new File(appDir(packageName), "icon.png");
    }

    /** The package's APK file. */
    public static File n(String packageName) {
        return new File(appDir(packageName), "base.apk");
    }

    private static File appDir(String packageName) {
        File dir = new File(VirtualCore.S().h().getFilesDir(), "virtual/data/app/" + packageName);
        dir.mkdirs();
        return dir;
    }
}

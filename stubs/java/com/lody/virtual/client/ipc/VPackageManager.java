package com.lody.virtual.client.ipc;

import android.content.pm.PackageInfo;

import com.lody.virtual.client.core.VirtualCore;

/**
 * Stand-in for the VirtualApp engine (com.lody.virtual, a commercial build that no registry serves;
 * member names as the app calls them): the package manager of the virtual space, which answers
 * with the packages as they were recorded at install.
 */
public class VPackageManager {
    private static final VPackageManager INSTANCE = new VPackageManager();

    public static VPackageManager get() {
        return INSTANCE;
    }

    public PackageInfo getPackageInfo(String packageName, int flags, int userId) {
        return VirtualCore.S().recordedPackage(packageName);
    }
}

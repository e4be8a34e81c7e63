package com.lody.virtual.helper.g;

import com.lody.virtual.client.core.VirtualCore;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the VirtualApp engine (com.lody.virtual, a commercial build that no registry serves;
 * member names as the app calls them): the native-library helper.
 */
public class k_2 {
    /** The ABIs whose native libraries the package's APK holds (lib/<abi>/...). */
    public static Set<String> a(String packageName) {
        Set<String> abis = new HashSet<>();
        try (ZipFile apk = new ZipFile(VirtualCore.S().v().getApplicationInfo(packageName, 0).sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String[] parts = entries.nextElement().getName().split("/");
                if (parts.length > 2 && parts[0].equals("lib")) {
                    abis.add(parts[1]);
                }
            }
        } catch (Exception e) {
            // not installed or not an APK: no native libraries known
        }
        return abis;
    }

    /** Whether one of the ABIs is 64-bit. */
    public static boolean b(Set<String> abis) {
        for (String abi : abis) {
            if (abi.contains("64")) {
                return true;
            }
        }
        return false;
    }
}

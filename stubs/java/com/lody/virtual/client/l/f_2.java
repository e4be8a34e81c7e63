package com.lody.virtual.client.l;

/**
 * Stand-in for the VirtualApp engine (com.lody.virtual, a commercial build that no registry serves;
 * member names as the app calls them): the runtime's facts.
 */
public class f_2 {
    /** Whether the runtime is 64-bit. */
    public static boolean e() {
        return android.os.Process.is64Bit();
    }
}

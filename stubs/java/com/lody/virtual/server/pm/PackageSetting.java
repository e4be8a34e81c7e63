package com.lody.virtual.server.pm;

/**
 * Stand-in for the VirtualApp engine (com.lody.virtual, a commercial build that no registry serves;
 * member names as the app calls them): an installed app's setting. The stand-in runs every app
 * from the device's own APK, as it is.
 */
public class PackageSetting {
    /** App mode: 1 = runs from the device's own APK. */
    public int e = 1;
    /** App type: 0 = an ordinary app. */
    public int g = 0;
    /** Whether the app runs with the engine's 64-bit runtime (never a separate 32-bit copy). */
    public boolean n = true;
}

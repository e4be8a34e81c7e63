package com.lody.virtual.client.stub;

/**
 * Stand-in for the VirtualApp engine (com.lody.virtual, a commercial build that no registry serves;
 * member names as the app calls them): the names of the engine's stubs.
 */
public class b_2 {
    /** Package of the 32-bit plugin, the app's own package with the plugin suffix. */
    public static final String b = "com.talrobex.superlock.addon.arm32";
}

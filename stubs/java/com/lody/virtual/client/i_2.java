package com.lody.virtual.client;

/**
 * Stand-in for the VirtualApp engine (com.lody.virtual, a commercial build that no registry serves;
 * member names as the app calls them): the client side of a virtual app's process. The stand-in
 * runs no virtual app, so no process is one.
 */
public class i_2 {
    public static i_2 get() {
        return null;
    }

    public String getCurrentPackage() {
        // no virtual app runs in this process
        return null;
    }
}

package com.lody.virtual.remote;

/**
 * Stand-in for the VirtualApp engine (com.lody.virtual, a commercial build that no registry serves;
 * member names as the app calls them): the result of an install.
 */
public class InstallResult {
    /** Whether the install succeeded. */
    public boolean a;
}

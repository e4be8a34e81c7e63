package com.lody.virtual;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the VirtualApp engine (com.lody.virtual, a commercial build that no registry serves;
 * member names as the app calls them): the Google packages that the engine does not clone.
 */
public class c_2 {
    /** Google apps. */
    public static final Set<String> b = new HashSet<>(Arrays.asList("com.android.vending"));
    /** Google services. */
    public static final Set<String> c = new HashSet<>(Arrays.asList("com.google.android.gms",
            "com.google.android.gsf"));
}

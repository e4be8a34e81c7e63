package com.lody.virtual.server.bit64;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.stub.b_2;

/**
 * Stand-in for the VirtualApp engine (com.lody.virtual, a commercial build that no registry serves;
 * member names as the app calls them): the 32-bit plugin's helper.
 */
public class V32BitPluginHelper {
    /** Whether the 32-bit plugin is installed on the device. */
    public static boolean c() {
        return VirtualCore.S().h(b_2.b);
    }
}

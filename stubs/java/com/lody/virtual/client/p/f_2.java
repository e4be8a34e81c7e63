package com.lody.virtual.client.p;

import android.content.Context;
import android.content.Intent;

import com.lody.virtual.client.core.VirtualCore;

/**
 * Stand-in for the VirtualApp engine (com.lody.virtual, a commercial build that no registry serves;
 * member names as the app calls them): the activity manager. Launching an app starts the real
 * app's launch intent.
 */
public class f_2 {
    private static final f_2 INSTANCE = new f_2();

    public static f_2 k() {
        return INSTANCE;
    }

    /** Launches the package; false when it has no launch intent. */
    public boolean b(int userId, String packageName) {
        Context context = VirtualCore.S().h();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** Starts the 32-bit plugin: the stand-in has none. */
    public void j() {
    }
}

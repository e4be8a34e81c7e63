/*
 * Keeps a static, publicly mutable list of package names, seeded with one entry at class load.
 */
package com.talrobex.superlock.cleaner.work.newpush.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PushPackageWhitelist {
    public static List<String> whitelist = new ArrayList<>();

    /**
     * Null or empty input returns false; any other name needs an exact, case-sensitive match.
     */
    public static boolean isWhitelisted(String str) {
        return !TextUtils.isEmpty(str) ? whitelist.contains(str) : false;
    }

    static {
        whitelist.add("com.whatsapp");
    }
}

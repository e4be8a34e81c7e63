/*
 * Builds one key string by joining a fixed prefix, the app_key string resource, a fixed suffix and
 * a tail made of a version number and a fixed ending. a() builds this string on its first call and
 * caches it. b() returns an empty list, and c() returns every SKU value held in
 * VipManager.monthsToSku.
 */
package com.talrobex.superlock.billing;

import android.text.TextUtils;

import com.google.billing.c_2;
import com.talrobex.superlock.R;
import com.talrobex.superlock.application.SuperLockApplication;

import java.util.ArrayList;
import java.util.List;

public class BillingConfig implements c_2 {
    private static final String RSA_KEY_PART = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlrB0MJiWiR23ugF1KxB6b6xxRD/oe" +
            "K5VKGdyMmDW92A2vyCURuaK33JOLPFD4W2CARDnVIsceNIFlDKWhYBdQ94l5qWe75/O3tBb2dyxzrp2Xeu3On";

    private static final String KEY_SUFFIX = "/XgLzai5c/D1ES9+Omr95bhqtV/i3DLVj3rhPzDS";
    private static final int KEY_VERSION = 2;


    /**
     * Stays empty until a() first runs; after that every call reuses it, so this instance does not
     * see a later change to the resource.
     */
    private String cachedKey;

    private String getAppKey() {
        return SuperLockApplication.instance().getResources().getString(R.string.app_key);
    }
    private StringBuffer buildKeyTail() {
        return new StringBuffer().append(getKeyVersion()).append("OBaVkyEA+kK2cJ/Z0FAgJD9WRTNG6QIDAQAB");
    }

    // 公钥由多段拼接而成
    private String buildFullKey() {
        // The result depends on this append order, so reordering these calls changes the key
        // string.
        return new StringBuffer()
                .append(getRsaKeyPart())
                .append(getAppKey())
                .append(getKeySuffix())
                .append(buildKeyTail())
                .toString();
    }

    @Override
    public String a() {
        // isEmpty treats null and an empty string alike, so a build that yields an empty string
        // would be built again on the next call.
        if (TextUtils.isEmpty(cachedKey)) {
            cachedKey = buildFullKey();
        }
        return cachedKey;
    }

    @Override
    public List<String> b() {
        List<String> skus = new ArrayList<>();
        return skus;
    }

    @Override
    public List<String> c() {
        List<String> skus = new ArrayList<>();
        // Walks the map by index and adds one SKU per entry, in the map's index order.
        for (int i = 0; i < VipManager.monthsToSku.size(); i++) {
            skus.add(VipManager.monthsToSku.valueAt(i));
        }
        return skus;
    }

    // 公钥一部分
    private  String getRsaKeyPart() {
        return RSA_KEY_PART;
    }

    private  String getKeySuffix() {
        return KEY_SUFFIX;
    }

    private  int getKeyVersion() {
        return KEY_VERSION;
    }
}

/*
 * Holds the context, ad scene, ad type and optional callback for one ad request and exposes them
 * through getters; all four fields are final and set once in the constructor.
 */
package com.talrobex.superlock.ads.engine;

import android.content.Context;

import androidx.annotation.Nullable;

import com.talrobex.superlock.ads.AdConfig2;
import com.talrobex.superlock.ads.AdManager;

public class AdWaitLoader {

    /**
     * 广告位
     */
    private final String scene;

    private final AdConfig2.AdType type;

    private final Context context;

    private final AdManager.AdCallback callback;

    /**
     * callback may be null, so callers of getCallback must check it before use.
     */
    public AdWaitLoader(Context context, String scene, AdConfig2.AdType type, @Nullable AdManager.AdCallback callback) {
        this.scene = scene;
        this.type = type;
        this.context = context;
        this.callback = callback;
    }

    public AdManager.AdCallback getCallback() {
        return callback;
    }

    public Context getContext() {
        return context;
    }

    public String getScene() {
        return scene;
    }

    public AdConfig2.AdType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "AdWaitLoader{" +
                "type=" + type +
                "scene=" + scene +
                '}';
    }
}

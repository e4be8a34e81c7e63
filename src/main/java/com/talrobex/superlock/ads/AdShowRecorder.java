package com.talrobex.superlock.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrobex.framework.utils.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps, per placement, when its ad was last shown (counted against intervals) and last seen at
 * all, and the placement's ad config from the server.
 */
public class AdShowRecorder {
    private static final String PREFS = "ad_show_recorder";

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void recordShow(String placement, long time) {
        prefs().edit().putLong("show_" + placement, time).apply();
    }

    public static void recordActualShow(String placement, long time) {
        prefs().edit().putLong("seen_" + placement, time).apply();
    }

    static long getLastShowTime(String placement) {
        return prefs().getLong("show_" + placement, 0);
    }

    static long getLastActualShowTime(String placement) {
        return prefs().getLong("seen_" + placement, 0);
    }

    public static void saveSceneConfig(String placement, JSONObject data) {
        prefs().edit().putString("config_" + placement, data.toString()).apply();
    }

    /** The placement's config; one config serves all of a placement's ad types. */
    public static AdConfig3 getAdConfig(String placement, AdConfig2.AdType type) {
        String saved = prefs().getString("config_" + placement, null);
        try {
            return new AdConfig3(saved == null ? null : new JSONObject(saved));
        } catch (JSONException e) {
            return new AdConfig3(null);
        }
    }
}

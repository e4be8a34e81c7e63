package com.talrobex.superlock.ads;

import com.talrobex.superlock.base.AppConstants;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

/**
 * One placement's ad config from the server (see AdConfigTask). Without a config a placement is
 * on, with no interval of its own and no new-user shield.
 */
class AdConfig3 {
    boolean enabled = true;
    int intervalMinutes;
    boolean requirePaidAttribution;
    private int newUserShieldMinutes;
    private boolean insertEnabled = true;

    AdConfig3(JSONObject data) {
        if (data != null) {
            enabled = data.optBoolean("open_status", true);
            intervalMinutes = data.optInt("interval_minutes");
            requirePaidAttribution = data.optBoolean("paid_attribution");
            newUserShieldMinutes = data.optInt("new_user_shield_time");
            insertEnabled = data.optBoolean("insert_status", true);
        }
    }

    /** Still within the new-user shield since install. */
    boolean isNewUserBlocked() {
        return System.currentTimeMillis() - AppConstants.getInstallTime() < TimeUnit.MINUTES.toMillis(newUserShieldMinutes);
    }

    /** The placement's own ad was seen (any impression) within its interval. */
    boolean isSelfAdCooldown(String placement) {
        return System.currentTimeMillis() - AdShowRecorder.getLastActualShowTime(placement) < TimeUnit.MINUTES.toMillis(intervalMinutes);
    }

    /** The placement's insert switch, on top of the placement's own. */
    boolean isEnabledForInsert() {
        return insertEnabled;
    }

    /** The placement showed an ad within its interval. */
    boolean isSceneBlocked(String placement) {
        return System.currentTimeMillis() - AdShowRecorder.getLastShowTime(placement) < TimeUnit.MINUTES.toMillis(intervalMinutes);
    }
}

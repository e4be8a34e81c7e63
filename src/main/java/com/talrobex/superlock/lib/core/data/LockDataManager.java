package com.talrobex.superlock.lib.core.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrobex.framework.utils.AppContext;

/**
 * The saved lock: the encoded pattern and PIN (see PatternEncoder), which of the two unlocks
 * (1 pattern, 2 number) and the lock switches. Kept in the "lock_data" preferences of the process
 * that reads them (the main one).
 */
public class LockDataManager {
    private static final String PREF_NAME = "lock_data";
    private static final String KEY_PWD_TYPE = "pwd_type";
    private static final String KEY_PATTERN_PWD = "pattern_pwd";
    private static final String KEY_NUMBER_PWD = "number_pwd";
    private static final String KEY_FINGERPRINT = "fingerprint_open";
    private static final String KEY_INVISIBLE_PATTERNS = "invisible_patterns";
    private static final String KEY_VIBRATION = "vibration";
    private static final String KEY_NEW_APP_TIP = "new_app_tip";

    private static class Holder {
        static final LockDataManager INSTANCE = new LockDataManager();
    }

    public static LockDataManager getInstance() {
        return Holder.INSTANCE;
    }

    private LockDataManager() {
    }

    /**
     * Starts reading the file from storage, so that the lock screens find it read.
     */
    public void loadSettings() {
        prefs();
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The type that unlocks; a pattern until one is saved.
     */
    public int getPwdType() {
        return prefs().getInt(KEY_PWD_TYPE, 1);
    }

    public void saveLockType(int pwdType) {
        prefs().edit().putInt(KEY_PWD_TYPE, pwdType).apply();
    }

    /**
     * "" while no pattern is saved.
     */
    public String getPatternPwd() {
        return prefs().getString(KEY_PATTERN_PWD, "");
    }

    public void setPatternPwd(String encoded) {
        prefs().edit().putString(KEY_PATTERN_PWD, encoded).apply();
    }

    /**
     * "" while no PIN is saved.
     */
    public String getNumberPwd() {
        return prefs().getString(KEY_NUMBER_PWD, "");
    }

    public void setNumberPwd(String encoded) {
        prefs().edit().putString(KEY_NUMBER_PWD, encoded).apply();
    }

    public boolean isFingerprintOpen() {
        return prefs().getBoolean(KEY_FINGERPRINT, false);
    }

    public void setFingerprintOpen(boolean open) {
        prefs().edit().putBoolean(KEY_FINGERPRINT, open).apply();
    }

    public boolean isInvisiblePatterns() {
        return prefs().getBoolean(KEY_INVISIBLE_PATTERNS, false);
    }

    public void setInvisiblePatterns(boolean invisible) {
        prefs().edit().putBoolean(KEY_INVISIBLE_PATTERNS, invisible).apply();
    }

    public boolean isVibration() {
        return prefs().getBoolean(KEY_VIBRATION, true);
    }

    public void setVibrationEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_VIBRATION, enabled).apply();
    }

    /**
     * Whether a newly installed app brings the "lock it?" prompt.
     */
    public boolean isNewAppTipEnabled() {
        return prefs().getBoolean(KEY_NEW_APP_TIP, true);
    }

    public void setNewAppPromptEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_NEW_APP_TIP, enabled).apply();
    }
}

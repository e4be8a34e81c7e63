package com.talrobex.superlock.lib.usage;

import android.content.Context;
import android.text.TextUtils;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.AppLabelUtils;
import com.talrobex.superlock.lib.skin.SkinManager;
import com.talrobex.superlock.lib.skin.SkinResources;
import com.talrobex.superlock.lib.skin.keys.SkinKeys;

/**
 * Which lock screens a skin styles (a skin may draw only the number pad or only the pattern), and
 * which install channels name a skin. A skin is known by its suffix; "" is the app's own look.
 */
public class PasswordChecker {
    private static String checkedSuffix;
    private static boolean numberPad;
    private static boolean pattern;

    /**
     * A skin built into the app: the app's own resources hold its lock background.
     */
    public static boolean isPresetChannel(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return false;
        }
        Context context = AppContext.getContext();
        return context.getResources().getIdentifier(SkinKeys.COLOR_LOCK_VERIFY_BACKGROUND + "_" + channel,
                "color", context.getPackageName()) != 0;
    }

    /**
     * A skin of its own theme package, which is installed.
     */
    public static boolean isCustomChannel(String channel) {
        return !TextUtils.isEmpty(channel)
                && !TextUtils.isEmpty(AppLabelUtils.getApkPath("com.talrobex.superlock.theme." + channel));
    }

    /**
     * Reads again what the current skin styles; run when a skin has been loaded.
     */
    public static synchronized void refresh(Context context) {
        SkinManager skinManager = SkinManager.getInstance();
        checkedSuffix = skinManager.getSuffix();
        SkinResources resources = skinManager.getSkinResources();
        numberPad = resources.getDrawable(SkinKeys.NUMBER_ITEM_BG) != null;
        pattern = resources.getDrawable(SkinKeys.PATTERN_ITEM_NORMAL) != null;
    }

    public static synchronized boolean supportsNumberPad(String suffix) {
        if (TextUtils.isEmpty(suffix)) {
            return false;
        }
        if (!suffix.equals(checkedSuffix)) {
            refresh(AppContext.getContext());
        }
        return numberPad;
    }

    public static synchronized boolean supportsPattern(String suffix) {
        if (TextUtils.isEmpty(suffix)) {
            return false;
        }
        if (!suffix.equals(checkedSuffix)) {
            refresh(AppContext.getContext());
        }
        return pattern;
    }
}

/*
 * Turns a push model's numeric type into an Intent that opens one of the app's cleaning or utility
 * screens, each carrying a source tag string for that screen. getIntent switches on the type and
 * hands off to one private builder per screen; no builder reads the model, and all of them use the
 * app-wide context from AppContext. The 66xxx and 99xxx codes reach the same seven builders and
 * differ only in the tag sourceTag picks, while 77xxx and 88xxx codes use fixed tags. Unrecognised
 * types return null, so callers must check before launching. Two builders read package names from
 * PushConfig at call time, so those values must already be set.
 */
package com.talrobex.superlock.cleaner.work.newpush.defaults;

import android.content.Intent;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.cleaner.professional.ui.ProfessionalMainActivity;
import com.talrobex.superlock.cleaner.ui.activity.BigFileClearActivity;
import com.talrobex.superlock.cleaner.ui.activity.DuplicateFileCleanActivity;
import com.talrobex.superlock.cleaner.ui.activity.UnInstallClearActivity;
import com.talrobex.superlock.cleaner.ui.activity.VideoClearActivity;
import com.talrobex.superlock.cleaner.ui.activity.WifiSafeActivity;
import com.talrobex.superlock.cleaner.work.newpush.PushConfig;
import com.talrobex.superlock.cleaner.work.newpush.model.PushModel;
import com.talrobex.superlock.ui.activity.ProcessClearActivity;
import com.talrobex.superlock.ui.activity.clean.BatteryActivity;
import com.talrobex.superlock.ui.activity.clean.CoolingActivity;
import com.talrobex.superlock.ui.activity.clean.TrashClearActivity;

/**
 * Maps a PushModel's pushType to the Intent for the matching screen.
 */
public class PushIntents {
    /**
     * Pure lookup with no side effects; a null model throws on getPushType. Example: 99003 goes to
     * batteryLowIntent(true), giving a BatteryActivity intent tagged "from_unlock_push" with
     * battery_from set to "from_battery_low_push". Any code outside the listed cases, such as
     * 66008, returns null.
     */
    public static Intent getIntent(PushModel pushConfig) {
        switch (pushConfig.getPushType()) {
            case 66001:
                return trashClearIntent(pushConfig, false);
            case 66002:
                return processClearIntent(pushConfig, false);
            case 66003:
                return batteryLowIntent(pushConfig, false);
            case 66004:
                return coolingIntent(pushConfig, false);
            case 66005:
                return duplicateFileIntent(pushConfig, false);
            case 66006:
                return bigFileIntent(pushConfig, false);
            case 66007:
                return videoClearIntent(pushConfig, false);
            case 77001:
                return professionalIntent(pushConfig);
            case 77002:
                return trashClearOtherIntent(pushConfig);
            case 77003:
                return processClearOtherIntent(pushConfig);
            case 77004:
                return coolingOtherIntent(pushConfig);
            case 77005:
                return batteryIntent(pushConfig);
            case 88001:
                return wifiSafeIntent(pushConfig);
            case 88002:
                return uninstallIntent(pushConfig);
            case 88003:
                return batteryChargeIntent(pushConfig);
            case 88004:
                return newInstallIntent(pushConfig);
            case 99001:
                return trashClearIntent(pushConfig, true);
            case 99002:
                return processClearIntent(pushConfig, true);
            case 99003:
                return batteryLowIntent(pushConfig, true);
            case 99004:
                return coolingIntent(pushConfig, true);
            case 99005:
                return duplicateFileIntent(pushConfig, true);
            case 99006:
                return bigFileIntent(pushConfig, true);
            case 99007:
                return videoClearIntent(pushConfig, true);
            default:
                return null;
        }
    }

    private static Intent processClearIntent(PushModel pushConfig, boolean fromUnlock) {
        return ProcessClearActivity.createIntent(AppContext.getContext(), sourceTag(fromUnlock));
    }

    /**
     * Shares UnInstallClearActivity with uninstallIntent, but uses its own PushConfig value and
     * the tag "from_install_app_push", so the screen can tell the two pushes apart.
     */
    private static Intent newInstallIntent(PushModel pushConfig) {
        // The package name comes from PushConfig when getIntent runs, not from the config.
        return UnInstallClearActivity.createIntent(AppContext.getContext(), PushConfig.getNewInstallPackageName(), "from_install_app_push");
    }

    /**
     * The target package is fixed to "com.whatsapp", which is also the only entry
     * PushPackageWhitelist seeds. It is not taken from the model.
     */
    private static Intent professionalIntent(PushModel pushConfig) {
        return ProfessionalMainActivity.createIntent(AppContext.getContext(), "from_push", "com.whatsapp");
    }

    private static Intent processClearOtherIntent(PushModel pushConfig) {
        return ProcessClearActivity.createIntent(AppContext.getContext(), "from_other_push");
    }

    /**
     * Produces the same intent as trashClearIntent(config, false), because sourceTag(false) is
     * also "from_other_push". Codes 66001 and 77002 therefore open identical screens.
     */
    private static Intent trashClearOtherIntent(PushModel pushConfig) {
        return TrashClearActivity.createIntent(AppContext.getContext(), "from_other_push");
    }

    private static Intent videoClearIntent(PushModel pushConfig, boolean fromUnlock) {
        return VideoClearActivity.createIntent(AppContext.getContext(), sourceTag(fromUnlock));
    }

    /**
     * Unlike batteryLowIntent and batteryChargeIntent, this sets no battery_from extra, so
     * BatteryActivity gets only the source tag.
     */
    private static Intent batteryIntent(PushModel pushConfig) {
        return BatteryActivity.createIntent(AppContext.getContext(), "from_other_push");
    }

    /**
     * The package name is read from PushConfig each time this runs. If nothing was stored there,
     * whatever PushConfig returns is passed straight to the activity.
     */
    private static Intent uninstallIntent(PushModel pushConfig) {
        return UnInstallClearActivity.createIntent(AppContext.getContext(), PushConfig.getUninstallPackageName(), "from_uninstall_app_push");
    }

    private static Intent wifiSafeIntent(PushModel pushConfig) {
        return WifiSafeActivity.createIntent(AppContext.getContext(), "from_push");
    }

    /**
     * Uses the same "from_other_push" tag as batteryIntent, so the battery_from extra added below
     * is the only thing that marks this as the charge push.
     */
    private static Intent batteryChargeIntent(PushModel pushConfig) {
        Intent createIntent = BatteryActivity.createIntent(AppContext.getContext(), "from_other_push");
        createIntent.putExtra("battery_from", "from_battery_charge_push");
        return createIntent;
    }

    private static Intent trashClearIntent(PushModel pushConfig, boolean fromUnlock) {
        return TrashClearActivity.createIntent(AppContext.getContext(), sourceTag(fromUnlock));
    }

    private static Intent coolingIntent(PushModel pushConfig, boolean fromUnlock) {
        return CoolingActivity.createIntent(AppContext.getContext(), sourceTag(fromUnlock));
    }

    private static Intent duplicateFileIntent(PushModel pushConfig, boolean fromUnlock) {
        return DuplicateFileCleanActivity.createIntent(AppContext.getContext(), sourceTag(fromUnlock));
    }

    /**
     * The source tag depends on fromUnlock, and battery_from is always "from_battery_low_push".
     * Codes 66003 and 99003 therefore differ only in the tag.
     */
    private static Intent batteryLowIntent(PushModel pushConfig, boolean fromUnlock) {
        Intent createIntent = BatteryActivity.createIntent(AppContext.getContext(), sourceTag(fromUnlock));
        createIntent.putExtra("battery_from", "from_battery_low_push");
        return createIntent;
    }

    private static Intent coolingOtherIntent(PushModel pushConfig) {
        return CoolingActivity.createIntent(AppContext.getContext(), "from_other_push");
    }

    private static Intent bigFileIntent(PushModel pushConfig, boolean fromUnlock) {
        return BigFileClearActivity.createIntent(AppContext.getContext(), sourceTag(fromUnlock));
    }

    /**
     * true gives "from_unlock_push" and false gives "from_other_push". Because false matches the
     * fixed tag of the *OtherIntent builders, 66002 and 77003 both yield ProcessClearActivity with
     * "from_other_push".
     */
    private static String sourceTag(boolean fromUnlock) {
        return fromUnlock ? "from_unlock_push" : "from_other_push";
    }
}

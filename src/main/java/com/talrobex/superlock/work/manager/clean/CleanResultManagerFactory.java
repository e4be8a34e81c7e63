/*
 * Maps an integer page type to a new result manager for that page and returns it through the
 * CleanResultHost interface. Each call builds a fresh instance bound to the given context. Types 1
 * and 3 through 13 each select one subclass. Any other value, including 2, leaves the manager null
 * and throws IllegalArgumentException, so callers must pass only those codes.
 */
package com.talrobex.superlock.work.manager.clean;

import android.content.Context;

import com.talrobex.superlock.cleaner.work.manager.result.BigFileResultManager;
import com.talrobex.superlock.cleaner.work.manager.result.CoolingResultManager;
import com.talrobex.superlock.cleaner.work.manager.result.DuplicateFileResultManager;
import com.talrobex.superlock.cleaner.work.manager.result.PowerSaveResultManager;
import com.talrobex.superlock.cleaner.work.manager.result.PrivacyResultManager;
import com.talrobex.superlock.cleaner.work.manager.result.ProcessCleanResultManager;
import com.talrobex.superlock.cleaner.work.manager.result.ProfessionalCleanResultManager;
import com.talrobex.superlock.cleaner.work.manager.result.TrashCleanResultManager;
import com.talrobex.superlock.cleaner.work.manager.result.UninstallClearResultManager;
import com.talrobex.superlock.cleaner.work.manager.result.UnlockBackResultManager;
import com.talrobex.superlock.cleaner.work.manager.result.VideoCleanResultManager;
import com.talrobex.superlock.cleaner.work.manager.result.WifiSafeResultManger;

public class CleanResultManagerFactory {

    /**
     * These type values are not the four-digit item codes used in CleanResultCache; for example, 1
     * selects TrashCleanResultManager.
     */
    public static CleanResultHost create(int type, Context context) {
        CleanResultManager cleanResultManager = null;
        switch (type) {
            case 1:
                cleanResultManager = new TrashCleanResultManager(context);
                break;
            case 3:
                cleanResultManager = new ProfessionalCleanResultManager(context);
                break;
            case 4:
                cleanResultManager = new ProcessCleanResultManager(context);
                break;
            case 5:
                cleanResultManager = new CoolingResultManager(context);
                break;
            case 6:
                cleanResultManager = new PowerSaveResultManager(context);
                break;
            case 7:
                cleanResultManager = new VideoCleanResultManager(context);
                break;
            case 8:
                cleanResultManager = new BigFileResultManager(context);
                break;
            case 9:
                cleanResultManager = new UninstallClearResultManager(context);
                break;
            case 10:
                cleanResultManager = new DuplicateFileResultManager(context);
                break;
                case 11:
                cleanResultManager = new WifiSafeResultManger(context);
                break;
                case 12:
                cleanResultManager = new PrivacyResultManager(context);
                break;
                case 13:
                cleanResultManager = new UnlockBackResultManager(context);
                break;
            default:
                break;
        }
        // Throwing here instead of returning null makes an unmatched type fail at creation rather
        // than later, when the host is first used.
        if (cleanResultManager == null) {
            throw new IllegalArgumentException("type must be ResultType");
        }
        return cleanResultManager;
    }
}

/*
 * Opens the vendor settings screen where auto-start can be managed, choosing the vendor from the
 * ROM name that DeviceUtils.getRomName() returns, and reports in a LaunchResult what was opened.
 * For each ROM it either tries one fixed activity or walks a static SettingsTarget list in order,
 * stopping at the first component that startActivity accepts without throwing. VIVO and OPPO then
 * fall back to the launcher intents of the vendor packages. getVendorPackageVersion uses the same
 * ROM switch to name the first installed vendor package together with its versionName. In every
 * list, the order is the priority order.
 */
package com.talrobex.superlock.permission.vendor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.talrobex.framework.utils.AppLabelUtils;
import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.lib.usage.DeviceUtils;

import java.util.Arrays;
import java.util.List;

public class AutoStartHelper {
    /**
     * findInstalledPackage returns this value when none of the given packages is installed.
     */
    public static final String UNKNOWN_VERSION = "unknown";
    /**
     * These packages are used both as the Samsung launch fallback and for the version lookup;
     * sm_cn is checked before sm.
     */
    private static List<String> SAMSUNG_PACKAGES =
            Arrays.asList(
                    "com.samsung.android.sm_cn", "com.samsung.android.sm");

    private static List<String> HUAWEI_PACKAGES = Arrays.asList("com.huawei.systemmanager");

    private static List<String> OPPO_PACKAGES = Arrays.asList("com.coloros.safecenter", "com.coloros.phonemanager");

    private static List<String> VIVO_PACKAGES = Arrays.asList("com.iqoo.secure", "com.vivo.permissionmanager");

    private static List<String> MIUI_PACKAGES = Arrays.asList("com.miui.securitycenter");

    /* vendor targets */
    private static List<SettingsTarget> EMUI_TARGETS = Arrays.asList(
            new SettingsTarget(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"), SettingsTarget.TYPE_AUTO_START),
            new SettingsTarget(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.optimize.bootstart.BootStartActivity"), SettingsTarget.TYPE_AUTO_START),
            new SettingsTarget(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"), SettingsTarget.TYPE_AUTO_START),
            new SettingsTarget(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.startupmgr.ui.StartupAwakedAppListActivity"), SettingsTarget.TYPE_AUTO_START)
    );


    /**
     * The auto-start page is tried before the security home page, which serves only as a fallback.
     */
    private static List<SettingsTarget> FLYME_TARGETS = Arrays.asList(
            new SettingsTarget(new ComponentName("com.meizu.safe",
                    "com.meizu.safe.permission.SmartBGActivity"), SettingsTarget.TYPE_AUTO_START),
            new SettingsTarget(new ComponentName("com.meizu.safe",
                    "com.meizu.safe.security.HomeActivity"), SettingsTarget.TYPE_HOME)
    );


    /**
     * Tried in order: the startup app list, then the permission entry, then the phone manager
     * home, which comes from a second package.
     */
    private static List<SettingsTarget> OPPO_TARGETS = Arrays.asList(
            new SettingsTarget(new ComponentName("com.coloros.safecenter",
                    "com.coloros.safecenter.startupapp.StartupAppListActivity"), SettingsTarget.TYPE_AUTO_START),
            new SettingsTarget(new ComponentName("com.coloros.safecenter",
                    "com.coloros.privacypermissionsentry.PermissionTopActivity"), SettingsTarget.TYPE_PERMISSION),
            new SettingsTarget(new ComponentName("com.coloros.phonemanager",
                    "com.coloros.phonemanager.newrequest.SecurityScanActivity"), SettingsTarget.TYPE_HOME)
    );

    /**
     * The iqoo auto-start page comes first, then three permission manager pages, and the iqoo main
     * screen comes last.
     */
    private static List<SettingsTarget> VIVO_TARGETS = Arrays.asList(
            new SettingsTarget(new ComponentName("com.iqoo.secure",
                    "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"), SettingsTarget.TYPE_AUTO_START),
            new SettingsTarget(new ComponentName("com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.PurviewTabActivity"), SettingsTarget.TYPE_PERMISSION),
            new SettingsTarget(new ComponentName("com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"), SettingsTarget.TYPE_PERMISSION),
            new SettingsTarget(new ComponentName("com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.PurviewActivity"), SettingsTarget.TYPE_PERMISSION),
            new SettingsTarget(new ComponentName("com.iqoo.secure",
                    "com.iqoo.secure.MainActivity"), SettingsTarget.TYPE_HOME)
    );

    private static List<SettingsTarget> SAMSUNG_TARGETS = Arrays.asList(
            new SettingsTarget(new ComponentName("com.samsung.android.sm_cn",
                    "com.samsung.android.sm.ui.ram.AutoRunActivity"), SettingsTarget.TYPE_AUTO_START),
            new SettingsTarget(new ComponentName("com.samsung.android.sm",
                    "com.samsung.android.sm.ui.ram.RamActivity"), SettingsTarget.TYPE_AUTO_START),
            new SettingsTarget(new ComponentName("com.samsung.android.sm_cn",
                    "com.samsung.android.sm.ui.appmanagement.AppManagementActivity"), SettingsTarget.TYPE_PERMISSION),
            new SettingsTarget(new ComponentName("com.samsung.android.sm",
                    "com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity"), SettingsTarget.TYPE_HOME),
            new SettingsTarget(new ComponentName("com.samsung.android.sm",
                    "com.samsung.android.sm.ui.dashboard.SmartManagerDashBoardActivity"), SettingsTarget.TYPE_HOME),
            new SettingsTarget(new ComponentName("com.samsung.android.sm_cn",
                    "com.samsung.android.sm.ui.scoreboard.CstyleScoreBoardActivity"), SettingsTarget.TYPE_HOME),
            new SettingsTarget(new ComponentName("com.samsung.android.sm_cn",
                    "com.samsung.android.sm.ui.cstyleboard.SmartManagerDashBoardActivity"), SettingsTarget.TYPE_HOME)
    );


    /**
     * Actually starts an activity as a side effect. The result has success false and target null
     * when the ROM name matches no case or when every attempt throws. When success comes from a
     * package launch intent (the SAMSUNG case and the VIVO/OPPO fallbacks), target stays null, so
     * callers must not assume a target exists on success.
     */
    public static LaunchResult findAutoStartTarget(Activity activity) {
        LaunchResult result = new LaunchResult();
        // A switch on a String throws NullPointerException if getRomName() returns null.
        switch (DeviceUtils.getRomName()) {
            case "EMUI":
                // The break inside the loop leaves only the for loop; the break after the loop
                // then leaves the switch.
                for (SettingsTarget target : EMUI_TARGETS) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(target.component);
                    if (tryLaunch(activity, intent)) {
                        result.target = target;
                        result.success = true;
                        break;
                    }
                }
                break;

            case "MIUI":
                // This declaration is scoped to the whole switch block, which is why the later
                // cases assign intent without declaring it again.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                if (tryLaunch(activity, intent)) {
                    // MIUI has no target list, so the target is built from the component that was
                    // set on the intent.
                    result.target = new SettingsTarget(intent.getComponent(), SettingsTarget.TYPE_AUTO_START);
                    result.success = true;
                }
                break;

            case "FLYME":
                for (SettingsTarget target : FLYME_TARGETS) {
                    intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(target.component);
                    if (tryLaunch(activity, intent)) {
                        result.target = target;
                        result.success = true;
                        break;
                    }
                }
                break;


            case "SAMSUNG":

                for (String pkg : SAMSUNG_PACKAGES) {
                    // A null launch intent is skipped and the next package is tried. A success
                    // here records no target.
                    intent = AppLabelUtils.getLaunchIntent(activity, pkg);
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (tryLaunch(activity, intent)) {
                            result.success = true;
                            break;
                        }
                    }
                }
                break;

            case "QIKU":
                intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName("com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.ui.index.AppEnterActivity");
                if (tryLaunch(activity, intent)) {
                    result.target = new SettingsTarget(intent.getComponent(), SettingsTarget.TYPE_HOME);
                    result.success = true;
                }
                break;

            case "LETV":

                intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity");
                if (tryLaunch(activity, intent)) {
                    result.target = new SettingsTarget(intent.getComponent(), SettingsTarget.TYPE_AUTO_START);
                    result.success = true;
                }
                break;


            case "VIVO":
                for (SettingsTarget target : VIVO_TARGETS) {
                    intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(target.component);
                    if (tryLaunch(activity, intent)) {
                        result.target = target;
                        result.success = true;
                        // Unlike the break used for other ROMs, return leaves the method at once,
                        // so the package fallback below runs only when no VIVO target opened.
                        return result;
                    }
                }
                // The fallback launches the vendor app's launcher entry; result.target stays null.
                for (String pkg : VIVO_PACKAGES) {
                    intent = AppLabelUtils.getLaunchIntent(activity, pkg);

                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (tryLaunch(activity, intent)) {
                            result.success = true;
                            break;
                        }
                    }
                }
                break;
            case "OPPO":
                for (SettingsTarget target : OPPO_TARGETS) {
                    intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(target.component);
                    if (tryLaunch(activity, intent)) {
                        result.target = target;
                        result.success = true;
                        // Returning here skips the OPPO package fallback once a listed component
                        // has opened.
                        return result;
                    }
                }
                for (String pkg : OPPO_PACKAGES) {
                    intent = AppLabelUtils.getLaunchIntent(activity, pkg);

                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (tryLaunch(activity, intent)) {
                            result.success = true;
                            break;
                        }
                    }
                }
                break;
        }
        return result;
    }

    /**
     * Catching Throwable turns any failure of startActivity (for example, a missing component or
     * an activity that is not exported) into false. True means only that startActivity returned
     * without throwing.
     */
    private static boolean tryLaunch(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Returns "" for ROMs not listed here. For SAMSUNG, "unknown" is turned into ""; the other
     * listed ROMs return "unknown" unchanged when none of their packages is installed.
     */
    public static String getVendorPackageVersion() {
        String version = "";
        switch (DeviceUtils.getRomName()) {
            case "EMUI":
                version = findInstalledPackage(HUAWEI_PACKAGES);
                break;
            case "MIUI":
                version = findInstalledPackage(MIUI_PACKAGES);
                break;
            case "SAMSUNG":
                version = findInstalledPackage(SAMSUNG_PACKAGES);
                // For example, with neither Samsung package installed, findInstalledPackage gives
                // "unknown" and this method returns "".
                if (TextUtils.equals(version, UNKNOWN_VERSION)) {
                    version = "";
                }
                break;
            case "OPPO":
                version = findInstalledPackage(OPPO_PACKAGES);
                break;
            case "VIVO":
                version = findInstalledPackage(VIVO_PACKAGES);
                break;
            default:
                break;
        }
        return version;
    }

    /**
     * Checks the packages in order and returns the first installed one as name + "_v" +
     * versionName, for example "com.miui.securitycenter_v" followed by its version name. A null
     * versionName is concatenated as "null". An empty list, or no installed package, yields
     * UNKNOWN_VERSION.
     */
    public static String findInstalledPackage(List<String> packages) {
        String version = UNKNOWN_VERSION;
        for (String packageName : packages) {
            try {
                // Uses the app-wide context from AppContext, so no caller context is needed. A
                // package that is not installed throws NameNotFoundException, which is swallowed
                // so the next name is tried.
                PackageInfo packageInfo = AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    version = packageName + "_v" + packageInfo.versionName;
                    return version;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return version;
    }
}

/*
 * Holds the seven alias component names derived from the app's own package and switches their
 * enabled state through PackageManager. applyLockState disables every alias. It then either leaves
 * all of them off and clears the stored alias name, or re-enables the first alias and stores its
 * name, and finally kills the background processes of each package that answers the home intent.
 * isAllDisabled reads the same components back, while switchAlias and isCurrentLauncherAlias only
 * write or compare the name kept in LocalSettings. Index 0 of aliasNames and componentList names
 * the same alias, which serves as the default.
 */
package com.talrobex.superlock.work.manager;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.work.config.LocalSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理别名的manager
 */
public class AliasManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile AliasManager instance = null;
    private PackageManager packageManager;
    /**
     * Filled by init in the same order as aliasNames, so index i of both names the same alias.
     */
    ArrayList<ComponentName> componentList = new ArrayList<>();

    /**
     * Declared before aliasNames because field initializers run in textual order; AppContext must
     * already hold a context when the singleton is first created.
     */
    final String packageName = AppContext.getContext().getPackageName();
    String[] aliasNames = new String[] {
            packageName + ".aliasAppLock", //
            packageName + ".aliasToCalculator", //
            packageName + ".aliasToClock", //
            packageName + ".aliasToCalendar", //
            packageName + ".aliasToWeather", //
            packageName + ".aliasToNote", //
            packageName + ".aliasToRecorder" };

    AliasManager() {
        init();
    }

    public static AliasManager getInstance() {
        if (instance == null) {
            synchronized (AliasManager.class) {
                if (instance == null) {
                    instance = new AliasManager();
                }
            }
        }

        return instance;
    }

    private void init() {
        packageManager = AppContext.getContext().getApplicationContext().getPackageManager();
        for (String name : aliasNames) {
            ComponentName componentName = new ComponentName(packageName, name);
            componentList.add(componentName);
        }
    }

    public void disableComponent(ComponentName componentName) {
        Logger.info("lintao", "disableComponent =" + componentName.getClassName());
        // DONT_KILL_APP keeps the app's own process alive while the component state changes.
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    public void enableComponent(ComponentName componentName) {
        Logger.info("lintao", "enableComponent =" + componentName.getClassName());
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public boolean isAllDisabled() {

        // With the hide switch on, every alias counts as disabled whatever its real state.
        if (LocalSettings.isHideAppLockSwitch()) return true;

        for (ComponentName componentName : componentList) {

            int state = packageManager.getComponentEnabledSetting(componentName);
            // DEFAULT means no explicit setting, so the manifest state applies and it is treated
            // as visible; right after install every alias reports DEFAULT and the method returns
            // false.
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT || state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                return false;
            }
        }

        return true;
    }

    public boolean isCurrentLauncherAlias() {
        return TextUtils.equals(LocalSettings.getReplaceAppIconAlias(), getInstance().getAliasNames()[0]);
    }

    public void killHomeProcesses() {

        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        final List<ResolveInfo> allHomes = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo home : allHomes) {
            ActivityInfo activityInfo = home.activityInfo;
            if (activityInfo != null) {
                ActivityManager activityManager = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.killBackgroundProcesses(activityInfo.packageName);
            }
        }
    }

    /**
     * Only records the chosen name; no component is enabled here. The index must be 0 to 6 or the
     * array access throws.
     */
    public void switchAlias(int index) {
        LocalSettings.setReplaceAppIconAlias(aliasNames[index]);
    }

    public List<ComponentName> getComponents() {
        return componentList;
    }

    public String[] getAliasNames() {
        return aliasNames;
    }

    /*
     * 开启或者关闭桌面启动图标
     */
    public void applyLockState(boolean isEnter) {
        // 关闭所有alias
        for (ComponentName componentName : componentList) {
            disableComponent(componentName);
        }

        if (isEnter) {
            // 清空别名记录
            LocalSettings.setReplaceAppIconAlias("");
        } else {
            // 开启默认的 alias
            enableComponent(componentList.get(0));
            LocalSettings.setReplaceAppIconAlias(aliasNames[0]);
        }

        // 结束桌面进程
        killHomeProcesses();
    }
}

/*
 * Works as a launch trampoline. It finishes every activity in ActivityStackManager, starts
 * SplashActivity in a new task, starts MonitorAppService, records where the launch came from, and
 * finishes itself. If the launch intent names a theme package, applyThemeForPackage decides
 * whether that theme may be applied and then loads it as the skin. The decision is made locally
 * when a cached model is not VIP, the user has bought VIP, or theme gating is off. Otherwise the
 * theme's VIP flag is fetched from the server first. A repeat launch through onNewIntent only
 * restarts the service and finishes.
 */
package com.talrobex.superlock.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talrobex.framework.utils.AppLabelUtils;
import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.base.ActivityStackManager;
import com.talrobex.superlock.billing.PayManager;
import com.talrobex.superlock.billing.PayPrefs;
import com.talrobex.superlock.lib.core.service.MonitorAppService;
import com.talrobex.superlock.lib.skin.SkinManager;
import com.talrobex.superlock.lib.skin.callback.SkinChangeListener;
import com.talrobex.superlock.lib.usage.UsageStatsHelper;
import com.talrobex.superlock.util.ToastUtil;
import com.talrobex.superlock.util.ThemePackageUtil;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.config2.ConfigFetcher;
import com.talrobex.superlock.work.interfaces.ThemeCallback;
import com.talrobex.superlock.work.manager.ThemeManager;
import com.talrobex.superlock.work.model.ThemeModel;

public class StartAppTransitionActivity extends Activity {

    private static final String TAG = "StartAppTransitionActivity";

    /**
     * Possible values for KEY_FROM. Only FROM_BROWSER is sent from this class, for VIEW launches
     * without an explicit source.
     */
    public static final String FROM_BROWSER = "from_browser";
    public static final String FROM_DIAL = "from_dial";
    public static final String FROM_THEME = "from_theme";
    public static final String FROM_NOTIFICATION = "from_notification";
    // 应用启动是从哪里来的
    public static final String KEY_FROM = "key_from";

    private void switchTheme(final String packageName){
        // The skin is loaded from the package's APK. Only completion gives feedback; start and
        // error are silent.
        final String apkPath = AppLabelUtils.getApkPath(packageName);
        // The theme name comes from ThemePackageUtil's extraction on the package name. The toast
        // uses the application context because this activity finishes right after handleIntent, so
        // the listener can complete after it is gone.
        SkinManager.getInstance().loadSkin(apkPath, packageName, ThemePackageUtil.INSTANCE.extractThemeName(packageName), new SkinChangeListener() {
            @Override
            public void onStart(String skinPluginPath, String skinPkgName) {

            }
            @Override
            public void onComplete(String skinPluginPath, String skinPkgName) {
                ToastUtil.show(AppContext.get().getString(R.string.theme_switch_success));
            }
            @Override
            public void onError(String skinPluginPath, String skinPkgName, Exception e) {

            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the existing activity stack first, so the new splash is the only screen left.
        ActivityStackManager.finishAllActivities();
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        startMonitorService();
        handleIntent();
        // The activity finishes immediately; skin loading and the server theme lookup keep running
        // and report through their callbacks.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A reused instance does not handle the new intent's extras, start the splash, or record
        // statistics.
        super.onNewIntent(intent);
        startMonitorService();
        finish();
    }

    /**
     * The value passed in becomes KEY_FROM, which handleIntent sends as the app_open statistic.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, StartAppTransitionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_FROM, from);
        context.startActivity(intent);
    }

    private void startMonitorService() {
        // Every branch starts the same MonitorAppService intent, so the result does not depend on
        // API level or usage-stats permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (UsageStatsHelper.hasUsageStatsPermission(this)) {
                startService(new Intent(this, MonitorAppService.class));
            } else {
                startService(new Intent(this, MonitorAppService.class));
            }
        } else {
            startService(new Intent(this, MonitorAppService.class));
        }
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String from = intent.getStringExtra(KEY_FROM);
        // An explicit key_from takes priority. A VIEW action without one is counted as a browser
        // launch, and any other launch sends no app_open event.
        if (!TextUtils.isEmpty(from)) {
            StatisticsManager.getInstance().sendWithExtra("app_env", "app_open",
                    from, true);
        } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW)) {
            // 浏览器主页启动
            StatisticsManager.getInstance().sendWithExtra("app_env", "app_open",
                    FROM_BROWSER, true);
        }

        // 应用主题
        String packageName = intent.getPackage();
        // Intent.getPackage is non-empty only when the launching intent was limited to a specific
        // package, and that package is treated as the theme candidate.
        if (!TextUtils.isEmpty(packageName)) {
            applyThemeForPackage(packageName);
        }
    }

    /**
     * 若为主题包，按本地或服务器的VIP标记判断后切换为对应主题
     */
    private void applyThemeForPackage(String packageName) {
        // Packages that ThemePackageUtil does not recognise as theme packages are ignored.
        if (!ThemePackageUtil.INSTANCE.isThemePackage(packageName)){
            return;
        }

        ThemeModel themeModel = ThemeManager.getInstance().getThemeByPackage(packageName);

        // The server is asked only when the theme is unknown locally or marked VIP, and the user
        // has not bought VIP, and theme gating is on. For example, a cached model with isVip false
        // takes the local branch. A missing model still takes the local branch when VIP is
        // purchased, and canUseTheme then receives null.
        if ((themeModel == null || themeModel.isVip) && !PayManager.getInstance().isVipPurchased() && PayPrefs.isThemeEnable()){
            ThemeModel detailModel = new ThemeModel();
            detailModel.packageName = packageName;
            Logger.d(TAG, "本地未缓存过主题列表，需要去服务器获取vip标记");
            ConfigFetcher.loadThemeDetail(detailModel, new ThemeCallback() {
                @Override
                public void onThemeLoaded(ThemeModel t) {
                    // A theme that is not VIP permits the switch. The theme is saved in either case, so
                    // later launches can decide locally. On failure, nothing is switched.
                    boolean installNew = !t.isVip;
                    ThemeManager.getInstance().saveTheme(t);
                    // The switch uses the package name from the server result. It happens only if
                    // the fetched theme is not VIP and ThemeManager allows its use.
                    if (installNew && ThemeManager.getInstance().canUseTheme(t)) {
                        switchTheme(t.packageName);
                    }
                }

                @Override
                public void failure() {

                }
            });
        } else {
            Logger.d(TAG, "本地缓存过主题列表，主题VIP标记关闭，或vip已购买，直接在本地判断");
            if (ThemeManager.getInstance().canUseTheme(themeModel)) {
                switchTheme(packageName);
            }
        }

    }
}

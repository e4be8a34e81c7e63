/*
 * Routes each app launch to the right first screen. A launch flagged from_notification opens
 * NotificationMessageActivity, placed behind the app lock when private messages are enabled. Any
 * other launch wakes MonitorAppService and then calls startAppLockMainUI. If initialisation is
 * finished, that method goes through the lock into MainActivity when a password exists, or starts
 * password creation when none does. Otherwise it opens InitActivity once the app list is loaded.
 * If the list is not loaded yet, the activity stays open and waits for the "loadapp.finish"
 * broadcast, whose receiver is registered in onCreate and removed in onDestroy. A granted storage
 * permission result reruns the same routing.
 */
package com.talrobex.superlock.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.billing.PayManager;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.core.service.MonitorAppService;
import com.talrobex.superlock.lib.password.AppLockManager;
import com.talrobex.superlock.lib.lock.config.AppLockParam;
import com.talrobex.superlock.ui.activity.notification.message.NotificationMessageActivity;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.manager.AppManager;
import com.talrobex.superlock.work.manager.NotificationServiceSetting;

public class SplashActivity extends BaseActivity {

    /**
     * Passed to wakeService to mark this activity as the one that woke the service.
     */
    private static final String ACTION_SPLASH_ACTIVITY_START_SERVICE =
            "waked_by_splash_activity_start_service";

    /**
     * Request code handed to AppLockManager with the password-creation launch.
     */
    private static final int REQUEST_CODE_CREATE_PWD = 1001;
    /**
     * Only permission results that carry this code rerun the routing in
     * onRequestPermissionsResult.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 20001;
    public static final String FROM_NOTIFICATION = "from_notification";

    private boolean mGranted = false;
    private boolean fromNotification = false;
    private LoadAppsFinishReceiver mLoadAppsReceiver = new LoadAppsFinishReceiver();

    public class LoadAppsFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only while initialisation is unfinished, which sends startAppLockMainUI into
            // its InitActivity branch. Once initialisation has finished, the broadcast is ignored.
            if (intent.getAction().equals("com.talrobex.superlock.loadapp.finish")) {
                if (!LocalSettings.isInitAppLockFinish()) {
                    startAppLockMainUI();
                }
            }
        }
    }

    private void createPassword() {
        // The stored password type from LockDataManager decides which creation flow AppLockManager
        // starts.
        AppLockManager.getInstance().startNewLockCreate(this, LockDataManager.getInstance().getPwdType(), REQUEST_CODE_CREATE_PWD);
    }

    private void initReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talrobex.superlock.loadapp.finish");
        context.registerReceiver(mLoadAppsReceiver, filter);
    }

    private void lockEnterMainUI() {
        // A value of -1 means no tab was requested. A tab target needs both extras: for example,
        // tab 2 with an empty recommend type falls back to the plain MainActivity intent.
        int targetTab = getIntent().getIntExtra("key_target_tab", -1);
        String recommendType = getIntent().getStringExtra("key_func_recommend_type");

        Intent intent;
        if (targetTab != -1 && !TextUtils.isEmpty(recommendType)) {
            intent = MainActivity.createIntentToTargetTab(this, targetTab, recommendType);
        } else {
            intent = MainActivity.createIntent(this);
        }

        // The MainActivity intent is not started here. It is wrapped with this app's package name
        // into an AppLockParam and handed to AppLockManager.lock.
        AppLockParam param = AppLockParam.create(intent, "com.talrobex.superlock");
        AppLockManager.getInstance().lock(SplashActivity.this, param);
    }


    private void startAppLockMainUI() {
        // Either a non-empty pattern or a non-empty number password is enough to take the unlock
        // route.
        if (LocalSettings.isInitAppLockFinish()) {
            String pattern = LockDataManager.getInstance().getPatternPwd();
            String number = LockDataManager.getInstance().getNumberPwd();
            // 已设置密码则解锁进入主界面
            if (!TextUtils.isEmpty(pattern) || !TextUtils.isEmpty(number)) {
                lockEnterMainUI();
            } else {
                // 未设置密码，先创建密码
                createPassword();
            }
            // Finishes on both branches, so the splash is not left behind the lock or password
            // screen.
            finish();
        } else {
            // 应用列表加载完成后进入初始化页
            if (AppManager.getInstance().isLoaded()) {
                // When the app list is not loaded yet, nothing is started and the activity stays
                // open until LoadAppsFinishReceiver calls this method again.
                startActivity(new Intent(this, InitActivity.class));
                finish();
            }
        }
    }

    private void startMonitorService() {
        MonitorAppService.wakeService(getContext(), ACTION_SPLASH_ACTIVITY_START_SERVICE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the enter animation is suppressed.
        overridePendingTransition(0, 0);
        // PayManager is initialised with the application context before the base activity's
        // onCreate runs.
        PayManager.getInstance().initialize(AppContext.get());
        super.onCreate(savedInstanceState);
        // Registered before routing so a load-finished broadcast that arrives while the splash
        // waits is not missed. onDestroy unregisters it, including when routing finishes the
        // activity immediately.
        initReceiver(this);

        Intent intent = getIntent();
        if (intent != null) {
            fromNotification = intent.getBooleanExtra(FROM_NOTIFICATION, false);
        }

        // The notification path skips the monitor service and the lock or initialisation routing
        // entirely.
        if (fromNotification) {
            startNotificationMessageActivity();
        } else {
            startMonitorService();
            startAppLockMainUI();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; every created instance registered the receiver.
        unregisterReceiver(mLoadAppsReceiver);
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every requested permission must be granted for routing to continue. An empty result
        // array, such as after a cancelled request, is ignored.
        if (STORAGE_PERMISSION_REQUEST_CODE == requestCode && grantResults.length > 0) {
            boolean granted = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                startAppLockMainUI();
                Logger.i(SplashActivity.class.getSimpleName(), "permissions Granted");
            } else {
                Logger.i(SplashActivity.class.getSimpleName(), "permissions Denied");
            }

        }
    }

    private void startNotificationMessageActivity() {
        // A broadcast carrying model id 88005 is sent before the message screen opens.
        Intent intent = new Intent("com.talrobex.superlock_action_cancel_shrink");
        intent.putExtra("key_model_id", 88005);
        sendBroadcast(intent);

        StatisticsManager.getInstance().sendNormal("private_msg",
                "private_msg_notification_bar_click", false);

        Intent activityIntent = new Intent(this, NotificationMessageActivity.class);
        // The refresh flag defaults to true when absent, and key_from is forwarded as is, even if
        // null.
        activityIntent.putExtra("flag_refresh_page", getIntent().getBooleanExtra("flag_refresh_page", true));
        activityIntent.putExtra("key_from", getIntent().getStringExtra("key_from"));

        // With private messages enabled, the screen opens through AppLockManager.lock; otherwise
        // it is started directly. Both paths finish the splash.
        if (NotificationServiceSetting.isPrivateMsgEnable()) {
            AppLockParam param = AppLockParam.create(activityIntent, "com.talrobex.superlock");
            AppLockManager.getInstance().lock(this, param);
        } else {
            startActivity(activityIntent);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

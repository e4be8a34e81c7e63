package com.talrobex.superlock.ui.activity;

import android.widget.ListView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.password.AppLockManager;
import com.talrobex.superlock.ui.adapter.InitListAdapter;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.manager.AppManager;
import com.talrobex.superlock.work.model.AppInfo;

import java.util.HashMap;
import java.util.List;

/**
 * First run: the installed apps, the recommended ones already checked, to choose what to lock;
 * then the password is created.
 */
public class InitActivity extends BaseActivity {
    private static final int REQUEST_CODE_CREATE_PWD = 1001;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_init;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        ListView list = findViewById(R.id.lv_apps);
        // Until the first run is finished, AppManager keeps the recommended apps in its locked
        // set, so they come first and checked.
        final List<AppInfo> apps = AppManager.getInstance().getAppInfoList();
        list.setAdapter(new InitListAdapter(apps));
        StatisticsManager.getInstance().sendNormal(StatisticsManager.PasswordSetupKeys.FIRST_GUIDE, "newusers_applist_show", false);
        findViewById(R.id.btn_protect).setOnClickListener(v -> {
            StatisticsManager.getInstance().sendNormal(StatisticsManager.PasswordSetupKeys.FIRST_GUIDE, "newusers_applist_protect", false);
            // The apps locked here also seed the private-message app list (AppListManager).
            HashMap<String, String> locked = new HashMap<>();
            for (AppInfo app : apps) {
                if (app.lockType == 1) {
                    locked.put(app.packageName, app.packageName);
                }
            }
            LocalSettings.setInitLockedApps(locked);
            LocalSettings.setInitAppLockFinish(true);
            AppLockManager.getInstance().startNewLockCreate(this, LockDataManager.getInstance().getPwdType(), REQUEST_CODE_CREATE_PWD);
            finish();
        });
    }
}

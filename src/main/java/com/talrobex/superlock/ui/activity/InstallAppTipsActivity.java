/*
 * Shows the just-installed app's icon and label in a prompt dialog, taking the package name from
 * the intent extra. OK marks the app locked through AppManager. Cancel and the close button each
 * drop the app from the application's pending list, the close button with closeAll set. Any
 * dismissal of the dialog finishes the activity.
 */
package com.talrobex.superlock.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.AppLabelUtils;
import com.talrobex.superlock.R;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.ui.dialog.NewInstallPromptDialog;
import com.talrobex.superlock.work.manager.AppManager;
import com.talrobex.superlock.work.model.AppInfo;

/**
 * Offers to lock an app just installed; the app lock then guards it like the apps chosen in the
 * list.
 */
public class InstallAppTipsActivity extends Activity {
    private static final String KEY_PACKAGE_NAME = "key_package_name";

    private String packageName;

    public static Intent createIntent(String pkg) {
        Intent intent = new Intent(AppContext.getContext(), InstallAppTipsActivity.class);
        intent.putExtra(KEY_PACKAGE_NAME, pkg);
        // New task, because the intent is started from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageName = getIntent().getStringExtra(KEY_PACKAGE_NAME);
        String label = AppLabelUtils.getAppLabel(packageName);
        NewInstallPromptDialog dialog = new NewInstallPromptDialog.Builder(this)
                .setIcon(AppLabelUtils.getAppIcon(packageName))
                .setTitle(label)
                .setLockTitle(getString(R.string.txt_push_desc_default_new_install, label))
                .setOkButton(getString(R.string.txt_push_btn_default_new_install), v -> lockApp())
                .setCancelButton(getString(R.string.cancel), v -> close(false))
                .setCloseListener(v -> close(true))
                .create();
        // Back or a tap outside also ends the page, but that path does not call close().
        dialog.setOnDismissListener(d -> finish());
        dialog.show();
    }

    private void lockApp() {
        // When AppManager has no entry for the package yet, a bare AppInfo with only the package
        // name is built so it can still be locked.
        AppInfo appInfo = AppManager.getInstance().getAppInfo(packageName);
        if (appInfo == null) {
            appInfo = new AppInfo();
            appInfo.packageName = packageName;
        }
        // lockType 1 marks an app as locked, the same value InitActivity counts as locked.
        appInfo.lockType = 1;
        AppManager.getInstance().addLockedApp(appInfo, true);
        close(false);
    }

    /**
     * The next app installed meanwhile is offered on the next return to the launcher, unless the
     * tips are closed.
     */
    private void close(boolean closeAll) {
        SuperLockApplication.instance().removeFirstPendingLockPkgName(closeAll);
        finish();
    }
}

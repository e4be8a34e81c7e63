/*
 * Handles taps on the lock screen's floating popup menu. Each item logs an "app_lock" statistics
 * event, opens its screen, then closes both the menu and the lock overlay; a tap outside the menu
 * only closes the menu. The context passed in is kept and used for every call.
 */
package com.talrobex.superlock.ui.activity.lock;

import android.content.Context;

import com.talrobex.superlock.lib.core.ui.view.floating.PopupMenuView;
import com.talrobex.superlock.lib.password.AppLockManager;
import com.talrobex.superlock.lib.password.LockFloatingManager;
import com.talrobex.superlock.ui.activity.RetrievePwdActivity;
import com.talrobex.superlock.ui.activity.SettingActivity;
import com.talrobex.superlock.ui.activity.ThemeActivity;
import com.talrobex.superlock.util.album2.StatisticsManager;

public class FloatingMenuClickListener implements PopupMenuView.PopupMenuListener{

    private Context context;

    public FloatingMenuClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onForgetPwdItemClick() {
        StatisticsManager.getInstance().sendNormal("app_lock", "lock_click_forget_password", false);
        // The new screen is started before the menu and lock are dismissed, so it is already open
        // when the overlay goes away.
        RetrievePwdActivity.start(context, true);
        LockFloatingManager.getInstance().dismissMenu(context);
        AppLockManager.getInstance().dismiss(context);
    }

    @Override
    public void onMenuOutSideClick() {
        // The lock overlay stays up, so the user must still unlock or pick another item.
        LockFloatingManager.getInstance().dismissMenu(context);
    }

    @Override
    public void onSettingsItemClick() {
        StatisticsManager.getInstance().sendNormal("app_lock", "lock_click_setting", false);
        SettingActivity.start(context, false);
        LockFloatingManager.getInstance().dismissMenu(context);
        AppLockManager.getInstance().dismiss(context);
    }

    @Override
    public void onThemesItemClick() {
        StatisticsManager.getInstance().sendNormal("app_lock", "lock_click_theme", false);
        ThemeActivity.start(context);
        LockFloatingManager.getInstance().dismissMenu(context);
        AppLockManager.getInstance().dismiss(context);
    }
}

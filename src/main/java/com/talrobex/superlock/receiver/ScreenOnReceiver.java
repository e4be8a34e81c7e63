/*
 * Keeps the PushConfig unlocked flag in step with the screen. Turning the screen off clears it,
 * and a user unlock sets it, but only when the unlock scene is tracked and at least two hours have
 * passed since the time stored under show_notification_verify_date.
 */
package com.talrobex.superlock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.util.pref.PrefUtils;
import com.talrobex.superlock.work.notification.PushConfig;
import com.talrobex.superlock.work.notification.ScreenEventTracker;

import java.util.concurrent.TimeUnit;

public class ScreenOnReceiver extends BroadcastReceiver {
    public static final String TAG = "ScreenOnReceiver";
    public static final String PRE_SHOW_NOTIFICATION = "pre_show_notification";
    public static final String PRE_SHOW_NOTIFICATION_SHOW = "PRE_SHOW_NOTIFICATION_SHOW";
    public static final String SHOW_NOTIFICATION_ORDER = "show_notification_order";
    public static final int PRE_SHOW_REQUEST_CODE = 123;
    public static final int SHOW_REQUEST_CODE = 124;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.log(TAG, "onReceive action " + action);
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case Intent.ACTION_USER_PRESENT:
                //拦截小于2小时的push
                if (System.currentTimeMillis() - PrefUtils.getLong("show_notification_verify_date", 0L) < TimeUnit.HOURS.toMillis(2)) {
                    // An unlock one hour after that stored time gives 3,600,000 ms, under
                    // 7,200,000, so the flag stays as it was; with no stored time the default 0
                    // makes the gap huge and the check passes.
                    Logger.debug("解锁场景弹出两小时以内");
                    return;
                }
                // A scene index of -1 leaves the flag unchanged.
                if (ScreenEventTracker.getSceneIndex("USER_PRESENT") != -1) {
                    PushConfig.setUnlocked(true);
                }

                break;

            case Intent.ACTION_SCREEN_OFF: {
                PushConfig.setUnlocked(false);
                break;
            }
        }
    }
}

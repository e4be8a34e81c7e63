/*
 * Handles a tap on a push notification: it reads the push condition parcelled into the broadcast,
 * records a click statistic chosen by the condition's type, then opens the screen that condition
 * names. The sender's key_from value is copied onto the target intent when present. The activity
 * is started in a new task because the receiver's context is not an activity.
 */
package com.talrobex.superlock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.push.info.IPushCondition;

/**
 * 通知栏点击处理
 */
public class ClickReceiver extends BroadcastReceiver {

    private static String TAG = "ClickReceiver";
    public static final String CLEAN_CLICK = "clean_click";
    public static final String SPEED_CLICK = "speed_click";
    public static final String SPEED = "speed";
    public static final String CLEAN = "clean";
    public static final String NOTIFICATION_CLICK = "com.clean.lock.notification.NotificationClick";
    public static final String CONDITION = "condition";

    /**
     * 格式如下：
     * <p>
     * push清理点击：push_clean_click
     * <p>
     * push加速点击：push_quick_click
     * <p>
     * push省电点击：push_battery_click
     */
    private void reportPushClick(int pushType) {
        // Type 2 reports the quick event and 3 the battery event; 1 and any other value, such as 0
        // or 7, fall to the clean event.
        switch (pushType) {
            case 1:
            default:
                StatisticsManager.getInstance().sendNormal("push", "push_clean_click", false);
                break;
            case 2:
                StatisticsManager.getInstance().sendNormal("push", "push_quick_click", false);
                break;
            case 3:
                StatisticsManager.getInstance().sendNormal("push", "push_battery_click", false);
                break;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any non-empty action goes on; its value is never compared to a constant.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        IPushCondition iPushCondition = intent.getParcelableExtra(CONDITION);
        // Without a condition there is nothing to report or open, so the tap is ignored.
        if (iPushCondition == null) return;

        reportPushClick(iPushCondition.getType());
        Intent it = iPushCondition.createTargetIntent();
        String from = intent.getStringExtra("key_from");
        if (!TextUtils.isEmpty(from)) {
            it.putExtra("key_from", from);
        }
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextCompat.startActivity(context, it, null);
    }
}

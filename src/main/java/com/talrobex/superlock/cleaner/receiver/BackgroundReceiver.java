/*
 * Reacts to two system broadcasts. On screen unlock it asks PushMgr for a cycle push, unless a
 * previous unlock arrived less than one second earlier or the app is in the foreground. On power
 * connection it sends push 88003, unless the keyguard is still restricting input.
 */
package com.talrobex.superlock.cleaner.receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.cleaner.work.manager.ForegroundManager;
import com.talrobex.superlock.cleaner.work.newpush.PushMgr;

public class BackgroundReceiver extends BroadcastReceiver {

    private final static String TAG = "BackgroundReceiver";

    //防抖动
    private static volatile long lastTriggerTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(Intent.ACTION_USER_PRESENT, intent.getAction())) { // 解锁屏幕
                // The old time is read before it is overwritten, so every unlock restarts the
                // one-second window, even a suppressed one. For example, unlocks at 0, 600 and
                // 1200 ms suppress both later ones.
                long last = lastTriggerTime;
                lastTriggerTime = System.currentTimeMillis();
                if (lastTriggerTime - last < 1000L) {
                    Logger.log(TAG, "在1s内连续触发，防抖");
                    return;
                }
                if (ForegroundManager.isForeground()) {
                    Logger.log(PushMgr.TAG, "app运行在前台，不弹push");
                    return;
                }
                PushMgr.sendPushCycleType0();
        } else if (TextUtils.equals(Intent.ACTION_POWER_CONNECTED, intent.getAction())) { // 接通电源
            KeyguardManager km = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE));
            if (km.inKeyguardRestrictedInputMode()) {
                Logger.logArgs(PushMgr.TAG, new Object[0]);
                return;
            }
            PushMgr.sendPushById(88003);
        }
    }
}

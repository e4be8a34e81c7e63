/*
 * Returns the component of the foreground activity, or null when it cannot be determined. From
 * Lollipop on it relies on UsageStatsHelper. On older releases it asks ActivityManager for the
 * single most recent running task and returns that task's top activity.
 */
package com.talrobex.superlock.lib.password.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.talrobex.superlock.lib.usage.UsageStatsHelper;

import java.util.List;

public class ForegroundActivityHelper {

    private static ActivityManager activityManager = null;

    /**
     * Uses double-checked locking to fetch the ActivityManager once, then keeps it for every later
     * call whatever context is passed.
     */
    private static ActivityManager getActivityManager(Context context) {
        if (activityManager == null) {
            synchronized (ForegroundActivityHelper.class) {
                if (activityManager == null) {
                    activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                }
            }
        }

        return activityManager;
    }


    @SuppressWarnings("deprecation")
    public static ComponentName getTopActivity(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return UsageStatsHelper.getLastForegroundComponent(context);
        } else {
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = null;
            try {
                // An exception here is printed and leaves the list null, so the method returns
                // null.
                runningTaskInfos = getActivityManager(context).getRunningTasks(1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
                ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
                if(runningTaskInfo!=null){
                    return runningTaskInfo.topActivity;
                }
            }
        }
        return null;
    }
}

/*
 * Tracks activities for the app: each created, resumed and destroyed activity is passed to
 * ActivityStackManager, Adjust is told of every pause and resume, and two static fields of
 * SuperLockApplication are kept current. isKFAAlive is true from the creation to the destruction
 * of KeepForegroundActivity, and curTopActivityName holds the class name of the last started or
 * resumed activity. The listener is registered only in the main process, so those fields are kept
 * up to date only there.
 */
package com.talrobex.superlock.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.base.ActivityStackManager;
import com.talrobex.superlock.ui.activity.KeepForegroundActivity;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        ActivityStackManager.addActivity(activity);
        String curActName = activity.getComponentName().getClassName();
        if (TextUtils.equals(curActName, KeepForegroundActivity.class.getName())) {
            SuperLockApplication.isKFAAlive = true;
        }
        Logger.i("ActivityLifecycle", "onActivityCreated " + activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStackManager.removeActivity(activity);
        String curActName = activity.getComponentName().getClassName();
        if_esc: {
            if (TextUtils.equals(curActName, KeepForegroundActivity.class.getName())) {
                SuperLockApplication.isKFAAlive = false;
            }
            Logger.i("ActivityLifecycle", "onActivityDestroyed " + activity);
            // If another activity has started or resumed since this one, the top name belongs to
            // it and must stay; the labeled break skips the reset.
            if (!TextUtils.equals(curActName, SuperLockApplication.curTopActivityName)) {
                // 当前的栈顶不是当前销毁的activity
                break if_esc;
            }
            // Reached only when the destroyed activity was still recorded as top, so the top
            // becomes empty instead of naming a destroyed activity.
            SuperLockApplication.curTopActivityName = "";
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.i("ActivityLifecycle", "onActivityPaused " + activity);
        Adjust.onPause();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityStackManager.onActivityResumed(activity);
        Logger.i("ActivityLifecycle", "onActivityResumed " + activity);
        Adjust.onResume();
        SuperLockApplication.curTopActivityName = activity.getComponentName().getClassName();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Logger.i("ActivityLifecycle", "onActivitySaveInstanceState " + activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.i("ActivityLifecycle", "onActivityStarted " + activity);
        // Set on start as well as on resume, so the top name changes before the activity reaches
        // the resumed state.
        SuperLockApplication.curTopActivityName = activity.getComponentName().getClassName();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.i("ActivityLifecycle", "onActivityStopped " + activity);
    }
}

/*
 * Keeps a process-wide list of weak references to tracked activities, plus a flag that says
 * whether a lock is pending. Activities are added in creation order through addActivity and
 * dropped by removeActivity. The lookup and finish methods also prune references whose activity
 * has been collected. onActivityResumed records the resumed class name and recomputes the flag.
 * handleHomePressed and finishUnlockedActivities close every tracked activity whose class is not
 * in the exempt list.
 */
package com.talrobex.superlock.base;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.ui.activity.InstallAppTipsActivity;
import com.talrobex.superlock.ui.activity.RetrievePwdActivity;
import com.talrobex.superlock.ui.activity.StartAppTransitionActivity;
import com.talrobex.superlock.ui.activity.clean.BaseAdResultActivity;
import com.talrobex.superlock.ui.activity.clean.RealPowerSaveActivity;
import com.talrobex.superlock.ui.activity.lock.SuperLockVerifyActivity;
import com.talrobex.superlock.ui.activity.purchase.FreeTrialActivity;
import com.talrobex.superlock.ui.activity.purchase.GuideVipActivity;
import com.talrobex.superlock.ui.activity.purchase.PurchaseVipActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * activity栈维护
 */
public class ActivityStackManager {
    /**
     * 在home事件及批量关闭时不被关闭的activity。
     */
    private static final List<String> LOCK_EXEMPT_ACTIVITIES = new ArrayList<>(7);

    static {
        // Entries are binary names from getName(), matching the activity.getClass().getName()
        // comparisons in handleHomePressed and finishUnlockedActivities.
        LOCK_EXEMPT_ACTIVITIES.add(RetrievePwdActivity.class.getName());
        LOCK_EXEMPT_ACTIVITIES.add(StartAppTransitionActivity.class.getName());
        LOCK_EXEMPT_ACTIVITIES.add(SuperLockVerifyActivity.class.getName());
        LOCK_EXEMPT_ACTIVITIES.add(PurchaseVipActivity.class.getName());
        LOCK_EXEMPT_ACTIVITIES.add(FreeTrialActivity.class.getName());
        LOCK_EXEMPT_ACTIVITIES.add(GuideVipActivity.class.getName());
        LOCK_EXEMPT_ACTIVITIES.add(InstallAppTipsActivity.class.getName());
    }

    /**
     * 关闭后不触发加锁的activity。
     */
    private static final List<String> NO_LOCK_ACTIVITIES = new ArrayList<>(2);

    static {
        // Checked against getComponentName().getClassName() in updateLockState; a match stops a
        // closing ad result page from setting the pending lock.
        NO_LOCK_ACTIVITIES.add(InstallAppTipsActivity.class.getName());
        NO_LOCK_ACTIVITIES.add(FreeTrialActivity.class.getName());
    }

    /**
     * 加锁状况。
     */
    private static boolean mPendingLock = false;

    /**
     * Kept in insertion order, so index 0 is the oldest tracked activity. Weak references let
     * collected activities go away without being held here, and their cleared entries stay until a
     * scanning method removes them.
     */
    private static final ArrayList<WeakReference<Activity>> mActivities = new ArrayList<>();

    /**
     * Holds getCanonicalName(), not getName(), so for a nested class it uses a dot where
     * hasActivity and the exempt list use a dollar sign. It is empty until the first resume and
     * again after resetLockState.
     */
    private static String mCurrentActivityName = "";


    public static void addActivity(Activity activity) {
        // Activities already finishing are never tracked, and adding the same activity twice gives
        // two entries.
        if (activity != null && !activity.isFinishing()) {
            mActivities.add(new WeakReference<>(activity));
        }
    }


    private static void updateLockState(Activity activity) {
        // Any resume other than that of a finishing BaseAdResultActivity clears the flag, so a
        // pending lock only lasts until the next ordinary resume.
        if (!(activity.isFinishing() && activity instanceof BaseAdResultActivity)) {
            mPendingLock = false;
            return;
        }
        // Example: with [Main, AdA live ad result, AdB finishing ad result], foundIndex is 1, so
        // the entry at index 2 must be this activity for the flag to be set. If no live ad result
        // exists, or the next entry is another activity, the flag keeps its previous value.
        int foundIndex = findAdResultActivityIndex();
        int adResultActivityIndex = foundIndex + 1;
        if (foundIndex >= 0 && mActivities.size() > adResultActivityIndex) {
            if (mActivities.get(adResultActivityIndex).get() == activity) {
                // The flag becomes true unless the component class is listed in
                // NO_LOCK_ACTIVITIES.
                mPendingLock = !NO_LOCK_ACTIVITIES.contains(activity.getComponentName().getClassName());
            }
        }
    }


    public static void onActivityResumed(Activity activity) {
        mCurrentActivityName = activity.getClass().getCanonicalName();
        updateLockState(activity);
    }


    /**
     * moveTaskToBack(true) backgrounds the whole task even when this activity is not its root. A
     * false return or any thrown exception leaves ret false, and the activity is finished instead.
     */
    private static void moveActivityToBack(Activity activity) {
        boolean ret = false;
        try {
            ret = activity.moveTaskToBack(true);
        } catch (Exception ignore) {
        }
        Logger.logArgs("AppLockManager", new Object[]{"moveActivityToBack ret=" + ret});
        if (!ret) {
            activity.finish();
        }
    }

    /**
     * Drops every entry for this activity and, in the same pass, every cleared reference; an
     * untracked or null argument only triggers the pruning.
     */
    public static void removeActivity(Activity activity) {
        Iterator<WeakReference<Activity>> iterator = mActivities.iterator();
        while (iterator.hasNext()) {
            Activity aty = iterator.next().get();
            if (aty == null || aty == activity) {
                iterator.remove();
            }
        }
    }


    public static String getCurrentActivityName() {
        return mCurrentActivityName;
    }


    /**
     * Arms the lock and forgets the current name; the flag stays true until updateLockState sees
     * an ordinary resume.
     */
    public static void resetLockState() {
        mPendingLock = true;
        mCurrentActivityName = "";
    }


    /**
     * Acts only on the first live, non-finishing activity whose getName() equals name, pruning any
     * cleared references met before it. A null name never matches.
     */
    public static void moveActivityToBackByName(String name) {
        for (Iterator<WeakReference<Activity>> it = mActivities.iterator(); it.hasNext(); ) {
            Activity activity = it.next().get();
            if (activity == null) {
                it.remove();
            } else if (TextUtils.equals(activity.getClass().getName(), name) && !activity.isFinishing()) {
                moveActivityToBack(activity);
                break;
            }
        }
    }

    public static boolean isLockPending() {
        return mPendingLock;
    }


    /**
     * Finishes every live entry, exempt ones included, and empties the list.
     */
    public static void finishAllActivities() {
        if (mActivities.isEmpty()) return;
        Iterator<WeakReference<Activity>> it = mActivities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next().get();
            if (activity != null) {
                activity.finish();
            }
            it.remove();
        }
    }

    /**
     * Returns at the first live, non-finishing match, so cleared references after it are not
     * pruned by this call.
     */
    public static boolean hasActivity(String name) {
        for (Iterator<WeakReference<Activity>> it = mActivities.iterator(); it.hasNext(); ) {
            Activity activity = it.next().get();
            if (activity == null) {
                it.remove();
            } else if (TextUtils.equals(activity.getClass().getName(), name) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return -1表示没有 [0-size) 表示有
     */
    public static int findAdResultActivityIndex() {
        Iterator<WeakReference<Activity>> it = mActivities.iterator();
        for (int index = mActivities.size() - 1; index >= 0; --index) {
            WeakReference<Activity> reference = it.next();
            Activity activity = reference.get();
            if (activity != null && activity instanceof BaseAdResultActivity && !activity.isFinishing()) {
                return mActivities.indexOf(reference);
            }
        }
        return -1;
    }


    /**
     * Unlike moveActivityToBackByName, this keeps scanning and finishes and removes every matching
     * instance.
     */
    public static void finishActivityByName(String name) {
        for (Iterator<WeakReference<Activity>> it = mActivities.iterator(); it.hasNext(); ) {
            Activity activity = it.next().get();
            if (activity == null) {
                it.remove();
            } else {
                if (TextUtils.equals(activity.getClass().getName(), name) && !activity.isFinishing()) {
                    activity.finish();
                    it.remove();
                }
            }
        }
    }

    /**
     * Entries are not removed here; finished activities leave the list through removeActivity or
     * later pruning.
     */
    public static void handleHomePressed() {
        if (mActivities.isEmpty()) return;
        for (WeakReference<Activity> reference : mActivities) {
            Activity activity = reference.get();
            if (activity == null) {
                continue;
            }
            if (LOCK_EXEMPT_ACTIVITIES.contains(activity.getClass().getName())) {
                continue;
            }
            if (!activity.isFinishing()) {
                if (activity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) activity;
                    // 2: 处于 onResume 状态
                    if (baseActivity.mLifecycleState == 2) {
                        // A resumed BaseActivity (state 2) is only flagged, so its own onPause
                        // finishes it; in any other state it is finished at once.
                        baseActivity.notifyFinishOnPause(true);
                    } else {
                        activity.finish();
                    }
                } else {
                    // Activities that are not BaseActivity are always finished; a
                    // RealPowerSaveActivity first gets its own handleHomePress call.
                    if (activity instanceof RealPowerSaveActivity) {
                        ((RealPowerSaveActivity) activity).handleHomePress();
                    }
                    activity.finish();
                }
            }
        }
    }

    /**
     * Returns true if any name has a live, non-finishing tracked activity; an empty list gives
     * false.
     */
    public static boolean hasActivityIn(@NonNull List<String> names) {
        for (String name : names) {
            if (hasActivity(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same exemption as handleHomePressed, but finishes every other activity immediately
     * whatever its lifecycle state, and leaves the list unchanged.
     */
    public static void finishUnlockedActivities() {
        if (mActivities.isEmpty()) {
            return;
        }
        for (WeakReference<Activity> weakReference : mActivities) {
            Activity activity = weakReference.get();
            if (activity == null) {
                continue;
            }
            if (LOCK_EXEMPT_ACTIVITIES.contains(activity.getClass().getName())) {
                continue;
            }
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

}

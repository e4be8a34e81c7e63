package com.talrobex.superlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.lib.core.dispatch.MonitorEventDispatcher;
import com.talrobex.superlock.lib.skin.SkinManager;
import com.talrobex.superlock.util.album2.StatisticsManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app as every test runs it (named in robolectric.properties): the real app start and, after
 * each test, the end of what the test left running: the app's background work is waited for, the
 * activities still alive are destroyed and the windows still shown (dialogs, floating views) are
 * removed. Nothing of one test then posts into, or is drawn during, the start of the next.
 */
public class TestApp extends SuperLockApplication implements TestLifecycleApplication {
    private final List<Activity> alive = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter());
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        awaitBackgroundWork(method);
        for (int i = alive.size() - 1; i >= 0; i--) {
            ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnDestroy(alive.get(i));
        }
        awaitBackgroundWork(method);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null) { // a popup goes with the window it was shown over
                windows.removeView(root, true);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // the statistics queue is one per process: the events the test's server setting refused
        // leave with the test, as a new process starts with none
        ReflectionHelpers.<List<?>>getField(StatisticsManager.getInstance(), "pending").clear();
        // the app start of the next test registers its own listener: a process starts once
        ReflectionHelpers.<List<?>>getField(MonitorEventDispatcher.getInstance(), "listeners").clear();
    }

    /**
     * Runs the main thread until it, the app's pools (ThreadUtils', the skins') and the statistics
     * sender are idle, up to 30 s.
     */
    private static void awaitBackgroundWork(Method test) {
        ThreadPoolExecutor worker = ReflectionHelpers.getStaticField(ThreadUtils.class, "WORKER");
        ThreadPoolExecutor skins = ReflectionHelpers.getField(SkinManager.getInstance(), "executor");
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        int quiet = 0;
        for (long end = System.currentTimeMillis() + 30_000; quiet < 2 && System.currentTimeMillis() < end; ) {
            main.idle();
            boolean sending = ReflectionHelpers.getField(StatisticsManager.getInstance(), "working");
            quiet = idle(worker) && idle(skins) && !sending && main.isIdle() ? quiet + 1 : 0;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        if (quiet < 2) {
            System.err.println("TestApp: background work of " + test.getName() + " still runs after 30 s");
        }
    }

    private static boolean idle(ThreadPoolExecutor pool) {
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    private class ActivityLifecycleCallbacksAdapter implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle state) {
            alive.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            alive.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }
    }
}

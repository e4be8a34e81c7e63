/*
 * Drives the app lock end to end under Robolectric. Each test marks a fresh chat package as locked
 * with the number password 1234, feeds front-app changes through ScreenFlow.switchTo, and reads
 * the lock's response from the shadow application's started-activity queue or from the window
 * manager's views. Lock state lives in process-wide singletons, so setup clears any pending lock
 * request and gives every test a new package name. The first test instead runs the real
 * MonitorAppService against a faked usage-stats event. The lock-mode tests first mark the app
 * unlocked with addToCache, then fire the relocking event: screen off, the alarm, or leaving the
 * app.
 */
package com.talrobex.superlock.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.talrobex.superlock.ScreenFlow;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.core.receiver.ScreenStatusReceiver;
import com.talrobex.superlock.lib.core.service.MonitorAppService;
import com.talrobex.superlock.lib.core.ui.view.numpad.LockNumberView;
import com.talrobex.superlock.lib.password.LockFloatingManager;
import com.talrobex.superlock.lib.usage.PatternEncoder;
import com.talrobex.superlock.lib.usage.UsageStatsHelper;
import com.talrobex.superlock.ui.activity.lock.SuperLockVerifyActivity;
import com.talrobex.superlock.ui.activity.lock.SuperLockVerifyFloatingView;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.manager.AppLockManager;
import com.talrobex.superlock.work.manager.AppManager;
import com.talrobex.superlock.work.model.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/**
 * A locked app coming to the front (as the monitor reports it) brings the lock, as an activity
 * or over the app, and opens once unlocked; each lock mode locks it again at its moment.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorLockTest {
    /**
     * The launcher side of the front-app switches; it is never locked, so only the chat app on the
     * other side of a switch can bring the lock.
     */
    private static final ComponentName HOME = new ComponentName("com.example.home", "com.example.home.Launcher");
    private final Application app = RuntimeEnvironment.getApplication();
    private ComponentName chat;

    @Before
    public void lockAnApp() {
        // The nanoTime suffix gives every test a package name no earlier test used, so locked-app
        // or unlocked-cache entries kept in the singletons from before cannot match it.
        chat = new ComponentName("com.example.chat" + System.nanoTime(), "com.example.chat.Main");
        // 1234 is the code each unlock below taps on the pad, digit by digit.
        LockDataManager.getInstance().setNumberPwd(PatternEncoder.encodeNumbers(Arrays.asList(1, 2, 3, 4)));
        LockDataManager.getInstance().saveLockType(2);
        AppInfo info = new AppInfo();
        info.packageName = chat.getPackageName();
        AppManager.getInstance().addLockedApp(info);
        // a lock request left pending by an earlier test (the lock state is one per process)
        AppLockManager.getInstance().resetShowLock();
    }

    @Test
    public void aLockedAppComingToTheFrontIsLockedByAnActivityAndOpensAfterUnlock() throws Exception {
        // the helper keeps the managers of the first application it met
        ReflectionHelpers.setStaticField(UsageStatsHelper.class, "appOpsManager", null);
        // With both cached managers cleared, the helper fetches them again from this test's
        // application, whose shadows carry the permission and event set just below.
        ReflectionHelpers.setStaticField(UsageStatsHelper.class, "usageStatsManager", null);
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Allows the usage-stats op for this process's uid and package, so usage events can be
        // read at all.
        shadowOf(ops).setMode(AppOpsManager.OP_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // One MOVE_TO_FOREGROUND event for the chat component, stamped now, is the front-app
        // change the monitor is expected to pick up.
        shadowOf(usage).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(chat.getPackageName()).setClass(chat.getClassName())
                .setTimeStamp(System.currentTimeMillis()).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        ServiceController<MonitorAppService> monitor = Robolectric.buildService(MonitorAppService.class).create();
        // Half a second of real time, then 100 ms of looper time, lets the service read the event
        // and post its result before it is destroyed and the queue is inspected.
        Thread.sleep(500);
        idle(100);
        monitor.destroy();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(SuperLockVerifyActivity.class.getName(), lock.getComponent().getClassName());

        // Building the lock screen from the very intent the monitor sent keeps every extra that
        // intent carried.
        SuperLockVerifyActivity screen = Robolectric.buildActivity(SuperLockVerifyActivity.class, lock).setup().get();
        tap(screen.findViewById(com.talrobex.superlock.R.id.container), "1234");
        // The screen finishing after the four taps shows the right code closed it.
        assertTrue(screen.isFinishing());
        // what came before: the monitor's second ask for the same (single-task) lock, the unlock's interstitial
        shadowOf(app).clearNextStartedActivities();
        // Going from the lock screen to the chat app must now start nothing, because the app
        // counts as unlocked.
        switchTo(new ComponentName(app, SuperLockVerifyActivity.class), chat);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withTheOverlayPermissionTheLockIsShownOverTheApp() {
        // With overlay permission the lock is added as a window over the app instead of being
        // started as an activity, so the started-activity queue is not used here.
        ShadowSettings.setCanDrawOverlays(true);
        switchTo(HOME, chat);
        assertTrue(LockFloatingManager.getInstance().isShowing());
        SuperLockVerifyFloatingView overlay = overlay();
        // The pad is found by its type inside the overlay's view tree, and the digits are tapped
        // on it.
        tap(find(overlay, LockNumberView.class), "1234");
        // A full second of looper time lets any delayed dismissal run before isShowing is read.
        idle(1000);
        assertFalse(LockFloatingManager.getInstance().isShowing());
    }

    @Test
    public void lockModeScreenOffLocksAgainWhenTheScreenGoesOff() {
        // Type 1 is the screen-off mode this test names; addToCache marks the chat app as already
        // unlocked.
        LocalSettings.setLockTimeType(1);
        AppLockManager.getInstance().addToCache(chat.getPackageName());
        switchTo(HOME, chat);
        // No lock on entry proves the unlocked cache is honoured before the screen goes off.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The receiver is called directly with SCREEN_OFF instead of through a sent broadcast.
        new ScreenStatusReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        idle(100);
        // Drops anything the screen-off handling started, so assertLocked sees only what the next
        // switch starts.
        shadowOf(app).clearNextStartedActivities();
        switchTo(HOME, chat);
        assertLocked();
    }

    @Test
    public void lockModeThreeMinutesLocksAgainWhenTheAlarmGoesOff() {
        LocalSettings.setLockTimeType(2);
        AppLockManager.getInstance().addToCache(chat.getPackageName());
        // In the timed mode, screen off must not lock at once; the next switch still opens without
        // a lock.
        new ScreenStatusReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        idle(100);
        switchTo(HOME, chat);
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Fires the earliest scheduled alarm by hand instead of waiting out the three minutes.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle(100);
        switchTo(HOME, chat);
        assertLocked();
    }

    @Test
    public void lockModeLeaveAppLocksAgainAfterAnotherApp() {
        LocalSettings.setLockTimeType(3);
        AppLockManager.getInstance().addToCache(chat.getPackageName());
        // Moving from chat to the launcher is the leave event, so coming back to chat must bring
        // the lock.
        switchTo(chat, HOME);
        switchTo(HOME, chat);
        assertLocked();
    }

    private void assertLocked() {
        // Reads only the next started activity, so any earlier entries must already be consumed or
        // cleared; when nothing was started, next is null and the assert throws a
        // NullPointerException.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SuperLockVerifyActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * What the monitor service sends when the front app changes.
     */
    private void switchTo(ComponentName pre, ComponentName top) {
        // The 100 ms of looper time lets the lock layer's posted work run before the test looks at
        // the result.
        ScreenFlow.switchTo(pre, top);
        idle(100);
    }

    private SuperLockVerifyFloatingView overlay() {
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Walks every view Robolectric's window manager holds and returns the floating lock view;
        // when none is there, the test fails.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view instanceof SuperLockVerifyFloatingView) {
                return (SuperLockVerifyFloatingView) view;
            }
        }
        throw new AssertionError("no lock over the app");
    }

    /**
     * Depth-first search that returns the first view of the given type, the root included, or null
     * when there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(View pad, String digits) {
        for (char digit : digits.toCharArray()) {
            // Each key is found by a tag equal to its digit character, so "1234" clicks the keys
            // tagged 1, 2, 3 and 4 in that order; a missing tag returns null and the click throws.
            pad.findViewWithTag(String.valueOf(digit)).performClick();
        }
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by the given time, running every task posted with
        // a delay up to that point.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

/*
 * Follows the app from a launcher start through each screen it opens, on a first run and on a
 * later one. next builds SplashActivity from the launch intent once per test, then waits until
 * ScreenFlow has seen the wanted screen started, takes that intent, clears what was recorded and
 * builds the screen from it. The tests chain next calls in the order the app opens screens, and
 * tap presses pad keys by their digit tags.
 */
package com.talrobex.superlock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.ScreenFlow;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.usage.PatternEncoder;
import com.talrobex.superlock.ui.activity.lock.SuperLockCreateActivity;
import com.talrobex.superlock.ui.activity.lock.SuperLockVerifyActivity;
import com.talrobex.superlock.ui.activity.permission.PermissionTransitionActivity;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.manager.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.Arrays;

/**
 * The start from the launcher: the first run (app list, apps chosen, password created, main
 * screen) and a later start (the password first).
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * The Robolectric application, used for the launch intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Records the screens the app starts; next reads the wanted screen's intent from it and then
     * clears it.
     */
    private final ScreenFlow flow = new ScreenFlow();
    /**
     * Set once SplashActivity has been built, so later next calls only wait and never launch
     * again.
     */
    private boolean launched;

    /** The storage the main screen's storage check looks at. */
    @Before
    public void storage() {
        ShadowEnvironment.addExternalDir("sdcard0");
    }

    @Test
    public void firstRunChoosesAppsCreatesThePasswordAndLandsOnTheMainScreen() throws Exception {
        String chat = "com.example.chat";
        ScreenFlow.install(chat, "Chat");
        // the app loaded the app list at its start, before this test could install one
        AppManager.getInstance().loadInstalledApps();
        ScreenFlow.run(() -> AppManager.getInstance().getAppInfo(chat) != null);

        InitActivity init = next(InitActivity.class);
        ListView apps = init.findViewById(R.id.lv_apps);
        // Fills the ListView's children from its adapter, so the first row can be read and
        // clicked.
        shadowOf(apps).populateItems();
        assertEquals("Chat", ((TextView) apps.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        apps.getChildAt(0).performClick();
        init.findViewById(R.id.btn_protect).performClick();
        assertTrue(AppManager.getInstance().isLocked(chat));

        SuperLockCreateActivity create = next(SuperLockCreateActivity.class);
        // Switches the create screen to the number pad, then idles the main looper so the pad is
        // in place before any key is pressed.
        create.findViewById(R.id.tv_switch_lock_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first entry sets the password and the second confirms it.
        tap(create, "2580");
        tap(create, "2580");
        // A number password is stored as type 2.
        assertEquals(2, LockDataManager.getInstance().getPwdType());
        // the permission page and the security mail come next; both can be left
        next(PermissionTransitionActivity.class).onBackPressed();
        next(SetupEmailActivity.class).findViewById(R.id.tv_skip).performClick();
        MainActivity main = next(MainActivity.class);
        // The main screen's tab layout has 4 tabs.
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildCount());
        ScreenFlow.run(() -> ScreenFlow.shows(main.getWindow().getDecorView(), "Chat"));
    }

    @Test
    public void aLaterStartAsksForThePasswordFirst() throws Exception {
        // Marks the first run as done and stores the number password 1234 with type 2, so the
        // launch goes to the lock screen.
        LocalSettings.setInitAppLockFinish(true);
        LockDataManager.getInstance().setNumberPwd(PatternEncoder.encodeNumbers(Arrays.asList(1, 2, 3, 4)));
        LockDataManager.getInstance().saveLockType(2);
        SuperLockVerifyActivity lock = next(SuperLockVerifyActivity.class);
        // A wrong password keeps the lock screen open and starts nothing.
        tap(lock, "0000");
        assertFalse(lock.isFinishing());
        assertFalse(flow.started(MainActivity.class));
        // One second of main-thread time passes before the right password is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(lock, "1234");
        next(MainActivity.class);
    }

    /** Starts the launcher, then each screen the app starts in turn, until the one wanted. */
    private <T extends Activity> T next(Class<T> screen) throws Exception {
        // Builds the splash screen from the launch intent only on the first call.
        if (!launched) {
            launched = true;
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Robolectric.buildActivity(SplashActivity.class, launch).setup();
        }
        ScreenFlow.run(() -> flow.started(screen));
        Intent intent = flow.intent();
        // Clearing the record lets the next call wait for a new start rather than one already
        // seen.
        flow.forget();
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    private static void tap(Activity screen, String digits) {
        // Each key is found by its digit as a tag, within the screen's pad container.
        View pad = screen.findViewById(R.id.container);
        for (char digit : digits.toCharArray()) {
            pad.findViewWithTag(String.valueOf(digit)).performClick();
        }
    }
}

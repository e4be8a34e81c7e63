/*
 * Drives the junk clean, boost, cooler and battery saver screens from their entry intents to the
 * result page, then checks what each one deleted, stopped or recorded. Each test builds its screen
 * with Robolectric, hands ScreenFlow.run the condition it must reach, and reads the started page
 * and its result header through the shared ScreenFlow. The device is faked: files on a shadow
 * storage volume, installed packages, one running process and a sticky battery broadcast. Storage
 * and usage-stats app ops are granted before every test. Windows are marked visible only after a
 * test calls shownWindows, and the property is cleared after each test.
 */
package com.talrobex.superlock.ui.activity.clean;

import static com.talrobex.superlock.StorageFixture.file;
import static com.talrobex.superlock.ScreenFlow.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.ScreenFlow;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.ui.activity.ProcessClearActivity;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.database.PsHistoryDao;
import com.talrobex.superlock.work.model.clean.CleanResultHeaderModel;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Collections;

/**
 * Junk clean, boost, cooler and battery saver, each to its result page, and the result page's
 * recommendations.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's shadow of this service keeps the last package the app asked to stop, which the
     * boost, cooler and saver tests read back.
     */
    private final ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    private final ScreenFlow flow = new ScreenFlow();

    @Before
    public void access() {
        ShadowEnvironment.addExternalDir("emulated"); // the device's storage volume
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Both app ops are set to allowed for this app's own uid and package before each test, so
        // screens that check all-files access or usage access find them already granted.
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** Windows shown as on a device: their views draw, so the animations that draw themselves run and end. */
    private static void shownWindows() {
        // Tests call this before building the screen it should affect, because the property only
        // matters for windows created after it is set.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
    }

    @After
    public void hideWindows() {
        // Cleared after every test, so a later test in the same JVM starts with windows not marked
        // visible.
        System.clearProperty("robolectric.areWindowsMarkedVisible");
    }

    @Test
    public void junkIsScannedAndCleanedAndASecondRunShowsTheResultAtOnce() throws Exception {
        // The cache lies under an installed package's data folder and the obb lies under a package
        // that is not installed, so the scan meets both kinds; their sizes, 100 + 200, give the
        // 300 the header reports.
        ScreenFlow.install("com.installed.app");
        File cache = file("Android/data/com.installed.app/cache/img.bin", 100);
        File leftover = file("Android/obb/com.gone.app/main.obb", 200);
        TrashClearActivity screen = Robolectric.buildActivity(TrashClearActivity.class, TrashClearActivity.createIntent(app, "from_main")).setup().get();
        ViewGroup cleaning = screen.findViewById(R.id.ll_clean_anim);
        run(() -> cleaning.isShown());
        // While cleaning, the progress text shows the formatted 200 on both sides of the slash.
        assertTrue(ScreenFlow.shows(cleaning, FormatUtils.formatTrashSize(200) + "/" + FormatUtils.formatTrashSize(200)));
        run(() -> flow.started(ClearResultActivity.class));
        assertEquals(300, flow.header().size);
        // Both files are gone from the shadow storage by the time the result page has started.
        assertFalse(cache.exists() || leftover.exists());

        // Right after a clean, the same factory already names the result page, so a second entry
        // lands there without a scan.
        assertEquals(ClearResultActivity.class.getName(), TrashClearActivity.createIntent(app, "from_main").getComponent().getClassName());
    }

    @Test
    public void theResultPageShowsItsOpenAdOnceInTheInterval() throws Exception {
        // Waits until the ad engine reports ready for that id, so the result page has an ad to
        // show.
        run(() -> AdManager.getInstance().isEngineReady("1006"));
        Robolectric.buildActivity(TrashClearActivity.class, TrashClearActivity.createIntent(app, "from_main")).setup();
        run(() -> flow.started(ClearResultActivity.class));
        Robolectric.buildActivity(ClearResultActivity.class, flow.intent()).setup();
        // The stored open-ad time only becomes positive once the first result page has shown its
        // ad.
        run(() -> LocalSettings.getOpenAdTime() > 0);
        long shown = LocalSettings.getOpenAdTime();

        // A second result page inside the interval must leave that time unchanged, which means no
        // second ad was shown.
        Robolectric.buildActivity(ClearResultActivity.class, flow.intent()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, LocalSettings.getOpenAdTime());
    }

    @Test
    public void boostStopsTheAppsRunningInTheBackground() throws Exception {
        // The background process is set up before the screen is built, so the boost finds it when
        // it lists processes.
        running("com.example.music");
        shownWindows();
        Robolectric.buildActivity(ProcessClearActivity.class, ProcessClearActivity.createIntent(app, "from_main")).setup();
        run(() -> flow.started(ClearResultActivity.class));
        assertEquals(4, flow.header().type);
        // The package recorded as stopped is the one running app.
        assertEquals("com.example.music", shadowOf(activityManager).getBackgroundPackage());

        assertEquals(ClearResultActivity.class.getName(), ProcessClearActivity.createIntent(app, "from_main").getComponent().getClassName());
    }

    @Test
    public void coolerShowsTheBatteryTemperatureAndStopsTheRunningApps() throws Exception {
        // With unit 1 the screen prints degrees Celsius, as the ℃ in the assertion below shows.
        LocalSettings.setSettingTemperatureUnit(1);
        // The battery temperature extra is in tenths of a degree, so 423 reads as 42.3 and the
        // screen shows 42℃; the broadcast is sticky, so a receiver registered later still gets it
        // at once.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 423));
        running("com.example.game");
        shownWindows();
        CoolingActivity screen = Robolectric.buildActivity(CoolingActivity.class, CoolingActivity.createIntent(app, "from_main")).setup().get();
        run(() -> flow.started(CoolingResultActivity.class));
        assertEquals("42℃", ((TextView) screen.findViewById(R.id.tv_dev_temp)).getText().toString());
        // The stop is waited for rather than asserted at once, because it can come after the
        // result page has started.
        run(() -> "com.example.game".equals(shadowOf(activityManager).getBackgroundPackage()));
    }

    @Test
    public void batterySaverStopsTheCheckedAppsButNotTheMessengers() throws Exception {
        // Both packages get launcher entries, and the saver builds its list from these.
        launcherApp("com.example.game");
        launcherApp("com.whatsapp");
        BatteryActivity screen = Robolectric.buildActivity(BatteryActivity.class, BatteryActivity.createIntent(app, "from_main")).setup().get();
        run(() -> screen.findViewById(R.id.btn_save).isEnabled());
        ViewGroup apps = screen.findViewById(R.id.app_list);
        // One row appears per launcher app.
        run(() -> apps.getChildCount() == 2);
        ImageView first = apps.getChildAt(0).findViewById(R.id.app_cb), second = apps.getChildAt(1).findViewById(R.id.app_cb);
        // The two rows differ both in their selected flag and in the drawable they show, so
        // exactly one app starts out checked.
        assertNotEquals(first.isSelected(), second.isSelected());
        assertNotEquals(first.getDrawable().getCurrent().getConstantState(), second.getDrawable().getCurrent().getConstantState());
        // Save starts the saver's animation screen directly.
        screen.findViewById(R.id.btn_save).performClick();
        assertTrue(flow.started(RealPowerSaveActivity.class));

        Robolectric.buildActivity(RealPowerSaveActivity.class, flow.intent()).setup();
        flow.forget();
        run(() -> flow.started(ClearResultActivity.class));
        // The header counts one stopped app, the checked game, which is also the package recorded
        // as stopped; one history row is written for it, and the other app is left running.
        assertEquals(1, flow.header().size);
        assertEquals("com.example.game", shadowOf(activityManager).getBackgroundPackage());
        assertEquals(1, PsHistoryDao.getInstance().queryByPackage("com.example.game").size());
    }

    @Test
    public void resultPageRecommendsTheOtherToolsAndOpensThem() throws Exception {
        // A header built by hand for a finished big-file clean, so the page opens without running
        // any job first.
        CleanResultHeaderModel header = new CleanResultHeaderModel(8, "Big files cleaned", 10, R.string.clean_big_files);
        ClearResultActivity page = Robolectric.buildActivity(ClearResultActivity.class,
                ClearResultActivity.createIntent(app, header, "from_main")).setup().get();
        ViewGroup list = page.findViewById(R.id.result_list);
        // The junk-clean row appears only after the list fills; row returns null until then, so
        // the null check serves as the wait.
        run(() -> row(list, page.getString(R.string.junk_clean)) != null);
        View top = page.findViewById(R.id.layout_clean_result), circle = page.findViewById(R.id.iv_ok), text = page.findViewById(R.id.tv_result);
        // Positions are read only after the top layout has no layout pending, or they could be
        // stale.
        run(() -> !top.isLayoutRequested());
        int[] circleAt = new int[2], textAt = new int[2];
        circle.getLocationInWindow(circleAt);
        text.getLocationInWindow(textAt);
        // In window coordinates the result text must start below the bottom of the check circle
        // and stay within the top layout's height, so the two neither overlap nor clip.
        assertTrue(textAt[1] >= circleAt[1] + circle.getHeight() && text.getTop() >= 0 && text.getBottom() <= top.getHeight());

        // Tapping the recommendation row starts the junk clean screen.
        row(list, page.getString(R.string.junk_clean)).performClick();
        assertTrue(flow.started(TrashClearActivity.class));
    }

    /**
     * Scans the list's direct children for one whose tv_title text equals the title; contentEquals
     * compares against whatever CharSequence the TextView holds, and children without that view
     * are skipped. Returns null when nothing matches, for example while the list is still empty.
     */
    private static View row(ViewGroup list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_title);
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }


    /** An installed app with a launcher screen. */
    private void launcherApp(String packageName) {
        ScreenFlow.install(packageName);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // The activity and its MAIN/LAUNCHER filter make the package appear in launcher queries to
        // the shadow package manager.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** An installed app with a process in the background. */
    private void running(String packageName) {
        ScreenFlow.install(packageName);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(packageName, 4242, new String[]{packageName});
        // Service importance marks the process as running in the background rather than in the
        // foreground.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        // setProcesses replaces the whole list, so only the package from the latest call is
        // running; each test here calls this at most once.
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));
    }



}

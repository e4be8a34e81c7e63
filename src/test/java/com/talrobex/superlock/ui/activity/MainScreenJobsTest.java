/*
 * Exercises MainActivity's pages and the screens they open, using ScreenFlow helpers. Setup
 * installs two apps, reloads AppManager's list and opens the main screen visible. It waits until
 * the app list, the hidden apps and the albums show rows, then clears the activities started so
 * far. Tests click rows, tabs and toolbar entries and check the intents started, the apps locked
 * in LocalSettings or what happens when the front app changes. AppManager lives for the whole
 * process, so teardown removes both apps again.
 */
package com.talrobex.superlock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talrobex.superlock.R;
import com.talrobex.superlock.ScreenFlow;
import com.talrobex.superlock.cleaner.ui.activity.WifiSafeActivity;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.usage.PatternEncoder;
import com.talrobex.superlock.ui.activity.clean.TrashClearActivity;
import com.talrobex.superlock.ui.activity.importfile.ImportFileActivity;
import com.talrobex.superlock.ui.activity.lock.SuperLockVerifyActivity;
import com.talrobex.superlock.ui.activity.operation.OperationImageHideActivity;
import com.talrobex.superlock.ui.activity.purchase.PurchaseVipActivity;
import com.talrobex.superlock.ui.floatingactionbutton.FloatButtonDialog;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.manager.AppLockManager;
import com.talrobex.superlock.work.manager.AppManager;
import com.talrobex.superlock.work.model.menu.MenuItem2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;

/**
 * The main screen: lock an app from the list, search it, switch pages, and the entries it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MainScreenJobsTest {
    /**
     * The launcher that switchTo reports as the previous front app.
     */
    private static final ComponentName HOME = new ComponentName("com.example.home", "com.example.home.Launcher");
    private static final String NOTES = "com.example.notes";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openMainScreen() throws Exception {
        // Gives the app an external storage directory before the main screen opens.
        ShadowEnvironment.addExternalDir("sdcard0");
        // The password 1-2-3-4, encoded as the app stores it.
        LockDataManager.getInstance().setNumberPwd(PatternEncoder.encodeNumbers(Arrays.asList(1, 2, 3, 4)));
        ScreenFlow.install(NOTES, "Notes");
        ScreenFlow.install("com.example.maps", "Maps");
        // the app loaded the app list at its start, before this test could install one
        AppManager.getInstance().loadInstalledApps();
        // Waits until the reloaded list holds the newly installed apps.
        ScreenFlow.run(() -> AppManager.getInstance().getAppInfo("com.example.maps") != null);
        // visible() attaches the window, so the lists get laid out and have child rows to find.
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        main = controller.get();
        // the app list, the hidden apps and the albums load on other threads
        ScreenFlow.run(() -> row(page(0), "Maps") != null
                && ((RecyclerView) main.findViewById(R.id.rv_hider_apps)).getChildCount() > 0
                && ((RecyclerView) main.findViewById(R.id.rv_albums)).getChildCount() > 0);
        // Forgets the activities started while opening, so each test sees only what its own clicks
        // start.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void closeMainScreen() {
        // Destroys the screen, so its work on other threads ends with the test.
        controller.pause().stop().destroy();
        // the manager is one per process: later tests meet only the apps they install
        AppManager.getInstance().removeApp(NOTES);
        AppManager.getInstance().removeApp("com.example.maps");
    }

    @Test
    public void anAppLockedFromTheListIsLockedByTheMonitorUntilUnlockedAgain() throws Exception {
        // Resets the lock-shown state before each switch, so both switches start alike.
        AppLockManager.getInstance().resetShowLock();
        // The same row click locks Notes here and unlocks it again further down; the setting is
        // polled because it is saved off the main thread.
        row(page(0), "Notes").performClick();
        ScreenFlow.run(() -> LocalSettings.getLocalLockedApps().containsKey(NOTES));
        // Notes coming to the front from the launcher, as the monitor would report it.
        switchTo(HOME, new ComponentName(NOTES, NOTES + ".Main"));
        assertEquals(SuperLockVerifyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        AppLockManager.getInstance().resetShowLock();
        shadowOf(app).clearNextStartedActivities();
        row(page(0), "Notes").performClick();
        ScreenFlow.run(() -> !LocalSettings.getLocalLockedApps().containsKey(NOTES));
        switchTo(HOME, new ComponentName(NOTES, NOTES + ".Main"));
        // Once unlocked, the same switch starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void searchKeepsTheAppsWhoseNameHoldsTheText() throws Exception {
        ((EditText) main.findViewById(R.id.et_search)).setText("MA");
        ScreenFlow.run(() -> row(page(0), "Notes") == null);
        assertTrue(row(page(0), "Maps") != null);
        ((EditText) main.findViewById(R.id.et_search)).setText("");
        ScreenFlow.run(() -> row(page(0), "Notes") != null);
    }

    @Test
    public void eachTabShowsItsPage() {
        ViewGroup tabs = main.findViewById(R.id.tab_layout);
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Going from the last tab down, each click should move the pager away from the page the
        // previous click chose, so a tab that did nothing would fail.
        for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            assertEquals(i, pager.getCurrentItem());
        }
    }

    @Test
    public void toolbarOpensSettingsThemesAndVip() {
        main.findViewById(R.id.tv_setting).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // The settings screen is started with key_auth set.
        assertTrue(settings.getBooleanExtra("key_auth", false));
        main.findViewById(R.id.tv_theme).performClick();
        assertEquals(ThemeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.tv_vip).performClick();
        assertEquals(PurchaseVipActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void toolsOpenTheirCleaner() {
        // The tools page is the pager's fourth child.
        View tools = page(3);
        row(tools, app.getString(R.string.trash_clear_title)).performClick();
        Intent trash = shadowOf(app).getNextStartedActivity();
        assertEquals(TrashClearActivity.class.getName(), trash.getComponent().getClassName());
        // The cleaners are told they were opened from the main screen.
        assertEquals("from_main", trash.getStringExtra("key_from"));
        row(tools, app.getString(MenuItem2.WIFI_SECURITY.getTitleResId())).performClick();
        Intent wifi = shadowOf(app).getNextStartedActivity();
        assertEquals(WifiSafeActivity.class.getName(), wifi.getComponent().getClassName());
        assertEquals("from_main", wifi.getStringExtra("key_from"));
    }

    @Test
    public void vaultOpensAnAlbumAndTheFileImport() {
        RecyclerView albums = main.findViewById(R.id.rv_albums);
        // The first album's icon opens that album for a result.
        albums.getChildAt(0).findViewById(R.id.icon).performClick();
        Intent album = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(OperationImageHideActivity.class.getName(), album.getComponent().getClassName());
        // "Camera" is the album's code, shown under the default album name.
        assertEquals("Camera", album.getStringExtra(OperationImageHideActivity.OPERATION_IMAGE_HIDE_CODE));
        assertEquals(app.getString(R.string.default_album), album.getStringExtra(OperationImageHideActivity.OPERATION_IMAGE_NAME_HIDE_CODE));

        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        int uid = app.getApplicationInfo().uid;
        // All-files access is denied first, so the import entry opens the system storage page
        // instead of the import.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        main.findViewById(R.id.btn_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment menu = main.getSupportFragmentManager().findFragmentByTag(FloatButtonDialog.DIALOG_FRAGMENT_FROM_MAIN);
        menu.requireView().findViewById(R.id.action_import_file).performClick();
        // The page started for the result asking for all-files access.
        Intent storagePage = shadowOf(main).getNextStartedActivityForResult().intent;
        // Access is allowed before the result comes back, as if the user had turned it on there.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(main).receiveResult(storagePage, Activity.RESULT_OK, null);
        // Only after RESULT_OK does the import screen start.
        Intent importPage = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ImportFileActivity.class.getName(), importPage.getComponent().getClassName());
        assertEquals("Camera", importPage.getStringExtra("import_from")); // the album the import hides into
    }

    @Test
    public void advancedPageOpensIconDisguiseAndSocialSites() {
        // The advanced page is the pager's third child.
        RecyclerView advanced = (RecyclerView) page(2).findViewById(R.id.recycler_view);
        row(advanced, app.getString(R.string.replace_applock_icon)).performClick();
        assertEquals(ReplaceAppLockIconActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        row(advanced, app.getString(R.string.private_sns)).performClick();
        assertEquals(PrivateSNSActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private View page(int index) {
        return ((ViewPager) main.findViewById(R.id.view_pager)).getChildAt(index);
    }

    /** The row of a list that shows that text, or null. */
    private static View row(View list, String text) {
        // Takes either a RecyclerView or a page that holds one under R.id.recycler_view.
        RecyclerView rows = list instanceof RecyclerView ? (RecyclerView) list : list.findViewById(R.id.recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (ScreenFlow.shows(rows.getChildAt(i), text)) {
                return rows.getChildAt(i);
            }
        }
        // Returning null instead of failing lets callers wait for a row to appear or to go.
        return null;
    }

    /** What the monitor service sends when the front app changes. */
    private void switchTo(ComponentName pre, ComponentName top) {
        ScreenFlow.switchTo(pre, top);
        // Runs the main looper, so the reaction to the switch happens before the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

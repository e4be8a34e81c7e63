/*
 * Robolectric tests of hiding apps with VaPackageManager. Before each test the singletons are
 * dropped, a launchable package is put on the shadow package manager, and a fresh manager preloads
 * its launch-app and all-app lists. Tests drive MainActivity's hidden list and the
 * HiderSelectAppDialog picker, or call the manager directly. They wait with StorageFixture.await
 * for work done in the background, then check the manager's virtual, installable and launch lists.
 */
package com.talrobex.superlock.virtualapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.talrobex.superlock.StorageFixture.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.hider.dialog.HiderSelectAppDialog;
import com.talrobex.superlock.ui.activity.MainActivity;
import com.talrobex.superlock.ui.adapter.main.HiderAppViewHolder;
import com.talrobex.superlock.vapp.manager.VirtualAppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.base.vapp.item.model.AppInfo;

/**
 * Hidden apps: an app on the device is added from the vault tab's picker, launched and deleted
 * from the hidden list; the list is read back by a fresh manager after a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class HiddenAppsTest {
    private static final String CHAT = "com.example.chat";
    private final Application app = RuntimeEnvironment.getApplication();
    private VaPackageManager manager;

    @Before
    public void setUp() {
        // Singletons are dropped before the package is registered, so the manager built next sees
        // the package and only the state that was saved.
        restart();
        register(CHAT, "Chat");
        manager = VaPackageManager.getInstance();
        manager.startPreloadLaunchApps();
        manager.startPreloadAllApps();
    }

    @Test
    public void hideAnAppFromThePickerLaunchItAndDeleteIt() {
        manager.getAllApps();
        ShadowEnvironment.addExternalDir("sdcard0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView hidden = main.findViewById(R.id.rv_hider_apps);
        // Before anything is hidden, the list already holds one item, and tapping its icon opens
        // the picker.
        await(() -> hidden.getAdapter().getItemCount() == 1);
        cell(hidden, 0).icon.performClick();

        // the picker lists the apps on the device; the chat app is ticked and added
        HiderSelectAppDialog picker = (HiderSelectAppDialog) ShadowDialog.getLatestDialog();
        GridView grid = picker.findViewById(R.id.grid);
        await(() -> grid.getAdapter().getCount() > 0);
        // Each picker row whose package is the chat app is built with no recycled view and
        // clicked, which ticks it.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (CHAT.equals(((AppInfo) grid.getAdapter().getItem(i)).packageName)) {
                grid.getAdapter().getView(i, null, grid).performClick();
            }
        }
        picker.findViewById(R.id.btn_ok).performClick();
        // After OK, the wait lasts until the picker has closed and the list's single item shows
        // the chat app's label.
        await(() -> !picker.isShowing() && hidden.getAdapter().getItemCount() == 1 && "Chat".equals(cell(hidden, 0).tvTitle.getText().toString()));

        // first tap: the prompt, whose launch button starts the app
        cell(hidden, 0).icon.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The launch is started asynchronously, so the queue is peeked until an intent appears;
        // the get then takes it to check its component.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(new ComponentName(CHAT, CHAT + ".Main"), shadowOf(app).getNextStartedActivity().getComponent());

        // long press, delete, confirm: the app leaves the hidden list for the apps to add
        HiderAppViewHolder chat = cell(hidden, 0);
        chat.icon.performLongClick();
        chat.delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        await(() -> find(manager.getVirtualApps(), CHAT) == null);
        assertNotNull(find(manager.collectInstallableApps(), CHAT));
    }

    @Test
    public void hiddenAppsAreThereAfterARestart() {
        // install returns at once and the callback answers later, so the test waits until the
        // virtual list holds the app.
        install(find(manager.getAllApps(), CHAT));
        await(() -> find(manager.getVirtualApps(), CHAT) != null);

        // The fresh manager only preloads launch apps, yet the chat app comes back with its label
        // and marked installed, so that list is rebuilt from what was saved.
        restart();
        VaPackageManager fresh = VaPackageManager.getInstance();
        fresh.startPreloadLaunchApps();
        AppInfo chat = find(fresh.getLaunchApps(), CHAT);
        assertEquals("Chat", chat.getLabel());
        assertTrue(chat.installed);
    }

    @Test
    public void anAppGoneFromTheDeviceBeforeItIsAddedFails() {
        AppInfo chat = find(manager.getAllApps(), CHAT);
        // The AppInfo is taken while the package exists, then the package is removed, so the
        // install finds it gone; the test waits for an answer, then expects failure and no virtual
        // app.
        shadowOf(app.getPackageManager()).removePackage(CHAT);
        boolean[] result = install(chat);
        await(() -> result[1]);
        assertFalse(result[0]);
        assertNull(find(manager.getVirtualApps(), CHAT));
    }

    @Test
    public void anAppRemovedFromTheDeviceLeavesTheAppsToAdd() {
        manager.getAllApps();
        shadowOf(app.getPackageManager()).removePackage(CHAT);
        // The removal broadcast carries a package: URI with the name; idling delivers it to the
        // receivers before the installable list is read.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + CHAT)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(find(manager.collectInstallableApps(), CHAT));
    }

    /** The hidden list's cell at the position, bound as the list shows it. */
    private static HiderAppViewHolder cell(RecyclerView list, int position) {
        // A new holder is created and bound straight from the adapter, so the cell shows the
        // adapter's current data without any layout pass; view type 0 is passed.
        RecyclerView.Adapter<HiderAppViewHolder> adapter = (RecyclerView.Adapter<HiderAppViewHolder>) list.getAdapter();
        HiderAppViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /** A launchable app of the user's, as the device's package manager lists it. */
    private void register(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 1;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + pkg + "/base.apk";
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        // The main activity gets a MAIN/LAUNCHER filter so queries for launchable apps return it;
        // its component is the one the launch test expects.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** Adds the app; the result holds {succeeded, answered}. */
    private boolean[] install(AppInfo chat) {
        boolean[] result = new boolean[2];
        manager.installApps(new ArrayList<>(Collections.singletonList(chat)), new VirtualAppManager.InstallCallback() {
            @Override
            public void onFailure() {
                result[1] = true;
            }

            @Override
            public void onSuccess() {
                result[0] = true;
                result[1] = true;
            }
        });
        return result;
    }

    /** What a new process starts with: no managers yet, only what is saved. */
    private static void restart() {
        // The static fields are cleared by name, so these strings must match the fields in
        // VaPackageManager and InstalledAppCache.
        ReflectionHelpers.setStaticField(VaPackageManager.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(InstalledAppCache.class, "instance", null);
    }

    private static AppInfo find(List<AppInfo> apps, String pkg) {
        // The loop runs over a copy of the list, so the manager's list is not walked directly
        // while background work may change it; null means the package is not listed.
        for (AppInfo app : new ArrayList<>(apps)) {
            if (pkg.equals(app.packageName)) {
                return app;
            }
        }
        return null;
    }
}

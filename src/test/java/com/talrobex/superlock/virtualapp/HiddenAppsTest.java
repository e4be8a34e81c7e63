package com.talrobex.superlock.virtualapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.talrobex.superlock.vapp.manager.VirtualAppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.base.vapp.item.model.AppInfo;

/**
 * Hidden apps at engine level: an app on the device is added to the virtual space, launched and
 * deleted; the list is read back by a fresh manager after a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class HiddenAppsTest {
    private static final String CHAT = "com.example.chat";
    private final Application app = RuntimeEnvironment.getApplication();
    private VaPackageManager manager;

    @Before
    public void setUp() {
        restart();
        register(CHAT, "Chat");
        manager = VaPackageManager.getInstance();
        manager.startPreloadAllApps();
    }

    @Test
    public void addLaunchAndDeleteAHiddenApp() {
        boolean[] result = install(find(manager.getAllApps(), CHAT));
        await(() -> find(manager.getVirtualApps(), CHAT) != null);
        assertTrue(result[0]);
        assertNull(find(manager.collectInstallableApps(), CHAT));

        VirtualAppManager.getInstance().launchApp(CHAT, null);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(new ComponentName(CHAT, CHAT + ".Main"), shadowOf(app).getNextStartedActivity().getComponent());

        manager.uninstallAsync(CHAT);
        await(() -> find(manager.getVirtualApps(), CHAT) == null);
        assertNotNull(find(manager.collectInstallableApps(), CHAT));
    }

    @Test
    public void hiddenAppsAreThereAfterARestart() {
        install(find(manager.getAllApps(), CHAT));
        await(() -> find(manager.getVirtualApps(), CHAT) != null);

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
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + CHAT)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(find(manager.collectInstallableApps(), CHAT));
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
        ReflectionHelpers.setStaticField(VaPackageManager.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(InstalledAppCache.class, "instance", null);
    }

    private static AppInfo find(List<AppInfo> apps, String pkg) {
        for (AppInfo app : new ArrayList<>(apps)) {
            if (pkg.equals(app.packageName)) {
                return app;
            }
        }
        return null;
    }

    /** Runs the main looper while the managers' background work goes on, until done. */
    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}

/*
 * Covers the theme store, preview and lock screen against a local theme server, plus theme
 * packages handled as installed or as the caller opening the app. A theme package is registered
 * with the package manager pointing at a real theme APK, and install also sends the package-added
 * broadcast to the app's receiver. The store's adapters are read by reflection, previews are
 * opened through the store's click handler, and a preview's result is passed back to the store by
 * hand. The ThemeManager instance is cleared before each test; the server runs once for the whole
 * class.
 */
package com.talrobex.superlock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.talrobex.superlock.StorageFixture.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.TextView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.core.receiver.PackageChangedReceiver;
import com.talrobex.superlock.lib.lock.config.AppLockParam;
import com.talrobex.superlock.lib.password.AppLockManager;
import com.talrobex.superlock.lib.skin.SkinManager;
import com.talrobex.superlock.lib.skin.SkinManagerTest;
import com.talrobex.superlock.lib.usage.PatternEncoder;
import com.talrobex.superlock.ui.activity.lock.SuperLockVerifyActivity;
import com.talrobex.superlock.ui.activity.purchase.FreeTrialActivity;
import com.talrobex.superlock.work.manager.ThemeManager;
import com.talrobex.superlock.work.model.ThemeModel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;

/**
 * Themes: the store (the server's themes, the installed theme packages), preview, apply to the
 * lock screen and back to the default; a theme package applied when installed or when it opens
 * the app; a VIP theme gated for a user without VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeJobsTest {
    /** Installed from target/test-theme.apk (src/test/theme); free on the local server. */
    private static final String CLASSIC_BLUE = "com.talrobex.superlock.theme.classicblue";
    /** A VIP theme on the local server. */
    private static final String NIGHT_SKY = "com.talrobex.superlock.theme.nightsky";
    /**
     * The Robolectric application, whose shadow records the screens started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws IOException {
        // Started once before any test and stopped once after the last.
        LocalServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
    }

    @Before
    public void forgetEarlierPages() {
        // the manager is one per process and would keep the pages and database of an earlier test
        ReflectionHelpers.setStaticField(ThemeManager.class, "instance", null);
    }

    @Test
    public void storeListsThemesAndAppliesOneToTheLockScreenThenTheDefault() {
        install(CLASSIC_BLUE);
        // a free theme is applied as soon as it is installed
        await(() -> "classicblue".equals(SkinManager.getInstance().getSuffix()));

        // the store from the main screen's theme button
        ShadowEnvironment.addExternalDir("sdcard0");
        // The main screen is built only so its theme button can start the store.
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.tv_theme).performClick();
        ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class, next(ThemeActivity.class)).setup().get();
        // Both lists fill after server and package work, so the test waits until each holds the
        // expected theme.
        await(() -> find(themes(store, "mRecommendAdapter"), NIGHT_SKY) != null
                && find(themes(store, "mInstalledAdapter"), CLASSIC_BLUE) != null);
        // A theme that is already installed is left out of the recommended list.
        assertNull(find(themes(store, "mRecommendAdapter"), CLASSIC_BLUE));
        assertTrue(find(themes(store, "mInstalledAdapter"), CLASSIC_BLUE).isSelected);

        // Applying the app's own package returns to the default skin: an empty suffix and white
        // keys.
        apply(store, app.getPackageName());
        assertEquals("", SkinManager.getInstance().getSuffix());
        assertEquals(Color.WHITE, keyTextColor(lockScreen()));

        apply(store, CLASSIC_BLUE);
        SuperLockVerifyActivity lock = lockScreen();
        // The lock screen takes its background and key colors from the applied theme.
        assertEquals(0xFF0D47A1, ((ColorDrawable) lock.findViewById(R.id.root_container).getBackground()).getColor());
        assertEquals(0xFFFFEB3B, keyTextColor(lock));
    }

    /**
     * A recommended page loaded with the more-pages flag set shows its themes in the recommended
     * adapter.
     */
    @Test
    public void recommendedThemesShowWhileMorePagesExist() {
        ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        ThemeModel offered = new ThemeModel();
        offered.packageName = NIGHT_SKY;
        store.onRecommendThemeListLoadDone(new ArrayList<>(Arrays.asList(offered)), true);
        assertSame(offered, themes(store, "mRecommendAdapter").get(0));
    }

    @Test
    public void aVipThemeIsNeitherAppliedOnInstallNorFromItsPreviewWithoutVip() {
        // The VIP theme is installed without a subscription.
        install(NIGHT_SKY);
        // the server's answer (VIP) is saved; the skin stays the default
        await(() -> ThemeManager.getInstance().getThemeByPackage(NIGHT_SKY) != null);
        assertEquals("", SkinManager.getInstance().getSuffix());

        ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        await(() -> find(themes(store, "mInstalledAdapter"), NIGHT_SKY) != null);
        ThemePreviewActivity preview = preview(store, NIGHT_SKY).get();
        preview.findViewById(R.id.btn_apply).performClick();
        // Applying from the preview starts the free trial screen, which gets the theme's package
        // as an extra, and the skin stays the default.
        assertEquals(NIGHT_SKY, next(FreeTrialActivity.class).getStringExtra("key_theme_package"));
        assertEquals("", SkinManager.getInstance().getSuffix());
    }

    /**
     * The store screen is never opened; building the transition screen with the theme's package
     * set is enough to apply the skin.
     */
    @Test
    public void aThemePackageOpeningTheAppAppliesItsSkin() {
        register(CLASSIC_BLUE);
        Intent open = new Intent(app, StartAppTransitionActivity.class).setPackage(CLASSIC_BLUE);
        // Only created, since applying the skin happens in the background and is awaited after.
        Robolectric.buildActivity(StartAppTransitionActivity.class, open).create();
        await(() -> "classicblue".equals(SkinManager.getInstance().getSuffix()));
    }

    /**
     * Adds the package with its sourceDir pointing at the test theme APK, so the skin can be
     * loaded from a real file.
     */
    private void register(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = SkinManagerTest.THEME_APK;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Installs a theme package, as the system reports it to the app.
     */
    private void install(String pkg) {
        register(pkg);
        // The broadcast goes straight to a new receiver, with the package carried in a package:
        // URI.
        new PackageChangedReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
    }

    /**
     * Taps an installed theme and applies it from its preview; the preview's result reaches the
     * store.
     */
    private void apply(ThemeActivity store, String pkg) {
        ActivityController<ThemePreviewActivity> preview = preview(store, pkg);
        preview.get().findViewById(R.id.btn_apply).performClick();
        await(() -> preview.get().isFinishing());
        // Robolectric does not pass results between separately built screens, so the preview's
        // result code goes to the store by hand.
        shadowOf(store).receiveResult(preview.getIntent(), shadowOf(preview.get()).getResultCode(), null);
    }

    /**
     * Clicks the installed theme through the store's handler with its position, then builds the
     * preview the store started.
     */
    private ActivityController<ThemePreviewActivity> preview(ThemeActivity store, String pkg) {
        List<ThemeModel> installed = themes(store, "mInstalledAdapter");
        ThemeModel theme = find(installed, pkg);
        store.onThemeClick(installed.indexOf(theme), theme);
        return Robolectric.buildActivity(ThemePreviewActivity.class, next(ThemePreviewActivity.class)).setup();
    }

    /**
     * Sets the number password 1234, asks for a lock on a sample package and builds the lock
     * screen the app starts for it.
     */
    private SuperLockVerifyActivity lockScreen() {
        LockDataManager.getInstance().setNumberPwd(PatternEncoder.encodeNumbers(Arrays.asList(1, 2, 3, 4)));
        LockDataManager.getInstance().saveLockType(2);
        AppLockManager.getInstance().lock(app, AppLockParam.fromPackage("com.example.themed"));
        return Robolectric.buildActivity(SuperLockVerifyActivity.class, next(SuperLockVerifyActivity.class)).setup().visible().get();
    }

    private static int keyTextColor(SuperLockVerifyActivity lock) {
        // The key tagged "1" stands for the pad's text color.
        return ((TextView) lock.findViewById(R.id.container).findViewWithTag("1")).getCurrentTextColor();
    }

    /**
     * Pops recorded starts until one for that class; the ones skipped are dropped, and none left
     * fails the test.
     */
    private Intent next(Class<?> screen) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && !screen.getName().equals(intent.getComponent().getClassName()));
        assertNotNull(screen.getName() + " not started", intent);
        return intent;
    }

    /**
     * Reads the adapter field, then its mThemes list; gives null while the adapter does not exist
     * yet.
     */
    private static List<ThemeModel> themes(ThemeActivity store, String adapterField) {
        Object adapter = ReflectionHelpers.getField(store, adapterField);
        return adapter == null ? null : ReflectionHelpers.getField(adapter, "mThemes");
    }

    private static ThemeModel find(List<ThemeModel> themes, String pkg) {
        // A null list is searched as empty, so a caller waiting on an adapter not yet made gets
        // null.
        for (ThemeModel theme : themes == null ? new ArrayList<ThemeModel>() : themes) {
            if (pkg.equals(theme.packageName)) {
                return theme;
            }
        }
        return null;
    }
}

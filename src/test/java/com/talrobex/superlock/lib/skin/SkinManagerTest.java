/*
 * Loads the skin of a theme APK built for tests through the skin manager and checks the colors
 * read from it. It also checks that a second init brings back the saved skin's suffix, and that an
 * APK whose package differs from the given name is refused. The listener records the end of a load
 * in done and any error in result, and the tests read both.
 */
package com.talrobex.superlock.lib.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.talrobex.superlock.lib.skin.callback.SkinChangeListener;
import com.talrobex.superlock.lib.skin.keys.SkinKeys;
import com.talrobex.superlock.lib.usage.PasswordChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The skin of the lock screens read from a theme package's APK (target/test-theme.apk, built from
 * src/test/theme), kept for the next start, and refused when the APK is not the named package.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinManagerTest {
    public static final String THEME_APK = new File("target/test-theme.apk").getAbsolutePath();
    private final Application app = RuntimeEnvironment.getApplication();
    private final SkinManager skins = SkinManager.getInstance();
    /**
     * A one-slot array lets the anonymous listener store the error it is given.
     */
    private final Exception[] result = new Exception[1];
    private boolean done;
    private final SkinChangeListener listener = new SkinChangeListener() {
        @Override
        public void onError(String skinPluginPath, String skinPkgName, Exception e) {
            result[0] = e;
            done = true;
        }

        @Override
        public void onComplete(String skinPluginPath, String skinPkgName) {
            done = true;
        }

        @Override
        public void onStart(String skinPluginPath, String skinPkgName) {
        }
    };

    @Before
    public void start() {
        skins.init(app);
    }

    @Test
    public void aThemePackagesSkinIsLoadedAndKeptForTheNextStart() throws InterruptedException {
        skins.loadSkin(THEME_APK, "com.talrobex.superlock.theme.classicblue", "classicblue", listener);
        // Waits at most 100 × 20 ms, about 2 s, idling the main looper each time so that callbacks
        // posted there run.
        for (int i = 0; i < 100 && !done; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(result[0]);
        // This color is read from the theme APK's resources once the load has completed.
        assertEquals(0xFF0D47A1, skins.getSkinResources().getColor(SkinKeys.COLOR_LOCK_VERIFY_BACKGROUND));
        // The suffix classicblue passes the number pad check.
        assertTrue(PasswordChecker.supportsNumberPad("classicblue"));

        // A second init reads the saved skin back without another load.
        skins.init(app);
        assertEquals("classicblue", skins.getSuffix());
        assertEquals(0xFFFFEB3B, skins.getSkinResources().getColor(SkinKeys.NUMBER_ITEM_TEXT_COLOR));
    }

    @Test
    public void anApkThatIsNotTheNamedPackageIsRefusedAndTheSkinStays() {
        skins.loadSkin(THEME_APK, "com.talrobex.superlock.theme.nightsky", "nightsky", listener);
        // The error is checked right after the call, so the refusal reaches the listener before
        // loadSkin returns.
        assertTrue(result[0] instanceof IllegalArgumentException);
        // The suffix stays empty, which is the value with no skin loaded.
        assertEquals("", skins.getSuffix());
    }
}

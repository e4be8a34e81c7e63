/*
 * Exercises the pattern and PIN creation screen and the activity lock screen, driving them with
 * synthetic touches and digit taps. Creation tests start the screen directly with a password type
 * and a first-use operation. Lock tests save a PIN or pattern through LockDataManager, ask
 * AppLockManager to lock a target, and then build whichever verify screen that call started. The
 * helpers turn cell numbers into touch points on a 3 x 3 pattern grid, find keypad keys by their
 * digit tag, and move the paused main looper's clock by hand so delayed callbacks run between
 * attempts. Singletons that an earlier test may have built are reset by reflection before the
 * tests that need fresh state.
 */
package com.talrobex.superlock.ui.activity.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.talrobex.superlock.StorageFixture.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.talrobex.superlock.R;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.core.fingerprint.FingerprintHelper;
import com.talrobex.superlock.lib.core.ui.activity.BaseLockCreateActivity;
import com.talrobex.superlock.lib.core.ui.view.pattern.LockPatternView;
import com.talrobex.superlock.lib.lock.config.AppLockParam;
import com.talrobex.superlock.lib.password.AppLockManager;
import com.talrobex.superlock.lib.usage.PatternEncoder;
import com.talrobex.superlock.ui.activity.MainActivity;
import com.talrobex.superlock.ui.activity.ProcessClearActivity;
import com.talrobex.superlock.ui.activity.ShowSelfiePhotoActivity;
import com.talrobex.superlock.ui.activity.ThemeActivity;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.config3.LockFunctionConfig;
import com.talrobex.superlock.work.manager.ScreenshotHistory;
import com.talrobex.superlock.work.manager.ThemeManager;
import com.talrobex.superlock.work.model.IntruderPhoto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Creating a pattern or PIN, and the lock screen (activity form): unlock, refusal, intruder photo,
 * fingerprint.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void patternIsCreatedInTwoStepsAndAMismatchIsRefused() {
        // Type 1 is the pattern screen, as the stored type 1 at the end confirms.
        SuperLockCreateActivity screen = create(1);
        LockPatternView pattern = (LockPatternView) ((ViewGroup) screen.findViewById(R.id.container)).getChildAt(0);
        // The first drawing only asks for confirmation; nothing is stored until a second drawing
        // matches it.
        draw(pattern, 0, 1, 2, 5);
        assertEquals(screen.getString(R.string.draw_the_pattern_again_to_confirm), prompt(screen));
        draw(pattern, 0, 3, 6, 7);
        assertEquals(screen.getString(R.string.pattern_do_not_match), prompt(screen));
        // A mismatch leaves the stored pattern empty.
        assertEquals("", LockDataManager.getInstance().getPatternPwd());
        // One second of looper time lets the screen's delayed work after the mismatch run before
        // the next drawing.
        idle(1000);
        // This drawing repeats the first one, so creation ends with RESULT_OK and a non-empty
        // stored pattern.
        draw(pattern, 0, 1, 2, 5);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, LockDataManager.getInstance().getPwdType());
        assertFalse(LockDataManager.getInstance().getPatternPwd().isEmpty());
    }

    @Test
    public void pinIsCreatedInTwoSteps() {
        // Type 2 creates a PIN, and type 2 is what gets stored.
        SuperLockCreateActivity screen = create(2);
        View pad = screen.findViewById(R.id.container);
        tap(pad, "2580");
        assertEquals(screen.getString(R.string.enter_number_again_to_confirm), prompt(screen));
        tap(pad, "2580");
        assertTrue(screen.isFinishing());
        assertEquals(2, LockDataManager.getInstance().getPwdType());
        // The PIN is stored in the same encoding savePin uses, with the digits 2, 5, 8, 0 in the
        // order they were tapped.
        assertEquals(PatternEncoder.encodeNumbers(Arrays.asList(2, 5, 8, 0)), LockDataManager.getInstance().getNumberPwd());
    }

    @Test
    public void theRightPinOpensTheAppAndAWrongOneIsRefusedAndCleared() {
        savePin();
        // Locking the app's own main screen starts the verify screen with that intent as the
        // target to open.
        AppLockManager.getInstance().lock(app, AppLockParam.create(new Intent(app, MainActivity.class), "com.talrobex.superlock"));
        SuperLockVerifyActivity screen = startedVerifyScreen();
        View pad = screen.findViewById(R.id.container);
        // 1111 does not match the saved 1234, so the screen stays open.
        tap(pad, "1111");
        assertFalse(screen.isFinishing());
        // A second of looper time lets the screen finish handling the wrong PIN before the next
        // try.
        idle(1000);
        tap(pad, "1234");
        // The right PIN starts the locked target first; the screen finishes only after a further
        // 300 ms of looper time.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        idle(300);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noMessageShowsAtRestAndAWrongInvisiblePatternShowsTheMismatch() {
        LockDataManager.getInstance().setPatternPwd(PatternEncoder.encodeNumbers(Arrays.asList(0, 1, 2, 5)));
        LockDataManager.getInstance().saveLockType(1);
        // With invisible patterns on, the mismatch is expected as a toast rather than in the
        // on-screen message.
        LockDataManager.getInstance().setInvisiblePatterns(true);
        AppLockManager.getInstance().lock(app, AppLockParam.fromPackage("com.example.patterned"));
        SuperLockVerifyActivity screen = startedVerifyScreen();
        View message = screen.findViewById(R.id.toast_layout);
        // At rest the message layout is either hidden or fully transparent.
        assertFalse(message.isShown() && message.getAlpha() > 0);

        draw((LockPatternView) ((ViewGroup) screen.findViewById(R.id.container)).getChildAt(0), 0, 3, 6, 7);
        // idle(0) runs what is due now without moving the clock.
        idle(0);
        assertEquals(screen.getString(R.string.pattern_do_not_match), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void threeWrongTriesTakeAnIntruderPhotoShownAfterTheNextUnlock() throws Exception {
        savePin();
        LocalSettings.setIntruderSelfieSwitch(true);
        // The camera permission and a front-facing camera at index 0 let the screen open a camera
        // for the photo.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        AppLockManager.getInstance().lock(app, AppLockParam.fromPackage("com.example.intruded"));
        SuperLockVerifyActivity screen = startedVerifyScreen();
        SurfaceView surface = screen.findViewById(R.id.surface_view);
        SurfaceHolder holder = surface.getHolder();
        // The shadow surface never creates itself, so each registered callback is told by hand
        // that the surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // the camera opens on the app's worker thread
        Object capture = ReflectionHelpers.getField(screen, "mSurfaceHolderCallback");
        await(() -> ReflectionHelpers.getField(capture, "camera") != null);
        View pad = screen.findViewById(R.id.container);
        // Three wrong PINs are entered, each followed by a second of looper time.
        for (int i = 0; i < 3; i++) {
            tap(pad, "0000");
            idle(1000);
        }
        List<IntruderPhoto> photos = ScreenshotHistory.getInstance().getItems();
        // The photo is written in the background, so the wait lasts until the history has an item
        // and that item's file exists.
        await(() -> !photos.isEmpty() && new File(photos.get(0).filePath).exists());
        // The next correct PIN finishes the screen and opens the photo screen instead of the
        // target, and the history keeps a thumbnail.
        tap(pad, "1234");
        assertTrue(screen.isFinishing());
        assertEquals(ShowSelfiePhotoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(ScreenshotHistory.getInstance().thumbnail);
    }

    @Test
    public void theBoostTipStandsWholeBesideTheRocketAndOpensTheBoost() {
        savePin();
        // Both flags are switched on, and the test expects both the rocket and its tip to show.
        LockFunctionConfig.setBoostEntranceEnabled(true);
        LockFunctionConfig.setBoostTipEnabled(true);
        // the newest theme was seen, so its badge does not take the rocket's place
        LocalSettings.setThemeRedPointLocalId(LocalSettings.getThemeRedPointCloudId());
        AppLockManager.getInstance().lock(app, AppLockParam.fromPackage("com.example.slow"));
        SuperLockVerifyActivity screen = startedVerifyScreen();
        idle(0);
        View rocket = screen.findViewById(R.id.iv_rocket);
        View tip = screen.findViewById(R.id.layoutDialog);
        assertTrue(rocket.isShown() && tip.isShown());
        // The rocket sits flush against the left of the more button and the tip flush against the
        // left of the rocket, at full horizontal scale, so the tip is neither squeezed nor
        // overlapping.
        assertEquals(screen.findViewById(R.id.iv_more).getLeft(), rocket.getRight());
        assertEquals(1f, tip.getScaleX(), 0f);
        assertEquals(rocket.getLeft(), tip.getRight());

        // The tip's go-to text starts the boost screen.
        screen.findViewById(R.id.textDescGoto).performClick();
        assertEquals(ProcessClearActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewThemeShowsItsBadgeInTheRocketsPlaceAndTheBadgeOpensTheThemes() {
        savePin();
        LockFunctionConfig.setBoostEntranceEnabled(true);
        // the theme manager reads its settings once; an earlier test may have made it
        ReflectionHelpers.setStaticField(ThemeManager.class, "instance", null);
        AppLockManager.getInstance().lock(app, AppLockParam.fromPackage("com.example.themed"));
        SuperLockVerifyActivity screen = startedVerifyScreen();
        idle(0);
        View badge = screen.findViewById(R.id.iv_theme);
        assertTrue(badge.isShown());
        // The badge takes the rocket's place, so the rocket is not shown while the badge is.
        assertFalse(screen.findViewById(R.id.iv_rocket).isShown());

        badge.performClick();
        assertEquals(ThemeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFingerprintUnlocks() {
        savePin();
        LockDataManager.getInstance().setFingerprintOpen(true);
        // The package manager reports the fingerprint feature and the shadow manager reports
        // hardware with one enrolled finger, so the screen can start listening.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        FingerprintManager fingerprints = app.getSystemService(FingerprintManager.class);
        ShadowFingerprintManager fingerprintShadow = Shadow.extract(fingerprints);
        fingerprintShadow.setIsHardwareDetected(true);
        fingerprintShadow.setDefaultFingerprints(1);
        // the helper is one per process; an earlier test's application may have made it
        ReflectionHelpers.setField(FingerprintHelper.getInstance(), "fingerprintManager", FingerprintManagerCompat.from(app));
        AppLockManager.getInstance().lock(app, AppLockParam.fromPackage("com.example.fingered"));
        SuperLockVerifyActivity screen = startedVerifyScreen();
        // The shadow calls the success callback of the screen's pending authenticate request; 100
        // ms of looper time then lets the screen finish.
        fingerprintShadow.authenticationSucceeds();
        idle(100);
        assertTrue(screen.isFinishing());
    }

    /**
     * Opens the creation screen for a first-time setup of the given password type; visible()
     * attaches the window, so the pattern view gets a size that draw can divide.
     */
    private SuperLockCreateActivity create(int pwdType) {
        Intent intent = new Intent(app, SuperLockCreateActivity.class)
                .putExtra(BaseLockCreateActivity.KEY_LOCK_PWD_TYPE, pwdType)
                .putExtra(BaseLockCreateActivity.KEY_OPERATION_TYPE, BaseLockCreateActivity.OPERATION_FIRST_CREATE_FOR_FIRST_USE);
        return Robolectric.buildActivity(SuperLockCreateActivity.class, intent).setup().visible().get();
    }

    /**
     * Takes the next activity the application started, checks that it is the verify screen, and
     * builds that exact intent so the screen sees the extras the lock call put on it. Each call
     * uses up one recorded start, so it must follow the lock call directly.
     */
    private SuperLockVerifyActivity startedVerifyScreen() {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SuperLockVerifyActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SuperLockVerifyActivity.class, started).setup().visible().get();
    }

    /**
     * Saves the PIN 1234 with lock type 2, the state that every unlock test except the pattern one
     * starts from.
     */
    private static void savePin() {
        LockDataManager.getInstance().setNumberPwd(PatternEncoder.encodeNumbers(Arrays.asList(1, 2, 3, 4)));
        LockDataManager.getInstance().saveLockType(2);
    }

    private static String prompt(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_prompt_msg)).getText().toString();
    }

    /**
     * Each digit is clicked through the view tagged with that digit's string, so the pad's keys
     * must carry the tags "0" to "9"; a tag no key has gives a null view and a
     * NullPointerException.
     */
    static void tap(View pad, String digits) {
        for (char digit : digits.toCharArray()) {
            pad.findViewWithTag(String.valueOf(digit)).performClick();
        }
    }

    /**
     * Touches the centre of each listed cell of a 3 x 3 grid in order: down on the first, moves
     * through the rest, and up on the last, so a single cell gives down then up at one point. Cell
     * n lies in column n % 3 and row n / 3, so on a 300 x 300 view cell 5 is touched at (250,
     * 150). Event times are the index, which keeps the events ordered; an unlaid-out view has zero
     * size and puts every point at (0, 0).
     */
    private static void draw(LockPatternView view, int... cells) {
        float width = view.getWidth() / 3f;
        float height = view.getHeight() / 3f;
        for (int i = 0; i < cells.length; i++) {
            float x = (cells[i] % 3 + 0.5f) * width;
            float y = (cells[i] / 3 + 0.5f) * height;
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /**
     * Moves the paused main looper's clock forward by the given time and runs everything due by
     * then; zero runs only what is already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

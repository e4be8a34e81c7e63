/*
 * Robolectric tests that drive the shared AdManager through loading, showing and closing
 * interstitial, app-open, native, banner and rewarded placements. setUp waits for engines "1006"
 * and "1010" and builds a plain resumed Activity to host the ads. tearDown empties the test store
 * and refreshes PayManager, so purchases do not carry over between tests. The main looper is idled
 * by hand after loads and shows, because callbacks are posted to it. showInsert and
 * lockScreenShowsAnAd follow the app's own paths: interstitials go through
 * InsertAdHandlerActivity, and the lock screen goes through AppLockManager.lock and
 * SuperLockVerifyActivity.
 */
package com.talrobex.superlock.ads;

import static com.talrobex.superlock.ScreenFlow.run;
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
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.billing.PlayStoreForTests;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ads.nativead.AdHolder;
import com.talrobex.superlock.billing.PayManager;
import com.talrobex.superlock.billing.VipManager;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.lock.config.AppLockParam;
import com.talrobex.superlock.lib.password.AppLockManager;
import com.talrobex.superlock.lib.usage.PatternEncoder;
import com.talrobex.superlock.ui.activity.InsertAdHandlerActivity;
import com.talrobex.superlock.ui.activity.clean.ClearResultActivity;
import com.talrobex.superlock.ui.activity.lock.SuperLockVerifyActivity;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.config2.ConfigFetcher;
import com.talrobex.superlock.work.model.clean.CleanResultHeaderModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Ads at their placements, from the app's start (SuperLockApplication starts the engines) through
 * the app's own ad classes and the SDK stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * The singleton is shared by every test, so a test that adds listeners removes them before it
     * ends.
     */
    private final AdManager ads = AdManager.getInstance();
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The 5 s deadline uses nanoTime, which is monotonic, so wall-clock changes cannot shorten
        // or stretch it.
        long end = System.nanoTime() + 5_000_000_000L;
        // Idling lets readiness callbacks posted to the main thread run, and the sleep gives the
        // engines' other threads time to work.
        while (!(ads.isEngineReady("1006") && ads.isEngineReady("1010")) && System.nanoTime() < end) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(ads.isEngineReady("1006") && ads.isEngineReady("1010"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        PlayStoreForTests.clear();
        // Refreshing from the emptied store lets PayManager drop purchases a test added, such as
        // the monthly one in vipUserIsShownNoAd.
        PayManager.getInstance().refreshPurchases();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the placement's cached interstitial as the app does: through the handler screen. */
    private boolean showInsert(String placement) {
        // A false result means AdManager showed nothing, so no handler screen is built.
        if (!ads.showInsertIfReady(activity, placement)) {
            return false;
        }
        // Robolectric records a started activity without launching it. The test therefore builds
        // InsertAdHandlerActivity from the intent itself, and idle then runs what the ad posts,
        // such as onClose.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent != null) {
            Robolectric.buildActivity(InsertAdHandlerActivity.class, intent).create();
        }
        idle();
        return true;
    }

    @Test
    public void interstitialAndAppOpenAdLoadShowAndClose() {
        List<String> closed = new ArrayList<>();
        ads.registerCallback(AdConfig2.AdPlacement.UNLOCK_INSERT, new AdManager.AdLoadListener() {
            public void onSuccess() { }
            public void onFailed() { }
            public void onClose() { closed.add("insert"); }
        });
        // Both placements are loaded before any show, so each show below reads from the cache.
        ads.loadInsertAd(activity, AdConfig2.AdPlacement.UNLOCK_INSERT);
        ads.loadInsertAd(activity, AdConfig2.AdPlacement.RESULT_PAGE_OPEN_SCREEN);
        idle();

        assertTrue(showInsert(AdConfig2.AdPlacement.UNLOCK_INSERT));
        // One show-and-close gives exactly one onClose, and the second show returns false because
        // the cached ad was used up.
        assertEquals(1, closed.size());
        assertFalse(showInsert(AdConfig2.AdPlacement.UNLOCK_INSERT));

        assertTrue(showInsert(AdConfig2.AdPlacement.RESULT_PAGE_OPEN_SCREEN));
        // A show of the open-screen placement records a time later than zero.
        assertTrue(AdShowRecorder.getLastShowTime(AdConfig2.AdPlacement.RESULT_PAGE_OPEN_SCREEN) > 0);
    }

    @Test
    public void nativeAndBannerLoadAndShowInTheirContainers() {
        List<String> loaded = new ArrayList<>();
        // Both listeners report the placement id, so one list collects native and banner loads.
        AdManager.AdLoadedListener nativeListener = loaded::add;
        AdManager.BannerLoadedListener bannerListener = loaded::add;
        ads.addLoadedListener(nativeListener);
        ads.addBannerLoadedListener(bannerListener);
        FrameLayout banner = new FrameLayout(activity);
        FrameLayout nativeAd = new FrameLayout(activity);
        List<String> shown = new ArrayList<>();

        // Nothing is cached yet, so the show fails; the test still expects BANNER in loaded below
        // with no explicit banner load, so this failed show must start that load.
        assertFalse(ads.showBannerAd(activity, AdConfig2.AdPlacement.BANNER, banner, new AdManager.NativeAdListener2() { }));
        ads.loadNativeAd(activity, AdConfig2.AdPlacement.LOCK_NATIVE);
        idle();
        assertTrue(loaded.contains(AdConfig2.AdPlacement.BANNER) && loaded.contains(AdConfig2.AdPlacement.LOCK_NATIVE));

        assertTrue(ads.showBannerAd(activity, AdConfig2.AdPlacement.BANNER, banner, new AdManager.NativeAdListener2() {
            @Override
            public void onSuccess() { shown.add("banner"); }
        }));
        assertTrue(ads.showNativeAd(activity, AdConfig2.AdPlacement.LOCK_NATIVE, nativeAd, new AdManager.NativeAdCallback() {
            public boolean shouldShow() { return true; }
            public void onAdFailed() { }
            public void onAdShown() { shown.add("native"); }
        }));
        // There is no idle between the shows and this check, so onSuccess and onAdShown must run
        // before their show calls return; the order follows the call order.
        assertEquals(List.of("banner", "native"), shown);
        // Each show puts its ad view in as the container's first child.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertTrue(nativeAd.getChildAt(0) instanceof NativeAdView);
        ads.removeLoadedListener(nativeListener);
        ads.removeBannerLoadedListener(bannerListener);
    }

    @Test
    public void rewardedAdPlaysButEarnsNoReward() {
        List<String> events = new ArrayList<>();
        AdManager.RewardAdListener listener = new AdManager.RewardAdListener() {
            public void onLoadInit(AdHolder<?> holder) { events.add("init"); }
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdLoadError() { events.add("error"); }
            public void onAdShow() { events.add("show"); }
            public void onAdClose() { events.add("close"); }
            public void onVideoComplete() { events.add("reward"); }
        };
        // Going from the cache loads the ad, giving "init" then "loaded" before showRewardAd is
        // called.
        ads.showAdFromCache(activity, AdConfig2.AdPlacement.REWARD_VIDEO, listener);
        idle();
        assertTrue(ads.showRewardAd(activity, AdConfig2.AdPlacement.REWARD_VIDEO));
        idle();
        // onVideoComplete is never called, so no "reward" appears even though the ad was shown and
        // closed.
        assertEquals(List.of("init", "loaded", "show", "close"), events);
        assertFalse(ads.showRewardAd(activity, AdConfig2.AdPlacement.REWARD_VIDEO)); // each ad plays once

        ads.showAdFromCache(activity, AdConfig2.AdPlacement.REWARD_VIDEO, listener);
        idle();
        assertTrue(ads.showRewardAd(activity, AdConfig2.AdPlacement.REWARD_VIDEO));
        idle();
        // The second round adds the same four events without a reward: 4 + 4 = 8.
        assertEquals(8, events.size());
    }

    @Test
    public void vipUserIsShownNoAd() throws Exception {
        ads.loadInsertAd(activity, AdConfig2.AdPlacement.LOCK_INSERT);
        ads.loadNativeAd(activity, AdConfig2.AdPlacement.SPEED_RESULT_NATIVE);
        idle();
        // The ads are loaded before the subscription is owned, so these checks show that the shows
        // themselves are refused, not only the loads.
        PlayStoreForTests.own(VipManager.ONE_MONTH_SKU);
        PayManager.getInstance().initialize(app);
        PayManager.getInstance().refreshPurchases();
        idle();
        FrameLayout container = new FrameLayout(activity);
        assertFalse(showInsert(AdConfig2.AdPlacement.LOCK_INSERT));
        assertFalse(ads.showNativeAd(activity, AdConfig2.AdPlacement.SPEED_RESULT_NATIVE, container, new AdManager.NativeAdListener2() { }));
        // An empty container means the refused native show added no view.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialsKeepTheIntervalAndThePlacementSwitch() throws Exception {
        // The value 30 sits against the 31 minutes set below, so the test treats it as minutes.
        // HIDE_FILE's show starts the interval, which is why PREVIEW is refused right after it.
        LocalSettings.setInsertAdIntervalTime(30);
        ads.loadInsertAd(activity, AdConfig2.AdPlacement.HIDE_FILE);
        ads.loadInsertAd(activity, AdConfig2.AdPlacement.HIDE_APP_SUCCESS);
        ads.loadInsertAd(activity, AdConfig2.AdPlacement.PREVIEW);
        idle();
        assertTrue(showInsert(AdConfig2.AdPlacement.HIDE_FILE));
        assertFalse(showInsert(AdConfig2.AdPlacement.PREVIEW));

        // Backdating the last show past the interval lets the next interstitial through on timing
        // alone.
        LocalSettings.setLastInsertAdTime(System.currentTimeMillis() - Duration.ofMinutes(31).toMillis());
        // A config response with open_status false turns off HIDE_APP_SUCCESS. It is therefore
        // refused even though the interval has passed, while PREVIEW is shown.
        new ConfigFetcher.ImportHiddenAppChapingAdTask().onResult(true, new JSONObject("{\"errno\":0,\"data\":{\"open_status\":false}}"));
        assertFalse(showInsert(AdConfig2.AdPlacement.HIDE_APP_SUCCESS));
        assertTrue(showInsert(AdConfig2.AdPlacement.PREVIEW));
    }

    @Test
    public void lockScreenShowsTheNativeAdOnceOneIsLoaded() throws Exception {
        new ConfigFetcher.UnlockYuanshengAdTask().onResult(true, new JSONObject("{\"errno\":0,\"data\":{\"show_interval\":60}}"));
        // A number PIN (1, 2, 3, 4) and lock type 2 make the verify screen lay out the PIN pad
        // that lockScreenShowsAnAd measures.
        LockDataManager.getInstance().setNumberPwd(PatternEncoder.encodeNumbers(Arrays.asList(1, 2, 3, 4)));
        LockDataManager.getInstance().saveLockType(2);
        assertFalse(lockScreenShowsAnAd()); // show_interval 60: the first of each 61 goes without
        lockScreenShowsAnAd(); // shows one loaded before, or loads one for the next
        assertTrue(lockScreenShowsAnAd());
    }

    private boolean lockScreenShowsAnAd() {
        // Locking a package starts the verify screen. Its intent is taken from Robolectric and
        // built through setup, so the layout is measured.
        AppLockManager.getInstance().lock(app, AppLockParam.fromPackage("com.example.locked"));
        Intent lock = shadowOf(app).getNextStartedActivity();
        ActivityController<SuperLockVerifyActivity> screen = Robolectric.buildActivity(SuperLockVerifyActivity.class, lock).setup();
        idle();
        ViewGroup ad = screen.get().findViewById(R.id.ad_container);
        // An ad counts as shown only when the container is visible and its first child is a
        // NativeAdView.
        boolean shown = ad.getVisibility() == View.VISIBLE && ad.getChildAt(0) instanceof NativeAdView;
        View zero = screen.get().findViewById(R.id.container).findViewWithTag("0"); // the PIN pad's last row
        int[] key = new int[2];
        int[] below = new int[2];
        zero.getLocationInWindow(key);
        ad.getLocationInWindow(below);
        // The "0" key must have a height, and its bottom must sit at or above the ad's top. For
        // example, a top of 900 plus a height of 120 gives 1020, which must be no more than the
        // ad's y.
        assertTrue(zero.getHeight() > 0 && key[1] + zero.getHeight() <= below[1]);
        View pad = screen.get().findViewById(R.id.container);
        int[] padAt = new int[2];
        pad.getLocationInWindow(padAt);
        // Integer halving lets the centres differ by 1 px. For example, a pad at x 0 with width
        // 1080 has its centre at 540, and a key at 400 with width 280 also has its centre at 540.
        assertTrue(Math.abs(padAt[0] + pad.getWidth() / 2 - (key[0] + zero.getWidth() / 2)) <= 1); // the middle key in the middle
        // Each call destroys its screen, so the next lock builds a fresh one.
        screen.pause().stop().destroy();
        return shown;
    }

    @Test
    public void cleanResultPageShowsTheNativeAdInItsRow() throws Exception {
        CleanResultHeaderModel header = new CleanResultHeaderModel(1, "Junk cleaned", 10, R.string.junk_clean);
        ClearResultActivity page = Robolectric.buildActivity(ClearResultActivity.class,
                ClearResultActivity.createIntent(app, header, "from_main")).setup().get();
        ViewGroup list = page.findViewById(R.id.result_list);
        // The list fills after setup. run advances the main looper and its clock in 100 ms steps,
        // for up to 30 s, until the first row has its ad container.
        run(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.ad_rl_container) != null);
        // The test expects the native ad view as the first child of the list's first row.
        assertTrue(((ViewGroup) list.getChildAt(0)).getChildAt(0) instanceof NativeAdView);
    }
}

/*
 * Robolectric tests that drive the VIP purchase screen and the free-trial offer dialogs through
 * PayManager, whose owned products come from PlayStoreForTests. Each test starts after billing is
 * initialized and purchases are refreshed, and after LocalSettings has recorded an HTTP request
 * time from the config pull served by LocalServer. After each test, owned products are cleared and
 * purchases refreshed so the next test starts unowned. After each click or refresh the main looper
 * is idled, because screen updates, toasts and billing answers are posted to it.
 */
package com.talrobex.superlock.ui.activity.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.billing.PlayStoreForTests;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ads.AdDisplayGate;
import com.talrobex.superlock.billing.PayManager;
import com.talrobex.superlock.billing.PayPrefs;
import com.talrobex.superlock.billing.VipManager;
import com.talrobex.superlock.work.config.LocalSettings;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import localserver.LocalServer;

/**
 * The VIP purchase screen, the free-trial offers and their gates, against the billing stand-in
 * (always unpaid: only these tests hand it a purchase).
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * One LocalServer is started for the whole class and stopped after the last test, so every
     * test shares it.
     */
    @BeforeClass
    public static void startServer() throws IOException {
        LocalServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
    }

    /**
     * Billing connects as the start connects it, each test begins from the store's answer and
     * after the start's config pull (the paywall settings) has landed.
     */
    @Before
    public void connectBilling() throws InterruptedException {
        PayManager.getInstance().initialize(app);
        PayManager.getInstance().refreshPurchases();
        // The deadline is 10_000_000_000 ns, or 10 s; the loop ends when a request time is
        // recorded or the deadline passes, and reaching the deadline does not fail the test.
        long end = System.nanoTime() + 10_000_000_000L;
        while (LocalSettings.getLastHttpReqTime() == 0 && System.nanoTime() < end) {
            // Idling first lets queued callbacks run, and the short sleep gives work off the main
            // thread time to finish before the next check.
            idle();
            Thread.sleep(10);
        }
        // A last idle runs whatever the config answer posted before the test body starts.
        idle();
    }

    @After
    public void nothingOwned() {
        // Clearing alone would leave PayManager's own state as it was, so purchases are refreshed
        // and the looper idled to make isVipPurchased false again.
        PlayStoreForTests.clear();
        PayManager.getInstance().refreshPurchases();
        idle();
    }

    @Test
    public void vipScreenShowsTheFourSubscriptionsWithPrices() {
        PurchaseVipActivity activity = Robolectric.buildActivity(PurchaseVipActivity.class).setup().get();
        idle();
        ViewGroup rows = activity.findViewById(R.id.layout_sku);
        assertEquals(4, rows.getChildCount());
        // Gathering the texts of every row finds each price whichever child view shows it, and the
        // whole text is the assertion message so a failure prints what was shown.
        String shown = texts(rows);
        for (String price : new String[]{"$2.99", "$6.99", "$11.99", "$19.99"}) {
            assertTrue(shown, shown.contains(price));
        }
    }

    @Test
    public void buyingOnTheVipScreenEndsUnpaidAndTheOffersStay() {
        PayPrefs.setMainEnable(true);
        PayPrefs.setAdvanceTabEnable(true);
        PurchaseVipActivity activity = Robolectric.buildActivity(PurchaseVipActivity.class).setup().get();
        idle();
        ((ViewGroup) activity.findViewById(R.id.layout_sku)).getChildAt(0).performClick();
        idle();
        assertEquals(app.getString(R.string.subscribe_failure), ShadowToast.getTextOfLatestToast());
        assertFalse(PayManager.getInstance().isVipPurchased());
        // With the same flags on, the function offer still opens after the failed purchase.
        assertTrue(FreeTrialActivity.startFunctionInner(6));
    }

    @Test
    public void freeImportsRunDownThenTheOfferOpensWithItsPrice() {
        PayPrefs.setMainEnable(true);
        PayPrefs.setAddNumberEnable(true);
        // With the limit at 3, start(false, 2) returns false and start(false, 3) returns true: the
        // offer only opens once the count reaches the limit.
        PayPrefs.setHideMediaCount(3);
        assertFalse(FreeTrialActivity.start(false, 2));
        assertTrue(FreeTrialActivity.start(false, 3));

        // The activity that start launched is taken from the application's started-activity queue
        // and built with that intent.
        Intent offer = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(FreeTrialActivity.class, offer).setup();
        idle();
        // The offer is shown in a dialog, so its views are searched from the dialog window's decor
        // view.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(((TextView) dialog.findViewById(R.id.vip_price)).getText().toString().contains("$2.99"));
        dialog.findViewById(R.id.btn_start).performClick();
        idle();
        assertEquals(app.getString(R.string.subscribe_failure), ShadowToast.getTextOfLatestToast());
        // The failed subscription changes nothing, so the same count still opens the offer.
        assertTrue(FreeTrialActivity.start(false, 3));
    }

    @Test
    public void fingerprintOfferPlaysTheRewardVideoWhichEarnsNothing() {
        // This flag turns on the reward-video choice in the fingerprint offer.
        LocalSettings.setBooleanWatchTvVipTime(true);
        assertTrue(FreeTrialActivity.start(1));
        ActivityController<FreeTrialActivity> offer =
                Robolectric.buildActivity(FreeTrialActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.finger_watch_video).performClick();
        idle();
        // Pausing and resuming stands for coming back from the video; no toast and no
        // WatchRewardDialog fragment means no reward was given, so start(1) still opens the offer.
        offer.pause().resume();
        idle();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(null, offer.get().getSupportFragmentManager().findFragmentByTag("WatchRewardDialog"));
        assertTrue(FreeTrialActivity.start(1));
    }

    @Test
    public void paidByTheTestOpensTheGatesAndHidesAdsUntilItLapses() throws Exception {
        PayPrefs.setMainEnable(true);
        PayPrefs.setAdvanceTabEnable(true);
        PayPrefs.setAddNumberEnable(true);
        assertTrue(AdDisplayGate.canShowBannerAd());

        // Owning the three-month subscription and refreshing makes PayManager report VIP; each
        // gate below then returns false, even with a count of 1000.
        PlayStoreForTests.own(VipManager.THREE_MONTH_SKU);
        PayManager.getInstance().refreshPurchases();
        idle();
        assertTrue(PayManager.getInstance().isVipPurchased());
        assertFalse(FreeTrialActivity.start(false, 1000));
        assertFalse(FreeTrialActivity.startFunctionInner(6));
        assertFalse(FreeTrialActivity.startThemeFreeTrail("com.example.theme"));
        assertFalse(AdDisplayGate.canShowBannerAd());

        // Clearing and refreshing lapses the VIP, and the function offer opens again.
        PlayStoreForTests.clear();
        PayManager.getInstance().refreshPurchases();
        idle();
        assertFalse(PayManager.getInstance().isVipPurchased());
        assertTrue(FreeTrialActivity.startFunctionInner(6));
    }

    @Test
    public void purchaseOfAnotherProductIsNoVip() throws Exception {
        // A purchase under another product id does not count as VIP.
        PlayStoreForTests.own("vip_lifetime");
        PayManager.getInstance().refreshPurchases();
        idle();
        assertFalse(PayManager.getInstance().isVipPurchased());
    }

    @Test
    public void heldSubscriptionIsRestoredOnItsPlayPage() {
        // These prefs describe a subscription on hold: the subscription list is hidden, and the
        // restore button opens the store's subscriptions page with the held subscription's id as
        // the sku parameter.
        PayPrefs.setLastGoogleSubscribeId(VipManager.THREE_MONTH_SKU);
        PayPrefs.setGoogleTokenMd5("token");
        PayPrefs.setGoogleAutoRenewing(true);
        PayPrefs.setGoogleHoldAccount(true);
        PurchaseVipActivity activity = Robolectric.buildActivity(PurchaseVipActivity.class).setup().get();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_sku).getVisibility());
        activity.findViewById(R.id.restore_subscribe).performClick();
        String page = shadowOf(app).getNextStartedActivity().getDataString();
        assertTrue(page, page.startsWith("https://play.google.com/store/account/subscriptions?sku=vip_3_month"));
    }

    private static void idle() {
        // Runs every task queued on the main looper at this moment, including tasks those tasks
        // post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first: a TextView (buttons included) gives its text and a newline, a ViewGroup joins
     * its children's texts in order, and any other view gives an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}

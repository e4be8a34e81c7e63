/*
 * Drives each push from its trigger to its click under Robolectric. The before-step loads a push
 * config by calling the config task's result handler and registers the receivers that the service
 * process would register. Each test then sends the system broadcast or calls the hook that
 * triggers a push, finds the posted notification by its push id, and fires its intent. Receivers
 * and pending intents run on the main looper, so idle() has to follow each send before anything is
 * checked. The after-step clears owned purchases so a VIP state does not carry into the next test.
 */
package com.talrobex.superlock.cleaner.work.newpush;

import static com.talrobex.superlock.StorageFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.google.billing.PlayStoreForTests;
import com.talrobex.superlock.ScreenFlow;
import com.talrobex.superlock.R;
import com.talrobex.superlock.base.AppConstants;
import com.talrobex.superlock.billing.PayManager;
import com.talrobex.superlock.billing.VipManager;
import com.talrobex.superlock.cleaner.receiver.BackgroundReceiver;
import com.talrobex.superlock.cleaner.ui.activity.UnInstallClearActivity;
import com.talrobex.superlock.cleaner.ui.activity.WifiSafeActivity;
import com.talrobex.superlock.cleaner.work.manager.ForegroundManager;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.core.receiver.PackageChangedReceiver;
import com.talrobex.superlock.lib.usage.PatternEncoder;
import com.talrobex.superlock.ui.activity.InstallAppTipsActivity;
import com.talrobex.superlock.ui.activity.clean.BatteryActivity;
import com.talrobex.superlock.ui.activity.clean.TrashClearActivity;
import com.talrobex.superlock.util.pref.PrefUtils;
import com.talrobex.superlock.work.config2.ConfigFetcher;
import com.talrobex.superlock.work.manager.AppManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

/**
 * Pushes on their triggers (charger, unlock, an app used, a new Wi-Fi, an app installed or
 * removed), as the app's service process receives them, and their clicks.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The cloud config turning pushes on with their scenes, and the receivers the service process
     * registers.
     */
    @Before
    public void pushesOn() throws JSONException {
        // newuser_avoid_time 0 removes the wait after install. The special scene list names the
        // ids these tests look for: 88001 for a new Wi-Fi, 88002 for an uninstall, 88003 for the
        // charger and 88004 for an install. all_circle holds 66001, the push that an unlock posts.
        cloudConfig("\"push_show\":true,\"newuser_avoid_time\":0,\"special_scene_push\":\"[88001,88002,88003,88004]\","
                + "\"all_circle\":\"[66001]\"");
        // BackgroundReceiver takes unlock and charger events. The PushMgr receivers take Wi-Fi
        // changes and the click, by-id, cycle and cancel actions that the posted notifications'
        // intents send.
        IntentFilter background = new IntentFilter(Intent.ACTION_USER_PRESENT);
        background.addAction(Intent.ACTION_POWER_CONNECTED);
        app.registerReceiver(new BackgroundReceiver(), background);
        // an unlock of the test before (the receiver's static time) would count as a repeat within its second
        ReflectionHelpers.setStaticField(BackgroundReceiver.class, "lastTriggerTime", 0L);
        app.registerReceiver(new PushMgr.WifiPushReceiver(), PushMgr.WifiPushReceiver.createWifiFilter());
        IntentFilter push = new IntentFilter(PushMgr.ACTION_PUSH_BY_CYCLE);
        for (String action : new String[]{PushMgr.ACTION_CLICK, PushMgr.ACTION_PUSH_BY_ID, PushMgr.ACTION_CANCEL, PushMgr.ACTION_CANCEL_SHRINK}) {
            push.addAction(action);
        }
        app.registerReceiver(new PushMgr.PushReceiver(), push);
    }

    @After
    public void unpaid() {
        PlayStoreForTests.clear();
        // Refreshing with the test store cleared turns VIP off again, and idle lets that refresh
        // finish on the main looper.
        PayManager.getInstance().refreshPurchases();
        idle();
    }

    @Test
    public void plugInTheChargerPostsAPushThatOpensTheBatterySaver() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        Intent opened = clicked(88003);
        assertEquals(BatteryActivity.class.getName(), opened.getComponent().getClassName());
        // The extra tells the battery screen that it was opened from the charger push.
        assertEquals("from_battery_charge_push", opened.getStringExtra("battery_from"));
    }

    @Test
    public void withTheOverlayPermissionThePushComesAsAWindowOverTheScreen() throws Exception {
        // When overlays are allowed, the push is added as a window instead of being posted, so no
        // notification 88003 exists and the newest window added is the push.
        ShadowSettings.setCanDrawOverlays(true);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        assertNull(shadowOf(notifications()).getNotification(88003));
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        windows.get(windows.size() - 1).performClick();
        idle();
        assertEquals(BatteryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unlockingTheScreenPostsTheNextPushOfTheCycle() throws Exception {
        // activities other tests left started count as the app being on screen
        ReflectionHelpers.setStaticField(ForegroundManager.class, "activeActivityCount", 0);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        assertEquals(TrashClearActivity.class.getName(), clicked(66001).getComponent().getClassName());
    }

    @Test
    public void theServersOwnConfigPulledAtStartBringsThePushesOnUnlockAndOnTheCharger() throws Exception {
        LocalServer.start(0);
        try {
            // the pull of the app's start (this test's start found no server)
            ConfigFetcher.fetchAllConfigs();
            // Waits for the pulled config to switch the unlock push on before the server is
            // stopped.
            await(UnlockPushConfig::isUnlockPushShow);
        } finally {
            LocalServer.stop();
        }
        // installed 31 minutes ago: past the new-user quiet time
        PrefUtils.putLong(AppConstants.SP_APP_INSTALL_TIME, System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(31), AppConstants.SP_APP_FILE);
        // The count is reset as in the unlock test, so that the app does not count as on screen.
        ReflectionHelpers.setStaticField(ForegroundManager.class, "activeActivityCount", 0);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        assertEquals(TrashClearActivity.class.getName(), clicked(66001).getComponent().getClassName());

        // The same pulled config also turns on the charger push.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        assertEquals(BatteryActivity.class.getName(), clicked(88003).getComponent().getClassName());
    }

    @Test
    public void leavingAnAppUsedLongEnoughForTheLauncherPostsAPushAboutIt() throws Exception {
        // Replaces the before-step's config with the app-use threshold app_use_time 1 and the
        // scene cycle 77002 that this push uses.
        cloudConfig("\"push_show\":true,\"newuser_avoid_time\":0,\"app_use_time\":1,\"special_scene_circle\":\"[77002]\"");
        ComponentName home = new ComponentName("com.example.home", "com.example.home.Launcher");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(home);
        // An activity with a MAIN, HOME and DEFAULT filter is what the package manager reports as
        // the launcher, so a switch to it counts as leaving an app for the home screen.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_HOME);
        launcher.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(home, launcher);
        // nanoTime makes a package name no earlier test used, so no usage recorded before can
        // count toward the threshold.
        ComponentName chat = new ComponentName("com.example.chat" + System.nanoTime(), "com.example.chat.Main");

        switchTo(home, chat);
        // Polls at most 600 times with 50 ms sleeps, about 30 s in all, until the chat app's usage
        // passes the configured time.
        for (int i = 0; i < 600 && !PushMgr.isUsageExceeded(chat.getPackageName()); i++) {
            Thread.sleep(50);
        }
        switchTo(chat, home);
        // Idles the main looper after each sleep so that work posted there can post the
        // notification.
        for (int i = 0; i < 600 && shadowOf(notifications()).getNotification(77002) == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(posted(77002));
    }

    @Test
    public void aNewWifiIsPushedOnceInsideThePushIntervalAndOpensTheWifiCheck() throws Exception {
        // Each SSID is made unique so the network is new. The second network follows the first
        // within the push interval, so no second 88001 is posted, and cancelAll removes the first
        // so that a new post could be seen.
        connectWifi("Cafe" + System.nanoTime());
        assertEquals(WifiSafeActivity.class.getName(), clicked(88001).getComponent().getClassName());
        notifications().cancelAll();
        connectWifi("Station" + System.nanoTime());
        assertNull(shadowOf(notifications()).getNotification(88001));
    }

    @Test
    public void anAppInstalledIsOfferedForLockingAndTheTipLocksIt() throws Exception {
        // Stores a four-digit number password, 1 2 3 4, in the lock data before the install.
        LockDataManager.getInstance().setNumberPwd(PatternEncoder.encodeNumbers(Arrays.asList(1, 2, 3, 4)));
        String pkg = "com.example.notes" + System.nanoTime();
        switchTo(new ComponentName("com.example.chat", "com.example.chat.Main"), new ComponentName("com.example.home", "com.example.home.Launcher"));
        packageChanged(Intent.ACTION_PACKAGE_ADDED, pkg);
        // The install push's tip is reached through the notification's delete intent, not its
        // content intent, and that intent starts the install tips screen.
        posted(88004).deleteIntent.send();
        idle();

        Intent tip = shadowOf(app).getNextStartedActivity();
        assertEquals(InstallAppTipsActivity.class.getName(), tip.getComponent().getClassName());
        ActivityController<InstallAppTipsActivity> screen = Robolectric.buildActivity(InstallAppTipsActivity.class, tip).setup();
        // The OK button of the tip screen's dialog locks the newly installed package.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(AppManager.getInstance().isLocked(pkg));
        // Stopping and destroying the screen leaves no started activity to make later tests count
        // as foreground.
        screen.pause().stop().destroy();
    }

    @Test
    public void anAppUninstalledBringsTheLeftoversPushForIt() throws Exception {
        String pkg = "com.example.game" + System.nanoTime();
        // Both removal broadcasts are sent, as for an uninstall. The leftovers push 88002 then
        // opens the cleaner screen with the removed package in its extra.
        packageChanged(Intent.ACTION_PACKAGE_REMOVED, pkg);
        packageChanged(Intent.ACTION_PACKAGE_FULLY_REMOVED, pkg);
        Intent opened = clicked(88002);
        assertEquals(UnInstallClearActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(pkg, opened.getStringExtra("key_package_name"));
    }

    @Test
    public void aVipUserGetsNoPush() throws Exception {
        // Owning the three-month SKU in the test store, then initializing and refreshing
        // purchases, makes the user VIP before the charger event.
        PlayStoreForTests.own(VipManager.THREE_MONTH_SKU);
        PayManager.getInstance().initialize(app);
        PayManager.getInstance().refreshPurchases();
        idle();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        assertEquals(0, notifications().getActiveNotifications().length);
    }

    @Test
    public void pushesTurnedOffByTheCloudConfigStayOff() throws JSONException {
        // push_show false keeps the charger push off even though its scene is still listed.
        cloudConfig("\"push_show\":false,\"special_scene_push\":\"[88003]\"");
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        assertEquals(0, notifications().getActiveNotifications().length);
    }

    private static void cloudConfig(String data) throws JSONException {
        // Wraps the fields in a reply with errno 0 and a data object, then hands it to the push
        // config task's result handler as a successful fetch, with no network call.
        new ConfigFetcher.PushGlobalConfigTask().onResult(true, new JSONObject("{\"errno\":0,\"data\":{" + data + "}}"));
    }

    private void connectWifi(String ssid) {
        // The WifiManager is made to report this SSID, and then the network-state broadcast is
        // sent with a connected Wi-Fi NetworkInfo, which is what the Wi-Fi receiver reacts to.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        Intent connected = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        connected.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(connected);
        idle();
    }

    /**
     * What the monitor service sends when the app on top changes.
     */
    private void switchTo(ComponentName pre, ComponentName top) {
        // Reports the switch of the top app, then runs what it posted on the main looper.
        ScreenFlow.switchTo(pre, top);
        idle();
    }

    private void packageChanged(String action, String pkg) {
        // Calls the package receiver directly with a package: URI, the form the system uses for
        // package broadcasts.
        new PackageChangedReceiver().onReceive(app, new Intent(action, Uri.parse("package:" + pkg)));
        idle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification posted(int pushId) {
        Notification push = shadowOf(notifications()).getNotification(pushId);
        // Fails with the push id in the message when nothing was posted under that id.
        assertNotNull("push " + pushId + " posted", push);
        return push;
    }

    /** Clicks the posted push; the screen it starts. */
    private Intent clicked(int pushId) throws PendingIntent.CanceledException {
        // Sending the content intent does what a tap does. idle runs the receiver, and the
        // activity it starts is taken from the shadow application's list of started activities.
        posted(pushId).contentIntent.send();
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper that are due now, without moving its clock
        // forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

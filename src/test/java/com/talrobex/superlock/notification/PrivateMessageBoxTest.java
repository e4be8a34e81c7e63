/*
 * Drives the private-message box end to end under Robolectric. Fake apps are installed in the
 * package manager, and access is granted by writing the secure setting. A NotificationListener
 * service is then built and connected, so each test can hand it notifications the way the system
 * would. Tests check what stays in the shade, the count kept by NotificationContentProvider, the
 * notification the NotificationManager holds under id 2881 and the screens started on the
 * application. State is shared through singletons and NotificationServiceSetting, so the
 * singletons' instance fields are cleared before each test. Work from other threads reaches the
 * main looper only while settle or an idle call runs it, so assertions come after one of those.
 */
package com.talrobex.superlock.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.usage.PatternEncoder;
import com.talrobex.superlock.notification.core.LockNotificationManager;
import com.talrobex.superlock.notification.core.NotificationCleaner;
import com.talrobex.superlock.notification.core.NotificationContentProvider;
import com.talrobex.superlock.ui.activity.SplashActivity;
import com.talrobex.superlock.ui.activity.clean.ClearResultActivity;
import com.talrobex.superlock.ui.activity.lock.SuperLockVerifyActivity;
import com.talrobex.superlock.ui.activity.notification.guide.NotificationPrivateMsgGuideActivity;
import com.talrobex.superlock.ui.activity.notification.message.NotificationMessageActivity;
import com.talrobex.superlock.ui.activity.notification.message.PrivateMsgSettingActivity;
import com.talrobex.superlock.work.manager.AppListManager;
import com.talrobex.superlock.work.manager.NotificationDataManager;
import com.talrobex.superlock.work.manager.NotificationServiceSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

/**
 * The private-message box: access, the apps chosen, messages taken from the shade into the box,
 * the ongoing notification with the unread count, opening and clearing, and the lock in front.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateMessageBoxTest {
    /**
     * Packages of the three fake apps installed before each test; tests choose CHAT and MAIL and
     * leave NEWS unchosen.
     */
    private static final String CHAT = "com.example.chat";
    private static final String MAIL = "com.example.mail";
    private static final String NEWS = "com.example.news";
    /**
     * Robolectric's application for the running test; every setting, package and notification
     * below goes through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by watch; post, active and the shade assertions need watch to have run first, or
     * they meet null.
     */
    private NotificationListener listener;

    @Before
    public void installApps() throws Exception {
        // singletons that would keep an earlier test's application, store or app list
        for (Class<?> c : Arrays.asList(NotificationDataManager.class, NotificationCleaner.class,
                LockNotificationManager.class, AppListManager.class)) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        // Each app gets a label and a launcher activity, so it counts as a launchable app in the
        // app choice and shows under its label in the box.
        install(CHAT, "Chat");
        install(MAIL, "Mail");
        install(NEWS, "News");
    }

    @Test
    public void withoutAccessTheBoxAsksForItAndGrantingItOpensTheAppChoice() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", ""); // no listener has access
        // Opening the box from the main screen with no access starts the guide instead, and
        // "from_main" travels with it to the app choice.
        NotificationMessageActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "from_main");
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationPrivateMsgGuideActivity.class.getName(), guide.getComponent().getClassName());
        ActivityController<NotificationPrivateMsgGuideActivity> screen =
                Robolectric.buildActivity(NotificationPrivateMsgGuideActivity.class, guide).setup();
        // The guide's settings button sends the user to the system page for notification listener
        // access.
        screen.get().findViewById(R.id.btn_settings_set).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Access is granted while the guide is in the background, as it would be on the system
        // page.
        grantAccess();
        // Pausing and resuming the guide is what leads it to start the app choice once access is
        // there.
        screen.pause().resume();
        Intent choice = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivateMsgSettingActivity.class.getName(), choice.getComponent().getClassName());
        // The entry point given at the start is still carried on the app choice's intent.
        assertEquals("from_main", choice.getStringExtra("key_from"));
    }

    @Test
    public void twoAppsChosenOnTheAppChoiceAreTheOnesWatched() throws Exception {
        grantAccess();
        PrivateMsgSettingActivity screen = Robolectric.buildActivity(PrivateMsgSettingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The list fills on another thread, so settle runs the looper until the adapter shows its
        // five items.
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // row lays the list out first, because a RecyclerView has no child rows until it is
        // measured and laid out.
        row(list, R.id.tv_name, "Chat").performClick();
        row(list, R.id.tv_name, "Mail").performClick();
        // The show list is stored as packages each preceded by '#', so
        // "#com.example.chat#com.example.mail" splits into "", CHAT and MAIL, which is why the
        // empty string is expected.
        assertEquals(new HashSet<>(Arrays.asList("", CHAT, MAIL)),
                new HashSet<>(Arrays.asList(NotificationServiceSetting.getShowList().split("#"))));
    }

    @Test
    public void turningTheBoxOnLiftsTheMaskOverTheAppChoiceAndTurningItOffPutsItBack() throws Exception {
        grantAccess();
        // Starts with the box off, so the mask covers the app choice when the screen opens.
        NotificationServiceSetting.setCleanHasEnabledManually(false);
        PrivateMsgSettingActivity screen = Robolectric.buildActivity(PrivateMsgSettingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        View mask = screen.findViewById(R.id.view_layer);
        assertEquals(View.VISIBLE, mask.getVisibility());
        row(list, R.id.tv_name, "Chat"); // lays the list out, its header switch included
        View boxSwitch = list.findViewById(R.id.rl_container_checkbox);

        // The first click turns the box on and hides the mask at once, with no dialog.
        boxSwitch.performClick();
        assertEquals(View.GONE, mask.getVisibility());

        // Turning the box off asks first: the mask comes back only once the dialog's confirm
        // button is clicked.
        boxSwitch.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on as a message
        assertEquals(View.VISIBLE, mask.getVisibility());
    }

    @Test
    public void messagesOfTheChosenAppsLeaveTheShadeForTheBoxGroupedByAppAndAreCountedOnTheOngoingNotification() throws Exception {
        watch(CHAT, MAIL);
        // Three messages from two chosen apps; each post places the notification in the shade and
        // then hands it to the listener.
        post(CHAT, 1, "Ann", "lunch?", 1000);
        post(CHAT, 2, "Bob", "call me", 2000);
        post(MAIL, 3, "Invoice", "due Friday", 3000);
        // Storing happens off the main thread, so the count is polled until all three are in.
        settle(() -> NotificationContentProvider.getNotificationCount() == 3);
        // Every taken message is removed from the shade, so none of the three is left there.
        assertEquals(0, listener.getActiveNotifications().length);
        // The count is read by inflating the ongoing notification's RemoteViews and reading the
        // number's TextView.
        assertEquals("3", text(ongoing().contentView, R.id.tv_notification_num));
        RecyclerView list = openBox().findViewById(R.id.recycler_view);
        // Rows are grouped by app: two senders from Chat and one from Mail give two rows, not
        // three.
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(row(list, R.id.tv_name, "Chat"));
        assertNotNull(row(list, R.id.tv_name, "Mail"));
    }

    @Test
    public void aMessageOfAnAppNotChosenStaysInTheShade() {
        watch(CHAT);
        post(NEWS, 4, "Headline", "read more", 1000);
        // Runs whatever the listener posted to the main looper before checking that nothing was
        // taken.
        shadowOf(Looper.getMainLooper()).idle();
        // The News message is still the only notification in the shade.
        assertEquals(1, listener.getActiveNotifications().length);
        assertEquals(0, NotificationContentProvider.getNotificationCount());
    }

    @Test
    public void openingAMessageFiresItsIntentAndTakesItOutOfTheBox() throws Exception {
        watch(CHAT);
        post(CHAT, 1, "Ann", "lunch?", 1000);
        settle(() -> NotificationContentProvider.getNotificationCount() == 1);
        RecyclerView list = openBox().findViewById(R.id.recycler_view);
        // The message titled Ann is looked up only after the Chat row has been clicked.
        row(list, R.id.tv_name, "Chat").performClick();
        row(list, R.id.tv_title, "Ann").performClick();
        // The message's intent is sent on the main looper later, so the test waits for a started
        // activity to appear.
        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The data is the uri message() built for id 1, so the started activity came from this
        // message's own content intent.
        assertEquals(Uri.parse("app://" + CHAT + "/1"), shadowOf(app).getNextStartedActivity().getData());
        // Opening the message also takes it out of the box.
        assertEquals(0, NotificationContentProvider.getNotificationCount());
    }

    @Test
    public void clearingTheBoxEmptiesItAndTheOngoingNotificationStopsCounting() throws Exception {
        watch(CHAT);
        post(CHAT, 1, "Ann", "lunch?", 1000);
        settle(() -> NotificationContentProvider.getNotificationCount() == 1);
        NotificationMessageActivity box = openBox();
        // The box's clean-all button empties the store right away, before any looper run.
        box.findViewById(R.id.btn_clean_all).performClick();
        assertEquals(0, NotificationContentProvider.getNotificationCount());
        assertEquals(1, ongoing().extras.getInt(LockNotificationManager.KEY_NOTIFICATION_TYPE));
        // The result screen is started later on the main looper, so settle waits for it.
        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ClearResultActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOngoingNotificationOpensTheBoxBehindTheLockWhileThatOptionIsOn() throws Exception {
        // The number password 1-2-3-4 is encoded as the app stores it; a password must exist for
        // the tap to be sent to the lock screen.
        LockDataManager.getInstance().setNumberPwd(PatternEncoder.encodeNumbers(Arrays.asList(1, 2, 3, 4)));
        LockDataManager.getInstance().saveLockType(2);
        watch(CHAT);
        post(CHAT, 1, "Ann", "lunch?", 1000);
        settle(() -> NotificationContentProvider.getNotificationCount() == 1);
        // The ongoing notification's tap is read back from its PendingIntent's saved intent, which
        // points at the splash screen.
        Intent tap = shadowOf(ongoing().contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());

        Robolectric.buildActivity(SplashActivity.class, tap).setup();
        // With the option on, the splash screen starts the lock screen before the box.
        assertEquals(SuperLockVerifyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        NotificationServiceSetting.setPrivateMsgEnable(false);
        // The same tap intent replayed with the option off now goes straight to the box.
        Robolectric.buildActivity(SplashActivity.class, tap).setup();
        assertEquals(NotificationMessageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ongoingAndOwnNotificationsAreNotTaken() {
        // The app's own package is chosen too, so only the ongoing and own-notification checks can
        // keep these two out of the box.
        watch(CHAT, app.getPackageName());
        Notification playing = message("Song", "playing", 1000, 5);
        // The ongoing flag is what marks the chosen app's notification as one that is not taken.
        playing.flags |= Notification.FLAG_ONGOING_EVENT;
        listener.onNotificationPosted(active(shadowOf(listener).addActiveNotification(CHAT, 5, playing)));
        // Shows the app's ongoing notification under id 2881, so ongoing() can fetch it and post
        // it back to the listener as the app's own.
        LockNotificationManager.getInstance().showSecondaryNotification();
        listener.onNotificationPosted(active(shadowOf(listener).addActiveNotification(app.getPackageName(), 2881, ongoing())));
        shadowOf(Looper.getMainLooper()).idle();
        // Both notifications stay in the shade and nothing is stored.
        assertEquals(2, listener.getActiveNotifications().length);
        assertEquals(0, NotificationContentProvider.getNotificationCount());
    }

    @Test
    public void aMessagePostedAgainIsStoredOnceAndTurningTheBoxOffStopsTakingMessages() throws Exception {
        watch(CHAT);
        // Two posts under ids 1 and 2 with the same title, text and time; they differ only in id.
        post(CHAT, 1, "Ann", "lunch?", 1000);
        post(CHAT, 2, "Ann", "lunch?", 1000);
        // Both leave the shade, and the extra idle lets the stores finish before counting.
        settle(() -> listener.getActiveNotifications().length == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Only one is stored, so a repeat is matched by its content rather than by its id.
        assertEquals(1, NotificationContentProvider.getNotificationCount());

        // Turning the box off stops taking messages, even though CHAT is still in the show list.
        NotificationServiceSetting.setCleanHasEnabledManually(false);
        post(CHAT, 3, "Bob", "call me", 2000);
        shadowOf(Looper.getMainLooper()).idle();
        // Bob's message stays in the shade and the stored count stays at 1.
        assertEquals(1, listener.getActiveNotifications().length);
        assertEquals(1, NotificationContentProvider.getNotificationCount());
    }

    /** What the system settings page writes when the user grants notification access. */
    private void grantAccess() {
        // Overwrites the whole setting, so this listener is the only component with access.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationListener.class).flattenToString());
    }

    /** Access granted, the given apps chosen, and the system connected to the listener. */
    private void watch(String... packages) {
        grantAccess();
        // For watch(CHAT, MAIL) the list becomes "#com.example.chat#com.example.mail", the format
        // the app choice writes.
        StringBuilder chosen = new StringBuilder();
        for (String pkg : packages) {
            chosen.append('#').append(pkg);
        }
        NotificationServiceSetting.setShowList(chosen.toString());
        // The service is created and then told it is connected, as the system does once access is
        // granted; only then are notifications handed to it.
        listener = Robolectric.buildService(NotificationListener.class).create().get();
        listener.onListenerConnected();
    }

    /** The system posts a message of the app and hands it to the listener. */
    private void post(String pkg, int id, String title, String text, long when) {
        // The shadow places the notification in the shade and returns its key, which active uses
        // to fetch the StatusBarNotification.
        String key = shadowOf(listener).addActiveNotification(pkg, id, message(title, text, when, id));
        listener.onNotificationPosted(active(key));
    }

    private Notification message(String title, String text, long when, int id) {
        // Every message's intent carries CHAT's uri whatever package posts it; the id at its end
        // tells the messages apart.
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("app://" + CHAT + "/" + id));
        // The id is also the PendingIntent's request code, so each message keeps its own intent
        // and extras.
        return new Notification.Builder(app, "messages")
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setWhen(when)
                .setContentIntent(PendingIntent.getActivity(app, id, open, 0))
                .build();
    }

    private StatusBarNotification active(String key) {
        // Looks the key up among the notifications still in the shade.
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) {
                return sbn;
            }
        }
        // Fails the test at once when the notification has already left the shade.
        throw new AssertionError("not in the shade: " + key);
    }

    private Notification ongoing() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 2881 is the id the app shows its ongoing notification under; every test reads that
        // notification back through it.
        return shadowOf(manager).getNotification(2881);
    }

    /** The box on screen: Robolectric adds its window, the test shows it as the window manager would (animations run). */
    private NotificationMessageActivity openBox() {
        NotificationMessageActivity box = Robolectric.buildActivity(NotificationMessageActivity.class).setup().get();
        // Marks the box's window visible, as the window manager would, so its animations start.
        box.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // Running the main looper lets the animations and the loading of the list finish before
        // the box is used.
        shadowOf(Looper.getMainLooper()).idle();
        return box;
    }

    private String text(android.widget.RemoteViews views, int id) {
        // apply inflates the RemoteViews into real views under a throwaway FrameLayout parent, so
        // their text can be read.
        View shown = views.apply(app, new FrameLayout(app));
        return ((TextView) shown.findViewById(id)).getText().toString();
    }

    /** The row of the list that shows the text in the given view; the list is laid out first. */
    private static View row(RecyclerView list, int textId, String text) {
        // A fixed exact size of 1080 by 1920 gives the list room to lay out its rows; only rows
        // that fit in it are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(textId);
            // contentEquals compares with the shown CharSequence, whatever type of text the
            // TextView holds.
            if (shown != null && text.contentEquals(shown.getText())) {
                return list.getChildAt(i);
            }
        }
        // Fails with the text when no laid-out row shows it.
        throw new AssertionError("no row shows " + text);
    }

    /** Runs the main looper while work of background threads comes back to it. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds, each a 10 ms sleep for the other threads and 50 ms of main-looper
        // time: about 3 s of real time and 15 s of looper time.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        // Fails if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    private void install(String pkg, String label) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // The launcher filter makes the app show up in queries for launchable activities, not just
        // as an installed package.
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }
}

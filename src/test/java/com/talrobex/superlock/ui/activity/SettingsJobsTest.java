/*
 * Drives the app's settings-related screens under Robolectric, from the settings list to the
 * security mail, feedback, icon aliases, the social sites page and the stability and permission
 * guides. Each test builds an activity, clicks its views, then checks the stored value in
 * LockDataManager or LocalSettings, the latest dialog, or the next intent the shadows recorded.
 * openSettings, row, switchOf, choice and choose work together: rows are found by title text among
 * the list's laid-out children and dialog choices by name, so the tall screen qualifier keeps
 * every row laid out. Purchases in the test store and the VipManager instance are cleared after
 * each test, so a bought subscription does not carry over.
 */
package com.talrobex.superlock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.billing.PlayStoreForTests;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ScreenFlow;
import com.talrobex.superlock.billing.PayManager;
import com.talrobex.superlock.billing.PayPrefs;
import com.talrobex.superlock.billing.VipManager;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.ui.activity.feedback.FeedbackActivity;
import com.talrobex.superlock.ui.activity.purchase.FreeTrialActivity;
import com.talrobex.superlock.ui.activity.permission.PermissionTransitionActivity;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.manager.AliasManager;
import com.talrobex.superlock.work.model.ChoiceItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Settings, security mail, feedback, icon disguise and hiding, the private social sites page and
 * the stability and permission guides, through the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SettingsJobsTest {
    /**
     * The Robolectric application, used for strings, the package manager and the shadow that
     * records started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The storage the app's storage checks look at. */
    @Before
    public void storage() {
        // Registers an external directory with the shadow environment so screens that check
        // storage find one.
        ShadowEnvironment.addExternalDir("sdcard0");
    }

    /**
     * Runs after every test, whatever its outcome.
     */
    @After
    public void nothingOwned() {
        // Drops every purchase the test store holds, so buyVip in one test does not make the next
        // test a subscriber.
        PlayStoreForTests.clear();
        // the manager is one per process and would keep the subscription of an earlier test
        ReflectionHelpers.setStaticField(VipManager.class, "instance", null);
    }

    /**
     * Changes each kind of row (three switches, the temperature unit and two single-choice
     * dialogs), then checks the values in storage and in a second settings screen.
     */
    @Test
    public void eachRowChangesItsSettingAndShowsItAfterARestart() {
        // The starting values are read first, so each assertion expects the flipped value whatever
        // the defaults are.
        LockDataManager lock = LockDataManager.getInstance();
        lock.setNumberPwd("pin");
        boolean newApp = lock.isNewAppTipEnabled();
        boolean vibration = lock.isVibration();
        boolean invisible = lock.isInvisiblePatterns();
        int unit = LocalSettings.getSettingTemperatureUnit();

        // Each click below acts on the live screen; the dialog rows open a dialog that choose
        // answers before the next row is clicked.
        SettingActivity settings = openSettings();
        row(settings, R.string.item_new_app_prompt).performClick();
        row(settings, R.string.item_vibration_prompt).performClick();
        row(settings, R.string.invisible_patterns).performClick();
        row(settings, R.string.item_temperature_unit).performClick();
        row(settings, R.string.item_lock_mode).performClick();
        choose(R.string.item_lock_mode_at_screen_off);
        row(settings, R.string.item_pwd_type).performClick();
        choose(R.string.item_pwd_type_number);

        // The invisible patterns setting is read straight from LockDataManager, because its row is
        // not checked on the restarted screen.
        assertEquals(!invisible, lock.isInvisiblePatterns());
        // Choosing screen-off as the lock mode is expected to store lock time type 1.
        assertEquals(1, LocalSettings.getLockTimeType(3));
        // A fresh SettingActivity has no view state from the first one, so its rows show only what
        // was saved.
        SettingActivity restarted = openSettings();
        assertEquals(!newApp, switchOf(restarted, R.string.item_new_app_prompt));
        assertEquals(!vibration, switchOf(restarted, R.string.item_vibration_prompt));
        // Checked exactly when the unit was not 1 before the click: for example, a start of 0
        // leaves the switch checked after the toggle.
        assertEquals(unit != 1, switchOf(restarted, R.string.item_temperature_unit));
        // The password-type row shows the chosen option's name in its text view.
        assertEquals(app.getString(R.string.item_pwd_type_number),
                ((TextView) row(restarted, R.string.item_pwd_type).findViewById(R.id.tv_text)).getText().toString());
        row(restarted, R.string.item_lock_mode).performClick();
        // Reopening the lock-mode dialog must mark the saved choice as selected.
        assertTrue(choice(R.string.item_lock_mode_at_screen_off).selected);
    }

    /**
     * The self-update values are stored before the screen opens, so the check-update row has a
     * newer version to offer.
     */
    @Test
    public void checkUpdateOffersTheNewerVersionAndRateOpensTheStore() {
        LocalSettings.setSelfUpdateEnable(true);
        LocalSettings.setSelfUpdateVersion(42);
        LocalSettings.setSelfUpdateType(1);
        // The info is a JSON array of lines; the dialog prints each line followed by a newline,
        // which gives the expected text "Faster unlock\n".
        LocalSettings.setSelfUpdateInfo("[\"Faster unlock\"]");
        SettingActivity settings = openSettings();
        row(settings, R.string.update_check).performClick();
        // The check-update row opens a dialog rather than a screen, so it is taken as the latest
        // dialog.
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("Faster unlock\n", ((TextView) update.findViewById(R.id.tv_msg)).getText().toString());
        update.findViewById(R.id.btn).performClick();
        // The update button and the rate row both open the store page and differ only in the
        // referrer's utm_source.
        assertEquals("https://play.google.com/store/apps/details?id=com.talrobex.superlock&referrer=utm_source%3Dfrom_self_update",
                shadowOf(settings).getNextStartedActivity().getDataString());

        row(settings, R.string.item_rate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.talrobex.superlock&referrer=utm_source%3Dgoogle",
                shadowOf(settings).getNextStartedActivity().getDataString());
    }

    /**
     * Picks a mail account through the account chooser and confirms it; the mail is saved and the
     * screen returns RESULT_OK.
     */
    @Test
    public void securityMailIsTakenFromTheChosenAccount() {
        // With GET_ACCOUNTS granted, the setup screen opens an account chooser for a result.
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        SettingActivity settings = openSettings();
        row(settings, R.string.item_pwd_retrieve).performClick();
        // The settings row starts SetupEmailActivity for a result; that same intent is used to
        // build the screen.
        SetupEmailActivity setup = Robolectric.buildActivity(SetupEmailActivity.class,
                shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();

        ShadowActivity.IntentForResult chooser = shadowOf(setup).getNextStartedActivityForResult();
        // The chooser's answer is fed back with the account name and type extras that
        // AccountManager uses.
        shadowOf(setup).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent()
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, "owner@gmail.com")
                .putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google"));
        setup.findViewById(R.id.btn_confirm).performClick();

        assertEquals("owner@gmail.com", LocalSettings.getRetrieveEmail());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        assertTrue(setup.isFinishing());
    }

    /**
     * An address without a domain gets a toast; no mail is saved and the screen stays open.
     */
    @Test
    public void invalidSecurityMailIsRefused() {
        SetupEmailActivity setup = Robolectric.buildActivity(SetupEmailActivity.class).setup().get();
        ((EditText) setup.findViewById(R.id.edit_email)).setText("owner@");
        setup.findViewById(R.id.btn_confirm).performClick();
        assertEquals(app.getString(R.string.please_enter_valid_email), ShadowToast.getTextOfLatestToast());
        assertEquals("", LocalSettings.getRetrieveEmail());
        assertFalse(setup.isFinishing());
    }

    /**
     * Typing a name into the mail field opens the suggestion list with that name joined to a
     * domain.
     */
    @Test
    public void mailFieldSuggestsTheDomainsForTheNameTypedSoFar() throws Exception {
        // The window gets focus, because the drop-down of an AutoCompleteTextView is shown only in
        // a focused window.
        SetupEmailActivity setup = Robolectric.buildActivity(SetupEmailActivity.class).setup().windowFocusChanged(true).get();
        AutoCompleteTextView field = setup.findViewById(R.id.edit_email);
        // Robolectric's windows count as hidden until told otherwise, and a hidden one shows no list
        ReflectionHelpers.callInstanceMethod(field.getViewRootImpl(), "dispatchAppVisibility", ClassParameter.from(boolean.class, true));
        // The condition passed to ScreenFlow.run is that the field's window now reports VISIBLE.
        ScreenFlow.run(() -> field.getWindowVisibility() == View.VISIBLE);
        field.requestFocus();
        // Characters are added one at a time, so the field's filtering sees each change as typed
        // text.
        field.append("o");
        field.append("w");
        ScreenFlow.run(field::isPopupShowing);
        assertEquals("ow@gmail.com", field.getAdapter().getItem(0));
    }

    /**
     * Walks the send button through its checks: no tag, then no text, then a full message that
     * opens the mail app.
     */
    @Test
    public void emptyFeedbackIsRefusedAndAFullOneGoesToTheMailApp() throws Exception {
        // One problem tag is given as a JSON array, so the page shows exactly one tag to pick.
        LocalSettings.setFeedbackTagList("[\"Vault\"]");
        // Gives the feedback page a mail app to send to.
        installMailApp("com.google.android.gm");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // With no tag chosen, sending is refused with the tag prompt.
        feedback.findViewById(R.id.btn_send).performClick();
        assertEquals(app.getString(R.string.prolem_type_select_tip), ShadowToast.getTextOfLatestToast());

        tag(feedback, "Vault").performClick();
        feedback.findViewById(R.id.btn_send).performClick();
        // With a tag but no text, the toast names the minimum count, formatted here with 20.
        assertEquals(app.getString(R.string.feedback_lack_words, 20), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.editor)).append("The album I hid yesterday is gone");
        feedback.findViewById(R.id.btn_send).performClick();
        // A one-element array lets the lambda store the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] mail = new Intent[1];
        // The mail intent arrives after background work, so the test polls instead of reading it
        // once.
        await(() -> (mail[0] = shadowOf(app).peekNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail[0].getAction());
        // The send goes straight to the installed mail app's package rather than through a
        // chooser.
        assertEquals("com.google.android.gm", mail[0].getComponent().getPackageName());
        assertEquals("support@contact.example", mail[0].getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The body holds the tag, a CRLF, then the typed text.
        assertTrue(mail[0].getStringExtra(Intent.EXTRA_TEXT).contains("Vault\r\nThe album I hid yesterday is gone"));
    }

    /**
     * A subscriber switches the launcher icon to the calculator alias and back to the default one.
     */
    @Test
    public void iconIsDisguisedAndBack() throws Exception {
        buyVip();
        ReplaceAppLockIconActivity replace = Robolectric.buildActivity(ReplaceAppLockIconActivity.class).setup().get();
        replace.findViewById(R.id.calculator).performClick();
        // The calculator button leaves alias 1 enabled and all the others disabled.
        assertOnlyAliasEnabled(1);
        replace.findViewById(R.id.app_lock).performClick();
        assertOnlyAliasEnabled(0);
    }

    /**
     * With the paid features switched on but no subscription, the disguise opens the free trial
     * screen and leaves every alias untouched.
     */
    @Test
    public void disguiseWaitsForTheSubscription() {
        PayPrefs.setMainEnable(true);
        PayPrefs.setAdvanceTabEnable(true);
        ReplaceAppLockIconActivity replace = Robolectric.buildActivity(ReplaceAppLockIconActivity.class).setup().get();
        replace.findViewById(R.id.calculator).performClick();
        assertEquals(FreeTrialActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Alias 1 is still in the default state, so the click never wrote a component setting.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                app.getPackageManager().getComponentEnabledSetting(AliasManager.getInstance().getComponents().get(1)));
    }

    /**
     * The same button hides the app icon and then shows it again.
     */
    @Test
    public void hiddenAppLockIconComesBack() {
        HideAppLockActivity hide = Robolectric.buildActivity(HideAppLockActivity.class).setup().get();
        hide.findViewById(R.id.btn).performClick();
        assertTrue(LocalSettings.isHideAppLockSwitch());
        // Hiding disables every alias, so the app has no launcher entry.
        assertOnlyAliasEnabled(-1);
        assertEquals(View.VISIBLE, hide.findViewById(R.id.hide_app_icon_tips).getVisibility());

        hide.findViewById(R.id.btn).performClick();
        assertFalse(LocalSettings.isHideAppLockSwitch());
        // Showing it again enables only the default alias, index 0.
        assertOnlyAliasEnabled(0);
    }

    /**
     * The social site button starts the app's own web screen, which loads the site and titles the
     * toolbar with its name.
     */
    @Test
    public void privateSocialSiteOpensInTheAppsWebPage() {
        PrivateSNSActivity sns = Robolectric.buildActivity(PrivateSNSActivity.class).setup().get();
        sns.findViewById(R.id.facebook).performClick();
        // The web screen is built from the intent the social page started, so it gets the same
        // extras.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, shadowOf(sns).getNextStartedActivity()).setup().get();
        assertEquals("https://www.facebook.com/", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("Facebook", ((TextView) page.findViewById(R.id.tv_toolbar_title)).getText().toString());
    }

    /**
     * On the manufacturer set here, with its device-care package installed, the guide shows an
     * auto-start row and records both steps once the battery exemption is given.
     */
    @Test
    public void stabilityGuideOpensFromSettingsAndRecordsBothSteps() {
        ShadowBuild.setManufacturer("samsung");
        PackageInfo manager = new PackageInfo();
        manager.packageName = "com.samsung.android.sm";
        manager.versionName = "1.0";
        // The package must be installed for the guide to find that device-care app.
        shadowOf(app.getPackageManager()).installPackage(manager);
        SettingActivity settings = openSettings();
        row(settings, R.string.improve_stability).performClick();
        ActivityController<ImproveStabilityActivity> guide = Robolectric.buildActivity(ImproveStabilityActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();

        guide.get().findViewById(R.id.row_auto_start).findViewById(R.id.btn_open).performClick();
        // The battery exemption is granted directly through the PowerManager shadow, standing for
        // the user's action in system settings.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // Pausing and resuming makes the guide check the permissions again, as it would on
        // returning from system settings.
        guide.pause().resume();
        assertTrue(LocalSettings.isAllStabilityPermissionGranted());
        guide.get().onBackPressed();
        assertTrue(guide.get().isFinishing());
    }

    /**
     * The permission page stays open while overlays are refused, then finishes and starts the
     * security mail once they are allowed.
     */
    @Test
    public void firstRunPermissionPageGoesOnToTheSecurityMailOnceTheLockMayWork() {
        // Overlays are refused first, so the page has something left to ask for.
        ShadowSettings.setCanDrawOverlays(false);
        PermissionTransitionActivity.start(app, true, "from_lock");
        ActivityController<PermissionTransitionActivity> hub = Robolectric.buildActivity(PermissionTransitionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        assertFalse(hub.get().isFinishing());

        ShadowSettings.setCanDrawOverlays(true);
        // Resuming after the change makes the page check again, find overlays allowed and finish.
        hub.pause().resume();
        assertTrue(hub.get().isFinishing());
        SetupEmailActivity setup = Robolectric.buildActivity(SetupEmailActivity.class,
                shadowOf(hub.get()).getNextStartedActivityForResult().intent).setup().get();
        // Skipping the security mail goes on to the main screen.
        setup.findViewById(R.id.tv_skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Feedback asks for all-files access through the permission page, which answers RESULT_OK when
     * access is given, even if the system page itself came back cancelled.
     */
    @Test
    public void storagePageAnswersGrantedWhenAccessWasGiven() {
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        int uid = app.getApplicationInfo().uid;
        // MODE_IGNORED makes all-files access look refused, so the feedback page must ask for it
        // when it opens.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(feedback).getNextStartedActivityForResult();
        // The feedback page asks with request code 10004.
        assertEquals(10004, ask.requestCode);

        PermissionTransitionActivity transition = Robolectric.buildActivity(PermissionTransitionActivity.class, ask.intent).setup().get();
        ShadowActivity.IntentForResult page = shadowOf(transition).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, page.intent.getAction());
        // Access is granted before the system page returns, so the answer depends on the access
        // mode and not on the page's result code.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(transition).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        assertTrue(transition.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(transition).getResultCode());
    }

    /**
     * Builds the settings screen with the key_auth extra set, then idles the main looper, so work
     * posted while the screen opened has run before rows are looked up.
     */
    private SettingActivity openSettings() {
        Intent intent = new Intent(app, SettingActivity.class).putExtra("key_auth", true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        idle();
        return settings;
    }

    /** The settings row with that title. */
    private View row(Activity settings, int title) {
        // Only the children the RecyclerView has laid out are searched, so a row beyond the screen
        // height is not found.
        RecyclerView list = settings.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_title);
            // contentEquals is used because getText returns a CharSequence, which may be a Spanned
            // and not a String.
            if (name != null && app.getString(title).contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        // A missing row fails the test and names the title it looked for.
        throw new AssertionError("no row " + app.getString(title));
    }

    /**
     * Reads the checkbox inside the row with that title.
     */
    private boolean switchOf(Activity settings, int title) {
        return ((CheckBox) row(settings, title).findViewById(R.id.checkbox)).isChecked();
    }

    /**
     * Finds the ChoiceItem with that name in the latest dialog's list; the item's selected flag
     * shows what the dialog marks as chosen.
     */
    private ChoiceItem choice(int name) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ChoiceItem item = (ChoiceItem) list.getAdapter().getItem(i);
            if (app.getString(name).equals(item.name)) {
                return item;
            }
        }
        throw new AssertionError("no choice " + app.getString(name));
    }

    /** Picks a choice of the single-choice dialog on screen. */
    private void choose(int name) {
        // The item is found by name and then its position by identity, because performItemClick
        // needs the position.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        ChoiceItem item = choice(name);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == item) {
                // No view is passed, and the position also serves as the row id.
                list.performItemClick(null, i, i);
            }
        }
        // Lets the dialog's posted work run, so the choice is saved before the next step.
        idle();
    }

    /**
     * Finds the feedback tag whose text matches among the direct children of the tag container,
     * and fails the test when none does.
     */
    private View tag(FeedbackActivity feedback, String text) {
        ViewGroup tags = feedback.findViewById(R.id.tag_container);
        for (int i = 0; i < tags.getChildCount(); i++) {
            View tag = tags.getChildAt(i);
            if (tag instanceof TextView && text.contentEquals(((TextView) tag).getText())) {
                return tag;
            }
        }
        throw new AssertionError("no tag " + text);
    }

    /** A mail app that takes the send intent, as the mail apps found by the feedback page do. */
    private void installMailApp(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".ComposeActivity";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.nonLocalizedLabel = "Mail";
        PackageManager pm = app.getPackageManager();
        // The resolve info is tied to ACTION_SEND with the message/rfc822 type, so a query for
        // that intent returns this app.
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("message/rfc822"), info);
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        // The package is also installed, so lookups by package name find it too.
        shadowOf(pm).installPackage(packageInfo);
    }

    /**
     * Makes the current user a subscriber: the test store owns the three-month product, PayManager
     * is initialised and reads purchases, and idling lets its callbacks run.
     */
    private void buyVip() throws Exception {
        PlayStoreForTests.own(VipManager.THREE_MONTH_SKU);
        PayManager.getInstance().initialize(app);
        PayManager.getInstance().refreshPurchases();
        idle();
    }

    /** index -1: every alias is off. */
    private void assertOnlyAliasEnabled(int index) {
        PackageManager pm = app.getPackageManager();
        // Each alias must be explicitly ENABLED at the index and DISABLED elsewhere, so an alias
        // left in the default state fails; the message is the alias class name.
        for (int i = 0; i < AliasManager.getInstance().getComponents().size(); i++) {
            ComponentName alias = AliasManager.getInstance().getComponents().get(i);
            assertEquals(alias.getClassName(), i == index ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(alias));
        }
    }

    /**
     * Runs the main-looper tasks that fall due within the next 100 ms of simulated time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets the app's background work and its main-thread callbacks run until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 600 rounds of idling plus a real 50 ms sleep, about 30 s in all, giving
        // background threads real time to finish.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        // Fails if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }
}

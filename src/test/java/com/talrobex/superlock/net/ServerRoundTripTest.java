/*
 * Runs the app's network jobs against LocalServer, which writes what it receives under
 * LocalServer.STORE. Each test starts a job through the app's own screens, managers or handlers
 * and then reads the stored files back with stored. The uploads run on other threads, so the
 * checks wait with await, and some of them also move the main looper's clock forward.
 */
package com.talrobex.superlock.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.talrobex.superlock.StorageFixture.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Process;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dianping.logan.Logan;
import com.talrobex.superlock.R;
import com.talrobex.superlock.billing.PayPrefs;
import com.talrobex.superlock.service.SyncLogService;
import com.talrobex.superlock.ui.activity.RetrievePwdActivity;
import com.talrobex.superlock.ui.activity.feedback.FeedbackActivity;
import com.talrobex.superlock.ui.activity.lock.SuperLockCreateActivity;
import com.talrobex.superlock.ui.fragment.VerifyEmailCodeFragment;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.util.crash.CrashHandler;
import com.talrobex.superlock.work.config.LocalSettings;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import localserver.LocalServer;

/**
 * The app's own network jobs against the local server that stands in for its servers.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRoundTripTest {

    @BeforeClass
    public static void startServer() throws IOException {
        // The store is emptied once, before the server starts, so stored files hold only this
        // class's uploads.
        delete(LocalServer.STORE);
        LocalServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void configPulledAtStartReachesTheSettings() {
        // The pull starts with the app, so the test waits for the tag list to arrive before
        // reading the other pulled settings.
        await(() -> LocalSettings.getFeedbackTagList() != null && LocalSettings.getFeedbackTagList().contains("Vault"));
        assertEquals(3600, LocalSettings.getHttpReqCacheTime());
        assertEquals(30, PayPrefs.getHideMediaCount());
    }

    @Test
    public void statisticEventReachesTheServer() {
        StatisticsManager.getInstance().sendWithExtra("hide_album", "tools_move_click", "round_trip", false);
        // an event queued while the sender is on a pass (the app start's events) goes with the
        // pass's retry, which the sender posts on the main looper: its clock runs while waiting
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return stored("stats.log").contains("\"ex1\":\"round_trip\"");
        });
    }

    @Test
    public void crashIsSavedEndsTheProcessAndIsUploadedLater() {
        // The handler saves the crash and kills the process, which ShadowProcess records instead
        // of ending the test JVM.
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("round trip crash"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The saved crash is sent by this later call, and the server keeps it under crash.
        CrashHandler.reportPendingCrash();
        assertTrue(stored("crash").contains("IllegalStateException: round trip crash"));
    }

    @Test
    public void feedbackWithAContactIsUploadedWithTheLog() {
        ShadowEnvironment.addExternalDir("sdcard0");
        // The Vault tag must be in the list to appear in the tag container that the loop below
        // searches.
        LocalSettings.setFeedbackTagList("[\"Vault\"]");
        Logan.w("opened the vault", 1);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.editor_contact)).setText("me@example.com");
        ViewGroup tags = feedback.findViewById(R.id.tag_container);
        for (int i = 0; i < tags.getChildCount(); i++) {
            // Clicks each TextView whose text is exactly Vault.
            if (tags.getChildAt(i) instanceof TextView && "Vault".contentEquals(((TextView) tags.getChildAt(i)).getText())) {
                tags.getChildAt(i).performClick();
            }
        }
        ((EditText) feedback.findViewById(R.id.editor)).append("The vault lost an album yesterday");
        feedback.findViewById(R.id.btn_send).performClick();
        // Waits until the server holds the text and the screen has begun finishing.
        await(() -> stored("feedback").contains("The vault lost an album yesterday") && feedback.isFinishing());
        assertTrue(stored("feedback").contains("me@example.com"));

        // Sending feedback asks for the log sync service, which Robolectric only records. The test
        // therefore builds the service from that intent and runs its start command.
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(SyncLogService.class, sync).startCommand(0, 1);
        // The log upload is stored under logs/, named by the hash of the feedback id carried in
        // the intent.
        String logs = "logs/" + ApiClient.hashString(sync.getStringExtra("upload_feedback_id"));
        await(() -> stored(logs).contains("opened the vault"));
    }

    @Test
    public void passwordMailCodeIsAcceptedAndOnlyThatCode() {
        ActivityController<RetrievePwdActivity> controller = Robolectric.buildActivity(RetrievePwdActivity.class).setup();
        RetrievePwdActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.edit_email)).setText("owner@example.com");
        activity.findViewById(R.id.btn_confirm).performClick();
        await(() -> stored("outbox").contains("To: owner@example.com"));
        String mail = stored("outbox").trim();
        // The code is the mail's last paragraph, the text after the last blank line.
        String code = mail.substring(mail.lastIndexOf("\n\n") + 2).trim();
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof VerifyEmailCodeFragment);
        VerifyEmailCodeFragment verify = (VerifyEmailCodeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);

        // Uses a code that cannot be the real one: 111111 when the real code is 000000, and 000000
        // otherwise. The 300 ms of looper time lets the check answer.
        verify.onDoneAction(code.equals("000000") ? "111111" : "000000");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(activity.isFinishing());

        verify.onDoneAction(code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.isFinishing());
        assertEquals(SuperLockCreateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a wrong code whose check comes after the screen has closed
        verify.onDoneAction("x");
        // The screen is destroyed before the looper runs the reply to the check.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void theCodeMailMayAnswerAfterItsScreenHasClosed() {
        ActivityController<RetrievePwdActivity> controller = Robolectric.buildActivity(RetrievePwdActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.edit_email)).setText("owner@example.com");
        controller.get().findViewById(R.id.btn_confirm).performClick();
        // Keeps the progress dialog shown while the mail is sent, so its closing can be awaited
        // after the screen is gone.
        Dialog sending = ShadowDialog.getLatestDialog();
        controller.pause().stop().destroy();

        // the answer's first step closes the progress dialog
        await(() -> !sending.isShowing());
        // Removes this test's mail so that no other test reading outbox finds it.
        delete(new File(LocalServer.STORE, "outbox"));
    }

    private static void delete(File f) {
        // Children are deleted first, because a folder with files cannot be deleted. listFiles is
        // null for a plain file or a missing path, and then only the path itself is deleted.
        File[] children = f.listFiles();
        for (File child : children == null ? new File[0] : children) {
            delete(child);
        }
        f.delete();
    }

    /** What the server keeps under one name: a file, or a folder's files read together. */
    private static String stored(String name) {
        File f = new File(LocalServer.STORE, name);
        // A missing name is not a directory, so it becomes one file. Reading that file fails and
        // is skipped, which gives an empty string.
        File[] files = f.isDirectory() ? f.listFiles() : new File[]{f};
        StringBuilder text = new StringBuilder();
        for (File file : files == null ? new File[0] : files) {
            try {
                // Each file's text ends with a newline, so the texts of two files do not run
                // together.
                text.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).append('\n');
            } catch (IOException ignored) {
                // not written yet
            }
        }
        return text.toString();
    }
}

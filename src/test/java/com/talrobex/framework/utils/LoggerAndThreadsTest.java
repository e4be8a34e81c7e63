/*
 * Runs under Robolectric with the app's own Application in place. It checks that only error-level
 * lines reach the superlock log tag. It also checks that ThreadUtils's delayed posts, removals and
 * thread hops follow the main looper's clock.
 */
package com.talrobex.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.talrobex.framework.utils.log.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoggerAndThreadsTest {

    @Test
    public void theAppsLogConfigurationWritesErrorsOnly() {
        // As SuperLockApplication.configLogUtil set it up at the start (whose own work may log too).
        ShadowLog.clear();
        Logger.d("Crash", "skipped");
        Logger.error("Crash", "upload failed", 3);
        List<ShadowLog.LogItem> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("superlock")) {
            if (item.msg.contains("Crash: ")) logs.add(item);
        }
        assertEquals(1, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        // The level prefix, tag and message are joined, and the extra argument 3 follows after a
        // space.
        assertEquals("[ERROR] Crash: upload failed 3", logs.get(0).msg);
    }

    @Test
    public void delayedPostsShareOneMainHandler() throws Exception {
        StringBuilder ran = new StringBuilder();
        Runnable kept = () -> ran.append("kept ");
        Runnable removed = () -> ran.append("removed ");
        ThreadUtils.postDelayed(kept, 150);
        ThreadUtils.postDelayed(removed, 150);
        ThreadUtils.removeCallbacks(removed);
        // At 149 ms neither 150 ms post is due. One more millisecond runs kept, while removed was
        // already taken off the shared handler.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(149));
        assertEquals("", ran.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("kept ", ran.toString());

        // Work goes to a background thread and its result comes back to the main one.
        CountDownLatch posted = new CountDownLatch(1);
        boolean[] onMain = new boolean[2];
        ThreadUtils.runInBackground(() -> {
            onMain[0] = ThreadUtils.isMainThread();
            ThreadUtils.runOnUiThread(() -> onMain[1] = ThreadUtils.isMainThread());
            posted.countDown();
        });
        // The latch proves only that the background body ran. The idle after it is what runs the
        // runOnUiThread post on the main looper.
        assertTrue(posted.await(30, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        // false for the read on the background thread and true for the read posted back to the
        // main one.
        assertEquals("false,true", onMain[0] + "," + onMain[1]);
    }
}

/*
 * Checks that the app counts as in the foreground only while one of its activities is started,
 * both through the static query and through the content provider call that another process of the
 * app makes.
 */
package com.talrobex.superlock.cleaner.work.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ForegroundManagerTest {

    @Test
    public void theAppIsInTheForegroundWhileOneOfItsScreensIsStarted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a process with no screen started yet (the earlier tests' screens were never stopped)
        Field count = ForegroundManager.class.getDeclaredField("activeActivityCount");
        // The counter is a private static int, so it is reached by reflection, and setInt with a
        // null target works only because the field is static.
        count.setAccessible(true);
        count.setInt(null, 0);
        // setup drives the activity through create, start and resume, which raises the count from
        // zero to one.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(ForegroundManager.isForeground());
        // what another process of the app is told
        assertTrue(app.getContentResolver().call(ForegroundManager.contentUri, ForegroundManager.isForegroundMethod, null, null)
                .getBoolean(ForegroundManager.isForegroundResultKey));

        // Stopping the only started screen brings the count back to zero.
        screen.stop();
        assertFalse(ForegroundManager.isForeground());
    }
}

/*
 * Tests the intruder photo screen. One test turns photos on through the switch. The other writes
 * real image files where ScreenshotHistory places new photos, then checks that the screen lists
 * them and that its delete action removes them. StorageFixture.await waits on loading and deletion
 * that run off the main thread.
 */
package com.talrobex.superlock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.talrobex.superlock.StorageFixture.await;

import android.Manifest;
import android.graphics.Bitmap;
import android.hardware.Camera;

import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.manager.ScreenshotHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The intruder gallery: turning the photos on, the list of photos taken, deleting them all.
 */
@RunWith(RobolectricTestRunner.class)
public class IntruderSelfieActivityTest {

    @Test
    public void theSwitchTurnsIntruderPhotosOn() {
        // Camera permission is granted and a front-facing camera is registered at index 0 before
        // the screen opens and the switch is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        IntruderSelfieActivity screen = Robolectric.buildActivity(IntruderSelfieActivity.class).setup().get();
        screen.findViewById(R.id.item_switch).performClick();
        assertTrue(LocalSettings.isIntruderSelfieSwitch());
    }

    @Test
    public void thePhotosTakenAreListedAndDeletedAll() throws Exception {
        ScreenshotHistory history = ScreenshotHistory.getInstance();
        // Clears the shared history's list, so photos from earlier tests do not add to the two
        // counted here.
        history.getItems().clear();
        File first = photo(history.newFilePath());
        // The pause keeps the two paths from being made in the same millisecond.
        Thread.sleep(2);
        File second = photo(history.newFilePath());
        ActivityController<IntruderSelfieActivity> controller = Robolectric.buildActivity(IntruderSelfieActivity.class).setup();
        IntruderSelfieActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // The delete action is sent straight to the screen as a menu item, so no menu has to be
        // opened.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_del_photos));
        // Deletion finishes off the main thread, so the files are polled until both are gone.
        await(() -> !first.exists() && !second.exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    private static File photo(String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 bitmap saved as PNG, so each file is a real, decodable image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

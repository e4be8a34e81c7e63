/*
 * Files of the given sizes are laid out on test storage. The SDK's video scan is run on them, and
 * each category is wrapped in a VideoCategoryItem keyed by its name. The tests check which folders
 * become categories and what sizes and videos they hold.
 */
package com.talrobex.superlock.video;

import static com.talrobex.superlock.StorageFixture.file;
import static org.junit.Assert.assertEquals;

import com.qihoo.cleandroid.sdk.i.videoclear.VideoCategory;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VideoCategoryItemTest {

    @Test
    public void videosAreFoundByTypeInTheFolderTheyAreIn() throws Exception {
        file("DCIM/Camera/a.mp4", 300);
        file("DCIM/Camera/b.jpg", 100);
        file("Movies/film.MKV", 500);
        file("Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Video/c.mp4", 50);
        file("Android/data/com.some.app/files/private.mp4", 70);

        Map<String, VideoCategoryItem> byName = new HashMap<>();
        for (VideoCategory category : ClearSDKUtils.getVideoClearImpl(RuntimeEnvironment.getApplication()).scan()) {
            VideoCategoryItem item = new VideoCategoryItem(category);
            byName.put(item.name, item);
        }
        // The three categories are DCIM, Movies and the app media folder; the file under
        // Android/data gives no category. DCIM's total is 300, the size of a.mp4 alone, because
        // b.jpg is not a video, and the upper-case MKV extension is still found.
        assertEquals(3, byName.size());
        assertEquals(300, byName.get("DCIM").totalSize);
        assertEquals(1, byName.get("DCIM").videos.size());
        assertEquals(500, byName.get("Movies").totalSize);
        assertEquals("c.mp4", byName.get("com.whatsapp").videos.get(0).getTitle());
    }
}

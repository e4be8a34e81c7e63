package com.talrobex.superlock.cleaner.data.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.talrobex.superlock.StorageFixture.await;
import static com.talrobex.superlock.StorageFixture.file;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class BigFileClearHelperTest {
    private static final long MB = 1024 * 1024;
    private final BigFileClearHelper helper = BigFileClearHelper.getInstance(RuntimeEnvironment.getApplication());

    @After
    public void release() {
        helper.release();
    }

    @Test
    public void bigFilesAreFoundByKindAndOnlyTheSelectedKindIsCleared() throws Exception {
        File video = file("Movies/trip.mp4", 12 * MB);
        File zip = file("Download/backup.zip", 20 * MB);
        File small = file("Download/notes.pdf", MB);
        AtomicBoolean scanned = new AtomicBoolean();
        helper.setScanListener(new BigFileClearHelper.ScanListener() {
            @Override
            public void onScanStart() {
            }

            @Override
            public void onScanEnd(boolean cancel) {
                scanned.set(!cancel);
            }
        });
        helper.scan();
        await(scanned::get);

        TrashCategory bigFiles = helper.getCategoryList().get(0);
        assertEquals(32 * MB, bigFiles.size);
        assertEquals(0, bigFiles.selectedSize);
        TrashInfo videos = null;
        for (TrashInfo group : bigFiles.trashInfoList) {
            if ("video".equals(group.desc)) {
                videos = group;
            }
        }
        ArrayList<TrashInfo> files = videos.bundle.getParcelableArrayList("subList");
        assertEquals(video.getPath(), files.get(0).path);

        helper.onCheckedChanged(videos);
        assertEquals(12 * MB, bigFiles.selectedSize);
        AtomicBoolean cleared = new AtomicBoolean();
        helper.setClearListener(new BigFileClearHelper.ClearListener() {
            @Override
            public void onClearStart() {
            }

            @Override
            public void onClearFinish(boolean cancel) {
                cleared.set(!cancel);
            }
        });
        helper.clear();
        await(cleared::get);

        assertFalse(video.exists());
        assertTrue(zip.exists());
        assertTrue(small.exists());
        assertEquals(20 * MB, helper.getCategoryList().get(0).size);
    }
}

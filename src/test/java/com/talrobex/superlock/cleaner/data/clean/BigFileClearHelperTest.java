/*
 * Exercises the junk and big-file scan of BigFileClearHelper on files that StorageFixture.file
 * creates in Robolectric's external storage. Each test sets listeners, starts scan or clear, and
 * blocks in StorageFixture.await until the end callback sets its flag, so results are read only
 * after the helper has reported. The helper is a shared instance and is released after each test.
 * Before clear, the test changes the selection with onCheckedChanged on a category or a group. The
 * asserts then check both the reported sizes and which files remain on disk.
 */
package com.talrobex.superlock.cleaner.data.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.talrobex.superlock.StorageFixture.await;
import static com.talrobex.superlock.StorageFixture.file;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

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
    /**
     * Sizes are in bytes; the tests expect the 12 MB and 20 MB files to count as big files and the
     * 1 MB file not to.
     */
    private static final long MB = 1024 * 1024;
    private final BigFileClearHelper helper = BigFileClearHelper.getInstance(RuntimeEnvironment.getApplication());

    @After
    public void release() {
        helper.release();
    }

    @Test
    public void junkIsSortedIntoCategoriesAndClearDeletesOnlyTheSelection() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.installed.app";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        // With this package installed, its data folder belongs to a present app, so its cache is
        // sorted apart from com.gone.app's folder, which no installed package owns.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        File cache = file("Android/data/com.installed.app/cache/img.bin", 100);
        File appFile = file("Android/data/com.installed.app/files/db.bin", 1000);
        File leftover = file("Android/obb/com.gone.app/main.obb", 200);
        File apk = file("Download/old.apk", 50);
        File log = file("Download/app/debug.log", 30);
        File ads = file("Download/adcache/banner.bin", 10);
        // A directory tree that holds no files; the clear below must remove it together with its
        // parent.
        File empty = new File(log.getParentFile(), "empty/inner");
        empty.mkdirs();
        File big = file("Movies/trip.mp4", 12 * MB);
        AtomicBoolean scanned = new AtomicBoolean();
        helper.setScanListener(new BigFileClearHelper.ScanListener() {
            @Override
            public void onScanStart() {
            }

            @Override
            public void onScanEnd(boolean cancel) {
                scanned.set(true);
            }
        });
        helper.scan();
        // Blocks until onScanEnd has run, whether or not the scan was cancelled.
        await(scanned::get);

        // The id pairs name categories, and these asserts pin the files to them: the installed
        // app's 100-byte cache to 32, the uninstalled app's 200-byte obb to 33, the 50-byte apk to
        // 34, the 10-byte ad cache to 323 (its size only), two entries to 36 with the log's 30
        // bytes selected, and nothing selected in 35.
        assertEquals(100, helper.getTrashCategory(11, 32).selectedSize);
        assertEquals("com.installed.app", helper.getTrashCategory(11, 32).trashInfoList.get(0).packageName);
        assertEquals("com.gone.app", helper.getTrashCategory(11, 33).trashInfoList.get(0).packageName);
        assertEquals(200, helper.getTrashCategory(11, 33).selectedSize);
        assertEquals(50, helper.getTrashCategory(11, 34).selectedSize);
        assertEquals(10, helper.getTrashCategory(11, 323).size);
        assertEquals(2, helper.getTrashCategory(11, 36).count);
        assertEquals(30, helper.getTrashCategory(11, 36).selectedSize);
        assertEquals(0, helper.getTrashCategory(11, 35).selectedSize);

        // Toggling category 34 takes out the apk, whose 50 bytes were selected by default, so the
        // clear must leave it in place.
        helper.onCheckedChanged(helper.getTrashCategory(11, 34));
        AtomicBoolean cleared = new AtomicBoolean();
        helper.setClearListener(new BigFileClearHelper.ClearListener() {
            @Override
            public void onClearStart() {
            }

            @Override
            public void onClearFinish(boolean cancel) {
                cleared.set(true);
            }
        });
        helper.clear();
        await(cleared::get);

        // Everything selected by default is gone, including the empty folder's parent; the
        // unselected apk, the installed app's own file and the big video remain.
        assertFalse(cache.exists() || leftover.exists() || log.exists() || ads.exists() || empty.getParentFile().exists());
        assertTrue(appFile.exists() && apk.exists() && big.exists());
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
                // Only a scan that was not cancelled releases the wait.
                scanned.set(!cancel);
            }
        });
        helper.scan();
        await(scanned::get);

        // Entry 0 of the category list holds the big files: 12 MB + 20 MB = 32 MB, with the 1 MB
        // pdf not counted and nothing selected at first.
        TrashCategory bigFiles = helper.getCategoryList().get(0);
        assertEquals(32 * MB, bigFiles.size);
        assertEquals(0, bigFiles.selectedSize);
        TrashInfo videos = null;
        // Big files are grouped by kind, with desc naming the kind; a group's files sit in its
        // bundle under subList.
        for (TrashInfo group : bigFiles.trashInfoList) {
            if ("video".equals(group.desc)) {
                videos = group;
            }
        }
        ArrayList<TrashInfo> files = videos.bundle.getParcelableArrayList("subList");
        assertEquals(video.getPath(), files.get(0).path);

        helper.onCheckedChanged(videos);
        // Checking the video group selects exactly its 12 MB.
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
        // After the clear, the category reports 32 MB − 12 MB = 20 MB, the zip alone.
        assertEquals(20 * MB, helper.getCategoryList().get(0).size);
    }
}

/*
 * Drives each cleaner screen the way a user would. Each test builds the activity from its
 * createIntent and waits with ScreenFlow.run until the tree list fills from the scan. It then
 * ticks rows through their item_cb box, presses the clean button, confirms the dialog, and waits
 * for ClearResultActivity, whose header it reads through the ScreenFlow instance. The asserts
 * compare that header with what actually left the disk. The uninstall screen needs no taps,
 * because building it goes straight through to the result page.
 */
package com.talrobex.superlock.cleaner.ui.activity;

import static com.talrobex.superlock.StorageFixture.file;
import static com.talrobex.superlock.ScreenFlow.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.ScreenFlow;
import com.talrobex.superlock.cleaner.professional.ui.ProfessionalMainActivity;
import com.talrobex.superlock.core.record.CleanRecordStore;
import com.talrobex.superlock.ui.activity.clean.ClearResultActivity;
import com.talrobex.superlock.ui.widget.list.TreeViewWrapper.TreeNode;
import com.talrobex.superlock.video.VideoCategoryItem;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The file tools of the cleaner, from their screens to the result page: big files, duplicates,
 * videos, uninstall leftovers, WhatsApp files.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanerToolsTest {
    private static final long MB = 1024 * 1024;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tracks started activities and gives access to the result page through started(...), header()
     * and intent().
     */
    private final ScreenFlow flow = new ScreenFlow();

    /**
     * Allows the manage-external-storage op for this app's uid and package before every test.
     */
    @Before
    public void storageAccess() {
        ((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @Test
    public void bigFilesAboveTheThresholdAreFoundAndTheCheckedOnesDeleted() throws Exception {
        File video = file("Movies/trip.mp4", 12 * MB);
        File small = file("Download/notes.pdf", MB);
        BigFileClearActivity screen = Robolectric.buildActivity(BigFileClearActivity.class,
                BigFileClearActivity.createIntent(app, "from_main")).setup().get();
        ListAdapter rows = rows(screen, R.id.video_clear_tree_view);
        // Waits until the scan has produced one row: only the 12 MB video, since the 1 MB pdf
        // stays out of the big-file list.
        run(() -> rows.getCount() == 1);
        TreeNode videos = (TreeNode) rows.getItem(0);
        assertEquals(12 * MB, ((TrashInfo) videos.getData()).size);

        // Ticks the first row, making the video the selection that the clear deletes.
        check(screen, R.id.video_clear_tree_view, 0);
        clearAndConfirm(screen.findViewById(R.id.btn_clear));
        run(() -> flow.started(ClearResultActivity.class));
        assertEquals(12 * MB, flow.header().size);
        assertFalse(video.exists());
        assertTrue(small.exists());
        // A clean is expected to leave a record of when big files were last cleaned.
        assertTrue(CleanRecordStore.getLastBigFileCleanTime() > 0);
    }

    @Test
    public void duplicatesAreGroupedAndTheNewestCopyIsKept() throws Exception {
        // The first two files share their content and differ in modification time, the third
        // argument; the third file has other bytes of the same length, so only content sets it
        // apart.
        File older = file("DCIM/a.jpg", "same bytes", 1_000_000L);
        File newer = file("Download/a (1).jpg", "same bytes", 2_000_000L);
        File other = file("Download/b.jpg", "other byte", 3_000_000L);
        DuplicateFileCleanActivity screen = Robolectric.buildActivity(DuplicateFileCleanActivity.class,
                DuplicateFileCleanActivity.createIntent(app, "from_main")).setup().get();
        run(() -> rows(screen, R.id.video_clear_tree_view).getCount() > 0);

        // No row is ticked, because the default selection already marks the older copy, so
        // clearing at once deletes it and keeps the newer copy.
        clearAndConfirm(screen.findViewById(R.id.btn_clear));
        run(() -> flow.started(ClearResultActivity.class));
        // The freed size is one copy, the length of the shared content.
        assertEquals("same bytes".length(), flow.header().size);
        assertEquals(screen.getString(R.string.txt_ego_clean_duplicate_file_cleaned), flow.header().text);
        assertFalse(older.exists());
        assertTrue(newer.exists() && other.exists());
    }

    @Test
    public void videosAreListedByFolderAndTheCheckedFolderDeleted() throws Exception {
        File camera = file("DCIM/Camera/v1.mp4", 300);
        File download = file("Download/v2.mkv", 200);
        VideoClearActivity screen = Robolectric.buildActivity(VideoClearActivity.class,
                VideoClearActivity.createIntent(app, "from_main")).setup().get();
        ListAdapter rows = rows(screen, R.id.video_clear_tree_view);
        run(() -> rows.getCount() == 2);
        // Rows are folders in an order this test does not fix, so it keeps the first folder's
        // total and checks only that exactly one of the two videos was removed.
        VideoCategoryItem folder = (VideoCategoryItem) ((TreeNode) rows.getItem(0)).getData();
        long size = folder.totalSize;

        check(screen, R.id.video_clear_tree_view, 0);
        clearAndConfirm(screen.findViewById(R.id.btn_clear));
        run(() -> flow.started(ClearResultActivity.class));
        assertEquals(size, flow.header().size);
        assertNotEquals(camera.exists(), download.exists());
        assertTrue(CleanRecordStore.getLastVideoCleanTime() > 0);
    }

    @Test
    public void leftoversOfTheRemovedPackageAreCleaned() throws Exception {
        // The package is installed and then deleted, so its data folder becomes a leftover;
        // com.other.gone's folder belongs to no named package and must stay.
        ScreenFlow.install("com.gone.app");
        File leftover = file("Android/data/com.gone.app/files/save.dat", 500);
        File another = file("Android/data/com.other.gone/files/x.dat", 100);
        shadowOf(app.getPackageManager()).deletePackage("com.gone.app");

        // No user step: building the screen for that package is enough to reach the result page,
        // which must report the 500 bytes that were deleted.
        Robolectric.buildActivity(UnInstallClearActivity.class,
                UnInstallClearActivity.createIntent(app, "com.gone.app", "from_uninstall_app_push")).setup();
        run(() -> flow.started(ClearResultActivity.class));
        assertEquals(500, flow.header().size);
        assertFalse(leftover.exists());
        assertTrue(another.exists());
    }

    @Test
    public void noLeftoversCountedShowTenToAHundredMegabytes() throws Exception {
        // For a package with no leftovers the result page still shows a size, which must fall
        // between 10 MB and 100 MB.
        Robolectric.buildActivity(UnInstallClearActivity.class,
                UnInstallClearActivity.createIntent(app, "com.never.there", "from_main")).setup();
        run(() -> flow.started(ClearResultActivity.class));
        long size = flow.header().size;
        assertTrue(size >= 10 * MB && size <= 100 * MB);
    }

    @Test
    public void whatsAppFilesAreListedByKindAndTheCheckedKindDeleted() throws Exception {
        ScreenFlow.install("com.whatsapp");
        String media = "Android/media/com.whatsapp/WhatsApp/Media/";
        File photo = file(media + "WhatsApp Images/IMG-1.jpg", 400);
        File voice = file(media + "WhatsApp Voice Notes/202401/PTT-1.opus", 200);
        ProfessionalMainActivity screen = Robolectric.buildActivity(ProfessionalMainActivity.class,
                ProfessionalMainActivity.createIntent(app, "from_main", "com.whatsapp")).setup().get();
        ListAdapter rows = rows(screen, R.id.trash_clear_tree_view);
        run(() -> rows.getCount() == 2);
        // Works out which of the two rows is the images kind, since the row order is not fixed
        // here.
        int images = "WhatsApp Images".equals(((ProfessionalCategory) ((TreeNode) rows.getItem(0)).getData()).desc) ? 0 : 1;

        check(screen, R.id.trash_clear_tree_view, images);
        clearAndConfirm(screen.findViewById(R.id.clean_btn));
        run(() -> flow.started(ClearResultActivity.class));
        // The file can still exist when the result page opens, so the test waits for it to go.
        run(() -> !photo.exists());
        assertEquals(1, flow.header().size);
        assertTrue(voice.exists());
    }


    private static ListAdapter rows(android.app.Activity screen, int treeId) {
        // The tree is a ListView, and its adapter yields TreeNode rows whose getData holds the
        // item.
        return ((ListView) screen.findViewById(treeId)).getAdapter();
    }

    /** Taps the check box on a row of the screen's tree. */
    private static void check(android.app.Activity screen, int treeId, int row) throws InterruptedException {
        ListView tree = screen.findViewById(treeId);
        // Waits for the row's view to exist, because the adapter can have items before the list
        // has laid out child views.
        run(() -> tree.getChildCount() > row);
        tree.getChildAt(row).findViewById(R.id.item_cb).performClick();
    }

    /** The clean button, then "Delete" in its confirm dialog. */
    private static void clearAndConfirm(android.view.View button) {
        button.performClick();
        // Clicks the positive button of the latest dialog, which is the confirm dialog the clean
        // button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
    }



}

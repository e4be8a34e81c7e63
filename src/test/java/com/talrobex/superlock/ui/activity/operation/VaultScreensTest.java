/*
 * Drives the vault's screens end to end on the real hide engine: gallery import, the album and
 * recycle bin lists, previews, the bottom bar's share, unhide, move and delete, and recording a
 * video with the camera. Setup points external storage and FileProvider at the vault's storage
 * folder, grants storage and camera permissions, and gives the storage paths free space. Teardown
 * stops the vault fixture and drops the ad manager singleton. Screens started for a result are
 * built by hand from the intent their parent started, and their results are fed back with
 * receiveResult. File operations that a screen hands to OperationIntentService run through
 * runService, and most outcomes are waited for because they arrive after the click.
 */
package com.talrobex.superlock.ui.activity.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talrobex.hide.AppContextHolder;
import com.talrobex.hide.file.HideFile;
import com.talrobex.superlock.GalleryProvider;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ScreenFlow;
import com.talrobex.superlock.StorageFixture;
import com.talrobex.superlock.VaultFixture;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.billing.PayPrefs;
import com.talrobex.superlock.ui.activity.MainActivity;
import com.talrobex.superlock.ui.activity.importfile.ImportFileActivity;
import com.talrobex.superlock.ui.activity.operation.service.OperationIntentService;
import com.talrobex.superlock.ui.activity.purchase.FreeTrialActivity;
import com.talrobex.superlock.ui.adapter.operation.OperationAdapter;
import com.talrobex.superlock.util.album.OperationImageUtils;
import com.talrobex.superlock.util.album2.AlbumConst;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The vault's screens on the real engine: import from the gallery, an album and the recycle bin,
 * preview, and the bottom bar's share, unhide, move, delete and restore, and the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class VaultScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every hide-file query in these tests filters by these types.
     */
    private final List<HideFile.FileType> types = AlbumConst.SUPPORTED_CONTENT_TYPES;

    @Before
    public void setUp() {
        VaultFixture.start();
        // the storage the vault's paths were taken from (once per JVM), also for FileProvider's roots
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AlbumConst.INSTANCE.getSdCardDir()));
        // FileProvider caches its path roots per authority in this static map; clearing it makes
        // the next lookup rebuild them from the storage directory just set.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        ShadowEnvironment.addExternalDir("sdcard0");
        ((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The storage folder and the vault's nomedia path both report 100,000 blocks with 50,000
        // free and available, so any free-space check on them sees room.
        ShadowStatFs.registerStats(AlbumConst.INSTANCE.getSdCardDir(), 100_000, 50_000, 50_000);
        ShadowStatFs.registerStats(AlbumConst.NOMEDIA_PATH, 100_000, 50_000, 50_000);
    }

    @After
    public void tearDown() {
        VaultFixture.stop();
        ReflectionHelpers.setStaticField(AdManager.class, "instance", null); // with the interstitials the screens loaded
    }

    @Test
    public void importsPhotosAndVideosFromTheGalleryIntoAnAlbum() throws Exception {
        File photo = StorageFixture.file("DCIM/Camera/a.jpg", 10);
        File video = StorageFixture.file("DCIM/Camera/b.mp4", 10);
        GalleryProvider.add(photo, video);
        // The Trip album starts empty, so album waits for zero items.
        OperationImageHideActivity album = album("Trip", 0);

        importAll(album);

        StorageFixture.await(() -> adapter(album).getItemCount() == 2);
        // Importing moves the originals: neither file stays in the camera folder, and Trip holds
        // both as hidden files.
        assertFalse(photo.exists() || video.exists());
        assertEquals(2, AppContextHolder.INSTANCE.queryHideFiles(types, "Trip", true).size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the photos are decoded and drawn
    public void importsTwoPhotosIntoANewAlbumFromTheVaultTab() throws Exception {
        GalleryProvider.add(photo("DCIM/Camera/a.jpg"), photo("DCIM/Camera/b.jpg"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView albums = main.findViewById(R.id.rv_albums);
        StorageFixture.await(() -> albums.getAdapter().getItemCount() == 2); // default album, recycle bin
        // Creating the album through the dialog adds a third row once the name is confirmed.
        main.findViewById(R.id.tv_new_album).performClick();
        Dialog newAlbum = ShadowDialog.getLatestDialog();
        ((EditText) newAlbum.findViewById(R.id.input_filed)).setText("Trip");
        newAlbum.findViewById(R.id.btn_confirm).performClick();
        StorageFixture.await(() -> albums.getAdapter().getItemCount() == 3);
        // Row 1 is taken to be the new Trip album; opening it starts the album screen for a
        // result.
        row(albums, 1).findViewById(R.id.icon).performClick();
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        OperationImageHideActivity album = Robolectric.buildActivity(OperationImageHideActivity.class, opened).setup().get();

        importAll(album);
        StorageFixture.await(() -> adapter(album).getItemCount() == 2);
        TextView count = album.findViewById(R.id.tv_toolbar_subtitle);
        assertEquals(View.VISIBLE, count.getVisibility());
        // The subtitle counts two images.
        assertEquals("2 " + app.getString(R.string.image), count.getText().toString().trim());
        assertFalse(ScreenFlow.shows(album.findViewById(R.id.toolbar), app.getString(R.string.app_name))); // its own title alone

        row(grid(album), 0).performClick();
        Intent previewIntent = shadowOf(album).getNextStartedActivityForResult().intent;
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, previewIntent).setup().get();
        View picture = preview.findViewById(R.id.imageViewImage);
        // The preview's decoded photo draws red at its centre once it has loaded; a red channel
        // above 200 allows for JPEG error.
        StorageFixture.await(() -> Color.red(centre(preview.getWindow().getDecorView(), picture)) > 200);

        album.finish();
        // After the album closes and the main screen receives its result, Trip's cover in the
        // album list draws the red photo.
        shadowOf(main).receiveResult(opened, Activity.RESULT_CANCELED, null);
        StorageFixture.await(() -> Color.red(centre(albums, row(albums, 1).findViewById(R.id.icon))) > 200); // the cover
    }

    @Test
    public void importStopsAtTheFreeCountWithTheVipOffer() throws Exception {
        // Paid mode and the add-count limit are on, with one free file allowed; Trip already holds
        // one file, so the import entry hits the limit.
        PayPrefs.setMainEnable(true);
        PayPrefs.setAddNumberEnable(true);
        PayPrefs.setHideMediaCount(1);
        hide("Trip", StorageFixture.file("DCIM/Camera/a.jpg", 10));
        OperationImageHideActivity album = album("Trip", 1);

        album.findViewById(R.id.multiple_actions).performClick();
        idle();
        floatButton(album, R.id.action_import_file).performClick();
        idle();

        // The free trial offer starts instead of the import screen, and nothing else is started.
        assertEquals(FreeTrialActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(app).getNextStartedActivity()); // and no import page
    }

    @Test
    public void browsesAnAlbumAndTheRecycleBin() throws Exception {
        hide("Trip", StorageFixture.file("DCIM/a.jpg", 10), StorageFixture.file("DCIM/b.mp4", 10));
        hide("Old", StorageFixture.file("DCIM/c.jpg", 10));
        // Old's only file goes to the recycle bin, yet Old still counts as a row in the album
        // list.
        AppContextHolder.INSTANCE.deleteFiles(AppContextHolder.INSTANCE.queryHideFiles(types, "Old", true), true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1); // the vault tab
        RecyclerView albums = main.findViewById(R.id.rv_albums);
        StorageFixture.await(() -> albums.getAdapter().getItemCount() == 4); // default album, Trip, Old, recycle bin
        row(albums, 1).findViewById(R.id.icon).performClick();
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        OperationImageHideActivity trip = Robolectric.buildActivity(OperationImageHideActivity.class, opened).setup().get();
        StorageFixture.await(() -> adapter(trip).getItemCount() == 2);
        // Trip's subtitle counts one image and one video.
        assertEquals("1 " + app.getString(R.string.image) + " 1 " + app.getString(R.string.video),
                ((TextView) trip.findViewById(R.id.tv_toolbar_subtitle)).getText().toString());
        OperationImageHideActivity bin = album("Trash", 1);
        // The recycle bin screen hides the "+" button.
        assertEquals(View.GONE, bin.findViewById(R.id.multiple_actions).getVisibility());
    }

    @Test
    public void deletesAnAlbumFromItsMenuOnlyOnConfirm() throws Exception {
        hide("Trip", StorageFixture.file("DCIM/a.jpg", 10));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1); // the vault tab
        RecyclerView albums = main.findViewById(R.id.rv_albums);
        StorageFixture.await(() -> albums.getAdapter().getItemCount() == 3); // default album, Trip, recycle bin

        Dialog prompt = deleteAlbumPrompt(albums, 1);
        // Cancel closes the prompt and keeps the album; only confirm removes it, which drops the
        // list to two rows.
        prompt.findViewById(R.id.btn_cancel).performClick();
        idle();
        assertFalse(prompt.isShowing());
        deleteAlbumPrompt(albums, 1).findViewById(R.id.btn_confirm).performClick();
        StorageFixture.await(() -> albums.getAdapter().getItemCount() == 2);
    }

    /** A long press on the album's cover opens its menu; its delete entry asks first. */
    private Dialog deleteAlbumPrompt(RecyclerView albums, int position) {
        row(albums, position).findViewById(R.id.icon).performLongClick();
        // The album menu is a popup window, so its delete entry is reached through the latest
        // popup the application showed.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.delete_album).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void selectsAllFilesOfAnAlbum() throws Exception {
        hide("Trip", StorageFixture.file("DCIM/a.jpg", 10), StorageFixture.file("DCIM/b.jpg", 10));
        OperationImageHideActivity album = album("Trip", 2);

        // The long press selects the first file, and the select action then selects both.
        row(grid(album), 0).performLongClick();
        album.onOptionsItemSelected(new RoboMenuItem(R.id.action_select));

        // Both the adapter's selection and the title's selected_item_title format show the count
        // 2.
        assertEquals(2, adapter(album).getSelectItemInoList().size());
        assertEquals(app.getString(R.string.selected_item_title, "2"),
                ((TextView) album.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void previewsAVideoAndAnImage() throws Exception {
        hide("Trip", StorageFixture.file("DCIM/a.jpg", 10), StorageFixture.file("DCIM/b.mp4", 10));
        OperationImageHideActivity album = album("Trip", 2);

        // Row 0 is the video, because b.mp4 was hidden last and the album lists the newest first.
        row(grid(album), 0).performClick();
        Intent previewIntent = shadowOf(album).getNextStartedActivityForResult().intent;
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, previewIntent).setup().get();
        View decor = preview.getWindow().getDecorView();
        // The preview is laid out at 1080 x 1920 by hand, so its first page has a view to click.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        // Starts made while the preview opened are dropped, so the next recorded start is the
        // player.
        shadowOf(preview).clearNextStartedActivities();
        View videoPage = preview.getSupportFragmentManager().getFragments().get(0).requireView();
        videoPage.findViewById(R.id.imageViewVideoPlay).performClick();
        Intent player = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("video/mp4", player.getType());

        ((ViewPager) preview.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        assertEquals("2 / 2", ((TextView) preview.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.layoutRotate).getVisibility());
    }

    @Test
    public void sharesASingleVideoAsOne() throws Exception {
        hide("Trip", StorageFixture.file("DCIM/b.mp4", 10));
        GalleryProvider.add(); // the media store, which hands out the video's content uri
        ComponentName sharer = new ComponentName("com.example.share", "com.example.share.Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "video/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sharer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sharer, filter);
        OperationImageHideActivity album = album("Trip", 1);
        // Earlier starts are dropped, so the next recorded start is the share.
        shadowOf(app).clearNextStartedActivities();

        select(album, 0);
        bottomBar(album, R.id.layoutShare);
        StorageFixture.await(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent shared = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("video/*", shared.getType());
    }

    @Test
    public void unhidesIntoTheRestoreFolder() throws Exception {
        hide("Trip", StorageFixture.file("DCIM/a.jpg", 10));
        OperationImageHideActivity album = album("Trip", 1);

        select(album, 0);
        bottomBar(album, R.id.layoutUnHide);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // groupFixed picks the fixed restore folder, which is where the file must appear.
        dialog.findViewById(R.id.groupFixed).performClick();
        dialog.findViewById(R.id.textConfirm).performClick();
        // The confirmed unhide was handed to the service, and runService carries it out.
        runService();

        StorageFixture.await(() -> new File(AlbumConst.INSTANCE.getFixedPath(), "a.jpg").exists());
        StorageFixture.await(() -> adapter(album).getItemCount() == 0);
        StorageFixture.await(() -> AppContextHolder.INSTANCE.queryHideFiles(types, "Trip", false).isEmpty()); // its row left the index
    }

    @Test
    public void movesIntoTheChosenOrANewAlbum() throws Exception {
        hide("Trip", StorageFixture.file("DCIM/a.jpg", 10));
        hide("Other", StorageFixture.file("DCIM/b.jpg", 10));
        OperationImageHideActivity album = album("Trip", 1);

        select(album, 0);
        bottomBar(album, R.id.layoutMove);
        Dialog move = ShadowDialog.getLatestDialog();
        StorageFixture.await(() -> move.findViewById(R.id.textConfirm).isEnabled()); // "Other" is chosen at once
        RecyclerView albums = move.findViewById(R.id.recyclerView);
        row(albums, 1).performClick(); // "New album"
        Dialog newAlbum = ShadowDialog.getLatestDialog();
        ((EditText) newAlbum.findViewById(R.id.input_filed)).setText("Family");
        newAlbum.findViewById(R.id.btn_confirm).performClick();
        // The move dialog's list grows to three rows once Family is created, and confirming moves
        // the file into the album now chosen.
        StorageFixture.await(() -> albums.getAdapter().getItemCount() == 3);
        move.findViewById(R.id.textConfirm).performClick();
        runService();

        // Family ends with the one file, and Trip's grid is empty.
        StorageFixture.await(() -> AppContextHolder.INSTANCE.queryHideFiles(types, "Family", true).size() == 1);
        StorageFixture.await(() -> adapter(album).getItemCount() == 0);
    }

    @Test
    public void deletesToTheRecycleBinThenForGood() throws Exception {
        hide("Trip", StorageFixture.file("DCIM/a.jpg", 10));
        OperationImageHideActivity album = album("Trip", 1);
        // The hidden file's path is read before the delete, so the final check can see that it is
        // gone from disk.
        File hidden = new File(adapter(album).getData().get(0).getRealFilePath());

        select(album, 0);
        bottomBar(album, R.id.layoutDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.textConfirm).performClick();
        runService();
        // The first delete only moves the file into the recycle bin, which now has one entry.
        StorageFixture.await(() -> AppContextHolder.INSTANCE.queryTrashFiles(true).size() == 1);

        // Deleting again from the bin, through the same bottom bar entry, removes the file for
        // good.
        OperationImageHideActivity bin = album("Trash", 1);
        select(bin, 0);
        bottomBar(bin, R.id.layoutDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.textConfirm).performClick();
        runService();
        StorageFixture.await(() -> !hidden.exists() && AppContextHolder.INSTANCE.queryTrashFiles(false).isEmpty()
                && adapter(bin).getItemCount() == 0); // the bin reloaded: the service's work is over
    }

    @Test
    public void restoresFromTheRecycleBinIntoAnAlbum() throws Exception {
        hide("Trip", StorageFixture.file("DCIM/a.jpg", 10));
        // The file starts in the bin, with its Trip row gone.
        AppContextHolder.INSTANCE.deleteFiles(AppContextHolder.INSTANCE.queryHideFiles(types, "Trip", true), true);
        OperationImageHideActivity bin = album("Trash", 1);

        select(bin, 0);
        // In the bin, the move entry restores the file; the dialog's confirm is enabled only after
        // a target album has been chosen.
        bottomBar(bin, R.id.layoutMove);
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.textConfirm);
        StorageFixture.await(confirm::isEnabled);
        confirm.performClick();
        runService();

        // the bin's row goes before the album's is written: wait for both and the bin's reload
        StorageFixture.await(() -> AppContextHolder.INSTANCE.queryTrashFiles(false).isEmpty()
                && AppContextHolder.INSTANCE.getHideFiles(HideFile.FileType.PHOTO, true).size() == 1
                && adapter(bin).getItemCount() == 0);
    }

    @Test
    public void recordsAVideoStraightIntoTheAlbumOnceTheCameraIsGranted() throws Exception {
        // The camera starts denied, so the video entry first asks for permission.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        OperationImageHideActivity album = album("Trip", 0);
        album.findViewById(R.id.multiple_actions).performClick();
        idle();
        floatButton(album, R.id.action_take_video).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA); // the user allows the camera
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED, which feeds the user's
        // approval back to the screen.
        album.onRequestPermissionsResult(103, new String[]{Manifest.permission.CAMERA}, new int[]{0});

        // After the grant, the screen starts only the video capture, and it starts it for a
        // result.
        Intent capture = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(app).getNextStartedActivity()); // the camera alone, no other page
        // The recording is written where the utility says the capture goes before the OK result
        // arrives, so the screen finds a file to hide.
        Files.write(Paths.get(OperationImageUtils.INSTANCE.getVideoFilePath()), new byte[10]); // the camera app records
        shadowOf(album).receiveResult(capture, Activity.RESULT_OK, null);

        StorageFixture.await(() -> adapter(album).getItemCount() == 1);
        // The new item is indexed as video/mp4.
        assertEquals("video/mp4", adapter(album).getData().get(0).getMimeType());
    }

    /** Imports every file of the gallery's one album through the album screen's "+". */
    private void importAll(OperationImageHideActivity album) {
        Intent pickerIntent = floatMenu(album, R.id.action_import_file);
        ImportFileActivity picker = Robolectric.buildActivity(ImportFileActivity.class, pickerIntent).setup().get();
        RecyclerView albums = picker.findViewById(R.id.recyclerView);
        // The picker lists one album, because the gallery holds a single folder.
        StorageFixture.await(() -> albums.getAdapter().getItemCount() == 1);
        row(albums, 0).performClick();
        // Opening that album starts the file grid for a result.
        Intent gridIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        OperationImageActivity grid = Robolectric.buildActivity(OperationImageActivity.class, gridIntent).setup().get();
        // Select all, then the action button hands the chosen files to the service.
        grid.onOptionsItemSelected(new RoboMenuItem(R.id.action_select));
        grid.findViewById(R.id.imageViewAction).performClick();
        runService();
        // The grid finishes once the service's work is done.
        StorageFixture.await(grid::isFinishing);
        // Results are passed back up by hand, from grid to picker and from picker to album, since
        // nothing delivers them in the test.
        shadowOf(picker).receiveResult(gridIntent, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
        shadowOf(album).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** A red photo on the storage. */
    private static File photo(String path) throws Exception {
        // The file is created empty and then overwritten with a 64 x 48 all-red JPEG at quality
        // 100, so decoding it gives a red picture.
        File file = StorageFixture.file(path, 0);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** The colour at the centre of a view, as the screen (laid out at 1080 x 1920) draws it. */
    private static int centre(View root, View view) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // The view is drawn into a bitmap of its laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // For a 1080-wide view the sampled pixel is at x = 540.
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * Hides each file into the album one at a time, typing names that end in .mp4 as video and
     * everything else as photo.
     */
    private void hide(String album, File... files) throws InterruptedException {
        for (File file : files) {
            HideFile.FileType type = file.getName().endsWith(".mp4") ? HideFile.FileType.VIDEO : HideFile.FileType.PHOTO;
            AppContextHolder.INSTANCE.hideFiles(
                    Collections.singletonList(HideFile.create(file.getPath(), file.getParent(), type)), album, true);
            Thread.sleep(5); // the album lists the newest first
        }
    }

    /**
     * Opens an album screen by directory, passed as both its folder extra and its name extra, with
     * "Trash" opening the recycle bin, and returns only once its adapter holds exactly the given
     * number of items.
     */
    private OperationImageHideActivity album(String dir, int files) throws InterruptedException {
        Intent intent = new Intent(app, OperationImageHideActivity.class)
                .putExtra(OperationImageHideActivity.OPERATION_IMAGE_HIDE_CODE, dir)
                .putExtra(OperationImageHideActivity.OPERATION_IMAGE_NAME_HIDE_CODE, dir);
        OperationImageHideActivity activity = Robolectric.buildActivity(OperationImageHideActivity.class, intent).setup().get();
        StorageFixture.await(() -> adapter(activity).getItemCount() == files);
        return activity;
    }

    /** Opens the "+" menu, taps an entry and answers with what it started for a result. */
    private Intent floatMenu(OperationImageHideActivity album, int id) {
        album.findViewById(R.id.multiple_actions).performClick();
        idle();
        floatButton(album, id).performClick();
        idle();
        // The entry's result-expecting start is read from the album, the activity that made it.
        return shadowOf(album).getNextStartedActivityForResult().intent;
    }

    /**
     * The "+" menu is a dialog fragment tagged dialogFragment, and the entry is looked up in its
     * view, so the menu must already be open.
     */
    private static View floatButton(OperationImageHideActivity album, int id) {
        DialogFragment menu = (DialogFragment) album.getSupportFragmentManager().findFragmentByTag("dialogFragment");
        return menu.requireView().findViewById(id);
    }

    /** A long press selects the file and opens the bottom bar. */
    private static void select(OperationImageHideActivity album, int position) {
        row(grid(album), position).performLongClick();
        idle();
    }

    /** The bar ignores a tap within half a second of the last one. */
    private static void bottomBar(OperationImageHideActivity album, int id) throws InterruptedException {
        // 501 ms is just past that half second.
        Thread.sleep(501);
        album.findViewById(id).performClick();
        idle();
    }

    private static RecyclerView grid(OperationImageHideActivity album) {
        return album.findViewById(R.id.recyclerViewOperation);
    }

    private static OperationAdapter adapter(OperationImageHideActivity album) {
        return (OperationAdapter) grid(album).getAdapter();
    }

    /**
     * RecyclerView creates view holders only during layout, so the list is laid out at 1080 x 1920
     * first; a position beyond what fits gives a null holder and a NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the file operation that a screen handed to OperationIntentService. */
    private void runService() {
        // Takes the next started service intent, so each runService call consumes one handed-over
        // operation, in start order.
        Intent started = shadowOf(app).getNextStartedService();
        // create and startCommand run the service's work inside the test.
        Robolectric.buildService(OperationIntentService.class, started).create().startCommand(0, 1);
    }

    private static void idle() {
        // Runs every main-looper task that is due now without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Checks two things beneath the vault screens without any activity: how the gallery loader groups
 * media into an album, and how the file service moves a hidden file out of the recycle bin into a
 * chosen album. Each test runs between VaultFixture.start and stop, creates real files through
 * StorageFixture, and drives the hide engine through AppContextHolder.
 */
package com.talrobex.superlock.ui.activity.operation

import com.talrobex.hide.AppContextHolder
import com.talrobex.hide.file.HideFile
import com.talrobex.hide.file.HideFile.FileType
import com.talrobex.superlock.GalleryProvider
import com.talrobex.superlock.StorageFixture
import com.talrobex.superlock.VaultFixture
import com.talrobex.superlock.ui.activity.operation.service.ListenerManger
import com.talrobex.superlock.ui.activity.operation.service.OperationIntentService
import com.talrobex.superlock.util.album.AlbumContentLoader
import com.talrobex.superlock.util.album.AlbumsLoader
import com.talrobex.superlock.util.album2.AlbumConst
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the vault screens rest on: the gallery's albums, and moves out of the recycle bin. */
@RunWith(RobolectricTestRunner::class)
class VaultRulesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = VaultFixture.start()

    @After
    fun tearDown() = VaultFixture.stop()

    @Test
    fun theGalleryListsAnAlbumFromItsNewestFile() {
        val photo = StorageFixture.file("DCIM/Camera/a.jpg", 10)
        val video = StorageFixture.file("DCIM/Camera/b.mp4", 10)
        GalleryProvider.add(photo, video)

        // single() fails unless both files end up in one album, the one for their shared Camera
        // folder.
        val album = AlbumsLoader(app).loadAlbums().single()

        // The cover and the first content item are the video, the file added last, and the photo
        // follows it.
        assertEquals(video.path, album.coverPath)
        assertEquals(2, album.count)
        assertEquals(listOf(FileType.VIDEO.name, FileType.PHOTO.name), AlbumContentLoader(app).load(album).map { it.type })
    }

    @Test
    fun movingOutOfTheRecycleBinRestoresTheFileIntoTheChosenAlbum() {
        val photo = StorageFixture.file("DCIM/Camera/a.jpg", 10)
        // The photo is hidden into Trip and then deleted with true, which puts it in the recycle
        // bin that is queried below.
        val hidden = AppContextHolder.hideFiles(listOf(HideFile.create(photo.path, photo.parent!!, FileType.PHOTO)), "Trip", true)!!
        AppContextHolder.deleteFiles(hidden, true)

        var reported = "" // as the move dialog waits: it unregisters itself when told
        ListenerManger.registerListener(object : ListenerManger.IntentServiceListener {
            override fun onDispatch(tag: String) {
                ListenerManger.unRegisterListener(this)
                reported = tag
            }
        })

        // moveFiles only starts the service; building the service from the started intent and
        // calling startCommand runs the move inside the test.
        OperationIntentService.moveFiles(app, "Family", AppContextHolder.queryTrashFiles(true))
        Robolectric.buildService(OperationIntentService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)

        // The report arrives later, so the test waits for it instead of asserting at once.
        StorageFixture.await { reported == OperationIntentService.MOVE_FILE_DIR_TAG }
        val family = AppContextHolder.queryHideFiles(AlbumConst.SUPPORTED_CONTENT_TYPES, "Family", true)
        // The file keeps its hidden path, now indexed under Family, and the recycle bin ends up
        // empty.
        assertEquals(hidden.single().realFilePath, family.single().realFilePath)
        assertEquals(0, AppContextHolder.queryTrashFiles(false).size)
    }
}

/*
 * Exercises hiding, listing, unhiding, moving, trashing, restoring, album management, migration of
 * v1 files and the operation service against a fixture set up per test. Each test writes plain
 * files to the emulated SD card with photo and hides them through fileOperator with hide. It then
 * checks both the files on disk and what AppContextHolder's queries return. LiveData answers are
 * awaited by pumping the main looper. The service tests build OperationIntentService by hand and
 * feed it the intents it queued.
 */
package com.talrobex.hide

import android.os.Looper
import androidx.lifecycle.LiveData
import com.talrobex.hide.file.HideFile
import com.talrobex.hide.file.HideFile.FileType
import com.talrobex.superlock.entity.FileHideInfo
import com.talrobex.superlock.ui.activity.operation.service.ListenerManger
import com.talrobex.superlock.ui.activity.operation.service.OperationIntentService
import com.talrobex.superlock.StorageFixture
import com.talrobex.superlock.VaultFixture
import com.talrobex.superlock.util.album.OperationImageUtils
import com.talrobex.superlock.util.album2.AlbumConst
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The vault engine as SuperLockApplication.initFileManager sets it up, on files written to
 * Robolectric's emulated storage and the real Room and greenDAO databases.
 */
@RunWith(RobolectricTestRunner::class)
class VaultEngineTest {

    /**
     * Getters, so each use re-reads the AlbumConst values after the fixture has set them up, not
     * at construction.
     */
    private val types get() = AlbumConst.SUPPORTED_CONTENT_TYPES
    private val sd get() = File(AlbumConst.sdCardDir)

    @Before
    fun setUp() = VaultFixture.start()

    @After
    fun closeDatabase() = VaultFixture.stop()

    /**
     * The written text names the file, so after an unhide a content check can tell which file came
     * back.
     */
    private fun photo(name: String, dir: String = "DCIM/Camera"): File =
        File(sd, "$dir/$name").apply { parentFile!!.mkdirs(); writeText("pixels of $name") }

    /**
     * Each file becomes a PHOTO HideFile whose folder is its parent directory. The !! fails the
     * test at once if hideFiles returns null.
     */
    private fun hide(album: String, vararg files: File): List<HideFile> =
        AppContextHolder.fileOperator.hideFiles(files.map { HideFile.create(it.path, it.parent!!, FileType.PHOTO) }, album, true)!!

    /**
     * Polls up to 3000 times with 10 ms sleeps, idling the main looper each round so posted
     * results land. Returns the first non-null value, or the current value after about 30 seconds.
     */
    private fun <T> LiveData<T>.await(): T? {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            value?.let { return it }
            Thread.sleep(10)
        }
        return value
    }

    @Test
    fun hidesAFileIntoAnAlbum() {
        val origin = photo("a.jpg")
        val hidden = hide("Trip", origin).single()

        assertFalse(origin.exists())
        assertTrue(File(hidden.realFilePath).exists())
        // The hidden copy sits in the hide_v2 store under a psfile_ name, not at its original
        // path.
        assertTrue(hidden.realFilePath.contains("/.super_lock_do_not_delete_me/hide_v2/psfile_"))
        val row = AppContextHolder.queryHideFiles(types, "Trip", true).single()
        assertEquals(origin.path, row.originPath)
        assertEquals("image/jpeg", row.mimeType)
    }

    @Test
    fun listsAnAlbumNewestFirstWithItsCover() {
        val first = hide("Trip", photo("a.jpg")).single()
        // Keeps the two hide times apart, so newest-first order is b.jpg then a.jpg, and b.jpg is
        // the cover.
        Thread.sleep(5)
        val second = hide("Trip", photo("b.jpg")).single()

        val files = AppContextHolder.queryHideFiles(types, "Trip", true)
        assertEquals(listOf(second.realFilePath, first.realFilePath), files.map { it.realFilePath })
        assertEquals(second.realFilePath, AppContextHolder.getFolderCover(types, "Trip")!!.realFilePath)
        val folder = AppContextHolder.getFolders(types).single { it.nameAlias == "Trip" }
        // An album's size is the sum of its files' sizes.
        assertEquals(first.size + second.size, folder.size)
    }

    @Test
    fun unhidesToTheOriginalFolder() {
        val origin = photo("a.jpg")
        val hidden = hide("Trip", origin)

        // With false the file returns to its originPath. unhidesToTheFixedFolder passes true, and
        // that file lands in fixedPath instead.
        assertEquals(1, AppContextHolder.fileOperator.unHideFiles(hidden, AlbumConst.fixedPath, false).size)

        assertEquals("pixels of a.jpg", origin.readText())
        assertFalse(File(hidden.single().realFilePath).exists())
        assertTrue(AppContextHolder.queryHideFiles(types, "Trip", false).isEmpty())
    }

    @Test
    fun unhidesToTheFixedFolder() {
        val hidden = hide("Trip", photo("a.jpg"))

        AppContextHolder.fileOperator.unHideFiles(hidden, AlbumConst.fixedPath, true)

        assertEquals("pixels of a.jpg", File(AlbumConst.fixedPath, "a.jpg").readText())
        assertTrue(AppContextHolder.queryHideFiles(types, "Trip", false).isEmpty())
    }

    @Test
    fun movesAFileToAnotherAlbum() {
        val hidden = hide("Trip", photo("a.jpg"))

        AppContextHolder.fileOperator.moveFiles(hidden, "Family")

        assertTrue(AppContextHolder.queryHideFiles(types, "Trip", true).isEmpty())
        val moved = AppContextHolder.queryHideFiles(types, "Family", true).single()
        // The logical path names the new album, while the file keeps its hidden name.
        assertTrue(moved.logicPath.endsWith("/photo/Family/" + File(moved.realFilePath).name))
    }

    @Test
    fun deletesToTheRecycleBinThenForGood() {
        val hidden = hide("Trip", photo("a.jpg"))
        val path = hidden.single().realFilePath

        // true moves the file to the recycle bin and leaves it at the same real path. false, used
        // on the trashed list below, removes it from disk.
        AppContextHolder.fileOperator.deleteFiles(hidden, true)
        assertTrue(AppContextHolder.queryHideFiles(types, "Trip", false).isEmpty())
        val trashed = AppContextHolder.queryTrashFiles(true)
        assertEquals(path, trashed.single().realFilePath)
        // The bin answers the cover query as album "Trash" once RECYCLE is added to the content
        // types.
        assertEquals(path, AppContextHolder.getFolderCover(types + FileType.RECYCLE, "Trash")!!.realFilePath)

        AppContextHolder.fileOperator.deleteFiles(trashed, false)
        assertFalse(File(path).exists())
        assertTrue(AppContextHolder.queryTrashFiles(false).isEmpty())
    }

    @Test
    fun restoresFromTheRecycleBinIntoItsAlbum() {
        val hidden = hide("Trip", photo("a.jpg"))
        AppContextHolder.fileOperator.deleteFiles(hidden, true)

        AppContextHolder.wrapper.restore(AppContextHolder.queryTrashFiles(true))

        assertTrue(AppContextHolder.queryTrashFiles(false).isEmpty())
        assertEquals(hidden.single().realFilePath, AppContextHolder.queryHideFiles(types, "Trip", true).single().realFilePath)
    }

    @Test
    fun createsRenamesAndDeletesAnAlbum() {
        assertTrue(AppContextHolder.instance.createFolder(types, "New"))
        // Creating an album that already exists returns false.
        assertFalse(AppContextHolder.instance.createFolder(types, "New"))
        assertTrue(AppContextHolder.getFolders(types).any { it.nameAlias == "New" })
        val hidden = hide("New", photo("a.jpg"))

        // renameFolder and deleteFolder take the album's full path, DEFAULT_DIR plus name, and
        // answer through LiveData, hence await.
        assertEquals(true, AppContextHolder.instance.renameFolder(types, AlbumConst.DEFAULT_DIR + "New", "Renamed").await())
        val names = AppContextHolder.getFolders(types).map { it.nameAlias }
        assertTrue("Renamed" in names && "New" !in names)
        assertEquals(hidden.single().realFilePath, AppContextHolder.queryHideFiles(types, "Renamed", true).single().realFilePath)

        assertEquals(true, AppContextHolder.deleteFolder(AlbumConst.DEFAULT_DIR + "Renamed", types).await())
        assertFalse(AppContextHolder.getFolders(types).any { it.nameAlias == "Renamed" })
        // Deleting an album sends its files to the recycle bin rather than removing them.
        assertEquals(hidden.single().realFilePath, AppContextHolder.queryTrashFiles(true).single().realFilePath)
    }

    @Test
    fun migratesAV1FileWhenItIsMoved() {
        // A v1 file is known only through its FileHideInfo row, which supplies the display name
        // holiday.jpg and the album Old.
        val v1 = photo("abc+xYz", "LDS/Old")
        OperationImageUtils.fileHideInfoDao.insert(FileHideInfo().apply {
            fileName = "holiday"; fileSuffix = ".jpg"; dataMimeType = "image/jpeg"
            originalFilePath = File(sd, "DCIM/holiday.jpg").path; currentFilePath = v1.path; currentFileDir = "Old"
            size = v1.length(); updateTime = System.currentTimeMillis()
        })
        val listed = AppContextHolder.queryHideFiles(types, "Old", true)
        assertEquals("holiday.jpg", listed.single().originFileName)

        AppContextHolder.fileOperator.moveFiles(listed, "New")

        assertFalse(v1.exists())
        val migrated = AppContextHolder.queryHideFiles(types, "New", true).single()
        assertTrue(FilePathTools.isV2File(AppContextHolder.context, migrated.realFilePath))
        // The move converts the file into the v2 store and drops its v1 row, leaving that table
        // empty.
        assertTrue(OperationImageUtils.fileHideInfoDao.loadAll().isEmpty())
    }

    @Test
    fun expiredRecycleBinFilesArePurged() {
        val hidden = hide("Trip", photo("a.jpg"))
        AppContextHolder.fileOperator.deleteFiles(hidden, true)

        // With a 24-hour limit a file trashed moments ago stays. After the 5 ms sleep its age
        // exceeds a 0 limit, so the second pass purges it.
        AppContextHolder.wrapper.deleteRecyclerOutOfFile(AppContextHolder.context, 24 * 3600_000L)
        assertEquals(1, AppContextHolder.queryTrashFiles(true).size)

        Thread.sleep(5)
        AppContextHolder.wrapper.deleteRecyclerOutOfFile(AppContextHolder.context, 0)
        assertFalse(File(hidden.single().realFilePath).exists())
        assertTrue(AppContextHolder.queryTrashFiles(false).isEmpty())
    }

    @Test
    fun deletingAV1AlbumLeavesItsTempFilesOut() {
        val v1 = photo("abc+xYz", "LDS/Old")
        // This temp file has no FileHideInfo row.
        photo("pstemp_abc", "LDS/Old")
        OperationImageUtils.fileHideInfoDao.insert(FileHideInfo().apply {
            dataMimeType = "image/jpeg"; originalFilePath = ""; currentFilePath = v1.path; fileName = "x"; fileSuffix = ".jpg"
        })

        assertEquals(true, AppContextHolder.deleteFolder(AlbumConst.DEFAULT_DIR + "Old", types).await())

        // only the recorded file went into the hidden store; the temp file went with the folder
        val trashed = File(AppContextHolder.queryTrashFiles(true).single().realFilePath)
        // The trashed file's folder holds only that file, so pstemp_abc did not follow it.
        assertEquals(listOf(trashed.name), trashed.parentFile!!.list()!!.toList())
        assertFalse(File(AlbumConst.DEFAULT_DIR + "Old").exists())
    }

    @Test
    fun deletingAV1AlbumGivesAPlainNamedFileAHiddenName() {
        val v1 = photo("holiday.jpg", "LDS/Me+You")
        OperationImageUtils.fileHideInfoDao.insert(FileHideInfo().apply {
            dataMimeType = "image/jpeg"; originalFilePath = ""; currentFilePath = v1.path; fileName = "holiday"; fileSuffix = ".jpg"
        })

        assertEquals(true, AppContextHolder.deleteFolder(AlbumConst.DEFAULT_DIR + "Me+You", types).await())

        // The file had a plain name on disk, yet its trashed copy carries a psfile_ name.
        assertTrue(File(AppContextHolder.queryTrashFiles(true).single().realFilePath).name.startsWith("psfile_"))
    }

    @Test
    fun queuedServiceRequestsEachKeepTheirOwnFiles() {
        val doomed = hide("Trip", photo("a.jpg"))
        val kept = hide("Trip", photo("b.jpg"))
        val app = RuntimeEnvironment.getApplication()

        // Both requests are queued as intents before the service exists. Each onStartCommand takes
        // the next intent with its own start id, so the test shows the second request did not take
        // the first one's file list.
        OperationIntentService.startDeleteFiles(app, true, false, doomed)
        OperationIntentService.startUnhideFiles(app, false, AlbumConst.fixedPath, kept, true)
        val service = Robolectric.buildService(OperationIntentService::class.java).create().get()
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 1)
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 2)
        val unhidden = File(AlbumConst.fixedPath, "b.jpg")
        // Waits until both results are visible: b.jpg unhidden and a.jpg in the trash.
        StorageFixture.await { unhidden.exists() && AppContextHolder.queryTrashFiles(true).isNotEmpty() }

        assertEquals("pixels of b.jpg", unhidden.readText())
        assertEquals(doomed.single().realFilePath, AppContextHolder.queryTrashFiles(true).single().realFilePath)
    }

    @Test
    fun theServiceReportsAnUnhideToTheUnhideListener() {
        val hidden = hide("Trip", photo("a.jpg"))
        var reported = -1
        val listener = object : ListenerManger.UnHideFileListener {
            override fun onDispatch(tag: String) {}
            override fun onUnHideFile(tag: String, percent: Int) { reported = percent }
        }
        // Registered before the service starts so the report is not missed, and unregistered after
        // it so the listener does not outlive the test.
        ListenerManger.registerListener(listener)
        val app = RuntimeEnvironment.getApplication()

        OperationIntentService.startUnhideFiles(app, false, AlbumConst.fixedPath, hidden, true)
        Robolectric.buildService(OperationIntentService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        // Sleeps and idles until a report arrives, for about 30 seconds at most. The listener
        // keeps only the last percent it receives.
        repeat(3000) { if (reported < 0) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        ListenerManger.unRegisterListener(listener)

        assertEquals(1, reported)
        assertTrue(File(AlbumConst.fixedPath, "a.jpg").exists())
    }
}

/*
 * Sets up the vault engine for a test on emptied storage, then closes its file database
 * afterwards. start must run before stop, because stop reaches the database through the context
 * that start hands to AppContextHolder.
 */
package com.talrobex.superlock

import com.talrobex.framework.utils.AppContext
import com.talrobex.hide.AppContextHolder
import com.talrobex.hide.Configuration2
import com.talrobex.hide.FileDatabase
import com.talrobex.hide.naming.ReuseFileNameCreator
import com.talrobex.superlock.db.DaoManager
import com.talrobex.superlock.hide.impl.HideFileManager
import com.talrobex.superlock.hide.impl.LegacyFileProvider
import com.talrobex.superlock.util.album.OperationImageUtils
import com.talrobex.superlock.util.album2.AlbumConst
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The vault engine as SuperLockApplication.initFileManager sets it up, on empty storage. */
object VaultFixture {

    @JvmStatic
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        // Deletes everything inside the album directory but keeps the directory itself; if the
        // directory does not exist, listFiles returns null and nothing is deleted.
        File(AlbumConst.sdCardDir).listFiles()?.forEach { it.deleteRecursively() }
        // The DAO session is initialised only when none exists yet, and its hide-info table is
        // then emptied of the previous test's records.
        if (DaoManager.getInstance().daoSession == null) DaoManager.init(app)
        OperationImageUtils.fileHideInfoDao.deleteAll()
        AppContextHolder.init(
            Configuration2.Builder(
                app, ".super_lock_do_not_delete_me", AlbumConst.sdCardDir, AlbumConst.sdCardEx,
                LegacyFileProvider(), HideFileManager(ReuseFileNameCreator())
            ).build()
        )
    }

    @JvmStatic
    fun stop() = FileDatabase.getInstance(AppContextHolder.context).close()
}

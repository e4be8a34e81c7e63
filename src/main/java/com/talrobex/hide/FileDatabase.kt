/*
 * Declares the Room database that covers hidden folders, the four content types and the recycle
 * bin, and hands out one shared instance. getInstance first checks the database folder and the
 * hidden-file folder under FilePathTools.SDCard_0. If either is missing, it recreates the folder
 * and drops the cached instance, then builds the database lazily. getContentDao maps a file type
 * to its DAO, so callers can reach any content table through HideFileDao.
 * AppContextHolder.configuration must be set before this class is first touched, because the
 * companion reads hideDirectory with !!.
 */
package com.talrobex.hide

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.talrobex.framework.utils.log.Logger
import com.talrobex.hide.dao.RecycleDao
import com.talrobex.hide.dao2.AudioDao
import com.talrobex.hide.dao2.DocDao
import com.talrobex.hide.dao2.HideFileDao
import com.talrobex.hide.dao2.PhotoDao
import com.talrobex.hide.dao2.VideoDao
import com.talrobex.hide.dao.folder.FolderDao
import com.talrobex.hide.file.Audio
import com.talrobex.hide.file.Doc
import com.talrobex.hide.file.Folder
import com.talrobex.hide.file.HideFile
import com.talrobex.hide.file.Photo
import com.talrobex.hide.file.RecycleBin
import com.talrobex.hide.file.Video
import java.io.File

@Database(
    entities = [Folder::class, Photo::class, Video::class, Audio::class, Doc::class, RecycleBin::class],
    version = 1,
    exportSchema = true
)
abstract class FileDatabase : RoomDatabase() {
    abstract fun folderDao(): FolderDao
    abstract fun photoDao(): PhotoDao
    abstract fun videoDao(): VideoDao
    abstract fun audioDao(): AudioDao
    abstract fun docDao(): DocDao
    abstract fun recycleDao(): RecycleDao

    /**
     * Only PHOTO, VIDEO, DOC and AUDIO have a DAO here. Any other FileType value throws
     * IllegalArgumentException.
     */
    fun getContentDao(type: HideFile.FileType): HideFileDao {
        return when (type) {
            HideFile.FileType.PHOTO -> photoDao()
            HideFile.FileType.VIDEO -> videoDao()
            HideFile.FileType.DOC -> docDao()
            HideFile.FileType.AUDIO -> audioDao()
            else -> throw IllegalArgumentException("Unsupported hide file content type : $type")
        }
    }

    companion object {
        /**
         * This is evaluated once, when the companion is initialized, so a later change to
         * hideDirectory is not seen here. v2Dir, by contrast, is rebuilt on every call.
         */
        private val subPath = "${AppContextHolder.configuration!!.hideDirectory}/database/v2"

        @Volatile
        private var fileDatabase: FileDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): FileDatabase {
            val v2Dir = "${FilePathTools.SDCard_0}/${AppContextHolder.configuration!!.hideDirectory}/hide_v2"
            val databaseDir = "${FilePathTools.SDCard_0}/$subPath"
            val f = File(databaseDir)
            val v2 = File(v2Dir)
            // If the database folder or the hidden-file folder is missing, the cached instance is
            // closed and dropped, so the next build opens a new database file at that path instead
            // of reusing one whose folder is gone.
            if (!f.exists()) {
                f.mkdirs()
                fileDatabase?.close()
                fileDatabase = null
                Logger.log("FileManager", "数据库父目录不存在，或是被删除，数据库需要重建，之前的数据索引已全部丢失")
            }
            if (!v2.exists()) {
                v2.mkdirs()
                fileDatabase?.close()
                fileDatabase = null
                Logger.log("FileManager", "文件父目录不存在，或是被删除，数据库需要重建，之前的文件已全部丢失")
            }
            // Double-checked locking: the @Volatile field lets the unlocked read see a fully built
            // instance. The second check inside the lock stops two threads from each building a
            // database.
            return fileDatabase ?: synchronized(FileDatabase::class.java) {
                fileDatabase ?: Room.databaseBuilder(
                    context.applicationContext, FileDatabase::class.java,
                    "$databaseDir/hide_v2.db"
                ).allowMainThreadQueries().build().also { fileDatabase = it }
            }
        }
    }
}

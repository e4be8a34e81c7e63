/*
 * Room data-access interface implementing HideFileDao for the Photo table; its queries mirror the
 * other per-type DAOs and differ only in table name. The entity arguments on insert, update and
 * delete let the methods accept the shared HideFile type while Room writes to the Photo table.
 */
package com.talrobex.hide.dao2

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.talrobex.hide.file.HideFile
import com.talrobex.hide.file.Photo

@Dao
interface PhotoDao : HideFileDao {

    companion object {
        const val TABLE_NAME = "Photo"
    }

    @Query("SELECT * from Photo")
    override fun getAll(): List<HideFile>

    @Query("SELECT * from Photo WHERE (:isLogic>0  AND logicPath=:path) or (:isLogic<=0 AND realFilePath=:path)")
    override fun findFile(path:String,isLogic:Boolean): HideFile?

    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = Photo::class)
    override fun insertFile(hideFile: HideFile)

    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = Photo::class)
    override fun insertFiles(tasks: List<HideFile>)

    @Query("SELECT * from Photo")
    override fun observeAll(): LiveData<List<HideFile>>

    @Query("SELECT * from Photo WHERE parent=:folderName")
    override fun observeFolderFiles(folderName: String): LiveData<List<HideFile>>

    @Query("SELECT * from Photo WHERE parent=:folderName order by lastModified desc")
    override fun getFolderFiles(folderName: String):List<HideFile>

    /**
     * Sorting by lastModified descending and then taking LIMIT 1 yields the most recently changed
     * photo in the folder, e.g. rows with 100 and 250 give the 250 one; the result is null when
     * the folder is empty.
     */
    @Query("select * from Photo where parent=:folderName order by lastModified desc limit 1")
    override fun getLatestModifiedFile(folderName: String): HideFile?

    @Update(entity = Photo::class)
    override fun updateFiles(tasks: List<HideFile>): Int

    @Delete(entity = Photo::class)
    override fun deleteFiles(tasks: List<HideFile>): Int

    /**
     * Runs the same statement as deleteByRealPath; the returned count is 0 when no photo has that
     * path, and it can exceed 1 only if realFilePath is not unique.
     */
    @Query("Delete from Photo where realFilePath=:realPath")
    override fun deleteFile(realPath: String): Int

    @Query("SELECT count(realFilePath) from Photo where realFilePath like :internalRoot or realFilePath like :exSdcardRoot")
    override fun countByRoots(internalRoot:String ,exSdcardRoot:String): Int

    @Query("SELECT count(realFilePath) from Photo")
    override fun countAll(): Int
    @Query("SELECT count(realFilePath) from Photo")
    override fun getCount(): LiveData<Int>
    @Query("Delete from Photo where realFilePath=:realPath")
    override fun deleteByRealPath(realPath: String): Int
}

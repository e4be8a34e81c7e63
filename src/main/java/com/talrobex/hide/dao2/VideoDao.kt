/*
 * Room data-access interface that binds each HideFileDao operation to the Video table. Every
 * override maps a generic HideFile call onto a query, insert, update or delete against that table,
 * with Video as the entity Room reads and writes.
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
import com.talrobex.hide.file.Video

@Dao
interface VideoDao: HideFileDao {

    companion object{
        const val TABLE_NAME = "Video"
    }

    /**
     * The roots are LIKE patterns, so callers must supply any % wildcard themselves. Counting
     * realFilePath skips rows where it is null.
     */
    @Query("SELECT count(realFilePath) from $TABLE_NAME where realFilePath like :internalRoot or realFilePath like :exSdcardRoot")
    override fun countByRoots(internalRoot: String, exSdcardRoot: String): Int

    @Delete(entity = Video::class)
    override fun deleteFiles(tasks: List<HideFile>): Int


    /**
     * Returns null when the folder has no rows. Otherwise it returns the single row with the
     * greatest lastModified.
     */
    @Query("select * from $TABLE_NAME where parent=:folderName order by lastModified desc limit 1")
    override fun getLatestModifiedFile(folderName: String): HideFile?


    @Query("SELECT * from $TABLE_NAME WHERE (:isLogic>0  AND logicPath=:path) or (:isLogic<=0 AND realFilePath=:path)")
    override fun findFile(path: String, isLogic: Boolean): HideFile?


    @Insert(entity = Video::class ,onConflict = OnConflictStrategy.REPLACE)
    override fun insertFile(hideFile: HideFile)


    /**
     * deleteByRealPath and deleteFile run the same statement, and both return the number of rows
     * removed.
     */
    @Query("Delete from $TABLE_NAME where realFilePath=:realPath")
    override fun deleteByRealPath(realPath: String): Int

    @Query("SELECT * from $TABLE_NAME")
    override fun getAll(): List<HideFile>

    /**
     * With REPLACE, a row whose primary key already exists is deleted and rewritten instead of
     * failing the batch.
     */
    @Insert(entity = Video::class ,onConflict = OnConflictStrategy.REPLACE)
    override fun insertFiles(tasks: List<HideFile>)

    @Update(entity = Video::class)
    override fun updateFiles(tasks: List<HideFile>): Int

    @Query("SELECT * from $TABLE_NAME")
    override fun observeAll(): LiveData<List<HideFile>>

    @Query("SELECT * from $TABLE_NAME WHERE parent=:folderName")
    override fun observeFolderFiles(folderName: String): LiveData<List<HideFile>>

    @Query("SELECT * from $TABLE_NAME WHERE parent=:folderName order by lastModified desc")
    override fun getFolderFiles(folderName: String): List<HideFile>

    @Query("Delete from $TABLE_NAME where realFilePath=:realPath")
    override fun deleteFile(realPath: String): Int

    @Query("SELECT count(realFilePath) from $TABLE_NAME")
    override fun getCount(): LiveData<Int>

    @Query("SELECT count(realFilePath) from $TABLE_NAME")
    override fun countAll(): Int


}

/*
 * Room data-access interface implementing HideFileDao against the Doc table, with blocking lookups
 * and writes plus LiveData queries that Room re-runs whenever Doc changes. Each query names Doc
 * literally, matching TABLE_NAME, so renaming the table means editing both.
 */
package com.talrobex.hide.dao2

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.talrobex.hide.file.Doc
import com.talrobex.hide.file.HideFile

@Dao
interface DocDao : HideFileDao {

    companion object {
        const val TABLE_NAME = "Doc"
    }

    @Query("SELECT * from Doc")
    override fun getAll(): List<HideFile>

    @Query("SELECT * from Doc WHERE (:isLogic>0  AND logicPath=:path) or (:isLogic<=0 AND realFilePath=:path)")
    override fun findFile(path:String,isLogic:Boolean): HideFile?

    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = Doc::class)
    override fun insertFile(hideFile: HideFile)

    /**
     * REPLACE removes any existing row that clashes on a key before inserting, so re-inserting a
     * known document overwrites it instead of throwing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = Doc::class)
    override fun insertFiles(tasks: List<HideFile>)

    @Query("SELECT * from Doc")
    override fun observeAll(): LiveData<List<HideFile>>

    @Query("SELECT * from Doc WHERE parent=:folderName")
    override fun observeFolderFiles(folderName: String): LiveData<List<HideFile>>

    /**
     * Uses the same filter as observeFolderFiles but sorts newest first by lastModified, an order
     * that observeFolderFiles does not guarantee.
     */
    @Query("SELECT * from Doc WHERE parent=:folderName order by lastModified desc")
    override fun getFolderFiles(folderName: String):List<HideFile>

    /**
     * Returns null when the folder has no rows.
     */
    @Query("select * from Doc where parent=:folderName order by lastModified desc limit 1")
    override fun getLatestModifiedFile(folderName: String): HideFile?

    @Update(entity = Doc::class)
    override fun updateFiles(tasks: List<HideFile>): Int

    @Delete(entity = Doc::class)
    override fun deleteFiles(tasks: List<HideFile>): Int

    @Query("Delete from Doc where realFilePath=:realPath")
    override fun deleteFile(realPath: String): Int

    @Query("SELECT count(realFilePath) from Doc where realFilePath like :internalRoot or realFilePath like :exSdcardRoot")
    override fun countByRoots(internalRoot:String ,exSdcardRoot:String): Int

    /**
     * Shares its query with getCount; this one blocks and returns the number once, while getCount
     * emits again on every change.
     */
    @Query("SELECT count(realFilePath) from Doc")
    override fun countAll(): Int
    @Query("SELECT count(realFilePath) from Doc")
    override fun getCount(): LiveData<Int>
    @Query("Delete from Doc where realFilePath=:realPath")
    override fun deleteByRealPath(realPath: String): Int
}

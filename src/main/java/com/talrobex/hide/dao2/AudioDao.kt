/*
 * Room data-access interface that binds every HideFileDao operation to the Audio table, so callers
 * holding a HideFileDao can read, observe, count, insert, update and delete audio records without
 * knowing which table backs them. The blocking methods return plain values, while observeAll,
 * observeFolderFiles and getCount return LiveData that Room refreshes when the Audio table
 * changes.
 */
package com.talrobex.hide.dao2

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.talrobex.hide.file.Audio
import com.talrobex.hide.file.HideFile

@Dao
interface AudioDao : HideFileDao {

    companion object {
        const val TABLE_NAME = "Audio"
    }

    @Query("SELECT * from Audio")
    override fun getAll(): List<HideFile>

    /**
     * Room binds the Boolean as 1 or 0, so true compares logicPath and false compares
     * realFilePath; if several rows match, only the first is returned.
     */
    @Query("SELECT * from Audio WHERE (:isLogic>0  AND logicPath=:path) or (:isLogic<=0 AND realFilePath=:path)")
    override fun findFile(path:String,isLogic:Boolean): HideFile?

    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = Audio::class)
    override fun insertFile(hideFile: HideFile)

    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = Audio::class)
    override fun insertFiles(tasks: List<HideFile>)

    @Query("SELECT * from Audio")
    override fun observeAll(): LiveData<List<HideFile>>

    @Query("SELECT * from Audio WHERE parent=:folderName")
    override fun observeFolderFiles(folderName: String): LiveData<List<HideFile>>

    @Query("SELECT * from Audio WHERE parent=:folderName order by lastModified desc")
    override fun getFolderFiles(folderName: String):List<HideFile>

    @Query("select * from Audio where parent=:folderName order by lastModified desc limit 1")
    override fun getLatestModifiedFile(folderName: String): HideFile?

    @Update(entity = Audio::class)
    override fun updateFiles(tasks: List<HideFile>): Int

    @Delete(entity = Audio::class)
    override fun deleteFiles(tasks: List<HideFile>): Int

    @Query("Delete from Audio where realFilePath=:realPath")
    override fun deleteFile(realPath: String): Int

    /**
     * LIKE works as a prefix match only if callers append a wildcard, e.g.
     * "/storage/emulated/0/%"; without one, each argument acts like an equality test that ignores
     * ASCII case.
     */
    @Query("SELECT count(realFilePath) from Audio where realFilePath like :internalRoot or realFilePath like :exSdcardRoot")
    override fun countByRoots(internalRoot:String ,exSdcardRoot:String): Int

    @Query("SELECT count(realFilePath) from Audio")
    override fun countAll(): Int
    @Query("SELECT count(realFilePath) from Audio")
    override fun getCount(): LiveData<Int>

    @Query("Delete from Audio where realFilePath=:realPath")
    override fun deleteByRealPath(realPath: String): Int
}

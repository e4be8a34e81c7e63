/*
 * Room access to the RecycleBin table of HideFile rows; list reads return newest first by
 * lastModified, either as LiveData that re-emits when the table changes or synchronously. Inserts
 * replace rows with a clashing key, and deletes match rows by the RecycleBin primary key.
 */
package com.talrobex.hide.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talrobex.hide.file.HideFile
import com.talrobex.hide.file.RecycleBin

@Dao
interface RecycleDao {


    @Query("SELECT * from $TABLE_NAME order by lastModified desc")
    fun getRecycleFiles(): LiveData<List<HideFile>>

    @Query("SELECT * from $TABLE_NAME order by lastModified desc")
    fun getRecycleFilesSync(): List<HideFile>

    @Insert(entity = RecycleBin::class,onConflict = OnConflictStrategy.REPLACE)
    fun insertFiles(files: List<HideFile>)

    @Delete(entity = RecycleBin::class)
    fun removeFiles(files: List<HideFile>)

    @Delete(entity = RecycleBin::class)
    fun deleteExpiredFiles(files: List<HideFile>): Int

    @Query("select * from $TABLE_NAME order by lastModified desc limit 1")
    fun getLatestModifiedFileSync(): HideFile?

    @Query("SELECT * from $TABLE_NAME WHERE lastModified<=:expiredMills")
    fun getExpiredFiles(expiredMills: Long): List<HideFile>

    /**
     * Counts only rows whose realFilePath is not null.
     */
    @Query("SELECT count(realFilePath) from $TABLE_NAME")
    fun getCountSync(): Int

    /**
     * Both arguments are LIKE patterns, so callers must add % themselves or the match is exact.
     */
    @Query("SELECT count(realFilePath) from $TABLE_NAME where realFilePath like :internalRoot or realFilePath like :exSdcardRoot")
    fun getCurValidCountSync(internalRoot: String, exSdcardRoot: String): Int

    /**
     * Returns the number of rows removed, 0 when the path is absent.
     */
    @Query("Delete from $TABLE_NAME where realFilePath=:realFilePath")
    fun deleteFile(realFilePath: String): Int

    companion object {
        const val TABLE_NAME = "RecycleBin"
    }
}

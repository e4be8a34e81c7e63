/*
 * Room data-access interface for Folder rows keyed by type and name: list or observe the folders
 * of a type, fetch one, and insert, update or delete in batches.
 */
package com.talrobex.hide.dao.folder

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.talrobex.hide.file.Folder

@Dao
interface FolderDao {


    /**
     * Grouping by name returns one row per name when several rows of this type share that name.
     */
    @Query("select * from Folder where type=:typeName group by name")
    fun getFolders(typeName: String): List<Folder>

    @Delete(entity = Folder::class)
    fun deleteFolders(folders: List<Folder>)

    @Query("select * from Folder where type=:typeName group by name")
    fun getFoldersLive(typeName: String): LiveData<List<Folder>>

    @Update(entity = Folder::class)
    fun updateFolders(fo: List<Folder>)

    @Query("select * from Folder where type=:typeName and name=:folderName")
    fun getFolder(typeName: String, folderName: String): Folder?

    @Insert(entity = Folder::class, onConflict = OnConflictStrategy.REPLACE)
    fun insertFolders(folders: List<Folder>)
}

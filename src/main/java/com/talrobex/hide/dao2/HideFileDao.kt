/*
 * Common contract that lets the Photo, Audio and Doc tables be handled through one type,
 * implemented here by PhotoDao, AudioDao and DocDao.
 */
package com.talrobex.hide.dao2

import androidx.lifecycle.LiveData
import com.talrobex.hide.file.HideFile

interface HideFileDao {

    fun getAll(): List<HideFile>
    // Matches logicPath when isLogic is true, realFilePath otherwise
    fun findFile(path: String, isLogic: Boolean): HideFile?
    fun insertFile(hideFile: HideFile)

    fun insertFiles(tasks: List<HideFile>)
    fun observeAll(): LiveData<List<HideFile>>
    fun observeFolderFiles(folderName: String): LiveData<List<HideFile>>

    fun getFolderFiles(folderName: String): List<HideFile>
    fun getLatestModifiedFile(folderName: String): HideFile?
    fun updateFiles(tasks: List<HideFile>): Int
    fun deleteFiles(tasks: List<HideFile>): Int
    fun deleteFile(realPath: String): Int
    fun countByRoots(internalRoot: String, exSdcardRoot: String): Int
    fun countAll(): Int
    fun getCount(): LiveData<Int>
    fun deleteByRealPath(realPath: String): Int
}

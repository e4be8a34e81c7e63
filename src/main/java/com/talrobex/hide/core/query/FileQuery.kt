/*
 * Declares the read-only queries over hidden files: counts by type and in the recycle bin, the
 * newest file of a folder, folder lists, and file lists by type, folder or recycle bin, each
 * taking a Context.
 */
package com.talrobex.hide.core.query

import android.content.Context
import com.talrobex.hide.file.Folder
import com.talrobex.hide.file.HideFile

interface FileQuery {

    fun getFileCount(context: Context, fileType: HideFile.FileType): Int

    /**
     * 回收站
     */
    fun getRecyclerPoolCount(context: Context): Int

    /**
     * 最新修改的一个文件
     */
    fun getLastFiles(context: Context, fileTypes: List<HideFile.FileType>, folderPath: String): HideFile?

    /**
     * 查询所有文件夹
     */
    fun getFolders(context: Context, fileTypes: List<HideFile.FileType>, createDefaultIfEmpty: Boolean): List<Folder>

    /**
     * Plain lists: one type, a folder filtered by types, or the recycle bin.
     */
    fun getTargetTypeFiles(context: Context, fileType: HideFile.FileType): List<HideFile>
    fun getTargetFolderFiles(context: Context, fileTypes: List<HideFile.FileType>, folder: String): List<HideFile>
    fun getRecyclerFiles(context: Context): List<HideFile>

}

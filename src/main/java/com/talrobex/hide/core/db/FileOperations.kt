/*
 * Declares one contract for listing, moving, deleting, hiding, importing and counting HideFile
 * items and their folders. Every method takes an Android Context except cleanUp and clearFiles.
 * Most queries return non-null lists or counts. listFilesInFolderWithMap, moveFolderFiles and
 * getFolderCover may return null, so callers must handle that case. DelegatingFileOperations
 * implements it by forwarding to another instance.
 */
package com.talrobex.hide.core.db

import android.content.Context
import com.talrobex.hide.file.Folder
import com.talrobex.hide.file.HideFile
import java.io.File

/**
 * 文件操作的统一接口
 */
interface FileOperations {
    /**
     * Identifies the implementation; DelegatingFileOperations takes it from its constructor rather
     * than from its delegate.
     */
    val id: Int

    fun listFolders(context: Context, fileType: List<HideFile.FileType>, createDefaultFolder: Boolean): List<Folder>
    fun listFilesInFolder(context: Context, fileType: List<HideFile.FileType>, folderName: String): List<HideFile>
    /**
     * map may be null, and unlike listFilesInFolder the returned list may also be null.
     */
    fun listFilesInFolderWithMap(context: Context, fileType: List<HideFile.FileType>, folderPath: String, map: Map<String, File>?): List<HideFile>?
    fun moveFolderFiles(context: Context, fileType: List<HideFile.FileType>, files: Map<String, File>, oldFolderPath: String, targetFolderName: String): List<HideFile>?
    fun listAllFiles(context: Context): List<HideFile>
    fun listRecyclerFiles(context: Context): List<HideFile>
    fun deleteFiles(context: Context, files: List<HideFile>)
    /**
     * An overload of deleteFiles that adds an isCrop flag; CompositeFileListener mirrors it with
     * an onFilesDeleted overload of the same shape.
     */
    fun deleteFiles(context: Context, deleteFiles: List<HideFile>, isCrop: Boolean)
    fun moveFiles(context: Context, moveFiles: List<HideFile>, targetFolderName: String)
    fun getFolderCover(context: Context, fileTypes: List<HideFile.FileType>, folderName: String): HideFile?
    fun hideFiles(context: Context, files: List<HideFile>)
    fun getFileCount(context: Context): Int
    fun listFilesOfType(context: Context, fileType: HideFile.FileType): List<HideFile>
    fun updateSize(context: Context, size: Long)
    fun cleanUp(files: List<HideFile>)
    fun countFiles(context: Context, fileType: HideFile.FileType): Int
    fun importFiles(context: Context, importFiles: List<HideFile>, targetFolderPath: String): Boolean
    fun canImportFiles(context: Context, fileTypes: List<HideFile.FileType>, folderName: String): Boolean
    fun clearFiles(files: List<HideFile>)
}

/*
 * Forwards every FileOperations call except cleanUp and clearFiles to an optional delegate, and
 * uses a fixed fallback when the delegate is null. The fallbacks are empty lists for list queries,
 * 0 for counts, null for nullable results, false for importFiles, true for canImportFiles and no
 * action for the void operations. The id comes from the constructor, not the delegate, so two
 * wrappers around the same delegate can carry different ids. cleanUp and clearFiles do nothing
 * even when a delegate is present.
 */
package com.talrobex.hide.core.db

import android.content.Context
import com.talrobex.hide.file.Folder
import com.talrobex.hide.file.HideFile
import java.io.File

/**
 * 委托给另一个FileOperations的实现
 */
class DelegatingFileOperations(
    override val id: Int,
    private val delegate: FileOperations?
) : FileOperations {

    /**
     * With no delegate this returns an empty list, not null, so callers can iterate the result
     * without a null check.
     */
    override fun listFolders(
        context: Context,
        fileType: List<HideFile.FileType>,
        createDefaultFolder: Boolean
    ): List<Folder> {
        return delegate?.listFolders(
            context,
            fileType,
            createDefaultFolder
        ) ?: emptyList()
    }

    override fun listFilesInFolder(
        context: Context,
        fileType: List<HideFile.FileType>,
        folderName: String
    ): List<HideFile> {
        return delegate?.listFilesInFolder(
            context,
            fileType,
            folderName
        ) ?: emptyList()
    }

    /**
     * Unlike listFilesInFolder, the result stays nullable: with no delegate the caller gets null
     * rather than an empty list, and map is passed through unchanged, null included.
     */
    override fun listFilesInFolderWithMap(
        context: Context,
        fileType: List<HideFile.FileType>,
        folderPath: String,
        map: Map<String, File>?
    ): List<HideFile>? {
        return delegate?.listFilesInFolderWithMap(
            context,
            fileType,
            folderPath,
            map
        )
    }

    /**
     * Returns null when there is no delegate, and no files are moved in that case.
     */
    override fun moveFolderFiles(
        context: Context,
        fileType: List<HideFile.FileType>,
        files: Map<String, File>,
        oldFolderPath: String,
        targetFolderName: String
    ): List<HideFile>? {
        return delegate?.moveFolderFiles(
            context,
            fileType,
            files,
            oldFolderPath,
            targetFolderName
        )
    }

    override fun listAllFiles(context: Context): List<HideFile> {
        return delegate?.listAllFiles(context) ?: emptyList()
    }

    override fun listRecyclerFiles(context: Context): List<HideFile> {
        return delegate?.listRecyclerFiles(context) ?: emptyList()
    }

    /**
     * Both deleteFiles overloads pass their arguments straight through; with no delegate the call
     * does nothing and nothing signals that no file was deleted.
     */
    override fun deleteFiles(context: Context, files: List<HideFile>) {
        delegate?.deleteFiles(context, files)
    }

    override fun deleteFiles(context: Context, deleteFiles: List<HideFile>, isCrop: Boolean) {
        delegate?.deleteFiles(context, deleteFiles, isCrop)
    }

    override fun moveFiles(context: Context, moveFiles: List<HideFile>, targetFolderName: String) {
        delegate?.moveFiles(context, moveFiles, targetFolderName)
    }

    /**
     * Null covers both outcomes, whether the delegate found no cover or there is no delegate.
     */
    override fun getFolderCover(
        context: Context,
        fileTypes: List<HideFile.FileType>,
        folderName: String
    ): HideFile? {
        return delegate?.getFolderCover(context, fileTypes, folderName)
    }

    override fun hideFiles(context: Context, files: List<HideFile>) {
        delegate?.hideFiles(context, files)
    }

    /**
     * Without a delegate this reports 0, the same value an empty store would give, so the result
     * alone cannot tell the two cases apart.
     */
    override fun getFileCount(context: Context): Int {
        return delegate?.getFileCount(context) ?: 0
    }

    override fun listFilesOfType(context: Context, fileType: HideFile.FileType): List<HideFile> {
        return delegate?.listFilesOfType(context, fileType) ?: emptyList()
    }

    override fun updateSize(context: Context, size: Long) {
        delegate?.updateSize(context, size)
    }

    /**
     * Empty on purpose in this class: the delegate's cleanUp is never reached through this
     * wrapper, even when a delegate is set.
     */
    override fun cleanUp(files: List<HideFile>) {}

    override fun countFiles(context: Context, fileType: HideFile.FileType): Int {
        return delegate?.countFiles(context, fileType) ?: 0
    }

    override fun importFiles(context: Context, importFiles: List<HideFile>, targetFolderPath: String): Boolean {
        // With no delegate this reports false, since nothing was imported.
        return delegate?.importFiles(context, importFiles, targetFolderPath) ?: false
    }

    override fun canImportFiles(
        context: Context,
        fileTypes: List<HideFile.FileType>,
        folderName: String
    ): Boolean {
        // Defaults to true without a delegate, so an import is allowed that importFiles will then
        // skip and report as false.
        return delegate?.canImportFiles(context, fileTypes, folderName) ?: true
    }

    /**
     * Like cleanUp, this does nothing and never reaches the delegate.
     */
    override fun clearFiles(files: List<HideFile>) {}
}

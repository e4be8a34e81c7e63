/*
 * Wraps another FileOperator and hands each call to it, returning the wrapped result unchanged.
 * The exceptions are recoverFiles and clearRedundancyFiles, whose bodies are empty, so those calls
 * stop here and never reach the wrapped operator. For all other operations, callers holding the
 * proxy see the same behaviour and identity as impl.
 */
package com.talrobex.hide.operator

import android.content.Context
import com.talrobex.hide.file.HideFile
import java.io.File

class FileOperatorProxy(private val impl: FileOperator) : FileOperator {

    override fun deleteFile(files: List<HideFile>, moveToRecycler: Boolean): List<HideFile>? {
        return impl.deleteFile(files, moveToRecycler)
    }

    override fun importFile(files: List<HideFile>, targetFolderName: String, removeOrigin: Boolean): List<HideFile>? {
        return impl.importFile(files, targetFolderName, removeOrigin)
    }

    override fun moveFile(files: List<HideFile>, targetFolder: String): List<HideFile>? {
        return impl.moveFile(files, targetFolder)
    }

    override fun unHideFile(files: List<HideFile>, targetFolderPath: String?, isFixedSelected: Boolean): List<HideFile>? {
        return impl.unHideFile(files, targetFolderPath, isFixedSelected)
    }

    /**
     * Returns without touching impl or any file.
     */
    override fun recoverFiles(files: List<HideFile>) {
    }

    override fun restore(files: List<HideFile>): List<HideFile>? {
        return impl.restore(files)
    }

    override fun deleteAlbum(folderPath: String, fileTypes: List<HideFile.FileType>): Pair<Boolean, Map<String, File>?> {
        return impl.deleteAlbum(folderPath, fileTypes)
    }

    override fun createFolder(context: Context, fileTypes: List<HideFile.FileType>, folderName: String): Boolean {
        return impl.createFolder(context, fileTypes, folderName)
    }

    /**
     * Reports the wrapped operator's id, so a proxy around V2FileOperator answers SECOND_OPERATOR.
     */
    override fun getId(): Int {
        return impl.getId()
    }

    override fun reNameFolder(fileTypes: List<HideFile.FileType>, originPath: String, targetDirPathName: String): Pair<Boolean, Map<String, File>> {
        return impl.reNameFolder(fileTypes, originPath, targetDirPathName)
    }

    /**
     * The timeout is passed through as given, and impl derives its cutoff from it.
     */
    override fun deleteRecyclerOutOfFile(context: Context, timeout: Long) {
        impl.deleteRecyclerOutOfFile(context, timeout)
    }


    /**
     * Like recoverFiles, this ends here without calling impl.
     */
    override fun clearRedundancyFiles(files: List<HideFile>) {
    }

}

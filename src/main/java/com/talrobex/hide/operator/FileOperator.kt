/*
 * Declares the operations an implementation must provide over HideFile lists: hiding, unhiding,
 * importing, deleting, moving and restoring files, plus album folder creation, renaming and
 * deletion, and recycler cleanup; each implementation reports an integer through getId, which the
 * nested Id constants enumerate.
 */
package com.talrobex.hide.operator

import android.content.Context
import com.talrobex.hide.file.HideFile
import java.io.File

interface FileOperator {

    fun recoverFiles(files: List<HideFile>)

    fun unHideFile(files: List<HideFile>, targetFolderPath: String?, isFixedSelected: Boolean): List<HideFile>?

    fun importFile(files: List<HideFile>, targetFolderName: String, removeOrigin: Boolean): List<HideFile>?

    fun deleteFile(files: List<HideFile>, moveToRecycler: Boolean): List<HideFile>?

    fun moveFile(files: List<HideFile>, targetFolder: String): List<HideFile>?

    fun restore(files: List<HideFile>): List<HideFile>?

    fun getId(): Int

    fun deleteRecyclerOutOfFile(context: Context, timeout: Long)

    /**
     * The result pairs a success flag with a map from String to File that may be null.
     */
    fun deleteAlbum(folderPath: String, fileTypes: List<HideFile.FileType>): Pair<Boolean, Map<String, File>?>

    fun createFolder(context: Context, fileTypes: List<HideFile.FileType>, folderName: String): Boolean

    fun clearRedundancyFiles(files: List<HideFile>)

    /**
     * Unlike deleteAlbum, the returned map here is never null.
     */
    fun reNameFolder(fileTypes: List<HideFile.FileType>, originPath: String, targetDirPathName: String): Pair<Boolean, Map<String, File>>

    // Values returned by getId() for the available operators
    object Id {
        const val FIRST_OPERATOR = 1
        const val SECOND_OPERATOR = 2
    }

}

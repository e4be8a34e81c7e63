/*
 * Declares callbacks for HideFile items that were changed, added, copied, moved, deleted or
 * relocated, each given the Context. CompositeFileListener implements it to pass each event on to
 * many listeners.
 */
package com.talrobex.hide.listener

import android.content.Context
import com.talrobex.hide.file.HideFile

interface FileListener {
    fun onFilesChanged(context: Context, files: List<HideFile>)
    fun onFilesAdded(context: Context, fileType: List<HideFile.FileType>, folderPath: String, files: List<HideFile>)
    fun onFilesCopied(context: Context, files: List<HideFile>, targetFolderPath: String, shouldUpdate: Boolean)
    fun onFilesMoved(context: Context, fileType: List<HideFile.FileType>, files: List<HideFile>, oldFolderPath: String, targetFolderName: String)
    fun onFilesDeleted(context: Context, files: List<HideFile>)
    /**
     * A second onFilesDeleted overload that also carries the isCrop flag; implementers must handle
     * both overloads.
     */
    fun onFilesDeleted(context: Context, deleteFiles: List<HideFile>, isCrop: Boolean)
    fun onFilesRelocated(context: Context, moveFiles: List<HideFile>, targetFolderName: String)
}

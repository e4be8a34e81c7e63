/*
 * Records through LocalSettings.setHadImportFileOnce(true) that the hidden-file store has been
 * changed. Both delete callbacks and the copy callback always set the flag. The add callback sets
 * it only when files is non-empty. The relocate, change and move callbacks leave it alone.
 */
package com.talrobex.superlock.hide.impl

import android.content.Context
import com.talrobex.hide.file.HideFile
import com.talrobex.hide.listener.FileListener
import com.talrobex.superlock.work.config.LocalSettings

class FileOperationListener : FileListener {
    /**
     * isCrop plays no part here; the flag is set whatever its value.
     */
    override fun onFilesDeleted(context: Context, deleteFiles: List<HideFile>, isCrop: Boolean) {
        LocalSettings.setHadImportFileOnce(true)
    }

    /**
     * Relocations leave the flag as it is, as do changes and moves below.
     */
    override fun onFilesRelocated(context: Context, moveFiles: List<HideFile>, targetFolderName: String) {
    }

    override fun onFilesCopied(
        context: Context,
        files: List<HideFile>,
        targetFolderPath: String,
        shouldUpdate: Boolean
    ) {
        LocalSettings.setHadImportFileOnce(true)
    }

    override fun onFilesAdded(
        context: Context,
        fileType: List<HideFile.FileType>,
        folderPath: String,
        files: List<HideFile>
    ) {
        // An add with an empty files list leaves the flag untouched, whatever fileType holds.
        if (files.isNotEmpty()) {
            LocalSettings.setHadImportFileOnce(true)
        }
    }

    override fun onFilesDeleted(context: Context, files: List<HideFile>) {
        LocalSettings.setHadImportFileOnce(true)
    }

    override fun onFilesChanged(context: Context, files: List<HideFile>) {
    }

    override fun onFilesMoved(
        context: Context,
        fileType: List<HideFile.FileType>,
        files: List<HideFile>,
        oldFolderPath: String,
        targetFolderName: String
    ) {
    }
}

package com.talrobex.superlock.ui.activity.importfile

import com.talrobex.hide.file.HideFile
import com.talrobex.superlock.util.album.AlbumInfo

/**
 * Shared state for the file import screens.
 */
object ImportFileHolder {
    var scannedFiles: MutableList<HideFile> = mutableListOf()

    var albums: MutableList<AlbumInfo> = mutableListOf()

    /** Files shown by [com.talrobex.superlock.ui.activity.operation.OperationImageActivity]. */
    var importFiles: MutableList<HideFile> = mutableListOf()

    /**
     * Volatile so a write made on one thread is seen by reads on other threads without locking.
     */
    @Volatile
    var importing = false
}

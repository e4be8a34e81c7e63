/*
 * Fans out each FileListener event to the listeners registered here, calling them in the order
 * they were added. addListener ignores null and any listener already present, so each one hears an
 * event at most once. removeListener ignores null. Every event is passed to the others unchanged,
 * with the same arguments.
 */
package com.talrobex.hide.listener

import android.content.Context
import com.talrobex.hide.file.HideFile

class CompositeFileListener : FileListener {
    /**
     * The list keeps registration order, and that order fixes the order of notification.
     */
    private val listeners = ArrayList<FileListener>()

    fun addListener(listener: FileListener?) {
        // contains compares with equals, so a listener equal to one already registered is not
        // added again.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: FileListener?) {
        if (listener != null) {
            // remove drops only the first matching entry; because addListener keeps entries
            // unique, that removes the listener completely.
            listeners.remove(listener)
        }
    }

    override fun onFilesChanged(context: Context, files: List<HideFile>) {
        // Listeners run one after another on the calling thread; if one throws, the listeners
        // after it are not called for this event.
        listeners.forEach { it.onFilesChanged(context, files) }
    }

    override fun onFilesAdded(context: Context, fileType: List<HideFile.FileType>, folderPath: String, files: List<HideFile>) {
        listeners.forEach { it.onFilesAdded(context, fileType, folderPath, files) }
    }

    override fun onFilesCopied(context: Context, files: List<HideFile>, targetFolderPath: String, shouldUpdate: Boolean) {
        listeners.forEach { it.onFilesCopied(context, files, targetFolderPath, shouldUpdate) }
    }

    override fun onFilesMoved(context: Context, fileType: List<HideFile.FileType>, files: List<HideFile>, oldFolderPath: String, targetFolderName: String) {
        listeners.forEach { it.onFilesMoved(context, fileType, files, oldFolderPath, targetFolderName) }
    }

    override fun onFilesDeleted(context: Context, files: List<HideFile>) {
        listeners.forEach { it.onFilesDeleted(context, files) }
    }

    override fun onFilesDeleted(context: Context, deleteFiles: List<HideFile>, isCrop: Boolean) {
        listeners.forEach { it.onFilesDeleted(context, deleteFiles, isCrop) }
    }

    override fun onFilesRelocated(context: Context, moveFiles: List<HideFile>, targetFolderName: String) {
        listeners.forEach { it.onFilesRelocated(context, moveFiles, targetFolderName) }
    }
}

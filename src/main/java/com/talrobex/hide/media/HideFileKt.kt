/*
 * Classifies a HideFile by MIME type, and relocates a file into a target directory by copying
 * small files or handing larger ones to a move.
 */
package com.talrobex.hide.media

import com.talrobex.framework.utils.FileUtils
import com.talrobex.hide.file.HideFile
import com.talrobex.superlock.util.album.AlbumUtil
import java.io.File

fun HideFile.isImage() = AlbumUtil.isImage(mimeType)

fun HideFile.isVideo() = AlbumUtil.isVideo(mimeType)

fun moveOrHide(
    sourcePath: String?,
    targetDir: String?,
    destName: String?,
    targetType: String?,
    autoUseCopyAndDelete: Boolean = false,
    releaseOriginalFile: Boolean = false
): File? {
    // A null or empty source or target returns null without touching the disk.
    return if (sourcePath.isNullOrEmpty() || targetDir.isNullOrEmpty()) {
        null
    } else {
        val originalFile = File(sourcePath)

        // Small files are copied and the source removed afterwards
        if (!autoUseCopyAndDelete && originalFile.length() < 200 * 1024) {
            val targetFile =
                FileUtils.copyFile(sourcePath, targetDir, destName, targetType)

            val originalFile = File(sourcePath)

            // The original is deleted only after a non-null copy, so it is kept when copying
            // fails.
            if (targetFile != null && originalFile.exists()) {
                originalFile.delete()
            }

            targetFile
        } else {
            // This branch runs for files of 200 KiB or more, or whenever autoUseCopyAndDelete is
            // true.
            FileUtils.moveFile(sourcePath, targetDir, destName, targetType, releaseOriginalFile)
        }
    }
}

/*
 * Moves files between their visible locations and the app's hidden storage root, using separate
 * copy, delete and directory helpers for external SD card paths and for internal paths. importFile
 * places each file under the logical root with a name from fileNameCreator and rewrites the
 * HideFile in place. unHideFile sends a file back either to its recorded origin folder or to one
 * chosen folder, both through unHideFileOperation. deleteFile and deleteRecyclerOutOfFile remove
 * physical hidden copies, the latter for recycle-bin entries older than a cutoff. The folder,
 * move, restore and recover calls do no disk work here and return success, their input, or
 * nothing.
 */
package com.talrobex.hide.operator

import android.content.Context
import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.talrobex.framework.utils.FileUtil
import com.talrobex.framework.utils.log.Logger
import com.talrobex.hide.AppContextHolder
import com.talrobex.hide.FileDatabase
import com.talrobex.hide.FilePathTools
import com.talrobex.hide.naming.FileNameCreator
import com.talrobex.hide.file.HideFile
import com.talrobex.hide.SdCardFileUtils
import com.talrobex.hide.media.moveOrHide
import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * 隐藏文件管理器
 */
class V2FileOperator(private val fileNameCreator: FileNameCreator) : FileOperator {

    /**
     * The returned list holds only entries whose transfer succeeded and whose destination exists
     * afterwards. Those same HideFile objects are mutated in place, and any other entry is dropped
     * from the result without an error.
     */
    override fun importFile(files: List<HideFile>, targetFolderName: String, removeOrigin: Boolean): List<HideFile> {
        val importedList = mutableListOf<HideFile>()
        files.filter { TextUtils.isEmpty(it.realFilePath).not() }.forEach {
            val origin = File(it.realFilePath)
            // 是否为外置SD卡文件
            var isExSdCard = FilePathTools.isCurExSdCardFile(it.realFilePath)
            // When no root path can be resolved, return@forEach skips only this file and the loop
            // continues with the next one.
            val saveRoot = FilePathTools.getLogicRootFolderPath(AppContextHolder.context, isExSdCard) ?: return@forEach
            val destFile = fileNameCreator.create(saveRoot, File(it.realFilePath))

            val success: Boolean =
                if (isExSdCard) SdCardFileUtils.copyFile(AppContextHolder.context, origin, destFile)
                else moveOrHide(origin.absolutePath, saveRoot, destFile.name, "", true, true) != null
            if (success) Logger.info(TAG, "importFile success >> " + it.originPath)
            else Logger.log(Logger.Level.ERROR, TAG, "importFile failed >> " + it.originPath)
            if (success && removeOrigin) {
                // deleteResult is true when removal of the file at originPath failed. On the
                // internal path, an origin that no longer exists counts as no failure, and a
                // failure is only logged.
                val deleteResult = if (isExSdCard) !SdCardFileUtils.deleteFile(AppContextHolder.context, File(it.originPath))
                else File(it.originPath).exists() && !FileUtil.deleteFile(it.originPath)
                if (deleteResult) {
                    Logger.info(TAG, "importFile >> deleted origin file exception : $it")
                }
            }
            // The metadata is rewritten only after the hidden copy is confirmed on disk, so a
            // failed import leaves the entry exactly as it was passed in.
            if (success && destFile.exists()) {
                // 只存有新图时，不需要保存原图信息
                val originPath  = if (TextUtils.equals(it.originPath, HideFile.NOT_SET_MARKER)) "" else origin.absolutePath
                it.apply {
                    this.originPath = originPath
                    // Keeps the pre-import location, which differs from realFilePath after the
                    // next assignments.
                    this.lastFilePath = origin.absolutePath
                    this.lastModified = System.currentTimeMillis()
                    this.originFileName = origin.name
                    // From here on, realFilePath points at the hidden copy, so deleteFile and
                    // unHideFile act on that copy.
                    this.realFilePath = destFile.absolutePath
                    // The MIME type is derived from the extension only when none is set. For
                    // example, a source ending in .jpg gives image/jpeg, and an unknown extension
                    // gives an empty string.
                    this.mimeType = if (this.mimeType.isEmpty()) {
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(origin.absolutePath)) ?: ""
                    } else {
                        this.mimeType
                    }
                    this.isDelete = false
                    // Only the last path segment is kept, so a targetFolderName of /x/Albums/Trip
                    // yields Trip.
                    this.parent = File(targetFolderName).name
                    // HideFile.FileType.valueOf throws IllegalArgumentException if type is not an
                    // exact enum constant name.
                    this.logicPath = FilePathTools.getTargetPath(realFilePath, destFile.name, this.parent ?: "Camera", HideFile.FileType.valueOf(this.type))
                }
                importedList.add(it)
            }
        }
        return importedList
    }

    override fun unHideFile(files: List<HideFile>, targetFolderPath: String?, isFixedSelected: Boolean): List<HideFile> {
        return if (isFixedSelected) {
            // When isFixedSelected is true, targetFolderPath must be non-null, or the !! throws a
            // NullPointerException.
            unHideToDirPath(AppContextHolder.context, files, targetFolderPath!!)
        } else {
            unHideToOriginPath(AppContextHolder.context, files)
        }
    }

    override fun recoverFiles(files: List<HideFile>) {
    }

    override fun deleteFile(files: List<HideFile>, moveToRecycler: Boolean): List<HideFile> {
        val resultList = mutableListOf<HideFile>()
        // With moveToRecycler false, the physical hidden file is deleted and only entries whose
        // deletion succeeded are returned. With moveToRecycler true, every input entry is returned
        // untouched.
        if (!moveToRecycler) {
            files.filter { TextUtils.isEmpty(it.realFilePath).not() }.forEach {
                val curExSdCard = FilePathTools.isCurExSdCardFile(it.realFilePath)
                val fileParentPath = FilePathTools.getLogicRootFolderPath(AppContextHolder.context, curExSdCard)
                // The path is rebuilt as the logical root plus the last segment of realFilePath,
                // so /a/b/x.dat becomes root/x.dat. If the root is null, java.io.File uses the
                // bare name alone.
                val file = File(fileParentPath, FilePathTools.getFileName(it.realFilePath))
                val deleteResult = if (curExSdCard) {
                    SdCardFileUtils.deleteFile(AppContextHolder.context, file)
                } else {
                    file.delete()
                }
                if (deleteResult) {
                    resultList.add(it)
                }
                if (deleteResult.not()) {
                    Logger.info(TAG, "deleteFile exception: file=$it")
                }
            }
        } else {
            // 移入回收站时不删除实际文件
            resultList.addAll(files)
        }
        return resultList
    }

    /**
     * Makes no change on disk and reports success with an empty map, as reNameFolder does below.
     */
    override fun deleteAlbum(folderPath: String, fileTypes: List<HideFile.FileType>): Pair<Boolean, Map<String, File>?> {
        return Pair(true, HashMap())
    }

    override fun reNameFolder(fileTypes: List<HideFile.FileType>, originPath: String, targetDirPathName: String): Pair<Boolean, Map<String, File>> {
        return Pair(true, HashMap())
    }

    private fun unHideToOriginPath(context: Context, files: List<HideFile>): List<HideFile> {
        val resultList = ArrayList<HideFile>()
        for (file in files) {
            // An empty originPath is set at import when no original was recorded. In that case the
            // destination falls back to the fixed folder of the storage the hidden file lives on.
            val unHideDir = if (file.originPath.isEmpty()) {
                if (FilePathTools.isCurExSdCardFile(file.realFilePath)) {
                    FilePathTools.EX_FIXED_PATH
                } else {
                    FilePathTools.FIXED_PATH
                }
            } else {
                File(file.originPath).parent
            }
            val unHideFile = unHideFileOperation(context, unHideDir, file)
            // A file counts as unhidden only when the returned file exists. Its former logicPath
            // is then moved into lastFilePath and logicPath is cleared.
            if (unHideFile != null && unHideFile.exists()) {
                file.lastFilePath = file.logicPath
                file.logicPath = ""
                resultList.add(file)
            }
        }
        return resultList
    }

    private fun unHideToDirPath(context: Context, files: List<HideFile>, targetFolder: String): List<HideFile> {
        val resultList = ArrayList<HideFile>()
        for (file in files) {
            // Every file in the list goes to the same targetFolder, with the same success rule as
            // unHideToOriginPath.
            val unHideFile = unHideFileOperation(context, targetFolder, file)
            if (unHideFile != null && unHideFile.exists()) {
                file.lastFilePath = file.logicPath
                file.logicPath = ""
                resultList.add(file)
            }
        }
        return resultList
    }

    /**
     * Returns the unhidden file's new location, or null when no directory could be obtained or the
     * SD card copy failed.
     */
    private fun unHideFileOperation(context: Context, moveDirPath: String, hideFile: HideFile): File? {
        val isExSdCard = FilePathTools.isCurExSdCardFile(hideFile.realFilePath)
        var deleteHideFile = false
        if (isExSdCard) {
            val unHideDir = FilePathTools.createSdCardDir(context, moveDirPath)
            if (unHideDir != null) {
                // The file name comes from originFileName when originPath is empty, and from the
                // last segment of originPath otherwise.
                val targetFile = File(unHideDir, if (TextUtils.isEmpty(hideFile.originPath)) hideFile.originFileName else File(hideFile.originPath).name)
                val sdCardFile = SdCardFileUtils.createFile(context, targetFile)
                if (sdCardFile != null) {
                    val unHideResult = SdCardFileUtils.copyFile(context, File(hideFile.realFilePath), sdCardFile)
                    if (unHideResult) {
                        // On SD cards the hidden copy is removed only after a successful copy. The
                        // target is returned even if this delete fails, since deleteHideFile only
                        // feeds the log.
                        deleteHideFile = SdCardFileUtils.deleteFile(context, File(hideFile.realFilePath))
                    }
                    Logger.info(TAG, "unHide sdcard file to " + sdCardFile.absolutePath + " unHideResult=" + unHideResult + "  deleteHideFile=" + deleteHideFile)
                    if (unHideResult) {
                        return targetFile
                    }
                }
            }
        } else {
            val unHideDir = FilePathTools.getInternalDirPath(moveDirPath)
            if (unHideDir != null) {
                val target = File(unHideDir, if (TextUtils.isEmpty(hideFile.originPath)) hideFile.originFileName else File(hideFile.originPath).name)
                val autoIncrementFile = FileUtil.getAutoIncrementFile(target)
                // The file name passed to moveOrHide comes from
                // FileUtil.getAutoIncrementFile(target).
                val unHideFile = moveOrHide(hideFile.realFilePath, unHideDir, autoIncrementFile.name, "")
                val unHideResult = unHideFile != null
                val hiddenFile = File(hideFile.realFilePath)
                // deleteHideFile is true when the hidden file is already gone after the move or is
                // deleted now. Either way, unHideFile is returned unchanged.
                if (unHideResult && (!hiddenFile.exists() || hiddenFile.delete())) {
                    deleteHideFile = true
                }
                Logger.info(TAG, "unHide internal file to {" + (unHideFile?.absolutePath ?: "Failed: " + hideFile.originPath) + "} unHideResult=" + unHideResult + "  deleteHideFile=" + deleteHideFile)
                return unHideFile
            }
        }
        return null
    }

    override fun deleteRecyclerOutOfFile(context: Context, timeout: Long) {
        // The cutoff is the current time minus timeout. For example, a now of 10,000 and a timeout
        // of 3,000 query the recycle table with 7,000.
        val expiredFiles = FileDatabase.getInstance(context).recycleDao().getExpiredFiles(System.currentTimeMillis() - timeout)
        Logger.info(TAG, "V2 -> Delete expired recycle files from Recycle bin, count=" + expiredFiles.size + ", expiredFiles=" + expiredFiles)
        for (expiredFile in expiredFiles) {
            val file = File(expiredFile.realFilePath)
            // Only the physical file is removed here. The delete result is ignored and the
            // database rows are left as they are.
            if (file.exists()) {
                file.delete()
            }
        }
    }

    /**
     * Performs no disk work and hands back the same list, as restore does below.
     */
    override fun moveFile(files: List<HideFile>, targetFolder: String): List<HideFile> {
        return files
    }

    override fun clearRedundancyFiles(files: List<HideFile>) {
    }

    override fun createFolder(context: Context, fileTypes: List<HideFile.FileType>, folderName: String): Boolean {
        return true
    }

    override fun restore(files: List<HideFile>): List<HideFile> {
        return files
    }

    /**
     * This is the id that FileOperatorProxy.getId reports when it wraps this operator.
     */
    override fun getId(): Int {
        return FileOperator.Id.SECOND_OPERATOR
    }

    companion object {
        /**
         * Shared tag for every log line written by this class.
         */
        private const val TAG = "FileManager"
    }

}

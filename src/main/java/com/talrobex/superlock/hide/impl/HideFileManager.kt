/*
 * Moves hidden files between their stored locations and a logical root folder for each storage,
 * internal or SD card, naming each destination with the injected FileNameCreator. Each file takes
 * one of two paths, chosen by FilePathTools.isCurExSdCardFile. SD card files go through
 * SdCardFileUtils, and internal files through moveOrHide or FileUtil.renameFile. deleteFile,
 * restore, moveFile and the export paths change each HideFile's path fields in place and return
 * only the files whose operation succeeded. Folder operations instead return a success flag plus a
 * map from old absolute path to new file. Both export modes share resolveExportTarget, and
 * reNameFolder relies on the two collectFolderFiles overloads.
 */
package com.talrobex.superlock.hide.impl

import android.content.Context
import android.text.TextUtils
import com.talrobex.framework.utils.FileUtil
import com.talrobex.framework.utils.log.Logger
import com.talrobex.hide.AppContextHolder
import com.talrobex.hide.FilePathTools
import com.talrobex.hide.SdCardFileUtils
import com.talrobex.hide.file.HideFile
import com.talrobex.hide.media.moveOrHide
import com.talrobex.hide.naming.FileNameCreator
import com.talrobex.hide.naming.PrefixedFileNameCreator
import com.talrobex.hide.operator.FileOperator
import com.talrobex.superlock.util.album2.AlbumConst
import java.io.File

class HideFileManager(private val fileNameCreator: FileNameCreator) : FileOperator {

    override fun getId(): Int {
        return FileOperator.Id.FIRST_OPERATOR
    }

    override fun deleteRecyclerOutOfFile(context: Context, timeout: Long) {
    }

    override fun importFile(
        files: List<HideFile>,
        targetFolderName: String,
        removeOrigin: Boolean
    ): List<HideFile> {
        // Callers get no imported files back from this operator, whatever the input.
        return emptyList()
    }

    /**
     * isFixedSelected picks between two export modes. With it set, every file goes into
     * targetFolderName through exportFiles. Otherwise each file goes next to its original location
     * through exportFilesToDir, with targetFolderName as the fallback. targetFolderName is
     * force-unwrapped on both branches, so callers must pass a non-null value.
     */
    override fun unHideFile(
        files: List<HideFile>,
        targetFolderName: String?,
        isFixedSelected: Boolean
    ): List<HideFile> {
        return if (isFixedSelected) {
            exportFiles(AppContextHolder.context, files, targetFolderName!!)
        } else {
            exportFilesToDir(AppContextHolder.context, files, targetFolderName!!)
        }
    }

    override fun clearRedundancyFiles(files: List<HideFile>) {
    }

    override fun recoverFiles(files: List<HideFile>) {
    }

    /**
     * Files with an empty realFilePath are dropped before any work. With moveToRecycler, each file
     * is moved under a fresh name into the logical root of its own storage and relabelled as a
     * recycle entry in Trash. Without it, the file is removed from disk. A file whose storage root
     * cannot be resolved, or whose move or delete fails, is neither changed nor returned.
     */
    override fun deleteFile(files: List<HideFile>, moveToRecycler: Boolean): List<HideFile> {
        val retList = ArrayList<HideFile>()
        val selectedList = ArrayList<HideFile>()
        files.forEach {
            if (!TextUtils.isEmpty(it.realFilePath)) {
                selectedList.add(it)
            }
        }
        selectedList.forEach {
            val source = File(it.realFilePath)
            if (moveToRecycler) {
                // The SD card check decides both the destination root and which move mechanism is
                // used.
                val isExSdCard = FilePathTools.isCurExSdCardFile(it.realFilePath)
                val folderPath = FilePathTools.getLogicRootFolderPath(context = AppContextHolder.context, isExSdCard)
                folderPath?.let { filePath ->
                    val dest = fileNameCreator.create(filePath, source)
                    var isMoved = if (isExSdCard) {
                        // The SD card move counts only if moveFile reports success and dest
                        // exists. Only then is the source deleted, so a failed move leaves the
                        // original in place.
                        if (SdCardFileUtils.moveFile(
                                AppContextHolder.context,
                                source,
                                dest
                            ) && dest.exists()
                        ) {
                            SdCardFileUtils.deleteFile(AppContextHolder.context, source)
                            true
                        } else {
                            false
                        }
                    } else {
                        // The internal move succeeds only when moveOrHide returns a non-null file
                        // that exists.
                        val path = it.realFilePath
                        val file =
                            com.talrobex.hide.media.moveOrHide(path, filePath, dest.name, "")
                        file != null && file.exists()
                    }
                    if (isMoved) {
                        // lastFilePath keeps the pre-delete location; restore later reads its
                        // folder name to rebuild the album.
                        it.lastFilePath = source.absolutePath
                        it.parent = "Trash"
                        val logicPath = dest.absolutePath
                        it.logicPath = FilePathTools.getTargetPath(
                            logicPath,
                            dest.name,
                            it.parent!!,
                            HideFile.FileType.RECYCLE
                        )
                        it.realFilePath = dest.absolutePath
                        it.isDelete = true
                        retList.add(it)
                        Logger.log("FileManager", "v1 delete file to recycler, ${source.absolutePath}, ${it.realFilePath}")
                    }
                }
            } else {
                // Permanent delete: a false result leaves the HideFile unchanged and out of the
                // returned list.
                val result = if (FilePathTools.isCurExSdCardFile(it.realFilePath)) {
                    SdCardFileUtils.deleteFile(
                        AppContextHolder.context,
                        source
                    )
                } else {
                    source.delete()
                }
                if (result) {
                    it.lastFilePath = it.realFilePath
                    // Blanking realFilePath means a second deleteFile call on this entry skips it
                    // at the empty-path filter.
                    it.realFilePath = ""
                    it.isDelete = true
                    retList.add(it)
                }
                Logger.log("FileManager", "v1 delete file, $result, ${it.lastFilePath}")
            }
        }

        return retList
    }

    /**
     * Empties the album folder by moving its regular, non-temp files into each storage's logical
     * root, then deletes that folder. The internal copy is handled first, then the SD card copy.
     * The first failed move returns false at once, with the moves made so far. Any remaining
     * files, including the whole SD card copy when the failure was internal, stay where they are
     * and are not deleted.
     */
    override fun deleteAlbum(
        folderPath: String,
        fileTypes: List<HideFile.FileType>
    ): Pair<Boolean, Map<String, File>> {
        // Only the last name segment of folderPath counts: for a folderPath ending in /Holiday,
        // keepPath is AlbumConst.DEFAULT_DIR followed by Holiday.
        var keepPath = AlbumConst.DEFAULT_DIR + File(folderPath).name
        // The first element is treated as the internal folder and the second as the SD card
        // folder; a null element skips that storage.
        val ret = FilePathTools.buildFolderPath(keepPath, false)
        val app = ret.first
        val sdCard = ret.second
        val filePath = HashMap<String, File>()
        app?.let {
            val logicPath = FilePathTools.getLogicRootFolderPath(AppContextHolder.context, false)
            logicPath?.let { rootPath ->
                val nameList = it.listFiles()?.filter { file ->
                    file.isFile && !file.name.startsWith(PrefixedFileNameCreator.TEMP_PREFIX)
                }?.toList()
                // A null listing moves nothing, but the folder delete below is still attempted.
                nameList?.forEach { file ->
                    val dest = fileNameCreator.create(rootPath, file)
                    val isMoved = FileUtil.renameFile(file.absolutePath, dest.absolutePath)
                    if (isMoved) {
                        filePath[file.absolutePath] = dest
                    } else {
                        // stop at the first file that can't be moved and keep the album folder
                        return Pair(false, filePath)
                    }
                    Logger.log("FileManager", "v1 delete album, move file, ${file.absolutePath}, ${dest.absolutePath}")
                }
            }
            // File.delete removes a directory only when it is empty, so temp-prefixed files
            // skipped above keep the folder on disk.
            it.delete()
        }
        sdCard?.let {
            val logicPath = FilePathTools.getLogicRootFolderPath(AppContextHolder.context, true)
            logicPath?.let { rootPath ->
                val nameList = it.listFiles()?.filter { file ->
                    file.isFile && !file.name.startsWith(PrefixedFileNameCreator.TEMP_PREFIX)
                }?.toList()
                nameList?.forEach { file ->
                    val dest = fileNameCreator.create(rootPath, file)
                    val isMoved =
                        SdCardFileUtils.moveFile(AppContextHolder.context, file, dest)
                    // Unlike deleteFile, no separate delete of the source follows the SD card move
                    // here.
                    if (isMoved) {
                        filePath[file.absolutePath] = dest
                    } else {
                        return Pair(false, filePath)
                    }
                    Logger.log("FileManager", "v1 delete album,move file, ${file.absolutePath}, ${dest.absolutePath}")
                }
            }
            it.delete()
        }
        return Pair(true, filePath)
    }

    /**
     * Moves every regular, non-temp file of originPath's internal and SD card folders into the
     * logical root of the matching storage. It returns the old-to-new map from collectFolderFiles.
     * A missing internal folder counts as an empty map, not a failure. Single files that fail to
     * move are just left out of the map, and the result can still be true.
     */
    override fun reNameFolder(
        fileTypes: List<HideFile.FileType>,
        originPath: String,
        targetDirPathName: String
    ): Pair<Boolean, Map<String, File>> {
        // Returned only when the internal listing is null; its map is always empty.
        val state = Pair(false, HashMap<String, File>())
        val originFolder = FilePathTools.buildFolderPath(originPath, false)
        val sourceFolder = originFolder.first
        val retMap = HashMap<String, File>()
        var files: Map<String, File>? = HashMap()
        if (sourceFolder != null && sourceFolder.exists()) {
            val targetFolder = File(sourceFolder.parent, targetDirPathName)
            files = collectFolderFiles(sourceFolder)
        }

        if (files == null) {
            return state
        }
        retMap.putAll(files)
        val sdCardFolder = originFolder.second
        // The SD card copy is processed only after the internal step. A null SD listing returns
        // false but keeps the internal moves already in retMap.
        if (sdCardFolder != null && sdCardFolder.exists()) {
            val sdCardFiles = collectFolderFiles(AppContextHolder.context, sdCardFolder)
                ?: return Pair(false, retMap)
            retMap.putAll(sdCardFiles)
        }
        return Pair(true, retMap)
    }

    /**
     * Creates nothing on disk. It returns false when DEFAULT_DIR plus folderName already exists,
     * and true otherwise.
     */
    override fun createFolder(context: Context, fileTypes: List<HideFile.FileType>, folderName: String): Boolean {
        val keepPath = AlbumConst.DEFAULT_DIR + folderName
        return if (!TextUtils.isEmpty(keepPath)) {
            val file = File(keepPath)
            !file.exists()
        } else {
            true
        }
    }

    /**
     * Moves each recycled file under a fresh name into the logical root of its storage and clears
     * isDelete. The album comes from the folder name of lastFilePath, or Camera when that is null
     * or empty. Unlike deleteFile, entries with an empty realFilePath are not filtered out first.
     * Only moved files are changed and returned.
     */
    override fun restore(files: List<HideFile>): List<HideFile> {
        val retList = ArrayList<HideFile>()
        files.forEach {
            val isExSdCard = FilePathTools.isCurExSdCardFile(it.realFilePath)
            val source = File(it.realFilePath)
            // Read before lastFilePath is overwritten below, so it names the folder the file sat
            // in before it was deleted.
            var folderName = FileUtil.getFolderName(it.lastFilePath)
            val folderPath = FilePathTools.getLogicRootFolderPath(context = AppContextHolder.context, isExSdCard)
            folderPath?.let { filePath ->
                val dest = fileNameCreator.create(filePath, source)
                val isMoved = if (isExSdCard) {
                    // Unlike deleteFile, success is not rechecked with dest.exists().
                    if (SdCardFileUtils.moveFile(AppContextHolder.context, source, dest)) {
                        SdCardFileUtils.deleteFile(AppContextHolder.context, source)
                        true
                    } else {
                        false
                    }
                } else {
                    val file =
                        com.talrobex.hide.media.moveOrHide(source.absolutePath, filePath, dest.name, "")
                    file != null && file.exists()
                }
                if (isMoved) {
                    it.isDelete = false
                    it.realFilePath = dest.absolutePath
                    it.parent = if (folderName.isNullOrEmpty())
                        "Camera"
                    else
                        folderName
                    // isDelete was cleared just above, so this always takes
                    // HideFile.FileType.valueOf(it.type), which throws IllegalArgumentException if
                    // type is not a constant name.
                    it.logicPath = FilePathTools.getTargetPath(
                        dest.absolutePath,
                        source.name,
                        it.parent!!,
                        if (it.isDelete) HideFile.FileType.RECYCLE else HideFile.FileType.valueOf(it.type)
                    )
                    // lastFilePath now points at the recycle location the file came from.
                    it.lastFilePath = source.absolutePath
                    retList.add(it)
                    Logger.log("FileManager", "v1 restore file and move to v2, ${source.absolutePath} ${dest.absolutePath}")
                }
            }

        }
        return retList
    }

    /**
     * Moves each file under a fresh name into the logical root of its own storage. targetFolder is
     * never used as a filesystem path, only as the album label written to parent and logicPath. As
     * in restore, valueOf(it.type) throws for a type that is not a FileType constant name.
     */
    override fun moveFile(files: List<HideFile>, targetFolder: String): List<HideFile> {
        val retList = ArrayList<HideFile>()

        files.forEach {
            val source = File(it.realFilePath)
            val isExSdCard = FilePathTools.isCurExSdCardFile(it.realFilePath)
            val dstFolderPath = FilePathTools.getLogicRootFolderPath(AppContextHolder.context, isExSdCard)
            dstFolderPath?.let { dstPath ->
                val dest = fileNameCreator.create(dstPath, source)
                val isMoved = if (isExSdCard) {
                    if (SdCardFileUtils.moveFile(AppContextHolder.context, source, dest)) {
                        SdCardFileUtils.deleteFile(AppContextHolder.context, source)
                        true
                    } else {
                        false
                    }
                } else {
                    val file =
                        com.talrobex.hide.media.moveOrHide(source.absolutePath, dstPath, dest.name, "")
                    file != null && file.exists()
                }
                if (isMoved) {
                    it.lastFilePath = it.realFilePath
                    it.realFilePath = dest.absolutePath
                    it.parent = targetFolder
                    it.logicPath = FilePathTools.getTargetPath(
                        it.realFilePath,
                        dest.name,
                        targetFolder,
                        HideFile.FileType.valueOf(it.type)
                    )
                    retList.add(it)
                    Logger.log("FileManager", "v1 move file, ${it.lastFilePath} ${it.realFilePath}")
                }
            }
        }

        return retList
    }

    /**
     * Works like exportFiles, except that each file's destination folder is the parent of its
     * originPath. For example, an originPath of /x/DCIM/a.jpg exports into /x/DCIM. Only an empty
     * originPath falls back to targetFolderName.
     */
    private fun exportFilesToDir(
        context: Context,
        files: List<HideFile>,
        targetFolderName: String
    ): List<HideFile> {
        val retList = ArrayList<HideFile>()
        files.forEach {
            // export next to the original location when it is known
            val targetPath = if (it.originPath.isNotEmpty()) File(it.originPath).parent
            else targetFolderName

            val targetFile = resolveExportTarget(context, targetPath, it)
            targetFile?.let { finalTargetFile ->
                if (finalTargetFile.exists()) {
                    // Export clears the logical placement: parent and logicPath are emptied and
                    // originPath records where the file landed. lastFilePath keeps the hidden
                    // location it came from.
                    it.lastFilePath = it.realFilePath
                    it.logicPath = ""
                    it.parent = ""
                    it.originPath = finalTargetFile.absolutePath
                    retList.add(it)
                }
                Logger.log("FileManager", "v1 file export state ${finalTargetFile.exists()} ${it.lastFilePath} ${finalTargetFile.absolutePath}")
            }
        }

        return retList
    }

    /**
     * Returns the exported file, or null on any failure. The name is the last segment of
     * originPath, or originFileName when originPath is empty. SD card files need targetPath
     * created as an SD card directory, then move there and have their source deleted. Internal
     * files go into the folder from getInternalDirPath, with the name first passed through
     * FileUtil.getAutoIncrementFile, and are moved by moveOrHide.
     */
    private fun resolveExportTarget(context: Context, targetPath: String, hideFile: HideFile): File? {
        if (FilePathTools.isCurExSdCardFile(hideFile.realFilePath)) {
            FilePathTools.createSdCardDir(context, targetPath)?.let { logicPath ->
                val targetFile = File(
                    logicPath,
                    if (TextUtils.isEmpty(hideFile.originPath)) hideFile.originFileName
                    else File(hideFile.originPath).name
                )
                val outFile = SdCardFileUtils.createFile(context, targetFile)
                // outFile must be created before moveFile. If creation or the move fails, the
                // source stays and null is returned.
                if (outFile != null && SdCardFileUtils.moveFile(context, File(hideFile.realFilePath), outFile)) {
                    SdCardFileUtils.deleteFile(context, File(hideFile.realFilePath))
                    return targetFile
                }
            }
        } else {
            val destFolder = FilePathTools.getInternalDirPath(targetPath)
            if (destFolder != null) {
                val file = FileUtil.getAutoIncrementFile(
                    File(
                        destFolder,
                        if (TextUtils.isEmpty(hideFile.originPath)) hideFile.originFileName
                        else File(hideFile.originPath).name
                    )
                )
                return moveOrHide(hideFile.realFilePath, destFolder, file.name, "")
            }
        }
        return null
    }

    /**
     * Sends every file through resolveExportTarget into the single folder targetFolderName.
     */
    private fun exportFiles(
        context: Context,
        files: List<HideFile>,
        targetFolderName: String
    ): List<HideFile> {
        val retList = ArrayList<HideFile>()
        files.forEach {
            val targetFile = resolveExportTarget(context, targetFolderName, it)
            targetFile?.let { finalTargetFile ->
                if (finalTargetFile.exists()) {
                    it.lastFilePath = it.realFilePath
                    it.logicPath = ""
                    it.parent = ""
                    it.originPath = finalTargetFile.absolutePath
                    retList.add(it)
                }
                Logger.log("FileManager", "v1 file export state ${finalTargetFile.exists()} ${it.lastFilePath} ${finalTargetFile.absolutePath}")
            }
        }
        return retList
    }

    /**
     * Renames each regular, non-temp file of folder into the root from getLogicRootFolderPath
     * without the SD card flag, mapping old absolute path to new file. A file is mapped only if
     * the rename succeeds and the new file exists. Failures are logged and skipped without
     * stopping the loop. Null comes back only when folder cannot be listed. A null root moves
     * nothing and still returns an empty map, which reNameFolder treats as success.
     */
    private fun collectFolderFiles(folder: File): Map<String, File>? {
        val retMap = HashMap<String, File>()
        val fileList = folder.listFiles()?.toList()?.filter { path ->
            path.isFile && !path.name.startsWith(PrefixedFileNameCreator.TEMP_PREFIX)
        }
        val targetFolder = FilePathTools.getLogicRootFolderPath(AppContextHolder.context)
        if (targetFolder != null && fileList != null) {
            fileList.forEach { file ->
                val oldFile = file.absoluteFile
                val newFile = fileNameCreator.create(targetFolder, oldFile)
                val isSucceed = FileUtil.renameFile(file.absolutePath, newFile.absolutePath)
                if (isSucceed && newFile.exists()) {
                    retMap[file.absolutePath] = newFile
                }
                Logger.log("FileManager", "v1 rename folder and file moved, ${file.absolutePath} ${newFile.absolutePath}")
            }
        }

        return if (fileList == null) null else retMap
    }

    /**
     * Same contract for the SD card copy, using the SD card logical root and
     * SdCardFileUtils.moveFile with no separate delete of the source. A null folder yields null.
     */
    private fun collectFolderFiles(
        context: Context,
        folder: File?
    ): Map<String, File>? {
        val retMap = HashMap<String, File>()
        val fileList = folder?.listFiles()?.toList()?.filter { path ->
            path.isFile && !path.name.startsWith(PrefixedFileNameCreator.TEMP_PREFIX)
        }
        val targetFolder = FilePathTools.getLogicRootFolderPath(context, true)
        if (targetFolder != null && fileList != null) {
            fileList.forEach { file ->
                val oldFile = file.absoluteFile
                val newFile = fileNameCreator.create(targetFolder, oldFile)
                val isSucceed =
                    SdCardFileUtils.moveFile(context, file, newFile)
                if (isSucceed && newFile.exists()) {
                    retMap[file.absolutePath] = newFile
                }
                Logger.log("FileManager", "v1 rename folder and file moved, ${file.absolutePath} ${newFile.absolutePath}")
            }
        }

        return if (fileList == null) null else retMap
    }
}

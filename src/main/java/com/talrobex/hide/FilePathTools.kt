/*
 * Maps file paths between the internal storage root and an external SD card root, and builds the
 * hidden-storage folders for each file type under them. setStorageRootPath fills the two shared
 * root strings. Every prefix check, mirror-path conversion and folder lookup reads those strings,
 * so it needs to run first. Folders under <root>/<hideDirectory> are built per file type or for
 * the v2 folder; creation goes through SdCardFileUtils on the external card and through
 * File.mkdirs or FileUtils internally. updateMediaStore collects the affected paths and hands them
 * in batches to MediaScannerConnection on a background thread.
 */
package com.talrobex.hide

import android.content.Context
import android.media.MediaScannerConnection
import com.talrobex.framework.utils.FileUtils
import com.talrobex.framework.utils.ThreadUtils
import com.talrobex.framework.utils.log.Logger
import com.talrobex.hide.file.HideFile
import com.talrobex.hide.naming.PrefixedFileNameCreator
import java.io.File
import kotlin.math.min

object FilePathTools {

    /**
     * v2版本的本地文件夹名称
     */
    const val V2_BASE_DIRECTORY = "hide_v2"

    /**
     * DEFAULT and TRASH are public; the private names below are the child folders that
     * getLogicRootFolderPath appends under the hide directory for each file type, and FIXED is the
     * folder under each card root used by updateMediaStore.
     */
    const val DEFAULT = "Camera"
    const val TRASH = "Trash"
    private const val RECYCLER = "recycle"
    private const val PHOTO = "photo"
    private const val VIDEO = "video"
    private const val AUDIO = "audios"
    private const val DOC = "doc"
    private const val FIXED = "fixed"
    // 内部存储卡（内置sd卡）根路径
    var SDCard_0 = ""
    // 外部存储卡根路径
    var SDCard_ex = ""

    // 内部存储卡FIXED文件夹
    val FIXED_PATH: String
        get() = "$SDCard_0${File.separator}$FIXED"

    // 外部存储卡FIXED文件夹
    val EX_FIXED_PATH: String
        get() = "$SDCard_ex${File.separator}$FIXED"


    /**
     * 生成v2版本的真实路径（根据逻辑路径）
     */
    @JvmStatic
    fun generateV2RealPathByLogicPath(context: Context, logicPath: String?): String {
        // Null or empty input gives "" without touching storage. Otherwise only the last segment
        // of the logic path is kept and placed directly in the v2 root of the card the path starts
        // on, so <ex root>/x/y/a.jpg becomes <ex root>/<hideDirectory>/hide_v2/a.jpg; if that root
        // can't be found or created, the result is also "".
        if (logicPath.isNullOrEmpty()) return ""
        return getLogicRootFolderPath(context, isCurExSdCardFile(logicPath))?.let { rootPath ->
            File(rootPath, getFileName(logicPath)).absolutePath
        } ?: ""
    }
    

    /**
     * Both roots are shared state read by every other method here and by FIXED_PATH and
     * EX_FIXED_PATH; an empty external root makes hasExSdcard false and every path count as
     * internal.
     */
    fun setStorageRootPath(internalSdcard: String, externalSdcard: String) {
        SDCard_0 = internalSdcard
        SDCard_ex = externalSdcard
    }

    /**
     * A plain string-prefix test, so while SDCard_ex is empty no path counts as external.
     */
    fun isCurExSdCardFile(hideFile: String): Boolean = SDCard_ex.isNotEmpty() && hideFile.startsWith(
        SDCard_ex
    )

    /**
     * 是否为内置存储卡上的文件
     */
    fun isInternalSdCardFile(realPath: String): Boolean =
        realPath.isNotEmpty() && realPath.startsWith(SDCard_0)

    /**
     * 逻辑上是否为v2的文件
     */
    fun isV2File(context: Context, filePath: String): Boolean {
        // The prefix is checked against the v2 root of the card the path lies on; since
        // getLogicRootFolderPath creates that root when missing, this check may create a folder,
        // and it returns false when the root is unavailable.
        val logicV2FolderPath = getLogicRootFolderPath(context, isCurExSdCardFile(filePath))
        if (!logicV2FolderPath.isNullOrEmpty()) {
            return filePath.startsWith(logicV2FolderPath)
        }
        return false
    }

    /**
     * 回收站的逻辑根目录
     */
    fun getRecyclerLogicPath(context: Context, isSdcard: Boolean): String {
        // Uses the type-based overload, so the result is <card root>/<hideDirectory>/recycle and
        // nothing is created on disk.
        return getLogicRootFolderPath(HideFile.FileType.RECYCLE, isSdcard)
    }

    /**
     * 获取v2版本所定向的根文件夹路径，不存在时创建
     */
    fun getLogicRootFolderPath(context: Context, isSdcard: Boolean = false): String? {
        // The root is <card root>/<hideDirectory>/hide_v2; the configuration must be set
        // here or the !! throws.
        val rootFolderPath =
                "${AppContextHolder.configuration!!.hideDirectory}${File.separator}$V2_BASE_DIRECTORY"
        // The external branch first returns an existing folder, then tries creating it through
        // SdCardFileUtils; only when both fail does it fall through to null.
        if (isSdcard) {
            val documentBaseFolder = File(SDCard_ex, rootFolderPath)
            if (documentBaseFolder.exists()) {
                return documentBaseFolder.absolutePath
            }
            if (SdCardFileUtils.createFolder(context, documentBaseFolder)) {
                return documentBaseFolder.absolutePath
            }
        } else {
            // 内部sdcard
            val documentBaseFolder = File(SDCard_0, rootFolderPath)
            // exists() is checked before mkdirs() because mkdirs() returns false for a folder that
            // is already there.
            if (documentBaseFolder.exists() || documentBaseFolder.mkdirs()) {
                return documentBaseFolder.absolutePath
            }
        }
        return null
    }

    /**
     * 外置sd卡上的路径转换为内置存储上对应的路径
     */
    fun getInternalDirPath(sdcardDirPath: String?, create: Boolean = true): String? {
        // Null or empty input is returned as is, and no folder is made.
        if (sdcardDirPath.isNullOrEmpty()) return sdcardDirPath
        if (isCurExSdCardFile(sdcardDirPath)) {
            // Example: with SDCard_ex = /ext and SDCard_0 = /int, /ext/h/photo/ leaves /h/photo/,
            // trimmed to h/photo, so the result is /int/h/photo.
            val substringAfter = sdcardDirPath.substringAfter(SDCard_ex)
            // 路径为外置sd卡扩展路径的根目录时substringAfter为空,返回内置存储卡的根路径
            if (substringAfter.isEmpty()) {
                return SDCard_0
            }
            val fileTarget = File(SDCard_0, trimSeparator(substringAfter))
            if (create) {
                FileUtils.createFolder(fileTarget)
            }
            return fileTarget.absolutePath
        } else {
            // A path not on the external card is returned unchanged, but with create it is still
            // made as a folder.
            if (create) {
                FileUtils.createFolder(File(sdcardDirPath))
            }
        }
        return sdcardDirPath
    }

    /**
     * Removes at most one leading and one trailing separator, so /a/b/ becomes a/b while //a
     * becomes /a.
     */
    private fun trimSeparator(filePath: String): String {
        var tempStr = filePath
        if (tempStr.startsWith(File.separatorChar)) {
            tempStr = tempStr.substring(1)
        }

        if (tempStr.endsWith(File.separatorChar)) {
            tempStr = tempStr.substring(0, tempStr.length - 1)
        }
        return tempStr
    }

    /**
     * 判断是否为文件名为pstemp_开头的临时文件
     */
    fun isTempFile(filePath: String): Boolean {
        // Only the last name component is tested, so folders in the path that carry the prefix
        // don't count.
        val file = File(filePath)
        return file.name.startsWith(PrefixedFileNameCreator.TEMP_PREFIX)
    }

    /**
     * 内置存储上的路径转换为外置sd卡上对应的路径
     */
    fun createSdCardDir(
        context: Context,
        internalDirPath: String?,
        create: Boolean = true
    ): String? {
        // Works like getInternalDirPath in the other direction: null or empty input is returned as
        // is.
        if (internalDirPath.isNullOrEmpty()) return internalDirPath
        if (!isCurExSdCardFile(internalDirPath)) {
            // substringAfter returns the whole string when SDCard_0 isn't found, so a path outside
            // both roots is appended whole under SDCard_ex.
            val substringAfter = internalDirPath.substringAfter(SDCard_0)
            // 路径为内置sd卡根目录时substringAfter为空,返回外置存储卡的扩展路径
            if (substringAfter.isEmpty()) {
                return SDCard_ex
            }
            val fileTarget = File(SDCard_ex, trimSeparator(substringAfter))
            // The folder is created only when it is missing and create is true; the path is
            // returned either way, even if creation fails.
            if (!fileTarget.exists()) {
                if (create) {
                    SdCardFileUtils.createFolder(context, fileTarget)
                }
            }
            return fileTarget.absolutePath
        } else {
            // Paths already on the external card are returned unchanged, and created there if
            // missing.
            if (internalDirPath.isNotEmpty()) {
                val tempFile = File(internalDirPath)
                if (!tempFile.exists()) {
                    if (create) {
                        SdCardFileUtils.createFolder(context, tempFile)
                    }
                }
            }
        }
        return internalDirPath
    }

    /**
     * 获取存储位置，sd卡上/内部存储,type文件的类型
     */
    fun getTargetPath(
        realPath: String?,
        targetFileName: String,
        targetFolder: String,
        type: HideFile.FileType
    ): String =
            if (targetFileName.isNotEmpty() && !realPath.isNullOrEmpty()) {
                // The card is chosen from realPath, giving <card root>/<hideDirectory>/<type
                // folder>/<targetFolder>/<targetFileName>; types without a folder give an empty
                // root and so "".
                val rootPath = getLogicFolderPath(
                            isCurExSdCardFile(realPath), targetFolder, type)
                if (rootPath.isNotEmpty()) {
                    "$rootPath${File.separator}$targetFileName"
                } else ""
            } else {
                ""
            }

    /**
     * 删除内置存储及外置sd卡上对应的文件夹
     */
    fun deleteHideFile(context: Context, filePath: String) {
        // create is false, so the mirror paths are only computed, not made, before deleting.
        val (internalFolderFile, exFolferFile) = buildFolderPath(filePath, false)
        internalFolderFile?.run {
            if (exists()) {
                // 删除内置存储中的文件夹
                FileUtils.deleteFileTree(this)
                FileUtils.deleteFile(this)
            }
        }
        // The external folder is passed with the card root to SdCardFileUtils.removeFromRoot and
        // then deleteFile; neither step runs unless the folder exists.
        exFolferFile?.run {
            if (exists()) {
                // 删除外置sd卡中的文件夹
                SdCardFileUtils.removeFromRoot(context, this, SDCard_ex)
                SdCardFileUtils.deleteFile(context, this)
            }
        }
    }

    /**
     * Returns "" for file types that have no folder, so callers can test for emptiness.
     */
    fun getLogicFolderPath(isSdcard: Boolean, targetFolder: String, type: HideFile.FileType): String {
        val tempPath = getLogicRootFolderPath(type, isSdcard)
        if (tempPath.isNotEmpty()) {
            return "$tempPath${File.separator}$targetFolder"
        }
        return ""
    }

    /**
     * Existing paths are left alone; new ones go through SdCardFileUtils on the external card and
     * File.mkdirs elsewhere.
     */
    fun createFolder(context: Context, path: String) {
        File(path).run {
            if (!this.exists()) {
                if (isCurExSdCardFile(path))
                    SdCardFileUtils.createFolder(context, this)
                else
                    this.mkdirs()
            }
        }
    }

    /**
     * @param isSdcard true为外置sd卡根目录，false为内置sd卡根目录
     */
    private fun getFileSource(isSdcard: Boolean, child: String): String {
        // The configuration must be set or the !! throws; the result is <card
        // root>/<hideDirectory>/<child>.
        val filePath = if (isSdcard) SDCard_ex else SDCard_0
        return StringBuffer().apply {
            append(filePath).append(File.separator).append(AppContextHolder.configuration!!.hideDirectory)
                .append(File.separator)
                .append(child)
        }.toString()
    }

    /*
    * 获取path的结尾文件名
    * 拆分path，取最后一个路径
    * */
    fun getFileName(logicPath: String?): String {
        // Splits on / only: x/y/c.jpg gives c.jpg, a path ending in / gives an empty name, a path
        // with no / is returned whole, and null gives "".
        return logicPath?.let {
            if (it.isNotEmpty() && it.contains("/")) {
                return it.split("/").last()
            }
            return logicPath
        } ?: ""
    }
 
    /**
     * isSdEx：标示是否放到外置sd卡上
    */
    fun getLogicRootFolderPath(type: HideFile.FileType, isSdEx: Boolean = false): String {
        // Each supported type maps to its child folder, so VIDEO on the internal card gives
        // <SDCard_0>/<hideDirectory>/video; any other type yields "", which getLogicFolderPath and
        // getTargetPath treat as unavailable.
        return when (type) {
            HideFile.FileType.PHOTO -> {
                getFileSource(isSdEx, PHOTO)
            }
            HideFile.FileType.VIDEO -> {
                getFileSource(isSdEx, VIDEO)
            }
            HideFile.FileType.DOC -> {
                getFileSource(isSdEx, DOC)
            }
            HideFile.FileType.AUDIO -> {
                getFileSource(isSdEx, AUDIO)
            }
            HideFile.FileType.RECYCLE -> {
                getFileSource(isSdEx, RECYCLER)
            }
            else -> ""
        }
    }

    /**
     * Returns the internal folder first and the external one second. A path on the external card
     * maps to its internal mirror, and the !! holds because getInternalDirPath returns null only
     * for null input. An internal path gets an external mirror only when an external root is set;
     * otherwise the second element is null.
     */
    fun buildFolderPath(filePath: String, create: Boolean = true): Pair<File?, File?> {
        return if (isCurExSdCardFile(filePath)) {
            val internalSdCardFile = File(getInternalDirPath(filePath, create)!!)
            val exSdCardFile = File(filePath)
            Pair(internalSdCardFile, exSdCardFile)
        } else {
            val internalSdCardFile = File(filePath)
            if (hasExSdcard()) {
                val exSdCardFilePath = createSdCardDir(AppContextHolder.context, filePath, create)
                // 外置sd卡文件
                val exSdCardFile = File(exSdCardFilePath!!)
                Pair(internalSdCardFile, exSdCardFile)
            } else {
                Pair(internalSdCardFile, null)
            }
        }
    }

    fun deleteFiles(context: Context, files: List<File>) {
        // Missing files are dropped first. Each remaining file is deleted through SdCardFileUtils
        // if its absolute path lies on the external card, else through FileUtils.
        val realFiles = files.filter { it.exists() }
        for (file in realFiles) {
            file.run {
                if (isCurExSdCardFile(this.absolutePath)) {
                    SdCardFileUtils.deleteFile(context, this)
                } else {
                    FileUtils.deleteFile(this)
                }
            }
        }
    }

    /**
     * 新建或是修改文件之后需要更新mediastore，否则新建或是修改的文件不会在相册中显示
     * selectFixed为true时总是使用fixed目录下的路径
     */
    fun updateMediaStore(
        context: Context,
        hideFiles: List<HideFile>?,
        selectFixed: Boolean = false
    ) {
        // Null or empty input returns before any thread is started.
        if (hideFiles.isNullOrEmpty()) {
            return
        }
        // The parent folder of each origin path is scanned as well; paths with no parent give null
        // and are dropped.
        val updatePathList: MutableList<String?> = hideFiles.asSequence()
            .map { File(it.originPath).parent }
            .filterNotNull().toMutableList()
        val updateFixedPath =
            if (selectFixed) {
                hideFiles.asSequence().map {
                    (if (isInternalSdCardFile(it.realFilePath))
                        FIXED_PATH
                    else EX_FIXED_PATH) +
                            "/" + it.originFileName
                }.toList()
            } else {
                // Without selectFixed the origin path is used when present, falling back to the
                // fixed folder of the card that holds the real file, such as
                // <SDCard_0>/fixed/a.jpg.
                hideFiles.asSequence().map {
                    it.originPath.takeIf { originPath -> originPath.isNotEmpty() } ?:
                    (if (isInternalSdCardFile(it.realFilePath))
                        FIXED_PATH
                    else EX_FIXED_PATH) +
                            "/" + it.originFileName
                }.toList()
            }

        updatePathList.addAll(updateFixedPath)
        val internalScanner =
            MediaScannerConnection.OnScanCompletedListener { path, uri ->
                Logger.log("FileManager",
                    "the path=$path scanned and the media store uri is $uri"
                )
            }

        // Scanning runs off the calling thread, in batches of one path per processor with a pause
        // of 40 ms per processor after each batch. With 8 processors and 20 paths, batches start
        // at 0, 8 and 16, each followed by 320 ms; start ends at 16, so the final call scans paths
        // 16 to 19 again.
        ThreadUtils.execute(Runnable {
            val processors: Int = Runtime.getRuntime().availableProcessors()
            //每次取得待处理path大小就是当前设备cpu数量
            var start = 0
            for (i in 0 until updatePathList.size step processors) {
                start = i
                MediaScannerConnection.scanFile(
                    context,
                    updatePathList.subList(
                        i,
                        min(updatePathList.size, i + processors)
                    ).toTypedArray(),
                    null,
                    internalScanner
                )
                Thread.sleep(40L * processors)
            }
            // 从最后一段的起点扫描到末尾
            MediaScannerConnection.scanFile(
                context,
                updatePathList.subList(start, updatePathList.size).toTypedArray(),
                null,
                internalScanner
            )
        })
    }

    /**
     * True whenever a non-empty external root has been set through setStorageRootPath.
     */
    fun hasExSdcard(): Boolean {
        return SDCard_ex.length > 0
    }
}

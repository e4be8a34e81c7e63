/*
 * Matches the files in the album root's subdirectories against the FileHideInfo table, working
 * through the DAO that OperationImageUtils shares. countThen runs it inside an async database
 * transaction. The preRenameCacheMap local is filled during the rename walk and read only when
 * building new entries. Files are renamed one by one as they are visited. All new entries are
 * collected first and written together at the end.
 */
package com.talrobex.superlock.util.album

import com.talrobex.framework.utils.FileUtil
import com.talrobex.framework.utils.log.Logger
import com.talrobex.superlock.entity.FileHideInfo
import com.talrobex.superlock.gen.FileHideInfoDao
import com.talrobex.superlock.util.album2.AlbumConst
import java.io.File

/**
 * Two passes. The first renames legacy ".1" files to "<encrypted name>+<code>". The second creates
 * FileHideInfo entries for "+" files that have none; a renamed file whose entry was moved to its new
 * path already has one. The second pass depends on the first pass's renames and on preRenameCacheMap.
 */
object FileSyncTask: Runnable {
    override fun run() {
        Logger.log("OperationImageUtils", "fileHideInfo  !fileDir.exists()/")
        val fileDir = File(AlbumConst.appRootDir)
        // Without the album root there is nothing to reconcile, and no entry is inserted.
        if (!fileDir.exists()) {
            return
        }

        Logger.log("OperationImageUtils", "fileHideInfo  fileHideInfoListPre")
        val preRenameCacheMap = mutableMapOf<String, FileHideInfo>()
        // Only one level is walked: files lying directly in the root and folders nested deeper are
        // ignored.
        val list = fileDir.listFiles()
        // 把以 .1 结尾的文件重命名为 名称+后缀编码 的格式
        list?.filter { it.isDirectory }
            ?.map { it.listFiles()?.toList() ?: ArrayList() }?.filter { it.isNotEmpty() }?.flatten()?.filter { it.isFile && it.exists() && it.absolutePath.endsWith(".1") }?.forEach {
                Logger.log("OperationImageUtils", "fileHideInfo  ${it.absolutePath}")
                // Lookup is by exact absolute path, so an entry whose currentFilePath differs in
                // any character counts as missing.
                val fileHideInfoList = OperationImageUtils.fileHideInfoDao.queryBuilder().where(FileHideInfoDao.Properties.CurrentFilePath.eq(it.absolutePath)).list()
                Logger.log("OperationImageUtils", "fileHideInfo list ${fileHideInfoList.size}")
                if (fileHideInfoList.isEmpty()) {
                    val formatSuffix = FileUtil.getFormatSuffix(it.absolutePath)
                    val originName = FileUtil.getFileNameNoSuffix(it.absolutePath)
                    Logger.log("OperationImageUtils", "fileHideInfo formatSuffix $formatSuffix")
                    Logger.log("OperationImageUtils", "fileHideInfo  originName$originName")
                    Logger.log("OperationImageUtils", "fileHideInfo  fileName${it.name}")
                    // The file is renamed only when the helpers report ".1" as the suffix and the
                    // remaining name still holds a dot, e.g. a remaining "photo.jpg" splits into
                    // ".jpg" and the base "photo"; other names are left untouched.
                    if (formatSuffix == ".1" && originName.lastIndexOf(".") >= 0) {
                        val indexDot = originName.lastIndexOf(".")
                        val suffix = originName.substring(indexDot)
                        val formatNameEncrypt = originName.substring(0, indexDot)
                        Logger.log("OperationImageUtils", "fileHideInfo formatSuffix $suffix")
                        Logger.log("OperationImageUtils", "fileHideInfo  originName$formatNameEncrypt")
                        val file1 = File(it.absolutePath)
                        val parent = file1.parent
                        val encrypt = AlbumConst.encrypt(formatNameEncrypt)
                        val formatSuffixFileName = suffix.replace(".", "")
                        // A suffix missing from extensionCodes falls back to itself without the
                        // dot, e.g. ".xyz" becomes "xyz".
                        val indexLine = AlbumConst.extensionCodes[suffix] ?: formatSuffixFileName

                        val file2 = File(parent, "${encrypt}+$indexLine")

                        // The rename result is ignored and no entry is written here; the second
                        // pass creates one when the file shows up under its "+" name.
                        file1.renameTo(file2)
                        Logger.log("OperationImageUtils", "fileHideInfo formatSuffix $file2")
                    }
                }
                // With several entries for one path only the first is used; the name and extension
                // come from originalFilePath when set, so the file regains the encrypted form of
                // its original name rather than of the ".1" name.
                if (fileHideInfoList.isNotEmpty()) {
                    val fileHideInfo = fileHideInfoList.first()
                    val formatSuffix: String
                    val originName: String
                    if (fileHideInfo.originalFilePath.isNullOrEmpty()) {
                        formatSuffix = FileUtil.getFormatSuffix(fileHideInfo.currentFilePath)
                        originName = FileUtil.getFileNameNoSuffix(fileHideInfo.currentFilePath)
                    }else {
                        formatSuffix = FileUtil.getFormatSuffix(fileHideInfo.originalFilePath)
                        originName = FileUtil.getFileNameNoSuffix(fileHideInfo.originalFilePath)
                    }
                    val encrypt = AlbumConst.encrypt(originName)
                    val formatSuffixFileName = formatSuffix.replace(".", "")
                    val indexLine = AlbumConst.extensionCodes[formatSuffix] ?: formatSuffixFileName
                    // The entry's currentFilePath equals the file's path from the query, so the
                    // target stays in the same directory.
                    val file = File(fileHideInfo.currentFilePath)
                    val parent = file.parent
                    val file1 = File(parent, "${encrypt}+$indexLine")

                    // The entry is cached before renaming, whether or not the rename succeeds; a
                    // successful rename moves the entry itself to the new path.
                    preRenameCacheMap[file1.absolutePath] = fileHideInfo
                    val renameTo = it.renameTo(file1)
                    // On failure the entry keeps pointing at the ".1" path and the file stays
                    // where it was.
                    if (renameTo) {
                        fileHideInfo.currentFilePath = file1.absolutePath
                        OperationImageUtils.fileHideInfoDao.update(fileHideInfo)
                    }
                    Logger.log("OperationImageUtils", "fileHideInfo  $fileHideInfo")
                    Logger.log("OperationImageUtils", "fileHideInfo  formatSuffix$formatSuffix")
                    Logger.log("OperationImageUtils", "fileHideInfo  originName$originName")
                    Logger.log("OperationImageUtils", "fileHideInfo  parent$parent")
                    Logger.log("OperationImageUtils", "fileHideInfo  file1${file1.absolutePath}")
                    Logger.log("OperationImageUtils", "fileHideInfo  renameTo$renameTo")
                }

            }

        // 为数据库中没有记录的文件补建 FileHideInfo
        val fileHideInfoListPost = fileDir.listFiles()?.toList()?.filter { it.isDirectory }?.flatMap {
            it.listFiles()?.toList() ?: ArrayList()
        }?.filter {
            // Each candidate costs one query; only files with a "+" in the absolute path and no
            // entry at exactly that path go on.
            it.isFile && it.exists() && it.absolutePath.contains("+") && OperationImageUtils.fileHideInfoDao.queryBuilder()
                .where(FileHideInfoDao.Properties.CurrentFilePath.eq(it.absolutePath)).build().list()
                .firstOrNull() == null
        }?.map {
            FileHideInfo().run {
                Logger.log("OperationImageUtils", "file.name before" + it.name + "----" + this.fileName)
                // id stays null so the insert creates a new row.
                id = null
                // Found only when the first pass targeted this exact path; otherwise the original
                // location is stored as empty strings.
                val fileInfo = preRenameCacheMap[it.absolutePath]
                if (fileInfo != null) {
                    originalFilePath = fileInfo.originalFilePath
                    originalFileDir = fileInfo.originalFileDir
                }else {
                    originalFilePath = ""
                    originalFileDir = ""
                }
                Logger.log("OperationImageUtils", "originalFilePath is $originalFilePath--originalFileDir--$originalFileDir")
                this.rotate = 0f
                if (!it.absolutePath.contains("+")) {
                    return@map null
                }
                // The code is everything after the first "+" and must be exactly three characters,
                // e.g. "Ab9+x7q" passes with "x7q" while "Ab9+x7" returns null, which
                // filterNotNull later removes.
                val tempStr = it.absolutePath.substring(it.absolutePath.indexOf("+") + 1)
                if (tempStr.length != 3) {
                    return@map null
                }
                this.fileSuffix = AlbumConst.findKeyByValue(tempStr)
                this.updateTime = System.currentTimeMillis()
                this.currentFileDir = it.parentFile?.name
                this.currentFilePath = it.absolutePath
                // The display name is the decrypted part of the file name before its last "+".
                val indexLine = it.name.lastIndexOf("+")
                this.fileName = AlbumConst.decrypt(it.name.substring(0, indexLine))
                Logger.log("OperationImageUtils", "file.name after" + it.name + "----" + this.fileName)
                // Dots are stripped because getMimeType expects a bare extension such as "jpg".
                this.dataMimeType = OperationImageUtils.getMimeType(this.fileSuffix.replace(".", ""))

                this.cropPath = ""
                if (AlbumUtil.isVideo(this.dataMimeType)) {
                    this.duration = MediaUtils.getVideoDuration(it.absolutePath) ?: 0
                    Logger.log("OperationImageUtils", "----video")
                }else if (AlbumUtil.isImage(this.dataMimeType)) {
                    this.cropPath = ""
                    // Width and height stay unset when the size can't be read.
                    MediaUtils.getImageSize(it.absolutePath)?.let { imageSize ->
                        this.width = imageSize.first
                        this.height = imageSize.second
                    }
                    Logger.log("OperationImageUtils", "----image")
                }
                this.size = it.length()
                Logger.log("OperationImageUtils", this)
                Logger.log("OperationImageUtils", it.absolutePath + "---" + it.name)
                return@map this
            }
        }?.filterNotNull() ?: listOf()
        // Every new entry goes in one batch; an empty list writes nothing.
        OperationImageUtils.fileHideInfoDao.insertInTx(fileHideInfoListPost)
    }
}

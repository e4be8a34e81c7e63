/*
 * Bridges the older v1 storage (album directories on disk plus FileHideInfo records) into the v2
 * FileDatabase through the FileOperations interface. Read methods walk a v1 album directory, look
 * up each file's FileHideInfo by its absolute path, and build a HideFile from it; files with no
 * matching record are dropped. Write methods insert HideFile rows into a v2 content or recycle DAO
 * inside a transaction, then delete the matching v1 records by id, found through each file's
 * lastFilePath. After files are added or moved, onV2FolderChanged recomputes the affected v2
 * folder's size and timestamps. Several overrides do nothing or return a fixed value.
 */
package com.talrobex.superlock.hide.impl

import android.content.Context
import android.text.TextUtils
import com.talrobex.superlock.util.pref.PrefUtils
import com.talrobex.framework.utils.log.Logger
import com.talrobex.hide.FileDatabase
import com.talrobex.hide.FilePathTools
import com.talrobex.hide.core.db.FileOperations
import com.talrobex.hide.file.Folder
import com.talrobex.hide.file.HideFile
import com.talrobex.hide.naming.PrefixedFileNameCreator
import com.talrobex.superlock.entity.FileHideInfo
import com.talrobex.superlock.gen.FileHideInfoDao
import com.talrobex.superlock.util.album.OperationImageUtils
import com.talrobex.superlock.util.album2.AlbumConst
import java.io.File

class LegacyFileProvider : FileOperations {

    companion object {
        private const val TAG = "FileManager"

        // 重新统计v2数据库中文件夹的大小，并更新文件夹的时间
        fun onV2FolderChanged(
            context: Context,
            fileType: HideFile.FileType,
            folderName: String?,
            isAdd: Boolean
        ) {
            // A null or empty name returns before any database work, which is what keeps the later
            // folderName!! from throwing.
            if (TextUtils.isEmpty(folderName)) return
            val database = FileDatabase.getInstance(context)
            // The size total, the folder lookup and the folder write all run inside one
            // transaction.
            database.runInTransaction {
                val contentDao = database.getContentDao(fileType)
                val folderDao = database.folderDao()

                // The folder size is the sum of every listed file's size; for example, files of
                // 100 and 250 bytes give 350.
                val files = contentDao.getFolderFiles(folderName!!)
                var folderSize = 0L
                files.forEach {
                    folderSize += it.size
                }
                // When no folder row exists for this type and name, a new Folder is built, with
                // the current time passed as its third argument.
                val folder = folderDao.getFolder(fileType.name, folderName)
                    ?: Folder(
                        folderName,
                        fileType.name,
                        System.currentTimeMillis()
                    )
                folder.size = folderSize
                folder.lastModifiedTime = System.currentTimeMillis()
                // lastModifiedTime is refreshed on every call, but lastAddFileTime is refreshed
                // only when files were added.
                if (isAdd) {
                    folder.lastAddFileTime = System.currentTimeMillis()
                }
                // The folder is written whether it was found in the database or newly built.
                folderDao.insertFolders(listOf(folder))
            }
        }

    }
    // 按当前路径查询v1数据库中的隐藏记录
    private fun findHideInfoByPath(path: String?): List<FileHideInfo>? = OperationImageUtils.fileHideInfoDao
        .queryBuilder()
        .where(FileHideInfoDao.Properties.CurrentFilePath.eq(path))
        .build().list()

    // 列出目录下的文件
    private fun listRootFiles(root: String): List<File>? {
        // Returns null rather than an empty list when the root is empty, when the path does not
        // exist, or when listFiles yields null.
        if (TextUtils.isEmpty(root)) return null
        val file = File(root)
        if (!file.exists()) return null
        return file.listFiles()?.toList()
    }

    /**
     * Each entry directly under appRootDir is treated as a v1 album. The result is an empty list
     * when the directory cannot be listed.
     */
    fun getV1Folders() = File(AlbumConst.appRootDir).listFiles()?.asList() ?: listOf()

    // 筛选正常存在的文件
    private fun isValidFile(file: File): Boolean {
        // Only regular files count. Names starting with TEMP_PREFIX are left out.
        return file.isFile && !file.name.startsWith(PrefixedFileNameCreator.TEMP_PREFIX)
    }

    // 把v1文件夹中的有效文件转换为v2格式文件
    private fun convertToHideFiles(folders: List<File>, inRecycler: Boolean = false): List<HideFile> {
        val result = arrayListOf<HideFile>()
        // Each album's valid files are matched to the first FileHideInfo whose CurrentFilePath
        // equals the file's absolute path. Files without a record are skipped, and an unreadable
        // folder adds nothing to the result.
        folders.forEach { folder ->
            val hideFiles = folder.listFiles()
                ?.filter { isValidFile(it) }
                ?.distinct()
                ?.mapNotNull { file ->
                    val fileHideInfo = OperationImageUtils.fileHideInfoDao.queryBuilder()
                        .where(FileHideInfoDao.Properties.CurrentFilePath.eq(file.absolutePath))
                        .list()?.firstOrNull()
                    fileHideInfo?.let { createHideFile(it, file, inRecycler) }
                } ?: arrayListOf()
            result.addAll(hideFiles)
        }
        return result
    }

    // 兼容v1， 导入至v2格式文件
    private fun createHideFile(
        fileHideInfo: FileHideInfo,
        file: File,
        isRecycle: Boolean
    ): HideFile {
        // logicPath and realFilePath both start as the file's current absolute path, and parent is
        // the name of the enclosing directory.
        return HideFile().apply {
            logicPath = file.absolutePath
            isDelete = false
            realFilePath = logicPath
            parent = file.parentFile?.name
            originPath = fileHideInfo.originalFilePath
            // The v1 current path is kept as lastFilePath only for recycle-bin files; every other
            // file gets an empty string.
            lastFilePath = if (isRecycle) fileHideInfo.currentFilePath ?: "" else ""
            mimeType = fileHideInfo.dataMimeType
            type = HideFile.fromMediaType(mimeType).name
            lastModified = fileHideInfo.updateTime
            // The original name joins the stored name and suffix directly, so "a" and ".jpg"
            // become "a.jpg".
            originFileName = "${fileHideInfo.fileName}${fileHideInfo.fileSuffix}"
            size = fileHideInfo.size
        }
    }

    //--------------------------------------v1文件操作，包括两个数据库，v1和v2--------------------------------------//

    override fun updateSize(context: Context, size: Long) {
        // 无需使用
    }

    /**
     * With moveToRecycler set, the files are first written to the v2 recycle table. The v1 records
     * are deleted in both cases.
     */
    override fun deleteFiles(context: Context, deleteFiles: List<HideFile>, moveToRecycler: Boolean) {
        if (moveToRecycler) {
            val database = FileDatabase.getInstance(context)
            database.runInTransaction {
                // 导入至v2回收站
                database.recycleDao().insertFiles(deleteFiles)
            }
            Logger.d(TAG, "V1 delete file and import record to database v2, count = ${deleteFiles.size}")
        }
        // Each file's lastFilePath can match several v1 records, and all of their ids are
        // collected; records with a null id are skipped.
        val fileHideInfoIds = deleteFiles.flatMap { findHideInfoByPath(it.lastFilePath)?.mapNotNull { it.id } ?: emptyList() }
        // 删除v1数据库文件记录
        OperationImageUtils.fileHideInfoDao.deleteByKeyInTx(fileHideInfoIds)
    }

    /**
     * Albums are deduplicated by directory name and given an empty type string. Size is the total
     * length of the direct children, and the creation time is read from PrefUtils using the
     * absolute path as the key. fileTypes and createDefaultFolder are not read.
     */
    override fun listFolders(
        context: Context,
        fileTypes: List<HideFile.FileType>,
        createDefaultFolder: Boolean
    ): List<Folder> {
        // 兼容v1
        return getV1Folders().asSequence()
            .distinctBy { it.name }
            .map { folder ->
                Folder(
                    folder.name, "", PrefUtils.getFolderCreateTime(folder.absolutePath),
                    folder.lastModified(),
                    size = folder.listFiles()?.map { it.length() }?.sum() ?: 0L
                )
            }
            .toList()
    }

    /**
     * folderName is appended to DEFAULT_DIR as is, with no separator inserted.
     */
    override fun listFilesInFolder(context: Context, fileTypes: List<HideFile.FileType>, folderName: String): List<HideFile> {
        // 获取1.0文件夹下的所有文件
        val file = File(AlbumConst.DEFAULT_DIR + folderName)
        // Files in the folder named "Trash" are built as recycled, so they keep their v1 path in
        // lastFilePath.
        if (file.exists()) {
            // 获取文件夹下所有文件并加入列表
            return file.listFiles()?.asSequence()
                ?.mapNotNull { file ->
                    // 加入列表
                    // 2.0封装
                    val fileHideInfo = findHideInfoByPath(file.absolutePath)?.firstOrNull()
                        ?: return@mapNotNull null
                    // 兼容v1， 导入至v2格式文件
                    createHideFile(fileHideInfo, file, folderName == "Trash")
                }
                ?.toList() ?: emptyList()
        }
        return emptyList()
    }

    override fun importFiles(
        context: Context,
        importFiles: List<HideFile>,
        targetFolderPath: String
    ) : Boolean {
        // Reports success without reading or writing anything.
        return true
    }

    /**
     * Removes only the v1 records. Unlike the three-argument overload, it never writes to v2.
     */
    override fun deleteFiles(context: Context, files: List<HideFile>) {
        val fileHideInfoIds = files.flatMap { findHideInfoByPath(it.lastFilePath)?.mapNotNull { it.id } ?: emptyList() }
        Logger.d(TAG, "v1 database file export, remove file count=${files.size}")
        // 删除v1数据库文件记录
        OperationImageUtils.fileHideInfoDao.deleteByKeyInTx(fileHideInfoIds)
    }

    /**
     * Always allows import, whatever the type or folder.
     */
    override fun canImportFiles(context: Context, fileTypes: List<HideFile.FileType>, folderName: String): Boolean {
        return true
    }

    override fun listFilesInFolderWithMap(
        context: Context,
        fileTypes: List<HideFile.FileType>,
        folderPath: String,
        filesMap: Map<String, File>?
    ): List<HideFile>? {
        // A null map returns null. Each map key is a v1 path, and each value is the file's real
        // location.
        if (filesMap != null) {
            val result = ArrayList<HideFile>()
            val fileHideInfos = mutableListOf<FileHideInfo>()

            // Each entry with at least one v1 record becomes a recycle-bin HideFile, and entries
            // without one are skipped. Every record found for a path is queued for deletion, not
            // only the first.
            val isSucc = filesMap.map { entry ->
                // 2.0封装
                val file = File(entry.key)
                val fileHideInfo = findHideInfoByPath(file.absolutePath)
                fileHideInfo?.let { fileHideInfos.addAll(it) }
                val fileHideInfoFirst = fileHideInfo?.firstOrNull() ?: return@map null
                HideFile().apply {
                    lastFilePath = file.absolutePath
                    realFilePath = entry.value.absolutePath
                    // Each entry is marked deleted and placed under "Trash". Its logicPath is
                    // derived from the real path and file name through the RECYCLE file type.
                    isDelete = true
                    mimeType = fileHideInfoFirst.dataMimeType
                    type = HideFile.fromMediaType(mimeType).name
                    parent = "Trash"
                    logicPath = FilePathTools.getTargetPath(
                        realFilePath, file.name, parent!!, HideFile.FileType.RECYCLE)
                    originPath = fileHideInfoFirst.originalFilePath
                    originFileName = "${fileHideInfoFirst.fileName}${fileHideInfoFirst.fileSuffix}"
                    // The timestamp is the import time, not the v1 updateTime.
                    lastModified = System.currentTimeMillis()
                    size = fileHideInfoFirst.size
                }.run {
                    result.add(this)
                }
            }

            // 删除v1数据库记录
            val fileHideInfoIds = fileHideInfos.mapNotNull { it.id }
            // The v1 records are deleted before the v2 recycle insert runs.
            OperationImageUtils.fileHideInfoDao.deleteByKeyInTx(fileHideInfoIds)
            val database = FileDatabase.getInstance(context)
            database.runInTransaction {
                // 导入至v2回收站
                database.recycleDao().insertFiles(result)
            }
            Logger.d(TAG, "V1 delete album and import record to v2 database." +
                    " fileTypes=$fileTypes, album=${File(folderPath).name}")
            return result
        }
        return null
    }

    // v1各相册中的全部文件
    override fun listAllFiles(context: Context): List<HideFile> = convertToHideFiles(getV1Folders())

    /**
     * Always reports 0.
     */
    override fun getFileCount(context: Context): Int {
        return 0
    }

    override fun clearFiles(files: List<HideFile>) {
        // 无需使用
    }

    /**
     * Files are grouped by type string. Each string must name a FileType constant, or valueOf
     * throws IllegalArgumentException.
     */
    override fun hideFiles(context: Context, files: List<HideFile>) {
        // v1数据库文件操作
        val hideFilesType = files.groupBy { it.type }
        // The grouping is copied into a HashMap before it is iterated.
        val hideFilesGroups = HashMap(hideFilesType)
        val database = FileDatabase.getInstance(context)
        database.runInTransaction {
            hideFilesGroups.forEach { (type, hideFiles) ->
                database.getContentDao(HideFile.FileType.valueOf(type)).insertFiles(hideFiles)
                // 更新 v2数据库的文件夹显示
                val hideFilesTypeGroup = hideFiles.groupBy { it.parent }
                // Each distinct parent folder of this type has its size recomputed.
                // onV2FolderChanged opens its own runInTransaction, nested inside this one.
                hideFilesTypeGroup.forEach() { entry ->
                    onV2FolderChanged(context, HideFile.FileType.valueOf(type), entry.key, true)
                }
            }
        }
        Logger.d(TAG, "v1 database file restore, remove file count=${files.size}")
        // The v1 records are removed only after the v2 transaction has finished.
        OperationImageUtils.fileHideInfoDao.deleteByKeyInTx(
            files.flatMap { findHideInfoByPath(it.lastFilePath)?.mapNotNull { it.id } ?: emptyList() })
    }

    /**
     * Each type group is inserted in its own transaction, and that group's v1 records are deleted
     * right after.
     */
    override fun moveFiles(context: Context, moveFiles: List<HideFile>, targetFolderName: String) {
        // 更新v1文件到v2数据库
        moveFiles.groupBy { it.type }.forEach { (type, hideFiles) ->
            val database = FileDatabase.getInstance(context)
            database.runInTransaction {
                // 导入至v2
                database.getContentDao(HideFile.FileType.valueOf(type)).insertFiles(hideFiles)
            }
            // 删除v1文件记录但是不删除文件
            OperationImageUtils.fileHideInfoDao.deleteByKeyInTx(
                hideFiles.flatMap {
                    findHideInfoByPath(it.lastFilePath)?.mapNotNull { it.id } ?: emptyList()
                })
        }
        Logger.d(TAG, "V1 move file and import record to v2 database," +
                " fileType=${moveFiles.firstOrNull()?.type}, targetFolder=$targetFolderName, move count=${moveFiles.size}")
        // The folder refresh uses the first file's type only. With mixed types, only that type's
        // folder is recomputed, and an empty list skips the refresh.
        moveFiles.firstOrNull()?.let {
            onV2FolderChanged(context, HideFile.FileType.valueOf(moveFiles[0].type),  targetFolderName, true)
        }
    }

    override fun cleanUp(files: List<HideFile>) {
        // 无需使用
    }

    /**
     * Always returns an empty list.
     */
    override fun listFilesOfType(context: Context, fileType: HideFile.FileType): List<HideFile> {
        // 兼容1.0数据库
        return emptyList()
    }

    /**
     * Always reports 0.
     */
    override fun countFiles(context: Context, fileType: HideFile.FileType): Int {
        return  0
    }
    // 获取回收站的文件
    override fun listRecyclerFiles(context: Context): List<HideFile> {
        // Every matched file in the trash directory is built as recycled, which keeps its v1 path.
        val file = File(AlbumConst.trashDir)
        if (file.exists()) {
            // 获取文件夹下所有文件并加入列表
            return file.listFiles()?.asSequence()
                ?.mapNotNull { file ->
                    // 加入列表
                    // 2.0封装
                    val fileHideInfo = OperationImageUtils.fileHideInfoDao.queryBuilder()
                        .where(FileHideInfoDao.Properties.CurrentFilePath.eq(file.absolutePath))
                        .list()?.firstOrNull() ?: return@mapNotNull null
                    createHideFile(fileHideInfo, file, true)
                }
                ?.toList() ?: emptyList()
        }
        return emptyList()
    }

    // 以相册封面文件构造文件夹对应的HideFile
    override fun getFolderCover(context: Context, fileTypes: List<HideFile.FileType>, folderName: String): HideFile? {
        // The cover path comes from OperationImageUtils. The result is null when no v1 record
        // matches that path.
        val albumCoverPath = OperationImageUtils.getAlbumCover(folderName)
        val fileHideInfo = findHideInfoByPath(albumCoverPath)?.firstOrNull()
        return fileHideInfo?.let { createHideFile(it, File(albumCoverPath), folderName == "Trash") }
    }

    // 相册重命名时把v1记录导入v2数据库
    override fun moveFolderFiles(
        context: Context,
        fileTypes: List<HideFile.FileType>,
        files: Map<String, File>,
        oldFolderPath: String,
        targetFolderName: String
    ): List<HideFile> {
        val result = mutableListOf<HideFile>()
        val fileHideInfos = mutableListOf<FileHideInfo>()

        // Works like listFilesInFolderWithMap, but the files stay live: isDelete is false, parent
        // is the target folder, and logicPath is computed for that folder using the type detected
        // from the mime type.
        val isSucc = files.map { entry ->
            // 2.0封装
            val file = File(entry.key)
            val fileHideInfo = findHideInfoByPath(file.absolutePath)
            fileHideInfo?.let { fileHideInfos.addAll(it) }
            val fileHideInfoFirst = fileHideInfo?.firstOrNull() ?: return@map null
            HideFile().apply {
                lastFilePath = file.absolutePath
                realFilePath = entry.value.absolutePath
                isDelete = false
                mimeType = fileHideInfoFirst.dataMimeType
                HideFile.fromMediaType(mimeType).also {
                    type = it.name
                    logicPath = FilePathTools.getTargetPath(
                        realFilePath, File(realFilePath).name, targetFolderName, it)
                }
                parent = targetFolderName
                originPath = fileHideInfoFirst.originalFilePath
                lastModified = System.currentTimeMillis()
                originFileName = "${fileHideInfoFirst.fileName}${fileHideInfoFirst.fileSuffix}"
                size = fileHideInfoFirst.size
            }.run {
                result.add(this)
            }
        }

        val fileHideInfoIds = fileHideInfos.mapNotNull { it.id }
        // As in the recycle import, the v1 records are deleted before any v2 insert.
        OperationImageUtils.fileHideInfoDao.deleteByKeyInTx(fileHideInfoIds)

        val hideFilesGroups = HashSet<HideFile.FileType>()
        val database = FileDatabase.getInstance(context)
        // Rows are inserted one at a time, and each distinct file type is recorded for the folder
        // refresh.
        database.runInTransaction {
            result.forEach {
                val fileType = HideFile.FileType.valueOf(it.type)
                database.getContentDao(fileType).insertFile(it)
                hideFilesGroups.add(fileType)
                Logger.d(TAG, "V1 rename folder and import record to v2 database," +
                        " fileType=${fileType.name}, originFolder=${File(oldFolderPath).name}" +
                        ", targetFolder=$targetFolderName")
            }
        }

        // The target folder is refreshed once per imported type, and only when at least one file
        // was imported.
        if (result.isNotEmpty()) {
            hideFilesGroups.forEach {
                onV2FolderChanged(context, it, targetFolderName, true)
            }
        }
        return result
    }

    /**
     * Every instance reports the same fixed id of 0.
     */
    override val id: Int = 0
}

/*
 * Implements FileOperations for v2 files on the Room tables. Most changes first remove rows by
 * realFilePath through removeRows, then insert or update them in a transaction, after which
 * refreshFolders tells LegacyFileProvider about each affected album. Moving a file to the trash
 * saves its old logicPath in lastFilePath, and restoring reads that path's parent directory back
 * as the album. cleanUp and clearFiles take the context from AppContextHolder, so init must have
 * run before them.
 */
package com.talrobex.hide.core.db

import android.content.Context
import com.talrobex.hide.AppContextHolder
import com.talrobex.hide.FileDatabase
import com.talrobex.hide.FilePathTools
import com.talrobex.hide.file.Folder
import com.talrobex.hide.file.HideFile
import com.talrobex.hide.operator.FileOperator
import com.talrobex.superlock.hide.impl.LegacyFileProvider
import java.io.File

/**
 * v2文件的索引：Room数据库中的内容表（Photo/Video/Audio/Doc）、回收站表与文件夹表。
 * v2的文件平铺在hide_v2目录下，所属相册只记在索引中（parent和logicPath）。
 */
class V2FileProvider : FileOperations {

    override val id: Int = FileOperator.Id.SECOND_OPERATOR

    /**
     * Only these four types have their own content table, and contentTypes() filters out RECYCLE
     * and any other type; this order also sets the order of listAllFiles.
     */
    private val contentTypes = listOf(
        HideFile.FileType.PHOTO, HideFile.FileType.VIDEO, HideFile.FileType.DOC, HideFile.FileType.AUDIO
    )

    /**
     * type holds the enum name; any other string makes valueOf throw IllegalArgumentException.
     */
    private fun typeOf(file: HideFile) = HideFile.FileType.valueOf(file.type)

    private fun contentTypes(fileTypes: List<HideFile.FileType>) = fileTypes.filter { it in contentTypes }

    // 重新统计这些文件所在相册的大小（回收站不是相册）
    private fun refreshFolders(context: Context, files: List<HideFile>, isAdd: Boolean) {
        // Sends one notification per distinct (type, album) pair: three photos and one video in
        // album A give two calls.
        files.map { typeOf(it) to it.parent }.distinct().forEach { (type, parent) ->
            if (type in contentTypes && parent != FilePathTools.TRASH) {
                LegacyFileProvider.onV2FolderChanged(context, type, parent, isAdd)
            }
        }
    }

    // 把文件的记录从内容表和回收站中删掉。删除要求整行相同，而传入的文件可能已改过字段，
    // 所以删的是按realFilePath从表中读出的那一行
    private fun removeRows(context: Context, files: List<HideFile>) {
        val database = FileDatabase.getInstance(context)
        val paths = files.map { it.realFilePath }.toSet()
        // A single transaction, so the content rows and recycle rows for the given paths are
        // removed together or not at all.
        database.runInTransaction {
            files.groupBy { typeOf(it) }.forEach { (type, list) ->
                if (type in contentTypes) database.getContentDao(type).run { deleteFiles(list.mapNotNull { findFile(it.realFilePath, false) }) }
            }
            val recycleDao = database.recycleDao()
            // Reads the whole recycle bin and keeps the rows whose path is among the given ones,
            // whatever their type.
            recycleDao.removeFiles(recycleDao.getRecycleFilesSync().filter { it.realFilePath in paths })
        }
    }

    override fun listFolders(context: Context, fileType: List<HideFile.FileType>, createDefaultFolder: Boolean): List<Folder> {
        val folderDao = FileDatabase.getInstance(context).folderDao()
        // Gathers the folder records of every requested content type; a RECYCLE request adds none.
        val folders = contentTypes(fileType).flatMap { folderDao.getFolders(it.name) }
        val type = contentTypes(fileType).firstOrNull()
        // A DEFAULT folder is written only when no requested type has any folder, and only for the
        // first content type, whose folders alone are then returned.
        if (folders.isEmpty() && createDefaultFolder && type != null) {
            val now = System.currentTimeMillis()
            folderDao.insertFolders(listOf(Folder(FilePathTools.DEFAULT, type.name, now, now)))
            return folderDao.getFolders(type.name)
        }
        return folders
    }

    override fun listFilesInFolder(context: Context, fileType: List<HideFile.FileType>, folderName: String): List<HideFile> {
        val database = FileDatabase.getInstance(context)
        return contentTypes(fileType).flatMap { database.getContentDao(it).getFolderFiles(folderName) }
    }

    /**
     * 删除相册：相册中的v2文件移入回收站（文件本身不动），再删掉相册记录
     */
    override fun listFilesInFolderWithMap(
        context: Context,
        fileType: List<HideFile.FileType>,
        folderPath: String,
        map: Map<String, File>?
    ): List<HideFile> {
        // Only the last path segment names the album: /x/Album gives Album.
        val folderName = File(folderPath).name
        val files = listFilesInFolder(context, fileType, folderName)
        // Moves the files to the recycle bin, which rewrites their fields, so the returned list
        // already holds the trash values.
        deleteFiles(context, files, true)
        val folderDao = FileDatabase.getInstance(context).folderDao()
        folderDao.deleteFolders(contentTypes(fileType).mapNotNull { folderDao.getFolder(it.name, folderName) })
        return files
    }

    /**
     * 相册重命名：改记录的parent和logicPath，旧相册记录换成新相册记录
     */
    override fun moveFolderFiles(
        context: Context,
        fileType: List<HideFile.FileType>,
        files: Map<String, File>,
        oldFolderPath: String,
        targetFolderName: String
    ): List<HideFile> {
        val oldName = File(oldFolderPath).name
        val database = FileDatabase.getInstance(context)
        val moved = listFilesInFolder(context, fileType, oldName)
        // moveFiles rewrites each file's album fields and notifies the new album as added, all
        // before the old folder records are deleted.
        moveFiles(context, moved, targetFolderName)
        contentTypes(fileType).forEach { type ->
            database.folderDao().getFolder(type.name, oldName)?.let { folder ->
                database.folderDao().deleteFolders(listOf(folder))
                LegacyFileProvider.onV2FolderChanged(context, type, targetFolderName, false)
            }
        }
        return moved
    }

    override fun listAllFiles(context: Context): List<HideFile> {
        val database = FileDatabase.getInstance(context)
        return contentTypes.flatMap { database.getContentDao(it).getAll() }
    }

    override fun listRecyclerFiles(context: Context): List<HideFile> {
        return FileDatabase.getInstance(context).recycleDao().getRecycleFilesSync()
    }

    /**
     * 取消隐藏后删除索引
     */
    override fun deleteFiles(context: Context, files: List<HideFile>) {
        removeRows(context, files)
        // The files' own parent fields name the albums to refresh.
        refreshFolders(context, files, false)
    }

    /**
     * isCrop为true时移入回收站：记下原逻辑路径（其所在目录名即原相册），否则彻底删除记录
     */
    override fun deleteFiles(context: Context, deleteFiles: List<HideFile>, isCrop: Boolean) {
        // Copies type and parent before the loop below sets parent to TRASH; without the copy,
        // refreshFolders would see only trash and notify no album.
        val folders = deleteFiles.map { HideFile().apply { type = it.type; parent = it.parent } }
        // Removing the rows first, recycle rows included, keeps the later insert from meeting an
        // existing row with the same realFilePath key.
        removeRows(context, deleteFiles)
        if (isCrop) {
            deleteFiles.forEach {
                // hideFiles later reads this path's directory name as the album to restore the
                // file to.
                it.lastFilePath = it.logicPath
                it.parent = FilePathTools.TRASH
                it.logicPath = FilePathTools.getTargetPath(
                    it.realFilePath, File(it.realFilePath).name, FilePathTools.TRASH, HideFile.FileType.RECYCLE
                )
                it.isDelete = true
                // Restamped so that the trash cover, chosen as the latest by lastModified, is the
                // most recently deleted file.
                it.lastModified = System.currentTimeMillis()
            }
            // Without isCrop, the rows are only removed and nothing is inserted.
            FileDatabase.getInstance(context).recycleDao().insertFiles(deleteFiles)
        }
        refreshFolders(context, folders, false)
    }

    override fun moveFiles(context: Context, moveFiles: List<HideFile>, targetFolderName: String) {
        val folders = moveFiles.map { HideFile().apply { type = it.type; parent = it.parent } }
        moveFiles.forEach {
            it.parent = targetFolderName
            it.logicPath = FilePathTools.getTargetPath(it.realFilePath, File(it.realFilePath).name, targetFolderName, typeOf(it))
        }
        val database = FileDatabase.getInstance(context)
        database.runInTransaction {
            moveFiles.groupBy { typeOf(it) }.forEach { (type, files) -> database.getContentDao(type).updateFiles(files) }
        }
        // The old albums are told of a removal, and the new one of an addition.
        refreshFolders(context, folders, false)
        refreshFolders(context, moveFiles, true)
    }

    /**
     * 相册封面：相册中最新的文件；回收站取最新删除的文件
     */
    override fun getFolderCover(context: Context, fileTypes: List<HideFile.FileType>, folderName: String): HideFile? {
        val database = FileDatabase.getInstance(context)
        // Each content type looks in its own table, and a non-content type looks at the trash only
        // when folderName is TRASH. Example: a photo at 100 and a trashed file at 200 give the
        // trashed file; with no candidates the result is null.
        return fileTypes.mapNotNull {
            when {
                it in contentTypes -> database.getContentDao(it).getLatestModifiedFile(folderName)
                folderName == FilePathTools.TRASH -> database.recycleDao().getLatestModifiedFileSync()
                else -> null
            }
        }.maxByOrNull { it.lastModified }
    }

    /**
     * 从回收站还原到原相册（原逻辑路径所在的目录名），没有时还原到默认相册
     */
    override fun hideFiles(context: Context, files: List<HideFile>) {
        files.forEach {
            // Example: lastFilePath /h/Album/a.jpg gives Album. A null path becomes the empty
            // string, whose parent is null, so the file goes to DEFAULT.
            val folder = File(it.lastFilePath ?: "").parentFile?.name
            it.parent = if (folder.isNullOrEmpty()) FilePathTools.DEFAULT else folder
            // lastFilePath now keeps the trash logicPath, and the new logicPath is built under the
            // restored album.
            it.lastFilePath = it.logicPath
            it.logicPath = FilePathTools.getTargetPath(it.realFilePath, File(it.realFilePath).name, it.parent!!, typeOf(it))
            it.isDelete = false
        }
        // The old rows, recycle ones included, are removed before importFiles inserts the restored
        // records and notifies their albums.
        removeRows(context, files)
        importFiles(context, files, "")
    }

    override fun getFileCount(context: Context): Int {
        // Counts only the rows in the recycle bin.
        return FileDatabase.getInstance(context).recycleDao().getCountSync()
    }

    override fun listFilesOfType(context: Context, fileType: HideFile.FileType): List<HideFile> {
        return FileDatabase.getInstance(context).getContentDao(fileType).getAll()
    }

    /**
     * 删除回收站中放入时间超过size（毫秒）的记录
     */
    override fun updateSize(context: Context, size: Long) {
        val recycleDao = FileDatabase.getInstance(context).recycleDao()
        // The cutoff is now minus size: with now at 1,000,000 and size at 600,000, the cutoff
        // passed on is 400,000.
        recycleDao.deleteExpiredFiles(recycleDao.getExpiredFiles(System.currentTimeMillis() - size))
    }

    override fun cleanUp(files: List<HideFile>) {
        // Removes the rows without refreshing any album, unlike deleteFiles.
        removeRows(AppContextHolder.context, files)
    }

    override fun countFiles(context: Context, fileType: HideFile.FileType): Int {
        return FileDatabase.getInstance(context).getContentDao(fileType).countAll()
    }

    override fun importFiles(context: Context, importFiles: List<HideFile>, targetFolderPath: String): Boolean {
        val database = FileDatabase.getInstance(context)
        database.runInTransaction {
            // Rows are inserted per type in one transaction, and the result is true whenever no
            // exception is thrown.
            importFiles.groupBy { typeOf(it) }.forEach { (type, files) -> database.getContentDao(type).insertFiles(files) }
        }
        refreshFolders(context, importFiles, true)
        return true
    }

    /**
     * 新建相册：已有同名相册时返回false，否则为每种类型写入相册记录
     */
    override fun canImportFiles(context: Context, fileTypes: List<HideFile.FileType>, folderName: String): Boolean {
        val folderDao = FileDatabase.getInstance(context).folderDao()
        val types = contentTypes(fileTypes)
        // If any requested type already has an album with this name, the whole creation stops.
        if (types.any { folderDao.getFolder(it.name, folderName) != null }) return false
        val now = System.currentTimeMillis()
        // All types share one timestamp; when no content type is requested, nothing is written and
        // true is still returned.
        folderDao.insertFolders(types.map { Folder(folderName, it.name, now, now) })
        return true
    }

    override fun clearFiles(files: List<HideFile>) {
        removeRows(AppContextHolder.context, files)
    }
}

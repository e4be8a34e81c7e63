/*
 * Implements FileQuery by asking every database from the factory the same question and merging the
 * answers: counts are summed, lists are concatenated, and the newest file wins as a folder cover.
 * No state is kept besides the factory, so each call goes through getDatabases again.
 */
package com.talrobex.hide.core.query

import android.content.Context
import com.talrobex.hide.core.db.DatabaseProviderFactory
import com.talrobex.hide.file.Folder
import com.talrobex.hide.file.HideFile

class FileQuerySupport(private val databaseFactory: DatabaseProviderFactory) : FileQuery {

    override fun getFileCount(context: Context, fileType: HideFile.FileType): Int {
        return databaseFactory.getDatabases().sumBy {
            it.countFiles(context, fileType)
        }
    }

    override fun getRecyclerPoolCount(context: Context): Int {
        return databaseFactory.getDatabases().sumBy {
            it.getFileCount(context)
        }
    }

    override fun getLastFiles(context: Context, fileTypes: List<HideFile.FileType>, folderPath: String): HideFile? {
        // Databases with no cover are dropped; if none has one the result is null, otherwise
        // covers modified at 100 and 250 yield the 250 one.
        return databaseFactory.getDatabases().mapNotNull {
            it.getFolderCover(context, fileTypes, folderPath)
        }.maxByOrNull { it.lastModified }
    }

    override fun getFolders(context: Context, fileTypes: List<HideFile.FileType>, createDefaultIfEmpty: Boolean): List<Folder> {
        val rawList = databaseFactory.getDatabases().map {
            it.listFolders(context, fileTypes, createDefaultIfEmpty)
        }.fold(ArrayList<Folder>()) { acc, list ->
            acc.apply { addAll(list) }
        }
        // 同名文件夹合并，累加数量
        return HashMap<String, Folder>().also { result ->
            rawList.forEach { item ->
                val key = item.nameAlias
                // Folders from different databases with the same nameAlias collapse into the first
                // one seen, whose size is raised in place, so sizes 3 and 5 give one folder of 8;
                // HashMap leaves the returned order unspecified.
                result[key]?.apply {
                    size += item.size
                } ?: result.put(key, item)
            }
        }.values.toList()
    }

    override fun getTargetTypeFiles(context: Context, fileType: HideFile.FileType): List<HideFile> {
        // Results keep database order and are not sorted, unlike the folder and recycle lists
        // below.
        return databaseFactory.getDatabases().map {
            it.listFilesOfType(context, fileType)
        }.fold(ArrayList<HideFile>()) { acc, list ->
            acc.apply { addAll(list) }
        }
    }

    override fun getTargetFolderFiles(context: Context, fileTypes: List<HideFile.FileType>, folder: String): List<HideFile> {
        // Newest first; the sort is stable, so files with equal lastModified keep their database
        // order.
        return databaseFactory.getDatabases().asSequence()
            .map { it.listFilesInFolder(context, fileTypes, folder) }
            .flatten()
            .toList()
            .sortedByDescending { it.lastModified }
    }

    override fun getRecyclerFiles(context: Context): List<HideFile> {
        return databaseFactory.getDatabases().asSequence()
            .map { it.listRecyclerFiles(context) }
            .flatten()
            .toList()
            .sortedByDescending { it.lastModified }
    }

}

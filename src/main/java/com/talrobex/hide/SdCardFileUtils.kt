/*
 * Writes to the removable sd card by mapping a file path to a document uri inside the persisted
 * tree grant, then calling DocumentsContract. The grant is looked up lazily and cached. Creating a
 * file first creates any missing parent folders recursively. Copy, move and delete report failure
 * as false or null rather than throwing.
 */
package com.talrobex.hide

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * 外置sd卡上的文件操作。应用不能直接写外置sd卡，只能通过用户授权过的目录树（SAF tree uri，
 * 授权的是sd卡根目录）新建、写入和删除文档；读取仍用普通的File。
 */
object SdCardFileUtils {

    private var treeUri: Uri? = null

    /**
     * 取出已持久授权且可写的目录树，没有授权时为null
     */
    fun prepare(context: Context) {
        // With several persisted grants, the first writable one in list order wins; if there is
        // none, treeUri stays null.
        treeUri = context.contentResolver.persistedUriPermissions.firstOrNull { it.isWritePermission }?.uri
    }

    /**
     * sd卡上文件对应的文档uri：树的文档id加上相对sd卡根目录的路径
     */
    private fun documentUri(context: Context, file: File, root: String = FilePathTools.SDCard_ex): Uri? {
        // Looked up only while nothing is cached, so a grant given later is seen only after
        // prepare is called again.
        if (treeUri == null) prepare(context)
        val tree = treeUri ?: return null
        val rootId = DocumentsContract.getTreeDocumentId(tree)
        // Example: root /mnt/sd and file /mnt/sd/hide/a.jpg give relative hide/a.jpg. A tree id
        // ending in a colon, such as sd:, then yields sd:hide/a.jpg; otherwise a slash joins the
        // two.
        val relative = file.absolutePath.removePrefix(root).trim(File.separatorChar)
        val docId = when {
            relative.isEmpty() -> rootId
            rootId.endsWith(":") -> rootId + relative
            else -> "$rootId/$relative"
        }
        return DocumentsContract.buildDocumentUriUsingTree(tree, docId)
    }

    fun createFolder(context: Context, folder: File): Boolean {
        if (folder.exists()) return true
        val parent = folder.parentFile ?: return false
        // Recurses up to the first existing ancestor, then creates each missing level on the way
        // back down; a path with no parent gives false.
        if (!createFolder(context, parent)) return false
        val parentUri = documentUri(context, parent) ?: return false
        return runCatching {
            DocumentsContract.createDocument(context.contentResolver, parentUri, DocumentsContract.Document.MIME_TYPE_DIR, folder.name)
        }.getOrNull() != null
    }

    /**
     * 新建空文件，重名时换一个不冲突的名字；失败时返回null
     */
    fun createFile(context: Context, file: File): File? {
        val parent = file.parentFile ?: return null
        if (!createFolder(context, parent)) return null
        val target = getUniqueFile(file)
        val parentUri = documentUri(context, parent) ?: return null
        return runCatching {
            DocumentsContract.createDocument(context.contentResolver, parentUri, "application/octet-stream", target.name)
        }.getOrNull()?.let { target }
    }

    /**
     * 目标已存在时在文件名前加序号，例如 "1_a.jpg"
     */
    fun getUniqueFile(file: File): File {
        // Example: with a.jpg and 1_a.jpg present, the loop returns 2_a.jpg, because the prefix is
        // always added to the original name.
        var target = file
        var index = 1
        while (target.exists()) {
            target = File(file.parentFile, "${index++}_${file.name}")
        }
        return target
    }

    fun copyFile(context: Context, source: File, target: File): Boolean = runCatching {
        val output = if (FilePathTools.isCurExSdCardFile(target.absolutePath)) {
            // runCatching is inline, so return false here leaves copyFile itself. An existing
            // target is reused; a missing one is created first and may get a new name.
            val targetFile = if (target.exists()) target else createFile(context, target) ?: return false
            context.contentResolver.openOutputStream(documentUri(context, targetFile) ?: return false)
        } else {
            FileOutputStream(target)
        } ?: return false
        // use closes both streams even when the copy throws, and any exception becomes false
        // through getOrDefault.
        FileInputStream(source).use { input -> output.use { input.copyTo(it) } }
        true
    }.getOrDefault(false)

    /**
     * 复制后删除源文件
     */
    fun moveFile(context: Context, source: File, target: File): Boolean =
        copyFile(context, source, target) && deleteFile(context, source)

    fun deleteFile(context: Context, file: File): Boolean {
        val uri = documentUri(context, file) ?: return false
        // A missing grant or any provider exception gives false.
        return runCatching { DocumentsContract.deleteDocument(context.contentResolver, uri) }.getOrDefault(false)
    }

    /**
     * 删除文件夹下的全部内容，root为sd卡根目录
     */
    fun removeFromRoot(context: Context, folder: File, root: String) {
        // Only direct children are listed. A missing folder lists null, so nothing happens, and
        // failed deletes are ignored.
        folder.listFiles()?.forEach { child ->
            documentUri(context, child, root)?.let { uri ->
                runCatching { DocumentsContract.deleteDocument(context.contentResolver, uri) }
            }
        }
    }
}

/*
 * Routes hidden-file actions to the operators in OperatorPool and keeps each operator's database
 * index and the listener in step with what the operators report. For per-file actions it drops
 * entries with an empty real path, and for most of them also entries whose physical file is gone.
 * It then splits the rest with FilePathTools.isV2File: the default operator gets the other files
 * and the fallback operator gets the V2 files. Files each operator returns are written to the
 * index for that operator's id, then the merged list goes once to the CompositeFileListener.
 * Folder-level actions run every pooled operator in turn and use a Transition to undo collected
 * moves when one operator or index step fails.
 */
package com.talrobex.hide.operator

import android.content.Context
import android.text.TextUtils
import com.talrobex.hide.AppContextHolder
import com.talrobex.hide.FilePathTools
import com.talrobex.hide.naming.OperatorPool
import com.talrobex.hide.naming.Transition
import com.talrobex.hide.core.db.DatabaseProviderFactory
import com.talrobex.hide.listener.CompositeFileListener
import com.talrobex.hide.file.HideFile
import java.io.File

/**
 * databaseFactory gives the index operations for each operator id, and actionRegister gets one
 * callback per public call, after all operators have run.
 */
class FileOperatorWrapper(val databaseFactory: DatabaseProviderFactory,private val actionRegister:CompositeFileListener):
    FileOperator {

    /**
     * Result holds only files an operator reports as un-hidden, and their index rows are then
     * deleted under that operator's id. Example: three inputs, one with an empty path, one missing
     * on disk and one V2. The fallback operator gets one file and the default operator gets an
     * empty list.
     */
    override fun unHideFile(
        files: List<HideFile>,
        targetFolderPath: String?,
        isFixedSelected: Boolean
    ): List<HideFile> {
        val v1 = arrayListOf<HideFile>()
        val v2 = arrayListOf<HideFile>()
        //处理下无效文件，认为实际物理文件已经不存在是无效文件
        val validHideFiles = arrayListOf<HideFile>()
        // A file counts as valid only if its real path is non-empty and the file still exists on
        // disk.
        for (hideFile in files) {
            if (!TextUtils.isEmpty(hideFile.realFilePath)) {
                val f = File(hideFile.realFilePath)
                if (f.exists()) {
                    validHideFiles.add(hideFile)
                }
            }
        }
        // Each valid file lands in exactly one group, so no file is handed to both operators.
        for (hideFile in validHideFiles) {
            if (FilePathTools.isV2File(
                    AppContextHolder.context,
                    hideFile.realFilePath
                )
            ) {
                v2.add(hideFile)
            } else {
                v1.add(hideFile)
            }
        }
        val result = arrayListOf<HideFile>()
        var  operator = OperatorPool.defaultOperator
        // Unlike deleteFile and moveFile, this calls both operators even when their group is
        // empty. A null return adds nothing and leaves the index untouched.
        var unHiddenFiles = operator.unHideFile(v1,targetFolderPath,isFixedSelected)
        if(unHiddenFiles != null){
            result.addAll(unHiddenFiles)
            //    删除本地索引
            databaseFactory.getFileOperations(operator.getId())
                .deleteFiles(AppContextHolder.context,unHiddenFiles)
        }
        operator = OperatorPool.fallbackOperator
        unHiddenFiles = operator.unHideFile(v2,targetFolderPath,isFixedSelected)
        if(unHiddenFiles != null){
            result.addAll(unHiddenFiles)
            //    删除本地索引
            databaseFactory.getFileOperations(operator.getId())
                .deleteFiles(AppContextHolder.context,unHiddenFiles)
        }
        // The listener is notified even when result is empty.
        actionRegister.onFilesDeleted(AppContextHolder.context,result)
        return result
    }

    /**
     * Same filter, split and operator order as unHideFile. Here returned files are added back to
     * the index through hideFiles, and the listener gets onFilesChanged.
     */
    override fun restore(files: List<HideFile>): List<HideFile> {
        val v1 = arrayListOf<HideFile>()
        val v2 = arrayListOf<HideFile>()
        //处理下无效文件，认为实际物理文件已经不存在是无效文件
        val validHideFiles = arrayListOf<HideFile>()
        for (file in files) {
            if (!TextUtils.isEmpty(file.realFilePath)) {
                val f = File(file.realFilePath)
                if (f.exists()) {
                    validHideFiles.add(file)
                }
            }
        }
        for (file in validHideFiles) {
             if (FilePathTools.isV2File(AppContextHolder.context, file.realFilePath)) {
                v2.add(file)
            }else{
                 v1.add(file)
            }
        }
        val result = arrayListOf<HideFile>()
        var operator = OperatorPool.defaultOperator
        var selectedFiles = operator.restore(v1)
        if (selectedFiles != null) {
            result.addAll(selectedFiles)
            //    添加本地索引
            databaseFactory.getFileOperations(operator.getId())
                .hideFiles(AppContextHolder.context,selectedFiles)
        }
        operator = OperatorPool.fallbackOperator
        selectedFiles = operator.restore(v2)
        if (selectedFiles != null) {
            result.addAll(selectedFiles)
            //    添加本地索引
            databaseFactory.getFileOperations(operator.getId())
                .hideFiles(AppContextHolder.context,selectedFiles)
        }
        actionRegister.onFilesChanged(AppContextHolder.context,result)
        return result
    }

    /**
     * An empty input returns null before any operator, index or listener call. Otherwise only the
     * fallback operator imports. If it returns null, the caller gets an empty list and the
     * listener is still called.
     */
    override fun importFile(
        files: List<HideFile>,
        targetFolderName: String,
        removeOrigin: Boolean
    ): List<HideFile>? {
        if (files.isEmpty()) return null
        val result = arrayListOf<HideFile>()
        val operator = OperatorPool.fallbackOperator
        val importFiles = operator.importFile(files, targetFolderName, removeOrigin)
        if (importFiles != null) {
            result.addAll(importFiles)
            databaseFactory.getFileOperations(operator.getId())
                .importFiles(AppContextHolder.context,importFiles,targetFolderName)
        }
        actionRegister.onFilesCopied(AppContextHolder.context,result,targetFolderName,removeOrigin)
        return result
    }

    /**
     * Only entries with an empty path are dropped here. Files missing on disk are still passed on.
     * moveToRecycler reaches the operator, the index and the listener unchanged.
     */
    override fun deleteFile(files: List<HideFile>, moveToRecycler: Boolean): List<HideFile> {
        val v1 = arrayListOf<HideFile>()
        val v2 = arrayListOf<HideFile>()
        //处理下无效文件
        val validHideFiles = arrayListOf<HideFile>()
        for (file in files) {
            if (!TextUtils.isEmpty(file.realFilePath)) {
                validHideFiles.add(file)
            }
        }
        for (file in validHideFiles) {
            if (FilePathTools.isV2File(AppContextHolder.context, file.realFilePath)) {
                v2.add(file)
            }else{
                v1.add(file)
            }
        }
        val result = arrayListOf<HideFile>()
        // A group is sent to its operator only when it has files, so an empty group causes no
        // operator or index call.
        if(!v1.isNullOrEmpty()){
            var operator = OperatorPool.defaultOperator
            var recoverFiles = operator.deleteFile(v1,moveToRecycler)
            if (recoverFiles!=null) {
                result.addAll(recoverFiles)
                databaseFactory.getFileOperations(operator.getId())
                    .deleteFiles(AppContextHolder.context,recoverFiles,moveToRecycler)
            }
        }
        if(!v2.isNullOrEmpty()){
            val operator = OperatorPool.fallbackOperator
            val recoverFiles = operator.deleteFile(v2,moveToRecycler)
            if (recoverFiles!=null) {
                result.addAll(recoverFiles)
                databaseFactory.getFileOperations(operator.getId())
                    .deleteFiles(AppContextHolder.context,recoverFiles,moveToRecycler)
            }
        }
        actionRegister.onFilesDeleted(AppContextHolder.context,result,moveToRecycler)
        return result
    }

    /**
     * Only clears rows in the fallback operator's index. No operator, other index or listener is
     * involved.
     */
    override fun recoverFiles(files: List<HideFile>) {
        val operator = OperatorPool.fallbackOperator
        databaseFactory.getFileOperations(operator.getId())
            .clearFiles(files)
    }

    /**
     * Works through the pool in order. Each operator creates the folder, then its index is asked
     * canImportFiles. The first false from either step is returned at once, and later operators
     * are not tried. An empty pool yields true.
     */
    override fun createFolder(context: Context, fileTypes: List<HideFile.FileType>, folderName: String): Boolean {
        for (operator in OperatorPool.operators) {
            val createFolder = operator.createFolder(context, fileTypes, folderName)
            if (!createFolder){
                return createFolder
            }
            val canImportFiles = databaseFactory
                .getFileOperations(operator.getId())
                .canImportFiles(context, fileTypes, folderName)
            if (!canImportFiles){
                return canImportFiles
            }
        }
        return true
    }

    /**
     * Returns false with an empty map for an empty path. Otherwise every operator must succeed
     * before any index or listener work happens.
     */
    override fun deleteAlbum(folderPath: String, fileTypes: List<HideFile.FileType>): Pair<Boolean, Map<String, File>> {
        val result:Map<String,File> = hashMapOf()
        if(TextUtils.isEmpty(folderPath)){
            return Pair(false,result)
        }
        // Rollback action. It flattens the File values of all maps collected so far into one list
        // and passes them to FilePathTools.deleteFiles.
        var transition = Transition.create<Map<String, File>>{
            val files = mutableListOf<File>()
            for (map in it){
                files.addAll(map.values)
            }
            FilePathTools.deleteFiles(AppContextHolder.context,files)
        }
        for (operator in OperatorPool.operators) {
            val deleteAlbum = operator.deleteAlbum(folderPath,fileTypes)
            // The map is added before the success check, so a failing operator's partial results
            // are also covered by roll.
            transition.add(deleteAlbum.second)
            if (!deleteAlbum.first){
                transition.roll()
                return Pair(false,result)
            }
        }
        // Maps are merged with putAll in snapshot order. If two operators report the same key, the
        // later File wins.
        val snapshot = transition.snapshot()
        val moveSuccessFiles = hashMapOf<String, File>()
        snapshot.map {
            moveSuccessFiles.putAll(it)
        }
        val result1 = mutableListOf<HideFile>()
        // Every index in the factory is queried, not only those of pooled operators. A null answer
        // is skipped rather than treated as failure.
        for (operator in databaseFactory.fileOperations) {
            val folderFiles = operator.listFilesInFolderWithMap(
                AppContextHolder.context, fileTypes,
                folderPath, moveSuccessFiles
            )
            if (folderFiles != null) {
                result1.addAll(folderFiles)
            }
        }
        // The transition is cleared before the album's hide entry is deleted, so nothing later in
        // this method can roll back the moves.
        transition.clear()
        FilePathTools.deleteHideFile(AppContextHolder.context,folderPath)
        actionRegister.onFilesAdded(AppContextHolder.context, fileTypes, folderPath, result1)
        return Pair(true,moveSuccessFiles)
    }

    /**
     * Returns null for an empty target folder. Temp files are dropped together with missing ones,
     * and a group is sent on only if it has files.
     */
    override fun moveFile(files: List<HideFile>, targetFolder: String): List<HideFile>? {
        if(TextUtils.isEmpty(targetFolder)){
            return null
        }
        val v2 = arrayListOf<HideFile>()
        val v1 = arrayListOf<HideFile>()
        val result = arrayListOf<HideFile>()
        //处理下无效文件，认为实际物理文件已经不存在是无效文件
        val validHideFiles = arrayListOf<HideFile>()
        for (file in files) {
            if (!TextUtils.isEmpty(file.realFilePath)) {
                val f = File(file.realFilePath)
                if (f.exists() && !FilePathTools.isTempFile(file.realFilePath)) {
                    validHideFiles.add(file)
                }
            }
        }
        for (file in validHideFiles) {
            if (FilePathTools.isV2File(AppContextHolder.context, file.realFilePath)) {
                v2.add(file)
            }else{
                v1.add(file)
            }
        }
        if(!v1.isNullOrEmpty()){
            var operator = OperatorPool.defaultOperator
            val moveSuccessFiles = operator.moveFile(v1,targetFolder)
            if (moveSuccessFiles != null) {
                result.addAll(moveSuccessFiles)
                databaseFactory.getFileOperations(operator.getId())
                    .moveFiles(AppContextHolder.context,moveSuccessFiles,targetFolder)
            }
        }
        if(!v2.isNullOrEmpty()){
            var operator = OperatorPool.fallbackOperator
            val moveSuccessFiles = operator.moveFile(v2,targetFolder)
            if (moveSuccessFiles != null) {
                result.addAll(moveSuccessFiles)
                databaseFactory.getFileOperations(operator.getId())
                    .moveFiles(AppContextHolder.context,moveSuccessFiles,targetFolder)
            }
        }
        actionRegister.onFilesRelocated(AppContextHolder.context,result,targetFolder)
        return result
    }

    /**
     * Rejects empty arguments and an originPath equal to targetDirPathName. The rename target is
     * resolved against the parent of originPath. Example: originPath "/a/b" and target "c" make
     * the rollback pass "/a/c" to FilePathTools.deleteHideFile.
     */
    override fun reNameFolder(
        fileTypes: List<HideFile.FileType>,
        originPath: String,
        targetDirPathName: String
    ): Pair<Boolean, Map<String, File>>{
        val result = hashMapOf<String, File>()
        if(originPath.isEmpty()
            || targetDirPathName.isEmpty()
            || originPath == targetDirPathName){
            return Pair(false,result)
        }
        // With no parent directory there is nowhere to place the renamed folder, so it fails
        // before any operator runs.
        val parent = File(originPath).parent ?: return Pair(false,result)
        var transition = Transition.create<Map<String, File>>{
            val file = File(parent,targetDirPathName)
            FilePathTools.deleteHideFile(AppContextHolder.context,file.absolutePath)
        }
        for (operator in OperatorPool.operators) {
            val copyFiles =
                operator.reNameFolder(fileTypes, originPath, targetDirPathName)
            // As in deleteAlbum, partial results are recorded before the check so roll can cover
            // them.
            transition.add(copyFiles.second)
            if (!copyFiles.first){
                transition.roll()
                return Pair(false,result)
            }
        }
        val moveSuccessFiles = hashMapOf<String, File>()
        transition.snapshot().map {
            moveSuccessFiles.putAll(it)
        }

        val result1 = mutableListOf<HideFile>()
        for (operator in databaseFactory.fileOperations) {
            // Unlike deleteAlbum, a null from any index here rolls back the whole rename and
            // returns false, even after earlier indexes were updated.
            val folderFiles = operator.moveFolderFiles(
                AppContextHolder.context, fileTypes,
                moveSuccessFiles, originPath, targetDirPathName
            )
            if (folderFiles != null) {
                result1.addAll(folderFiles)
            } else {
                // 异常，回滚
                transition.roll()
                return Pair(false, result)
            }
        }
        // Only after the transition is cleared is the origin folder's hide entry removed, and then
        // the listener is told the old and new paths.
        transition.clear()
        FilePathTools.deleteHideFile(AppContextHolder.context,originPath)
        actionRegister.onFilesMoved(
            AppContextHolder.context,
            fileTypes,
            result1,
            originPath,
            targetDirPathName
        )
        return Pair(true,moveSuccessFiles)
    }

    /**
     * Only the fallback operator's index is cleaned. The operators themselves are not called.
     */
    override fun clearRedundancyFiles(files: List<HideFile>) {
        val operator = OperatorPool.fallbackOperator
        databaseFactory.getFileOperations(operator.getId())
            .cleanUp(files)
    }

    /**
     * For each operator, the recycler purge runs first, then that operator's index updateSize is
     * called with the same timeout.
     */
    override fun deleteRecyclerOutOfFile(context: Context, timeout: Long) {
        for (operator in OperatorPool.operators) {
            operator.deleteRecyclerOutOfFile(context,timeout)
            databaseFactory.getFileOperations(operator.getId())
                .updateSize(context,timeout)
        }
    }

    /**
     * The wrapper's own id is a fixed -1, not taken from any pooled operator.
     */
    override fun getId(): Int = -1
}

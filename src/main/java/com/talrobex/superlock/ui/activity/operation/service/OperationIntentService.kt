/*
 * Runs move, delete, hide and unhide jobs on the service's worker thread. Each companion start
 * function builds an intent whose ACTION_TAG names the job, parks its file list in requestFiles
 * and starts the service. onHandleIntent reads the tag, takes the list back out and calls
 * AppContextHolder.fileOperator. It then logs the result and hands a reporter Runnable to
 * ThreadUtils.runOnUiThread. AppContextHolder.isHandlingIntent is set to true when handling starts
 * and set back to false after the when block.
 */
package com.talrobex.superlock.ui.activity.operation.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.talrobex.framework.utils.ThreadUtils
import com.talrobex.framework.utils.log.Logger
import com.talrobex.hide.FilePathTools
import com.talrobex.hide.file.HideFile
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * IntentService that runs queued hide, unhide, move and delete requests one at a time on a worker
 * thread. File lists do not travel in the intent: each request's list is kept here under the id
 * that its intent carries in FILE_HIDE_INFO_LIST, so a later request can't replace it.
 */
class OperationIntentService(name: String) : IntentService(name) {
    companion object {
        const val FILE_HIDE_INFO_LIST = "fileHideInfoList"
        const val DELETE_FILE_TAG = "deleteFileTag"
        const val HIDE_FILE_TAG = "hide_file_tag"
        const val UN_HIDE_FILE_TAG = "unHideFileTag"
        const val MOVE_FILE_DIR_TAG = "moveFileDirTag"
        const val ACTION_TAG = "action_tag"
        const val TARGET_DIR_PATH = "targetDirPath"
        const val IS_SELECT_FIXED = "is_select_fixed"
        const val SCALE_FACTOR = 0.88f

        const val PARENT_DIR_NAME = "parent_dir_name"
        const val IS_SELECT = "isSelect"
        const val IS_IN_TRASH = "isInTrash"
        const val MOVE_TAG_LIST = "MOVE_TAG_LIST"
        const val MOVE_TAG_DIR_NAME = "move_tag_dir_name"

        val TAG: String = OperationIntentService::class.java.simpleName

        /**
         * Shared by the threads that call the start functions and by the worker thread, hence a
         * concurrent map; an entry lives from keepFiles until takeFiles removes it.
         */
        private val requestFiles = ConcurrentHashMap<Int, List<HideFile>>()
        /**
         * Source of request ids; incrementAndGet issues 1, then 2 and so on, so two requests
         * started back to back keep separate lists.
         */
        private val lastRequest = AtomicInteger()

        /**
         * toList takes a snapshot, so later changes to the caller's list do not reach the queued
         * job. Only the int id goes into the intent, and it must be stored before launchService so
         * the worker finds an entry for it.
         */
        private fun keepFiles(intent: Intent, files: List<HideFile>) {
            val id = lastRequest.incrementAndGet()
            requestFiles[id] = files.toList()
            intent.putExtra(FILE_HIDE_INFO_LIST, id)
        }

        /**
         * Removing while reading means each list is used once and finished jobs do not stay in the
         * map. An intent without the extra reads 0, which keepFiles does not hand out until the
         * counter wraps, so it yields an empty list.
         */
        private fun takeFiles(intent: Intent): List<HideFile> =
            requestFiles.remove(intent.getIntExtra(FILE_HIDE_INFO_LIST, 0)) ?: emptyList()


        /**
         * The target folder travels as PARENT_DIR_NAME; the handler skips the job if that extra is
         * missing or the list is empty.
         */
        fun moveFiles(context: Context, dirName: String, fileHideInfoList: List<HideFile>) {
            val intent = Intent(context, OperationIntentService::class.java)
            intent.putExtra(ACTION_TAG, MOVE_FILE_DIR_TAG)
            intent.putExtra(PARENT_DIR_NAME, dirName)
            val bundle = Bundle()
            keepFiles(intent, fileHideInfoList)
            intent.putExtras(bundle)
            launchService(context, intent)

        }

        /**
         * isSelectFixed defaults to false and is passed on to unHideFiles and updateMediaStore.
         */
        fun startUnhideFiles(context: Context, isInTrash: Boolean, targetDirPath: String, fileHideInfoList: List<HideFile>, isSelectFixed : Boolean = false) {
            val intent = Intent(context, OperationIntentService::class.java)
            intent.putExtra(ACTION_TAG, UN_HIDE_FILE_TAG)
            intent.putExtra(IS_IN_TRASH, isInTrash)
            intent.putExtra(TARGET_DIR_PATH, targetDirPath)
            intent.putExtra(IS_SELECT_FIXED, isSelectFixed)

            keepFiles(intent, fileHideInfoList)
            val bundle = Bundle()
            intent.putExtras(bundle)
            launchService(context, intent)

        }
        /**
         * IS_SELECT is not put on this intent, so the handler reads its default and runs with
         * needDelSrcFile true.
         */
        fun startHideFiles(context: Context, dirName: String, selectItemInoList: List<HideFile>) {
            val intent = Intent(context, OperationIntentService::class.java)
            intent.putExtra(MOVE_TAG_DIR_NAME, dirName)
            intent.putExtra(ACTION_TAG, HIDE_FILE_TAG)

            keepFiles(intent, selectItemInoList)
            launchService(context, intent)
        }
        /**
         * isSelectFileFromMain takes effect only when isInTrash is false; the handler masks it
         * otherwise.
         */
        fun startDeleteFiles(context: Context, isSelectFileFromMain: Boolean, isInTrash: Boolean, fileHideInfoList: List<HideFile>) {
            val intent = Intent(context, OperationIntentService::class.java)
            intent.putExtra(ACTION_TAG, DELETE_FILE_TAG)
            intent.putExtra(IS_IN_TRASH, isInTrash)
            intent.putExtra(IS_SELECT, isSelectFileFromMain)

            keepFiles(intent, fileHideInfoList)
            intent.putExtras(Bundle())
            launchService(context, intent)
        }


        private fun launchService(context: Context, intent: Intent) {
            context.startService(intent)
        }
    }

    /**
     * IntentService calls this on its single worker thread, one intent at a time, so jobs run in
     * the order they were started.
     */
    override fun onHandleIntent(intent: Intent?) {
        com.talrobex.hide.AppContextHolder.isHandlingIntent = true
        intent?.apply {
            when (getStringExtra(ACTION_TAG)) {
                MOVE_FILE_DIR_TAG -> {
                    // A missing PARENT_DIR_NAME skips the whole move, including the reporter.
                    getStringExtra(PARENT_DIR_NAME)?.also {
                        val fileHideInfoList = takeFiles(this)
                        // Needed because the next steps index the first element.
                        if (fileHideInfoList.isEmpty()) return
                        // Taken from the first file only.
                        val from = fileHideInfoList[0].parent
                        // Files moved out of the recycle bin are restored first, then moved.
                        val files = if (from == FilePathTools.TRASH) com.talrobex.hide.AppContextHolder.wrapper.restore(fileHideInfoList) else fileHideInfoList
                        // it is the PARENT_DIR_NAME value; the restored list is moved when the
                        // source is TRASH, otherwise the list as taken.
                        com.talrobex.hide.AppContextHolder.fileOperator.moveFiles(files, it)
                        // The count logged is the size of the list as taken, not the number
                        // actually moved.
                        Logger.d("FileManager", "--- Move files from=$from to targetFolder=$it done,  moveCount=${fileHideInfoList.size} ---")
                        fileHideInfoList.forEach { file ->
                            Logger.d("FileManager", file.toString())
                        }

                        // MoveFileTagReporter is an object, so the same instance is posted every
                        // time and no count is reported.
                        ThreadUtils.runOnUiThread(MoveFileTagReporter)
                    }
                }

                DELETE_FILE_TAG -> {
                    val isInTrash = getBooleanExtra(IS_IN_TRASH, false)
                    // A trash delete always passes false: IS_SELECT true with IS_IN_TRASH true
                    // gives true && false, which is false.
                    val isSelectFileFromMain = getBooleanExtra(IS_SELECT, false) && !isInTrash
                    val fileHideInfoList = takeFiles(this)
                    if (fileHideInfoList.isEmpty()) return
                    val from = fileHideInfoList[0].parent
                    val list = com.talrobex.hide.AppContextHolder.fileOperator.deleteFiles(fileHideInfoList, isSelectFileFromMain)
                    // A null result from deleteFiles counts as 0; the reporter gets the size of
                    // the returned list.
                    val deleteCount = list?.size ?: 0
                    Logger.d("FileManager", "--- Delete files from folder=$from done, deleteCount=$deleteCount ---")
                    list?.forEach { file ->
                        Logger.d("FileManager", file.toString())
                    }
                    ThreadUtils.runOnUiThread(DeleteFileTagReporter(deleteCount))
                }

                HIDE_FILE_TAG -> {
                    // Defaults to true, and startHideFiles never sets IS_SELECT, so jobs it starts
                    // always run with needDelSrcFile true.
                    val needDelSrcFile = getBooleanExtra(IS_SELECT, true)
                    // A missing folder name becomes an empty string that is passed to hideFiles.
                    val moveFileDirName = getStringExtra(MOVE_TAG_DIR_NAME) ?: ""
                    // Unlike the other branches, an empty list does not end the handler early; it
                    // is passed on to hideFiles.
                    val selectItemInoList = takeFiles(this)

                    val succeedList = com.talrobex.hide.AppContextHolder.fileOperator.hideFiles(selectItemInoList, moveFileDirName, needDelSrcFile)
                    val succeedCount = succeedList?.size ?: 0
                    //update media store
                    if (needDelSrcFile) {
                        // Runs only when sources are removed, and succeedList is passed even when
                        // it is null.
                        FilePathTools.updateMediaStore(this@OperationIntentService, succeedList)
                    }
                    Logger.d("FileManager", "--- Import files into $moveFileDirName done, removeOrigin=$needDelSrcFile count=$succeedCount ---")
                    ThreadUtils.runOnUiThread(HideFileTagReporter(succeedCount))
                }
                UN_HIDE_FILE_TAG -> {
                    // also returns its non-null receiver, so the elvis return at the end of this
                    // block fires only when TARGET_DIR_PATH is missing.
                    getStringExtra(TARGET_DIR_PATH)?.also {
                        val isInTrash = getBooleanExtra(IS_IN_TRASH, false)
                        val isSelectFixed = getBooleanExtra(IS_SELECT_FIXED, false)
                        val fileHideInfoList = takeFiles(this)
                        if (fileHideInfoList.isEmpty()) {
                            return
                        }

                        val unHiddenFiles = com.talrobex.hide.AppContextHolder.fileOperator.unHideFiles(fileHideInfoList, it, isSelectFixed)
                        // The size of the returned list, not the number of files requested, is
                        // what gets logged and reported.
                        val succeedCount = unHiddenFiles.size

                        Logger.d("FileManager", "--- UnHide files from Folder=$it done, selectFixed=$isSelectFixed, unHideSucCount=$succeedCount ---")
                        //update media store
                        FilePathTools.updateMediaStore(this@OperationIntentService, unHiddenFiles, isSelectFixed)
                        ThreadUtils.runOnUiThread(UnHideFileTagReporter(succeedCount))
                    } ?: return
                }

            }
        }
        com.talrobex.hide.AppContextHolder.isHandlingIntent = false
    }

    /**
     * No-argument constructor that the Android framework uses to create the service; the empty
     * name becomes the name of the IntentService worker thread.
     */
    constructor() : this("")
}

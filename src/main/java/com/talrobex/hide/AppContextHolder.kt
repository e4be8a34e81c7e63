/*
 * Holds the hide module's shared state and routes UI calls. init builds one
 * DatabaseProviderFactory from the v1 database and a V2FileProvider, and shares it between the
 * FileOperatorWrapper used for changes and the FileQuerySupport used for reads. Most calls run on
 * the caller's thread. renameFolder, deleteFolder and loadFolders instead run on a background
 * thread and post their result to a fresh LiveData. File listeners are gathered in one composite
 * that is handed to the wrapper.
 */
package com.talrobex.hide

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talrobex.framework.utils.ThreadUtils
import com.talrobex.hide.core.db.DatabaseProviderFactory
import com.talrobex.hide.core.db.DelegatingFileOperations
import com.talrobex.hide.core.db.V2FileProvider
import com.talrobex.hide.core.query.FileQuerySupport
import com.talrobex.hide.file.Folder
import com.talrobex.hide.file.HideFile
import com.talrobex.hide.listener.CompositeFileListener
import com.talrobex.hide.listener.FileListener
import com.talrobex.hide.operator.FileOperator
import com.talrobex.hide.operator.FileOperatorWrapper
import java.io.File

/**
 * 隐藏文件模块的入口：保存配置与context，并把界面的调用转给FileOperatorWrapper（文件操作）
 * 和FileQuerySupport（查询）。init必须在其他调用之前执行。
 *
 * 查询方法的checkExists为true时去掉实际文件已不存在的记录。
 */
object AppContextHolder {

    /**
     * Set only by init, and reading it earlier throws UninitializedPropertyAccessException;
     * V2FileProvider's cleanUp and clearFiles also read it.
     */
    lateinit var context: Context

    var configuration: Configuration2? = null

    /**
     * OperationIntentService正在处理文件操作
     */
    var isHandlingIntent = false

    @JvmField
    val instance = this

    @JvmField
    val fileOperator = this

    /**
     * Created with the object rather than in init, so listeners added before or after init, or
     * across repeated init calls, stay in the same composite.
     */
    private val actionRegister = CompositeFileListener()

    lateinit var wrapper: FileOperatorWrapper
        private set

    private lateinit var query: FileQuerySupport

    @JvmStatic
    fun init(configuration: Configuration2) {
        this.configuration = configuration
        context = configuration.context
        FilePathTools.setStorageRootPath(configuration.internalSd, configuration.externalSd)
        // The v1 index is wrapped with FIRST_OPERATOR's id, so
        // DatabaseProviderFactory.getFileOperations finds it by id alongside the v2 provider's
        // SECOND_OPERATOR.
        val databaseFactory = DatabaseProviderFactory(
            listOf(DelegatingFileOperations(FileOperator.Id.FIRST_OPERATOR, configuration.v1Database), V2FileProvider())
        )
        // wrapper and query share this one factory, so both see the same indexes; calling init
        // again replaces both.
        wrapper = FileOperatorWrapper(databaseFactory, actionRegister)
        query = FileQuerySupport(databaseFactory)
    }

    @JvmStatic
    fun setFileListener(listener: FileListener) {
        actionRegister.addListener(listener)
    }

    /**
     * With checkExists, keeps only records whose realFilePath still exists on disk, at one
     * file-system check per record.
     */
    private fun List<HideFile>.existing(checkExists: Boolean) =
        if (checkExists) filter { File(it.realFilePath).exists() } else this

    // ---------------- 文件操作 ----------------

    fun hideFiles(files: List<HideFile>, targetFolderName: String, removeOrigin: Boolean): List<HideFile>? =
        wrapper.importFile(files, targetFolderName, removeOrigin)

    /**
     * 把一个文件（拍照、录像）隐藏到相册
     */
    @JvmStatic
    fun moveFiles(files: List<HideFile>, targetFolderName: String, removeOrigin: Boolean): List<HideFile>? =
        hideFiles(files, targetFolderName, removeOrigin)

    /**
     * Unlike the three-argument overload, which goes to importFile, this one goes to
     * wrapper.moveFile.
     */
    fun moveFiles(files: List<HideFile>, targetFolder: String): List<HideFile>? = wrapper.moveFile(files, targetFolder)

    fun deleteFiles(files: List<HideFile>, moveToRecycler: Boolean): List<HideFile>? =
        wrapper.deleteFile(files, moveToRecycler)

    fun unHideFiles(files: List<HideFile>, targetFolderPath: String, isFixedSelected: Boolean): List<HideFile> =
        wrapper.unHideFile(files, targetFolderPath, isFixedSelected)

    fun createFolder(fileTypes: List<HideFile.FileType>, folderName: String): Boolean =
        wrapper.createFolder(context, fileTypes, folderName)

    /**
     * 在后台重命名，结果（是否成功）发到返回的LiveData
     */
    fun renameFolder(fileTypes: List<HideFile.FileType>, originPath: String, targetName: String): LiveData<Boolean> {
        // The value is posted from the background thread, so observers receive it on the main
        // thread; if the rename throws, nothing is posted.
        val result = MutableLiveData<Boolean>()
        ThreadUtils.runInBackground(Runnable {
            // reNameFolder returns a pair, and only its first element is posted as the Boolean
            // result.
            result.postValue(wrapper.reNameFolder(fileTypes, originPath, targetName).first)
        })
        return result
    }

    /**
     * 在后台删除相册（其中的文件移入回收站），结果发到返回的LiveData
     */
    @JvmStatic
    fun deleteFolder(folderPath: String, fileTypes: List<HideFile.FileType>): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        ThreadUtils.runInBackground(Runnable {
            result.postValue(wrapper.deleteAlbum(folderPath, fileTypes).first)
        })
        return result
    }

    // ---------------- 查询 ----------------

    @JvmStatic
    fun getFolders(fileTypes: List<HideFile.FileType>): List<Folder> = query.getFolders(context, fileTypes, true)

    @JvmStatic
    fun loadFolders(fileTypes: List<HideFile.FileType>): LiveData<List<Folder>> {
        val result = MutableLiveData<List<Folder>>()
        // Each call creates its own LiveData, so every caller gets a separate one-shot result.
        ThreadUtils.runInBackground(Runnable { result.postValue(getFolders(fileTypes)) })
        return result
    }

    /**
     * 相册封面：相册中最新的文件，回收站（Trash）取最新删除的文件
     */
    @JvmStatic
    fun getFolderCover(fileTypes: List<HideFile.FileType>, folderName: String): HideFile? =
        query.getLastFiles(context, fileTypes, folderName)

    @JvmStatic
    fun queryHideFiles(fileTypes: List<HideFile.FileType>, folderName: String, checkExists: Boolean): List<HideFile> =
        query.getTargetFolderFiles(context, fileTypes, folderName).existing(checkExists)

    @JvmStatic
    fun queryTrashFiles(checkExists: Boolean): List<HideFile> = query.getRecyclerFiles(context).existing(checkExists)

    @JvmStatic
    fun getHideFiles(fileType: HideFile.FileType, checkExists: Boolean): List<HideFile> =
        query.getTargetTypeFiles(context, fileType).existing(checkExists)

    @JvmStatic
    fun hasHiddenFiles(): Boolean =
        HideFile.FileType.values().any { it != HideFile.FileType.RECYCLE && query.getFileCount(context, it) > 0 }
}

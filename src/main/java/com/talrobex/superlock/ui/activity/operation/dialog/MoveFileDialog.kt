/*
 * Bottom-anchored dialog that lists destination folders for a set of hidden files and starts a
 * background move into the chosen one. At creation it takes the parent folder name of the first
 * file and observes folder data on the context as a LifecycleOwner. It fills MoveToAdapter with
 * the other folders plus a trailing new-album entry. The current choice lives in the adapter's
 * selectModelList, and the confirm button is enabled only while that list is non-empty. Confirming
 * registers a completion listener with ListenerManger, then passes the first selected folder name
 * and the files to OperationIntentService. A folder created through the child dialog is remembered
 * in preSelectDir, so the reloaded list preselects it.
 */
package com.talrobex.superlock.ui.activity.operation.dialog

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrobex.hide.AppContextHolder
import com.talrobex.hide.FilePathTools
import com.talrobex.hide.file.HideFile
import com.talrobex.superlock.R
import com.talrobex.superlock.baseadapter.AdapterUtils
import com.talrobex.superlock.hider.dialog.HiderAddFolderDialog
import com.talrobex.superlock.model2.AddFolderModel
import com.talrobex.superlock.model2.MoveFileModel
import com.talrobex.superlock.ui.activity.operation.service.ListenerManger
import com.talrobex.superlock.ui.activity.operation.service.ListenerManger.IntentServiceListener
import com.talrobex.superlock.ui.activity.operation.service.OperationIntentService
import com.talrobex.superlock.ui.adapter.operation.MoveToAdapter
import com.talrobex.superlock.util.ToastUtil
import com.talrobex.superlock.util.album2.AlbumConst
import com.talrobex.superlock.util.album2.StatisticsManager
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * 文件移动选择文件夹弹窗
 */
class MoveFileDialog(context: Context, fileHideInfoList: List<HideFile>, private val clickItemListener: () -> Unit) : BaseCommonDialog(context) {
    /**
     * Resolved on first access, which happens inside init after setContentView has set the layout.
     */
    private val textConfirm by lazy { findViewById<TextView>(R.id.textConfirm) }
    private val textCancel by lazy { findViewById<TextView>(R.id.textCancel) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private var moveToAdapter: MoveToAdapter? = null
    /**
     * Folder name only, not a path; this folder is left out of the destination list.
     */
    private var currentFileDir: String = ""
    /**
     * Name typed into the create-folder dialog. While empty, each reload selects the last folder;
     * once set, a reload selects the entry whose file name matches it.
     */
    private var preSelectDir: String = ""

    init {
        init(context, fileHideInfoList)
    }

    /**
     * Back press is recorded as "cancel", the same event the cancel button sends.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        sendClickStatistics("cancel")
    }

    private fun init(context: Context, fileHideInfoList: List<HideFile>) {
        setContentView(R.layout.item_bottom_move)
        // Full width, content height, pinned to the bottom of the screen.
        val layoutParams = window!!.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = layoutParams
        window!!.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)

        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // The list must be non-empty, because index 0 throws otherwise. If the first path has no
        // parent, init returns here and the adapter, buttons and list stay unset.
        currentFileDir = File(fileHideInfoList[0].logicPath).parentFile?.name ?: return
        // The first lambda handles a folder click: it records the album name, redraws and toggles
        // confirm the same way updateConfirm does. The second lambda handles the new-album entry.
        moveToAdapter = MoveToAdapter({
            sendClickStatistics("album", it.name)
            moveToAdapter?.notifyDataSetChanged()
            if (moveToAdapter?.selectModelList.isNullOrEmpty()) {
                textConfirm.setTextColor(ContextCompat.getColor(context, R.color.color_a7b5da))
                textConfirm.isEnabled = false
            } else {
                textConfirm.setTextColor(ContextCompat.getColor(context, R.color.color_64BCFF))
                textConfirm.isEnabled = true
            }
        }, {
            sendClickStatistics("newalbum")
            showCreateFolder(context, currentFileDir)
        })
        textCancel.setOnClickListener {
            sendClickStatistics("cancel")
            dismiss()
        }
        // Starts disabled until a selection exists.
        textConfirm.setTextColor(ContextCompat.getColor(context, R.color.color_a7b5da))
        textConfirm.isEnabled = false
        // The dialog closes first. An empty selection only shows a toast; otherwise loading is
        // shown and the move starts.
        textConfirm.setOnClickListener {
            dismiss()
            if (moveToAdapter?.selectModelList.isNullOrEmpty()) {
                ToastUtil.showToast(context.resources.getString(R.string.select_album))
                return@setOnClickListener
            } else {
                showLoading()
                sendClickStatistics("confirm")
            }
            startIntentService(context, fileHideInfoList)
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = moveToAdapter
        updateList(context, moveToAdapter, currentFileDir)
    }


    private fun startIntentService(context: Context, list: List<HideFile>) {
        // The listener is registered before the service starts so its completion cannot be missed.
        // It unregisters itself only on the MOVE_FILE_DIR_TAG completion.
        ListenerManger.registerListener(object : IntentServiceListener {
            override fun onDispatch(tag: String) {
                when (tag) {
                    OperationIntentService.MOVE_FILE_DIR_TAG -> {
                        ListenerManger.unRegisterListener(this)
                        hideLoading()
                        clickItemListener()
                    }
                }
            }
        })
        // Only the first selected model is used; with none, an empty name is sent.
        val selectName = moveToAdapter?.selectModelList?.get(0)?.file?.name ?: ""
        OperationIntentService.moveFiles(context, selectName, list)
    }

    /**
     * 创建新的文件夹
     */
    private fun showCreateFolder(context: Context, selectName: String) {
        // Created empty so the cancel listener and confirm lambda, built before the dialog exists,
        // can reach it; it is filled once create returns.
        val hiderAddFolderDialog = Ref.ObjectRef<HiderAddFolderDialog?>()
        val builder = HiderAddFolderDialog.Builder(context)
            .setTitle(context.getString(R.string.popup_add_new))
            .setCancelListener(DismissDialogListener(hiderAddFolderDialog))
            .setConfirmListener {
                preSelectDir = it
                hiderAddFolderDialog.element?.dismiss()
                // Passes the original directory name, so the source folder stays excluded after
                // the reload.
                updateList(context, moveToAdapter, selectName)
            }
        val dialog = builder.create()
        hiderAddFolderDialog.element = dialog
        showChildDialog(dialog)
    }


    /**
     * 刷新列表数据
     */
    private fun updateList(context: Context, moveToAdapter: MoveToAdapter?, fileName: String) {
        val data = AppContextHolder.loadFolders(AlbumConst.SUPPORTED_CONTENT_TYPES)
        // Example: aliases "A", "B" and "Trash" with current dir "A" leave only "B". Names in
        // filterNames are also dropped. Null data returns without touching the adapter.
        data.observe(context as LifecycleOwner, {
            val list = it?.filter { item ->
                item.nameAlias != fileName && item.nameAlias !in AlbumConst.filterNames && item.nameAlias != "Trash"
            } ?: return@observe
            val adapterList = ArrayList<AdapterUtils>()
            // Each alias becomes its logic folder path for the PHOTO type. Its file name is what
            // gets compared with preSelectDir.
            val moveFileList = list.mapTo(ArrayList()) { item ->
                MoveFileModel(File(FilePathTools.getLogicFolderPath(false, item.nameAlias, HideFile.FileType.PHOTO)))
            }
            // Each match clears and re-adds, so at most one model stays selected and the last
            // match wins.
            moveFileList.forEach { item ->
                if (item.file.name == preSelectDir) {
                    moveToAdapter?.selectModelList?.clear()
                    moveToAdapter?.selectModelList?.add(item)
                }
            }
            adapterList.addAll(moveFileList)
            // If the list is empty, nothing is selected here and any earlier selection is kept.
            if (preSelectDir.isEmpty()) {
                (adapterList.lastOrNull() as? MoveFileModel)?.let { item ->
                    moveToAdapter?.selectModelList?.clear()
                    moveToAdapter?.selectModelList?.add(item)
                }
            }
            // Added after the selection step, so the new-album entry is never picked as the last
            // item.
            adapterList.add(AddFolderModel(context.getString(R.string.new_album)))
            moveToAdapter?.setData(adapterList)
            updateConfirm()
        })
        // Runs immediately with the current selection; the call inside the observer runs again on
        // every data delivery.
        updateConfirm()
    }

    private fun updateConfirm() {
        if (moveToAdapter?.selectModelList.isNullOrEmpty()) {
            textConfirm.setTextColor(ContextCompat.getColor(context, R.color.color_a7b5da))
            textConfirm.isEnabled = false
        } else {
            textConfirm.setTextColor(ContextCompat.getColor(context, R.color.color_64BCFF))
            textConfirm.isEnabled = true
        }
    }

    /**
     * One value goes through sendWithExtra, two or more are sent as the whole array through
     * sendWithExpands, and none sends nothing.
     */
    private fun sendClickStatistics(vararg ss: String) {
        when {
            ss.size == 1 -> StatisticsManager.getInstance().sendWithExtra("hide_album", "tools_move_click", ss[0], false)
            ss.size > 1 -> StatisticsManager.getInstance().sendWithExpands("hide_album", "tools_move_click", ss, false)
        }

    }

}

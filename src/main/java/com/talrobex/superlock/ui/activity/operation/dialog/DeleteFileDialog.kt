/*
 * Asks the user to confirm deleting hidden files and starts the delete in the background. The
 * first file's logicPath decides whether the files are already in the trash, and if so the trash
 * toggle is hidden. Confirm dismisses the dialog, sends statistics, registers a one-time listener
 * with ListenerManger and then starts OperationIntentService. When the service reports the delete
 * tag, the listener unregisters itself and passes the trash state and the count to
 * clickItemListener. Cancel, back, toggle and confirm each send a click statistic.
 */
package com.talrobex.superlock.ui.activity.operation.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.talrobex.hide.file.HideFile
import com.talrobex.superlock.R
import com.talrobex.superlock.ui.activity.operation.service.ListenerManger
import com.talrobex.superlock.ui.activity.operation.service.OperationIntentService
import com.talrobex.superlock.util.album2.StatisticsManager
import com.talrobex.superlock.view.setGone

class DeleteFileDialog(
    context: Context,
    fileHideInfoList: List<HideFile>,
    private val clickItemListener: ((isInTrash: Boolean, count: Int) -> Unit)
) : BaseCommonDialog(context) {

    /**
     * Starts true, so unless the user unticks viewSelect the service is asked to move files to the
     * trash; its value at confirm time is what reaches the service and the statistics.
     */
    private var isSelect = true

    init {
        init(context, fileHideInfoList)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        sendClickStatistics("cancel")
    }

    /**
     * One parameter goes through sendWithExtra, two or more go as the whole array through
     * sendWithExpands, and zero sends nothing.
     */
    private fun sendClickStatistics(vararg params: String) {
        when (params.size) {
            1 -> {
                StatisticsManager.getInstance()
                    .sendWithExtra(
                        "hide_album",
                        "tools_delete_click",
                        params[0],
                        false
                    )
            }
            else -> {
                if (params.size > 1) {
                    StatisticsManager.getInstance()
                        .sendWithExpands(
                            "hide_album",
                            "tools_delete_click",
                            params,
                            false
                        )
                }
            }
        }
    }

    private fun init(context: Context, fileHideInfoList: List<HideFile>) {
        setContentView(R.layout.item_bottom_delete)
        val window = window
        val windowLayoutParams = window!!.attributes
        windowLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = windowLayoutParams
        window.setGravity(Gravity.CENTER_HORIZONTAL)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        findViewById<TextView>(R.id.textCancel).setOnClickListener {
            sendClickStatistics("cancel")
            dismiss()
        }
        // Only the first file is checked, so the list must be non-empty and a mixed list is judged
        // by its first entry.
        val isInTrash = fileHideInfoList[0].logicPath.contains("Trash")
        // Files already in the trash hide the toggle, so the user cannot change isSelect there.
        if (isInTrash) {
            val layoutGroup = findViewById<View>(R.id.layoutGroup) as Group
            layoutGroup.setGone()
            val viewSelect = findViewById<View>(R.id.viewSelect)
            viewSelect.setGone()
        }
        findViewById<View>(R.id.viewSelect).setOnClickListener {
            isSelect = !isSelect
            if (isSelect) {
                sendClickStatistics("check")
                findViewById<ImageView>(R.id.imageViewSelect)
                    .setImageResource(R.drawable.icon_select)
            } else {
                sendClickStatistics("uncheck")
                findViewById<ImageView>(R.id.imageViewSelect)
                    .setImageResource(R.drawable.icon_move_normal)
            }
        }
        // Dismissal comes before the service starts, so the user sees no dialog while files are
        // processed.
        findViewById<TextView>(R.id.textConfirm).setOnClickListener {
            dismiss()
            cleanUp()
            sendClickStatistics("confirm", if (isSelect) "totrash" else "delete")
            startIntentService(context, isInTrash, fileHideInfoList)
        }
    }

    private fun startIntentService(
        context: Context,
        isInTrash: Boolean,
        list: List<HideFile>
    ) {
        // The nullable var lets the callback reach the same registered instance, so it can
        // unregister exactly the listener it added.
        var listener: ListenerManger.DeleteFileListener? = null
        listener = object : ListenerManger.DeleteFileListener {
            override fun onDispatch(tag: String) {}
            override fun onDeleteFile(tag: String, count: Int) {
                // Events with other tags are ignored and the listener stays registered until this
                // delete reports back.
                if (tag != OperationIntentService.DELETE_FILE_TAG) return
                listener?.apply {
                    ListenerManger.unRegisterListener(this)
                    cleanUpListeners()
                    this@DeleteFileDialog.dismiss()
                    clickItemListener(isInTrash, count)
                }
            }
        }.apply {
            ListenerManger.registerListener(this)
        }
        OperationIntentService.startDeleteFiles(
            context,
            isSelect,
            isInTrash,
            list
        )
    }
}

/*
 * Offers a bottom sheet for unhiding the given files, letting the user restore them either to
 * their original folder or to AlbumConst.fixedPath. When the user confirms, the sheet closes, a
 * progress dialog is shown, a one-shot listener is registered with ListenerManger, and
 * OperationIntentService is started. When the service reports UN_HIDE_FILE_TAG, the listener
 * unregisters itself, cancels the current common dialog, passes the count to clickItemListener and
 * shows a success prompt. isSelectFixed is the shared state: the option taps set it, and both the
 * service start and the success text read it.
 */
package com.talrobex.superlock.ui.activity.operation.dialog

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.talrobex.framework.utils.DensityUtils
import com.talrobex.hide.file.HideFile
import com.talrobex.superlock.R
import com.talrobex.superlock.ui.activity.operation.service.ListenerManger
import com.talrobex.superlock.ui.activity.operation.service.OperationIntentService
import com.talrobex.superlock.ui.dialog.CommonPromptDialog
import com.talrobex.superlock.util.buildUnhideSucceedText
import com.talrobex.superlock.util.album2.AlbumConst
import com.talrobex.superlock.util.album2.StatisticsManager
import com.talrobex.superlock.view.setGone
import java.io.File

class UnHideFileDialog(
    context: Context,
    fileHideInfoList: List<HideFile>,
    val clickItemListener: (Int) -> Unit,
    val confirmCallback: (() -> Unit)? = null,
) : BaseCommonDialog(context) {
    /**
     * false means restore to each file's original folder and true means restore to the fixed
     * folder; it stays false unless the fixed option is tapped or forced by init.
     */
    private var isSelectFixed = false

    init {
        init(context, fileHideInfoList)
    }

    /**
     * 监听物理返回键
     */
    override fun onBackPressed() {
        super.onBackPressed()
        sendClickStatistics()
    }

    private fun clickFixedAction() {
        isSelectFixed = true
        findViewById<ImageView>(R.id.imageViewSelectOrigin).setImageResource(R.drawable.icon_move_normal)
        findViewById<ImageView>(R.id.imageViewSelectFixed).setImageResource(R.drawable.icon_move_select)
        sendClickStatistics()
    }

    private fun clickOriginAction() {
        isSelectFixed = false
        findViewById<ImageView>(R.id.imageViewSelectOrigin).setImageResource(R.drawable.icon_move_select)
        findViewById<ImageView>(R.id.imageViewSelectFixed).setImageResource(R.drawable.icon_move_normal)
        sendClickStatistics()
    }

    /**
     * With exactly one extra this uses sendWithExtra, with two or more it uses sendWithExpands,
     * and with none, as in every call in this class, nothing is sent.
     */
    private fun sendClickStatistics(vararg exs: String) {
        if (exs.size == 1) {
            StatisticsManager.getInstance().sendWithExtra(
                "hide_album",
                "tools_unhide_click",
                exs[0],
                false
            )
        } else if (exs.size > 1){
            StatisticsManager.getInstance()
                .sendWithExpands("hide_album", "tools_unhide_click", exs, false)
        }

    }

    private fun startIntentService(context: Context, fileHideInfoList: List<HideFile>) {
        if (fileHideInfoList.isEmpty()) {
            return
        }
        // The listener is declared first and assigned afterwards so the object can refer to itself
        // and unregister from inside its own callback.
        var listener: ListenerManger.UnHideFileListener? = null
        listener = object : ListenerManger.UnHideFileListener {
            override fun onUnHideFile(tag: String, count: Int) {
                // Events from other operations reach the same listener through ListenerManger, so
                // any tag other than the unhide one is ignored and the listener stays registered.
                if (tag != OperationIntentService.UN_HIDE_FILE_TAG)
                    return
                listener?.let {
                    ListenerManger.unRegisterListener(it)
                    BaseCommonDialogManager.cancelDialog()
                    clickItemListener.invoke(count)
                    // This runs after the sheet has been dismissed; showReminderDialog still reads
                    // the description views from this dialog's layout to build its message.
                    showReminderDialog(count, confirmCallback = {
                        confirmCallback?.invoke()
                    })

                }
            }

            override fun onDispatch(tag: String) {
            }

        }
        ListenerManger.registerListener(listener)
        // The trash flag is taken from the first file only, so the whole batch is treated as in
        // the trash or not based on that file's logicPath containing "Trash".
        val isInTrash: Boolean = fileHideInfoList[0].logicPath.contains("Trash")
        OperationIntentService.startUnhideFiles(
            context,
            isInTrash,
            AlbumConst.fixedPath,
            fileHideInfoList,
            isSelectFixed
        )
    }

    private fun init(context: Context, fileHideInfoList: List<HideFile>) {
        //加载布局文件
        setContentView(R.layout.item_bottom_unhide)
        val attributes = window!!.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = attributes
        window!!.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        findViewById<TextView>(R.id.textCancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                sendClickStatistics()
                dismiss()
            }
        })
        findViewById<TextView>(R.id.textConfirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The sheet closes before the progress dialog opens, and the service starts only
                // after the listener is registered, so a fast completion event is not missed.
                dismiss()
                BaseCommonDialogManager.showCommonProgressDialog(context)
                sendClickStatistics()
                startIntentService(context, fileHideInfoList)
            }
        })
        // For a single file with no originPath, the origin choice and the option switch are hidden
        // and the fixed folder is forced.
        if (fileHideInfoList.size == 1) {
            //单文件：无原目录时只保留固定目录
            val fileHideInfo = fileHideInfoList[0]
            if (TextUtils.isEmpty(fileHideInfo.originPath)) {
                val group = findViewById<Group>(R.id.layoutGroup)
                group.setGone()
                val groupView = findViewById<View>(R.id.groupOrigin)
                groupView.setGone()
                clickFixedAction();
            } else {
                //显示还原目录
                val textOriginPath = findViewById<TextView>(R.id.textOriginPath)
                // This shows the folder rather than the file, e.g. "/sdcard/DCIM/a.jpg" becomes
                // "/sdcard/DCIM".
                textOriginPath.text = File(fileHideInfo.originPath).parent
            }
            val textFixedPath = findViewById<TextView>(R.id.textFixedPath)
            textFixedPath.text = AlbumConst.fixedPath
        } else {
            //多文件，有文件去掉原目录，没有文件去掉整个文件切换
            var result: HideFile? = null
            // The loop stops at the first file that has an origin path; if no file has one, the
            // choice is removed and the fixed folder is forced.
            for (fileHideInfo in fileHideInfoList) {
                if (fileHideInfo.originPath.isNotEmpty()) {
                    result = fileHideInfo
                    break
                }
            }
            if (result == null) {
                //去掉原目录
                val group = findViewById<Group>(R.id.layoutGroup)
                group.setGone()
                val groupView = findViewById<View>(R.id.groupOrigin)
                groupView.setGone()
                clickFixedAction();
            } else {
                // When several files have origins they can differ, so only the path text is hidden
                // while the origin option stays selectable.
                val textOriginPath = findViewById<TextView>(R.id.textOriginPath)
                textOriginPath.setGone()
            }
            val textFixedPath = findViewById<TextView>(R.id.textFixedPath)
            textFixedPath.text = AlbumConst.fixedPath
        }

        // The tap listeners are attached after the defaults are chosen; tapping either option also
        // swaps the two selection icons.
        findViewById<View>(R.id.groupFixed).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                clickFixedAction()
            }
        })
        findViewById<View>(R.id.groupOrigin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                clickOriginAction()
            }
        })
    }

    /**
     * Builds a prompt showing count i and the description of the chosen destination, with a 55dp
     * icon and 24dp/19dp vertical margins converted to pixels.
     */
    fun showReminderDialog(i: Int, confirmCallback: () -> Unit) {
        val context = getContext()
        val size = DensityUtils.dip2px(context, 55f)
        val layoutParams = LinearLayout.LayoutParams(size, size)
        layoutParams.topMargin = DensityUtils.dip2px(context, 24f)
        layoutParams.bottomMargin = DensityUtils.dip2px(context, 19f)
        // This is declared before the builder so the confirm handler can dismiss the dialog that
        // is only created afterwards.
        var dialog: CommonPromptDialog? = null
        val builder = CommonPromptDialog.Builder(context)
            .setSpannableMessage(
                buildUnhideSucceedText(
                    getContext(),
                    i,
                    if (!isSelectFixed) {
                        findViewById<TextView>(R.id.textViewDes).text.toString()
                    } else {
                        findViewById<TextView>(R.id.textFixedDes).text.toString()
                    }
                )
            )
            .setIcon(ContextCompat.getDrawable(context, R.drawable.icon_copy_success))
            .setIconLayoutParams(layoutParams)
            .setCancelable(true)
        builder.setConfirmButton(getContext().getString(R.string.DONE), object : DialogInterface.OnClickListener {
            override fun onClick(dialog1: DialogInterface?, which: Int) {
                dialog?.dismiss()
                confirmCallback.invoke()
            }
        })
        // The dialog is created, shown with showDialog, and then stored so the earlier DONE
        // handler can reach it.
        dialog = builder
            .create()
            .also { showDialog(it) }
    }


}

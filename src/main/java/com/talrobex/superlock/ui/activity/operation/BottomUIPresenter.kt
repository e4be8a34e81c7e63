/*
 * Wires the share, unhide, move and delete buttons of a bottom toolbar to act on a list of
 * selected hidden files. Each click first passes a rapid-click guard and an empty-selection check.
 * Share checks free space, copies the file under its original name into AlbumConst.NOMEDIA_PATH on
 * a background thread, then returns to the UI thread to open the share sheet. Unhide, move and
 * delete each open a dialog that gets the same list and calls back into the view's updateUi.
 * Statistics events go out around each action, marked "preview_img_click" when the host is
 * PreviewActivity.
 */
package com.talrobex.superlock.ui.activity.operation

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.talrobex.framework.utils.FileUtils
import com.talrobex.framework.utils.ThreadUtils
import com.talrobex.hide.file.HideFile
import com.talrobex.hide.media.isImage
import com.talrobex.superlock.R
import com.talrobex.superlock.ui.activity.operation.dialog.BaseCommonDialogManager
import com.talrobex.superlock.ui.activity.operation.dialog.DeleteFileDialog
import com.talrobex.superlock.ui.activity.operation.dialog.MoveFileDialog
import com.talrobex.superlock.ui.activity.operation.dialog.SpaceHideFileResultDialog
import com.talrobex.superlock.ui.activity.operation.dialog.UnHideFileDialog
import com.talrobex.superlock.ui.dialog.CommonProgressDialog
import com.talrobex.superlock.util.ClickDebouncer
import com.talrobex.superlock.util.SDCardUtils
import com.talrobex.superlock.util.ShareUtil
import com.talrobex.superlock.util.ToastUtil
import com.talrobex.superlock.util.album.AlbumUtil
import com.talrobex.superlock.util.album2.AlbumConst
import com.talrobex.superlock.util.album2.StatisticsManager
import java.io.File

/**
 * The two tags are passed to BaseUiView.updateUi so the view can tell which action has finished.
 */
object BottomUIPresenter {
    const val UN_HIDE_FILE_TAG = "unHideFileTag"
    const val SHARE_TAG = "share_tag"

    /**
     * Every listener holds this list by reference, so a button acts on whatever the list holds
     * when it is clicked, not when it was wired.
     */
    fun initBottomView(
        context: Context?,
        view: BaseUiView,
        layoutBottom: View,
        selectItemInoList: MutableList<HideFile>
    ) {
        if (context == null) return
        val loadingDialog = CommonProgressDialog(context, false)

        val isPreview = view is PreviewActivity
        val tab = "hide_album"
        var from: String? = null
        // With an empty selection no listener is set, so the buttons keep any listeners they
        // already had.
        if (selectItemInoList.isEmpty()) return
        val firstFile = selectItemInoList[0]
        if (isPreview) {
            firstFile.isImage()
            from = "preview_img_click"
        }

        layoutBottom.findViewById<LinearLayout>(R.id.layoutShare).setOnClickListener {
            if (ClickDebouncer.isRapidClick()) return@setOnClickListener
            if (checkDataNotNull(selectItemInoList, layoutBottom)) return@setOnClickListener
            // Only one file may be shared, so the copy loop below handles a single item in
            // practice.
            if (selectItemInoList.size > 1) {
                ToastUtil.show(context.resources.getString(R.string.only_single_file_can_be_shared))
                return@setOnClickListener
            }

            // The loading dialog opens before the space check; if space runs short, it is closed
            // only by the result dialog's callback.
            loadingDialog.show()
            StatisticsManager.getInstance().sendWithExtra(tab, from, "share", false)

            // The directory is created first because the free-space query and the copy both target
            // it.
            if (File(AlbumConst.NOMEDIA_PATH).exists().not()) {
                File(AlbumConst.NOMEDIA_PATH).mkdirs()
            }
            val sdCardSize = SDCardUtils.getAvailableSize(AlbumConst.NOMEDIA_PATH)
            // File.length() returns 0 for a missing file, so a missing source counts as needing no
            // space.
            val sumOf = selectItemInoList.map { File(it.realFilePath).length() }.sum()
            // For example, a 300-byte file with 100 bytes free gives an extra need of 200 bytes,
            // formatted for display; a null format result becomes 0.
            val needExtraSize = AlbumConst.formatSize(sumOf - sdCardSize) ?: 0

            if (sumOf > sdCardSize) {
                SpaceHideFileResultDialog(
                    context, "$needExtraSize/", "", "$needExtraSize", true,
                ) {
                    BaseCommonDialogManager.safetyDismissDialog(context, loadingDialog)
                }.show()
                return@setOnClickListener
            }

            // 把要分享的文件直接复制以原文件名进行分享
            ThreadUtils.runInBackground {
                val shareFileList = mutableListOf<File>()
                selectItemInoList.forEach {
                    // An empty stored original name falls back to the name of the hidden file on
                    // disk.
                    val originFileName = if (it.originFileName.isEmpty()) File(it.realFilePath).name else it.originFileName
                    val standardFile = File(AlbumConst.NOMEDIA_PATH, originFileName)
                    // If a file of that name is already in the share folder, it is reused and not
                    // copied again.
                    if (standardFile.exists()) {
                        shareFileList.add(standardFile)
                    } else {
                        val copyFile = FileUtils.copyToDir(it.realFilePath, AlbumConst.NOMEDIA_PATH, originFileName, "")
                        if (copyFile != null) {
                            shareFileList.add(copyFile)
                        }
                    }
                }
                // The list is empty only when every copy returned null, so an error toast replaces
                // the share sheet.
                if (shareFileList.isEmpty()) {
                    ThreadUtils.runOnUiThread {
                        loadingDialog.dismiss()
                        ToastUtil.show(layoutBottom.context.resources.getString(R.string.go_wrong))
                    }
                } else {
                    // The first selected item's MIME type decides whether the share is labelled
                    // video or image.
                    val mimeTypes = if (AlbumUtil.isVideo(selectItemInoList.first().mimeType)) {
                        "video/*"
                    } else {
                        "image/*"
                    }
                    ThreadUtils.runOnUiThread {
                        loadingDialog.dismiss()
                        StatisticsManager.getInstance().sendNormal(tab, "tools_share_show", false)
                        // In preview the selection is kept; elsewhere it is cleared before
                        // updateUi(SHARE_TAG), so the view sees an empty list.
                        if (!isPreview) {
                            selectItemInoList.clear()
                            view.updateUi(SHARE_TAG)
                        }
                        // Only a single video goes through shareVideo; every other case uses
                        // shareFiles.
                        if (shareFileList.size == 1 && mimeTypes == "video/*") {
                            ShareUtil.shareVideo(context, shareFileList.first(),context.resources.getString(R.string.share))
                        } else {
                            // 多文件分享时;
                            ShareUtil.shareFiles(context, shareFileList,context.resources.getString(R.string.share))
                        }
                    }
                }
            }
        }

        layoutBottom.findViewById<LinearLayout>(R.id.layoutUnHide).setOnClickListener {
            if (ClickDebouncer.isRapidClick()) return@setOnClickListener
            if (checkDataNotNull(selectItemInoList, layoutBottom)) return@setOnClickListener

            // The dialog gets two callbacks, one that refreshes the view with UN_HIDE_FILE_TAG and
            // one that forwards to confirmClick.
            val unHideFileDialog = UnHideFileDialog(
                layoutBottom.context, selectItemInoList,
                { view.updateUi(UN_HIDE_FILE_TAG) },
                { view.confirmClick() })
            StatisticsManager.getInstance().sendNormal(tab, "tools_unhide_show", false)
            unHideFileDialog.show()
            StatisticsManager.getInstance().sendWithExtra(tab, from, "unhide", false)
        }

        layoutBottom.findViewById<LinearLayout>(R.id.layoutMove).setOnClickListener {
            if (ClickDebouncer.isRapidClick()) return@setOnClickListener
            if (checkDataNotNull(selectItemInoList, layoutBottom)) return@setOnClickListener

            StatisticsManager.getInstance().sendNormal(tab, "tools_move_show", false)
            val moveFileDialog = MoveFileDialog(layoutBottom.context, selectItemInoList) {
                view.updateUi(null)
            }
            StatisticsManager.getInstance().sendWithExtra(tab, from, "move", false)
            moveFileDialog.show()
        }

        layoutBottom.findViewById<LinearLayout>(R.id.layoutDelete).setOnClickListener {
            if (ClickDebouncer.isRapidClick()) return@setOnClickListener
            if (checkDataNotNull(selectItemInoList, layoutBottom)) return@setOnClickListener

            val deleteFileDialog = DeleteFileDialog(
                layoutBottom.context, selectItemInoList,
            ) { _, _ ->
                view.updateUi()
            }
            StatisticsManager.getInstance().sendNormal(tab, "tools_delete_show", false)
            deleteFileDialog.show()
            StatisticsManager.getInstance().sendWithExtra(tab, from, "delete", false)
        }
    }

    /**
     * Returns true, meaning the caller must stop, when the selection is empty, after showing a
     * generic error toast.
     */
    private fun checkDataNotNull(fileHideInfoList: List<HideFile>, layoutBottom: View): Boolean {
        if (fileHideInfoList.isEmpty()) {
            ToastUtil.show(layoutBottom.context.resources.getString(R.string.go_wrong))
            return true
        }
        return false
    }
}

/*
 * Builds the UI side of hiding album images and videos in the file list screen. It switches the
 * list between normal and selection mode, animates the bottom action bar and the floating button,
 * and shows dialogs only while the host activity is alive. Hiding a single camera image or video
 * follows a fixed order: a progress dialog opens on the calling thread, a free-space check and the
 * file move run in the background, and the views are refreshed and the dialog closed on the UI
 * thread. The shared `context2`, `view2` and `uiView` are what the background work reports back
 * to.
 */
package com.talrobex.superlock.work.presenter

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.talrobex.framework.utils.DensityUtils
import com.talrobex.framework.utils.ThreadUtils
import com.talrobex.hide.AppContextHolder
import com.talrobex.hide.FilePathTools
import com.talrobex.hide.file.HideFile
import com.talrobex.superlock.R
import com.talrobex.superlock.ui.activity.operation.BaseUiView
import com.talrobex.superlock.ui.activity.operation.dialog.BaseCommonDialogManager
import com.talrobex.superlock.ui.adapter.operation.OperationAdapter
import com.talrobex.superlock.ui.dialog.CommonPromptDialog
import com.talrobex.superlock.ui.floatingactionbutton.FloatingActionButton
import com.talrobex.superlock.util.buildHideSucceedText
import com.talrobex.superlock.util.SDCardUtils
import com.talrobex.superlock.util.album.OperationImageUtils
import com.talrobex.superlock.view.setGone
import com.talrobex.superlock.view.setVisible
import com.talrobex.superlock.work.callback.BaseOperationImageContract
import java.io.File

/**
 * Takes an optional `uiView`, which is refreshed after each single-file hide, next to the contract
 * view `view2`.
 */
class OperationImageHideUiHidePresenter(private val uiView: BaseUiView? = null) :
    BaseOperationImageHidePresenter() {
    /**
     * Toggles select-all. The selection list is cleared first in both branches, so leaving
     * select-all ends with nothing selected, while entering it fills the list with every data item
     * cast to `HideFile`. The menu icon is then set to match the new `isAllSelect` state.
     */
    fun updateMenuUI(item: MenuItem, adapter: OperationAdapter?) {
        adapter?.apply {
            getSelectItemInoList().clear()
            if (!isAllSelect) {
                getSelectItemInoList().addAll(getData().map { it as HideFile })
                notifyDataSetChanged()
                isAllSelect = true
                item.setIcon(R.drawable.icon_select)
            } else {
                notifyDataSetChanged()
                isAllSelect = false
                item.setIcon(R.drawable.icon_select_all)
            }
        }
    }

    /**
     * Finds the MediaStore image URI for a file path. If a row whose `DATA` column equals the path
     * exists, its id, for example 42, is appended to the external images URI. If there is no row
     * but the file exists, a new row holding only the path is inserted and the insert result is
     * returned. If neither holds, it returns null.
     */
    fun getImageContentUri(context: Context, path: String): Uri? {
        val cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID),
            MediaStore.Images.Media.DATA + "=? ",
            arrayOf(path), null
        )
        val results: Uri?
        if (cursor != null && cursor.moveToFirst()) {
            val id = cursor.getInt(
                cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID)
            )
            cursor.close()
            results = Uri.withAppendedPath(
                Uri.parse("content://media/external/images/media"),
                "" + id
            )
        } else {
            // The cursor may be null or empty here, so it is closed through a safe call before
            // falling back to insert.
            cursor?.close()
            if (File(path).exists()) {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, path)
                results = context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                )
            } else {
                return null
            }
        }
        return results
    }

    /**
     * @describe 根据uri得到bitmap
     * @param context 上下文
     * @param uri 文件uri
     * @return 位图图片
     */
    fun getBitmapFromUri(context: Context, uri: Uri?): Bitmap? {
        // A null `uri` throws at the `!!`, and any failure to open or decode is caught, so callers
        // get null instead of an exception.
        return try {
            val parcelFileDescriptor = context.contentResolver.openFileDescriptor(uri!!, "r")
            // 得到返回bitmap对象
            val bitmap = parcelFileDescriptor?.fileDescriptor?.run {
                // 将解析到的FileDescriptor传入进行bitmap解析
                val bip = BitmapFactory.decodeFileDescriptor(this)
                // 当读完后就关闭掉
                parcelFileDescriptor.close()
                bip
            }
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * @describe 当相机隐藏相册成功后，进行提醒dialog显示
     */
    fun showReminderDialog(intent: Intent?, cameraName: String) {
        // Nothing is shown when `context2` is null. `intent ?: return` inside the inline `apply`
        // returns from the whole method, so a null intent also shows no dialog.
        context2?.run {
            val dp55 = DensityUtils.dp2px(this, 55f)
            val layoutParams = LinearLayout.LayoutParams(dp55, dp55)
            layoutParams.topMargin = DensityUtils.dp2px(this, 24f)
            layoutParams.bottomMargin = DensityUtils.dp2px(this, 19f)
            // `dialog` is declared before it is built so that the confirm button's click lambda
            // can dismiss this same instance later.
            var dialog: CommonPromptDialog? = null
            dialog = CommonPromptDialog.Builder(this)
                .apply {
                    intent ?: return
                    setSpannableMessage(buildHideSucceedText(intent, this@run, cameraName))
                    setIcon(ContextCompat.getDrawable(this@run, R.drawable.icon_copy_success))
                }
                .setIconLayoutParams(layoutParams)
                .setCancelable(true)
                .setConfirmButton(context2?.getString(R.string.DONE) ?: ""
                ) { _, _ ->
                    dialog?.dismiss()
                }
                .create()
            safetyShowDialog(dialog)
        }
    }

    /**
     * The dialog is shown only when `context2` is an `Activity` that is not finishing, which
     * avoids showing a window on an activity that is going away. In any other case the call does
     * nothing.
     */
    fun safetyShowDialog(dialog: Dialog?) {
        val activity = context2 as? Activity
        if (activity == null || activity.isFinishing) {
            return
        }
        dialog ?: return
        dialog.show()
    }

    fun showBottomView(
        layoutBottom: View,
        adapter: OperationAdapter?,
        baseUiView: BaseUiView,
        measuredHeight: Int,
        multipleActions: FloatingActionButton,
        isInTrash: Boolean
    ) {
        // The bottom bar grows from 0 to `measuredHeight` while the floating button fades out over
        // 500 ms. The button is set to gone only when the fade ends, so it stays visible during
        // the animation.
        startAnimation(layoutBottom, true, measuredHeight)
        if (!isInTrash) {
            multipleActions.animate().alpha(0f).setDuration(500)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {}

                    override fun onAnimationEnd(animation: Animator?) {
                        multipleActions.setGone()
                    }

                    override fun onAnimationCancel(animation: Animator?) {}
                    override fun onAnimationRepeat(animation: Animator?) {}
                }).start()
        }
        // Without an adapter an empty list is passed, so `operateFiles` still runs, with nothing
        // selected.
        val selectList: MutableList<HideFile> =
            adapter?.getSelectItemInoList() ?: mutableListOf()
        this@OperationImageHideUiHidePresenter.operateFiles(
            layoutBottom, baseUiView, selectList, OperationImageUtils.fileHideInfoDao
        )
    }

    fun handleTitleBottomUi(
        adapter: OperationAdapter?,
        layoutBottom: View,
        intent: Intent,
        toolbar: View,
        measuredHeight: Int,
        multipleActions: FloatingActionButton,
        isInTrash: Boolean
    ) {
        // Clears the selection and leaves single-choice mode, then redraws so the check marks
        // disappear before the bottom bar collapses.
        if (adapter != null) {
            adapter.getSelectItemInoList()?.clear()
        }
        if (adapter != null) {
            adapter.isSingleChoice = false
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged()
        }
        hideBottomView(
            layoutBottom, intent, toolbar, measuredHeight, adapter?.itemCount ?: 0, multipleActions,
            isInTrash
        )
    }

    fun updateCreateMenuUi(menu: Menu?, adapter: OperationAdapter?) {
        // The icon mirrors `isAllSelect`. The select action is visible only while `isSingleChoice`
        // is true, and it is hidden when there is no adapter.
        if (adapter?.isAllSelect == true) {
            menu?.findItem(R.id.action_select)?.setIcon(R.drawable.icon_select)
        } else {
            menu?.findItem(R.id.action_select)?.setIcon(R.drawable.icon_select_all)
        }
        menu?.findItem(R.id.action_select)?.isVisible =adapter?.isSingleChoice?:false
    }

    fun hideBottomView(
        layoutBottom: View,
        intent: Intent,
        toolbar: View,
        measuredHeight: Int,
        itemCount: Int,
        multipleActions: FloatingActionButton,
        isInTrash: Boolean
    ) {
        // The reverse of `showBottomView`: the bar collapses while the floating button fades back
        // in, and the button is made visible when the fade ends. In trash mode the button is left
        // alone.
        startAnimation(layoutBottom, false, measuredHeight)
        if (!isInTrash) {
            multipleActions.animate().alpha(1f).setDuration(500)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(p0: Animator?) {}
                    override fun onAnimationEnd(p0: Animator?) {
                        multipleActions.setVisible()
                    }

                    override fun onAnimationCancel(p0: Animator?) {
                    }

                    override fun onAnimationRepeat(p0: Animator?) {
                    }

                }).start()
        }
        // The title is restored from the intent extra, or set empty when that extra is missing.
        toolbar.findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("operationImageNameHideCode") ?: ""
        // The subtitle is shown only when the list has items, for example hidden for an itemCount
        // of 0.
        if (itemCount > 0) {
            toolbar.findViewById<TextView>(R.id.tvSubTitle).setVisible()
        } else {
            toolbar.findViewById<TextView>(R.id.tvSubTitle).setGone()
        }
    }

    /**
     * Animates height and alpha together for 500 ms. For example, showing with viewHeight 120
     * steps the layout height 0→120 and alpha 0→1, while hiding runs 120→0 and 1→0. A height of 0
     * skips the animation, since there would be nothing to grow or shrink.
     */
    private fun startAnimation(view: View, showOrHide: Boolean, viewHeight: Int) {
        if (viewHeight == 0) return
        val layoutParams = view.layoutParams
        val valueAnimator: ValueAnimator
        val layoutAnim: ObjectAnimator
        if (!showOrHide) {
            valueAnimator = ValueAnimator.ofInt(viewHeight, 0)
            layoutAnim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        } else {
            valueAnimator = ValueAnimator.ofInt(0, viewHeight)
            layoutAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        }
        //addUpdateListener
        //是ValueAnimator类中的一个方法，用于添加动画更新监听器。在动画执行过程中，
        //每次动画更新时，都会调用回调方法来更新动画的值。通过addUpdateListener方法，
        //我们可以为动画添加自定义的监听器，以便在每次更新动画值时执行特定的操作。
        valueAnimator.addUpdateListener { valueAnimator: ValueAnimator ->
            layoutParams.height = valueAnimator.animatedValue as Int
            //更新
            view.layoutParams = layoutParams
        }
        val set = AnimatorSet()
        set.duration = 500
        set.playTogether(valueAnimator, layoutAnim)
        set.start()
    }

    /**
     * Returns true when the file will not fit, meaning its byte length exceeds 88% of the free
     * space on the card that holds it. For example, with 1000 MB free the limit is 880 MB. In that
     * case the progress dialog is closed and a toast is posted to the UI thread, because this runs
     * on a background thread.
     */
    private fun checkSpace(currentFilePath: String): Boolean {
        val waitingTempFile = File(currentFilePath)
        val sdRoot =
            if (FilePathTools.isInternalSdCardFile(currentFilePath)) FilePathTools.SDCard_0 else FilePathTools.SDCard_ex
        val length = waitingTempFile.length()
        val sdAvailableSize = SDCardUtils.getAvailableSize(File(sdRoot).absolutePath) * 0.88f
        //万一这会写的时候超出多少
        if (length > sdAvailableSize) {
            //不够，在这里停止
            ThreadUtils.runOnUiThread(Runnable {
                BaseCommonDialogManager.cancelDialog()
                Toast.makeText(
                    context2, //UI 上下文
                    context2?.getString(R.string.space_deficiency), Toast.LENGTH_SHORT
                ).show()
            })
            return true
        }
        return false
    }

    /**
     * Hides the single image at `OperationImageUtils.imageFilePath` into the folder named by the
     * last part of `dirPath`. If `checkSpace` fails, the background task returns early, and the
     * dialog has already been closed by `checkSpace`.
     */
    override fun hideImageFile(dirPath: String?) {
        //展示操作进度弹窗
        BaseCommonDialogManager.showCommonProgressDialog(context2)
        //隐藏操作耗时操作
        val filePath = OperationImageUtils.imageFilePath
        // The free-space check and the move happen off the UI thread. Updating the views and
        // closing the dialog must run on the UI thread afterwards.
        ThreadUtils.runInBackground(Runnable {
            if (checkSpace(filePath)) {
                return@Runnable
            }
            AppContextHolder.moveFiles(
                mutableListOf(OperationImageUtils.getImageToItemInfo(filePath)),
                FilePathTools.getFileName(dirPath),
                true
            )
            //结果在主线程
            ThreadUtils.runOnUiThread {
                (view2 as BaseOperationImageContract.IView?)?.updateUi(null)
                uiView?.updateUi()
                BaseCommonDialogManager.cancelDialog()
            }
        })
    }

    /**
     * Same flow as `hideImageFile`, but for the video at `OperationImageUtils.videoFilePath`,
     * wrapped through `getVideoToItemInfo`.
     */
    override fun hideVideoFile(dirPath: String?) {
        //展示操作进度弹窗
        BaseCommonDialogManager.showCommonProgressDialog(context2)
        val waitingHideVideoFile = OperationImageUtils.videoFilePath
        ThreadUtils.runInBackground {
            if (checkSpace(waitingHideVideoFile)) {
                return@runInBackground
            }
            val fileList = mutableListOf(
                OperationImageUtils.getVideoToItemInfo(waitingHideVideoFile)
            )
            AppContextHolder.moveFiles(
                fileList,
                FilePathTools.getFileName(dirPath),
                true
            )
            // Both views are refreshed before the progress dialog is closed, which keeps the
            // dialog up until the list shows the moved file.
            ThreadUtils.runOnUiThread {
                (view2 as BaseOperationImageContract.IView?)?.updateUi(null)
                uiView?.updateUi()
                BaseCommonDialogManager.cancelDialog()
            }
        }
    }
}

/*
 * Shows the hidden media of one album directory in a four-column grid, lets the user select items
 * and act on them, and imports new media into the album. `start` passes the directory and display
 * name as extras. `initView` builds the grid and toolbar, then asks the presenter to load files;
 * the presenter answers through `loadLocalFileSuccess`, which fills the adapter, subtitle and
 * empty view. Adapter clicks flow into `clickItemListener`, which keeps select-all, the menu, the
 * title and the bottom bar in step. Back presses and `updateUi` leave selection mode through the
 * presenter. Directories whose name contains "Trash" hide the add button and pass a flag to every
 * bottom-bar presenter call.
 */
package com.talrobex.superlock.ui.activity.operation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrobex.hide.file.HideFile
import com.talrobex.hide.media.isImage
import com.talrobex.hide.media.isVideo
import com.talrobex.superlock.R
import com.talrobex.superlock.ads.AdManager
import com.talrobex.superlock.base.BaseActivity
import com.talrobex.superlock.divider.DividerGridItemDecoration
import com.talrobex.superlock.ui.adapter.operation.OperationAdapter
import com.talrobex.superlock.ui.floatingactionbutton.FloatingActionButton
import com.talrobex.superlock.ui.floatingactionbutton.FloatButtonDialog
import com.talrobex.superlock.util.ActivityLauncher
import com.talrobex.superlock.util.AppSettingsUtil
import com.talrobex.superlock.util.RequestPermissionsUtils
import com.talrobex.superlock.util.album.OperationImageUtils
import com.talrobex.superlock.util.album2.StatisticsManager
import com.talrobex.superlock.view.setGone
import com.talrobex.superlock.view.setVisible
import com.talrobex.superlock.work.callback.BaseOperationImageContract.IView
import com.talrobex.superlock.work.presenter.OperationImageHideUiHidePresenter

class OperationImageHideActivity : BaseActivity<OperationImageHideUiHidePresenter>(),
    IView, BaseUiView {

    companion object {
        const val OPERATION_IMAGE_HIDE_CODE = "operationImageHideCode"
        const val OPERATION_IMAGE_NAME_HIDE_CODE = "operationImageNameHideCode"
        const val PREVIEW_CODE = 110
        /**
         * Launches only when the context is an Activity, because a result is expected back; with
         * any other context nothing starts.
         */
        fun start(
            context: Context,
            dirName: String,
            displayName: String,
            requestCode: Int
        ) {
            val intent = Intent(context, OperationImageHideActivity::class.java)
            intent.putExtra(OPERATION_IMAGE_HIDE_CODE, dirName)
            intent.putExtra(OPERATION_IMAGE_NAME_HIDE_CODE, displayName)
            if (context is Activity) {
                context.startActivityForResult(intent, requestCode)
            }
        }
    }
    /**
     * Built on first use, so `curDirName` is read from the intent at that moment; the dialog
     * learns which directory imported files belong to and that it was not opened from the main
     * screen.
     */
    private val floatButtonDialog: FloatButtonDialog by lazy {
        FloatButtonDialog().apply {
            arguments=Bundle().apply {
                putBoolean("dialogFragmentFromMain",false)
                putString("dialog_dir_name", curDirName)
            }
        }
    }
    /**
     * Natural height of the bottom bar, captured after the first layout pass in
     * `initViewVisibility`; it stays 0 until that posted block runs.
     */
    private var measuredHeight = 0
    val curDirName: String by lazy { intent.getStringExtra(OPERATION_IMAGE_HIDE_CODE) ?: "" }
    private val image: String by lazy { this.getString(R.string.image) }
    private val video: String by lazy { this.getString(R.string.video) }
    /**
     * Ensures the album-shown statistics event is sent once per activity instance, not on every
     * reload.
     */
    private var isFirst = true
    private val multiple_actions by lazy { findViewById<FloatingActionButton>(R.id.multiple_actions) }
    private val layoutEmpty by lazy { findViewById<View>(R.id.layoutEmpty) }
    private val recyclerViewOperation by lazy { findViewById<RecyclerView>(R.id.recyclerViewOperation) }
    private val layoutBottom by lazy { findViewById<View>(R.id.layoutBottom) }
    private val toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    /**
     * Kept nullable and shared with the presenter, which reads selection state from it in menu and
     * bottom-bar calls.
     */
    var adapter: OperationAdapter? = null

    override fun getLayoutId() = R.layout.activity_operation_image_hide

    override fun createPresenter() = OperationImageHideUiHidePresenter()

    override fun initView() {
        initRecyclerView()
        val title = intent.getStringExtra(OPERATION_IMAGE_NAME_HIDE_CODE)
        initToolbar(title ?: "")
        // Asynchronous from this method's view: results arrive later in `loadLocalFileSuccess`.
        presenter.loadFiles(curDirName)
        initViewVisibility()
        multiple_actions.setOnClickListener {
            //埋点
            StatisticsManager.getInstance()
                .sendNormal("hide_album", "albumlist_add_click", false)
            floatButtonDialog.click(supportFragmentManager,"dialogFragment")
        }
    }

    override fun loadLocalFileSuccess(listModel: List<HideFile>) {
        updateSubTitle(listModel)
        adapter?.setData(listModel)

        // Files that are neither image nor video are counted in neither total. Three images and
        // one video give "image_3,video_1".
        if (isFirst) {
            var imageCount = 0
            var videoCount = 0
            listModel.forEach {
                if (it.isImage()) {
                    imageCount++
                } else if (it.isVideo()) {
                    videoCount++
                }
            }
            val albumName = intent.getStringExtra(OPERATION_IMAGE_NAME_HIDE_CODE) ?: ""
            sendClickStatistics(
                arrayOf(
                    albumName,
                    "image_$imageCount,video_$videoCount"
                )
            )
            isFirst = false
        }
        // Decided from the adapter's data after `setData`, not from `listModel` directly.
        if (adapter?.data.isNullOrEmpty()) {
            layoutEmpty.setVisible()
        } else {
            layoutEmpty.setGone()
        }
    }

    private fun initRecyclerView() {
        // The adapter's callback delivers an open/long-click flag; the second argument is ignored
        // here.
        recyclerViewOperation.layoutManager = GridLayoutManager(this, 4)
        recyclerViewOperation.addItemDecoration(DividerGridItemDecoration(this))
        val operationAdapter = OperationAdapter(true) { isOpen, _ ->
            clickItemListener(isOpen)
        }
        recyclerViewOperation.adapter = operationAdapter
        adapter = operationAdapter
    }


    /**
     * Runs after each `invalidateOptionsMenu` call in this class, letting the presenter set the
     * select item from the adapter's current selection.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        presenter.updateCreateMenuUi(menu, adapter)
        return super.onPrepareOptionsMenu(menu)
    }

    //根据选中状态刷新全选、标题和底部栏
    private fun clickItemListener(isLongClick: Boolean) {
        val selectCount = adapter?.selectItemInoList?.size ?: 0
        adapter?.apply {
            // Inside `apply`, `itemCount` is the adapter's own count, since the local `itemCount`
            // is declared only below. Four of four selected sets `allSelect` true; three of four
            // sets it false.
            allSelect = selectCount == itemCount
        }
        invalidateOptionsMenu()
        val itemCount = adapter?.itemCount ?: 0
        // In selection mode the bottom bar is shown only for a long click. A plain tap just
        // updates the "selected" title with the current count and hides the subtitle.
        if (adapter?.isSingleChoice == true) {
            if (isLongClick) {
                presenter.showBottomView(
                    layoutBottom, adapter, this,
                    measuredHeight,multiple_actions, curDirName.contains("Trash"))
            }
            toolbar.findViewById<TextView>(R.id.tv_title).text =
                this@OperationImageHideActivity.getString(R.string.selected_item_title)
                    .format((adapter?.selectItemInoList?.size ?: 0).toString())
            toolbar.findViewById<TextView>(R.id.tvSubTitle).setGone()
        } else { //隐藏底部栏
            presenter.hideBottomView(layoutBottom,intent,toolbar,measuredHeight,itemCount,multiple_actions,curDirName.contains("Trash"))
        }
        if (isLongClick) {
            // A long click switches items into selection mode, so every cell is rebound to show
            // its check state.
            adapter?.notifyDataSetChanged()
        }
    }

    override fun confirmClick() {
        //点击弹窗中的确定
    }

    private fun initViewVisibility() {
        // Posted so the view is attached before measuring. `measure(0, 0)` passes UNSPECIFIED
        // specs, giving the bar's natural height, which is saved before the bar is collapsed to
        // height 0. The presenter later receives that height to expand or collapse the bar.
        layoutBottom.post {
            layoutBottom.measure(0, 0)
            measuredHeight = layoutBottom.measuredHeight
            layoutBottom.findViewById<LinearLayout>(R.id.layoutRotate).setGone()
            val layoutParams = layoutBottom.layoutParams
            layoutParams.height = 0
            layoutBottom.layoutParams = layoutParams
        }
        if (curDirName.contains("Trash")) {
            multiple_actions.setGone()
        }
    }


    override fun onBackPressed() {
        // While items are being selected, back leaves selection mode and refreshes the menu
        // instead of closing the screen.
        if (adapter?.isSingleChoice == true){
            presenter.handleTitleBottomUi(adapter,layoutBottom,intent,toolbar,measuredHeight,multiple_actions,curDirName.contains("Trash"))
            invalidateOptionsMenu()
        }else{
            super.onBackPressed()
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the shared image path that `onSaveInstanceState` stores, so it survives process
        // or configuration recreation.
        if (savedInstanceState != null) {
            OperationImageUtils.imageFilePath =
                savedInstanceState.getString(OperationImageUtils.IMAGE_URL_EXTRA)!!
        }
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.picture_select, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        AdManager.getInstance().loadFeatureInsert(this)
    }
    /**
     * The select item toggles selection through the presenter. It then refreshes with
     * `isLongClick` false, so the bottom bar is never newly shown from here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_select -> {
                presenter.updateMenuUI(item,adapter)
                clickItemListener(false)
            }
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Each request code follows the same pattern. Any denial, or an empty result, shows the
        // permission tip dialog. Full grant records it and opens the matching screen: file import
        // into this directory for 101, the video album for 102, the image album for 103.
        if (requestCode == 101) {
            if (checkPermission(grantResults)) {
                RequestPermissionsUtils.openPermissionTipDialogAfterPermissionDeny(this)
            } else {
                ActivityLauncher.openImportFile(this, curDirName)
                AppSettingsUtil.onPermissionGranted()
            }
        } else if (requestCode == 102) {
            if (checkPermission(grantResults)) {
                RequestPermissionsUtils.openPermissionTipDialogAfterPermissionDeny(this)
            } else {
                AppSettingsUtil.onPermissionGranted()
                ActivityLauncher.openVideoAlbum(this)
            }
        } else if (requestCode == 103) {
            if (checkPermission(grantResults)) {
                RequestPermissionsUtils.openPermissionTipDialogAfterPermissionDeny(this)
            } else {
                AppSettingsUtil.onPermissionGranted()
                ActivityLauncher.openImageAlbum(this)
            }
        }
    }

    // True when any permission was denied. An empty array also gives true, so the granted branch is skipped.
    private fun checkPermission(grantResults: IntArray) =
        grantResults.isEmpty() || grantResults.any { i -> i != PackageManager.PERMISSION_GRANTED }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(OperationImageUtils.IMAGE_URL_EXTRA, OperationImageUtils.imageFilePath)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored. 104 and 105 hand the chosen images or videos to
        // the presenter to hide in this directory. 106 shows a reminder with the returned data and
        // reloads. A preview return only reloads.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                104 -> {
                    presenter.hideImageFile(curDirName)
                }
                105 -> {
                    presenter.hideVideoFile(curDirName)
                }
                106 -> {
                    val albumName =
                        intent.getStringExtra(OPERATION_IMAGE_NAME_HIDE_CODE) ?: ""
                    presenter.showReminderDialog(data,albumName)
                    updateUi(null)
                }
                PREVIEW_CODE -> {
                    updateUi(null)
                }
            }
        }
    }

    /**
     * Called by the presenter and by this class after changes. It always reloads the directory and
     * refreshes the menu. A share tag also clears select-all and rebinds items. An open selection
     * mode is closed so title and bottom bar return to normal.
     */
    override fun updateUi(tag: String?) {
        presenter.loadFiles(curDirName)
        if (BottomUIPresenter.SHARE_TAG == tag) {
            adapter?.apply {
                allSelect = false
            }
            invalidateOptionsMenu()
            adapter?.notifyDataSetChanged()
        }
        if (adapter?.isSingleChoice == true){
            presenter.handleTitleBottomUi(adapter,layoutBottom,intent,toolbar,measuredHeight,multiple_actions,curDirName.contains("Trash"))
        }
        invalidateOptionsMenu()
    }



    /**
     * Counts by comparing each file's `type` with the enum names. Two photos and no videos yield
     * "2 <image> " with a trailing space. With neither type present the subtitle is empty.
     */
    private fun updateSubTitle(dataList: List<HideFile>) {
        val stringBuilder = StringBuilder()
        val imageCount =
            dataList.filter {
                it.type == HideFile.FileType.PHOTO.name
            }.size
        if (imageCount != 0) {
            stringBuilder.append(
                "${imageCount} ${image} "
            )
        }
        val videoCount = dataList.filter {
            it.type == HideFile.FileType.VIDEO.name
        }.size
        if (videoCount != 0) {
            stringBuilder.append(
                "${videoCount} ${video}"
            )
        }
        initToolbarSubTitle(stringBuilder.toString())
    }


    /**
     * Sends the album-shown event with the album name and the media counts built in
     * `loadLocalFileSuccess`.
     */
    private fun sendClickStatistics(exs: Array<String>) {
        StatisticsManager.getInstance().sendWithExpands(
            "hide_album",
            "albumlist_show", exs, false
        )
    }


}

/*
 * This screen shows a four-column grid of HideFile items handed over through
 * ImportFileHolder.importFiles, lets the user select them, and sends the selection to
 * OperationIntentService to be hidden. start stores the list in the holder and launches the screen
 * for a result, and initView then loads that list into the adapter. Pressing the action button
 * shows a progress dialog, registers a ListenerManger listener and starts the service. When the
 * service reports HIDE_FILE_TAG, moveFileSucceed returns the success count with RESULT_OK and
 * finishes. hideListener holds the listener that is currently registered, so it can be replaced or
 * removed.
 */
package com.talrobex.superlock.ui.activity.operation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrobex.hide.file.HideFile
import com.talrobex.hide.media.isVideo
import com.talrobex.superlock.R
import com.talrobex.superlock.ads.AdConfig2
import com.talrobex.superlock.ads.AdManager
import com.talrobex.superlock.base.BaseActivity
import com.talrobex.superlock.divider.DividerGridItemDecoration
import com.talrobex.superlock.ui.activity.importfile.ImportFileHolder
import com.talrobex.superlock.ui.activity.operation.service.ListenerManger
import com.talrobex.superlock.ui.activity.operation.service.OperationIntentService
import com.talrobex.superlock.ui.activity.purchase.FreeTrialActivity
import com.talrobex.superlock.ui.adapter.operation.OperationAdapter
import com.talrobex.superlock.ui.dialog.CommonProgressDialog
import com.talrobex.superlock.util.album.OperationImageUtils
import com.talrobex.superlock.util.album2.StatisticsManager
import com.talrobex.superlock.work.callback.OperationImageContract
import com.talrobex.superlock.work.presenter.OperationImagePresenter

/**
 * 照片选择的界面activity
 */
class OperationImageActivity : BaseActivity<OperationImagePresenter>() ,OperationImageContract.IView {

    companion object {
        private const val OPERATION_IMAGE_DIR_NAME = "operation_image_dir_name"
        private const val OPERATION_IMAGE_NAME_CODE = "operationImageNameCode"

        /**
         * The Intent is always built, but it is launched only when context is an Activity, because
         * startActivityForResult needs one. The holder is set in either case.
         */
        fun start(
            context: Context,
            listItem: ArrayList<HideFile>,
            displayName: String,
            requestCode: Int,
            dirType: String?
        ) {
            // The list goes through the shared holder rather than the Intent. The holder keeps
            // this same reference until onDestroy releases it when the screen finishes.
            ImportFileHolder.importFiles = listItem
            Intent(context, OperationImageActivity::class.java).apply {
                putExtra(OPERATION_IMAGE_NAME_CODE, displayName)
                putExtra(OPERATION_IMAGE_DIR_NAME, dirType)
                (context as? Activity)?.startActivityForResult(this, requestCode)
            }
        }
    }

    var adapter: OperationAdapter? = null

    private var hideProgressDialg: CommonProgressDialog? = null

    /**
     * Set on each press of the action button and cleared either when HIDE_FILE_TAG arrives or in
     * onDestroy.
     */
    private var hideListener: ListenerManger.IntentServiceListener? = null

    override fun getLayoutId(): Int = R.layout.activity_operation_image

    override fun createPresenter(): OperationImagePresenter = OperationImagePresenter()

    /**
     * Syncs the button, the all-select flag and the menu with the current selection. With 3 of 10
     * selected, the button is enabled, reads "( 3 )" and setAllSelect(false) is called. With 10 of
     * 10, setAllSelect(true) is called. An empty list also gives setAllSelect(true), since 0 == 0.
     */
    val clickItemListener: () -> Unit = {
        val selectSize = adapter?.selectItemInoList?.size ?: 0
        findViewById<Button>(R.id.imageViewAction)?.run {
            this.isEnabled = selectSize > 0
        }

        findViewById<Button>(R.id.imageViewAction)?.text = getHideMessage()

        adapter?.run {
            setAllSelect(selectSize == itemCount)
        }

        invalidateOptionsMenu()
    }

    /**
     * Uses 0 when the adapter or its selection list is null.
     */
    private fun getHideMessage(): String {
        return getString(R.string.hide_count) + " ( " + (adapter?.selectItemInoList?.size
            ?: 0) + " )"
    }

    private fun initViewAction() {
        // Falls back to "Camera" because start may pass a null dirType.
        val fileType = intent.getStringExtra(OPERATION_IMAGE_DIR_NAME) ?: "Camera"
        findViewById<Button>(R.id.imageViewAction)?.run {
            setOnClickListener {
                // The same dialog is reused across presses and is created only on the first one.
                hideProgressDialg?.run {
                    show()
                } ?: let {
                    hideProgressDialg = CommonProgressDialog(this@OperationImageActivity, false).apply {
                        show()
                    }

                }
                // The listener is declared before it is assigned so that the object can refer to
                // itself to unregister.
                var listener: ListenerManger.IntentServiceListener? = null
                listener = object : ListenerManger.MoveFileListener {
                    override fun onDispatch(flag: String) {

                    }

                    override fun onMoveFile(flag: String, successCount: Int) {
                        // Only HIDE_FILE_TAG completions are handled. Other flags leave the
                        // listener registered.
                        when (flag) {
                            OperationIntentService.HIDE_FILE_TAG -> {
                                if (listener != null) {
                                    ListenerManger.unRegisterListener(listener!!)
                                    hideListener = null
                                    moveFileSucceed(successCount)
                                }
                            }
                        }
                    }
                }
                // Removes the listener from an earlier press so that repeated presses do not leave
                // several listeners registered.
                hideListener?.let { ListenerManger.unRegisterListener(it) }
                ListenerManger.registerListener(listener)
                hideListener = listener
                // The listener is registered even when there is no selection list. In that case no
                // service starts and it stays registered until the screen is destroyed.
                adapter?.selectItemInoList?.let { selectItems ->
                    OperationIntentService.startHideFiles(this@OperationImageActivity, fileType, selectItems)
                    AdManager.getInstance().showInsertIfReady(this@OperationImageActivity,
                        AdConfig2.AdPlacement.HIDE_FILE)

                    // The extra records the selection size, for example "hide_5".
                    StatisticsManager.getInstance().sendWithExtra(
                        "hide_album",
                        "improtfile_albumlist_click",
                        "hide" + '_' + (adapter?.selectItemInoList?.size ?: 0),
                        false
                    )
                }
            }
        }
        // Sets the label before any click, using whatever selection the adapter has at that point.
        findViewById<Button>(R.id.imageViewAction)?.text = getHideMessage()
    }

    private fun itemClick(itemInfo: HideFile) {
        clickItemListener.invoke()
        // Refreshes the button and menu first, then logs whether the tapped item was a video or an
        // image.
        val type = if (itemInfo.isVideo()) "select_video"
        else "select_image"
        StatisticsManager.getInstance().sendWithExpands(
            "hide_album",
            "improtfile_albumlist_click",
            arrayOf("select", type),
            false
        )
    }

    override fun initView() {
        val recyclerViewOperation = findViewById<RecyclerView>(R.id.recyclerViewOperation)
        recyclerViewOperation.layoutManager = GridLayoutManager(this, 4)
        recyclerViewOperation.addItemDecoration(
            DividerGridItemDecoration(
                this
            )
        )

        adapter = OperationAdapter(false) { _, itemInfo ->
            itemClick(itemInfo)
        }
        recyclerViewOperation.adapter = adapter

        initToolbar(intent.getStringExtra(OPERATION_IMAGE_NAME_CODE) ?: "")
        // Runs after the adapter exists, because the button label reads its selection.
        initViewAction()

        // Depends on start having filled the holder before this screen was created.
        adapter?.setData(ImportFileHolder.importFiles)

        StatisticsManager.getInstance().sendNormal("hide_album", "improtfile_albumlist_show", false)
    }

    override fun moveFileSucceed(successCount: Int) {
        // The dialog is dismissed only while the window is still alive. The result is set and the
        // screen finished regardless.
        if (!isDestroyed && !isFinishing) {
            hideProgressDialg?.dismiss()
        }

        val intent = Intent()
        // The caller reads the hidden count under this key.
        intent.putExtra("selectHideCount", successCount)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onBackPressed() {
        StatisticsManager.getInstance().sendWithExtra(
            "hide_album",
            "improtfile_albumlist_click",
            "cancel",
            false
        )
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.picture_select, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // The holder is cleared only when the screen is really ending. A recreated instance, such
        // as after a configuration change, reloads the same list in initView.
        if (isFinishing) ImportFileHolder.importFiles = ArrayList()
        // Stops service callbacks from reaching this destroyed instance.
        hideListener?.let { ListenerManger.unRegisterListener(it) }
        hideListener = null
        hideProgressDialg?.dismiss()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_select) {
            // The total number of images and videos plus the items listed here (for example 120 +
            // 30 = 150) is passed to FreeTrialActivity.start. When that call returns true,
            // select-all is skipped.
            val originalFileInSystem = OperationImageUtils.getTotalImageVideoCount()
            val size = adapter?.getData()?.size
             ?: 0
            if (FreeTrialActivity.start(
                    false,
                    originalFileInSystem + size
                )
            ) {
                return super.onOptionsItemSelected(item)
            }

            StatisticsManager.getInstance().sendWithExtra(
                "hide_album",
                "improtfile_albumlist_click",
                "all",
                false
            )

            // The presenter changes the selection, then clickItemListener brings the button and
            // menu into line with it.
            presenter.onSelectItemClick(item, adapter)
            clickItemListener.invoke()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Called after each invalidateOptionsMenu, so the menu follows the adapter's selection
        // state.
        presenter.updateSelectMenu(menu, adapter)
        return super.onPrepareOptionsMenu(menu)
    }
}

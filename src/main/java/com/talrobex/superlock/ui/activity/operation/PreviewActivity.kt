/*
 * Shows a swipeable full-screen preview of a list of HideFile items, with one PreviewFragment per
 * file, opened at the index given in the intent. The static start fills
 * ImportFileHolder.scannedFiles before launch, and initView reads it back, so the holder must be
 * filled before the activity is created. Each page change rewrites the toolbar counter, shows or
 * hides the rotate button and replaces the single file in targetHideFileList, the list the
 * presenter's bottom bar was bound to. Rotating or removing a file sets needRefreshData, which
 * becomes RESULT_OK for the caller when the screen closes.
 */
package com.talrobex.superlock.ui.activity.operation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.talrobex.hide.file.HideFile
import com.talrobex.hide.media.isImage
import com.talrobex.hide.media.isVideo
import com.talrobex.superlock.R
import com.talrobex.superlock.ads.AdConfig2
import com.talrobex.superlock.ads.AdManager
import com.talrobex.superlock.base.BaseActivity
import com.talrobex.superlock.base.BaseFragmentStateAdapter
import com.talrobex.superlock.base.BaseOnPageChangeListener
import com.talrobex.superlock.ui.activity.importfile.ImportFileHolder
import com.talrobex.superlock.ui.activity.operation.fragment.PreviewFragment
import com.talrobex.superlock.util.album.OperationImageUtils
import com.talrobex.superlock.util.album2.StatisticsManager
import com.talrobex.superlock.view.setGone
import com.talrobex.superlock.view.setVisible
import com.talrobex.superlock.work.callback.PreviewContract
import com.talrobex.superlock.work.presenter.PreviewPresenter

class PreviewActivity : BaseActivity<PreviewPresenter>(), PreviewContract.IView, PreviewUiCallbacks {

    /**
     * Becomes true after a rotation or a removal through updateUi; the exit paths turn it into
     * RESULT_OK so the caller knows its data changed.
     */
    private var needRefreshData = false
    /**
     * Index of the page treated as current; initBottomView reads itemList at this index, so it
     * must be in range before that call.
     */
    @Volatile
    var viewPagerIndexPre = 0 // 当前显示的图片页面
    /**
     * Empty at first, then holds the one file on screen; it is changed in place, so the same list
     * object given to bindBottomView follows the selection.
     */
    private val targetHideFileList = arrayListOf<HideFile>()
    /**
     * True while the toolbar and bottom bar sit in their shown position; updateTitleBottomUI flips
     * it.
     */
    private var isShowBottomView = true // 底部按钮等是否展示
    private var itemList: MutableList<HideFile> = mutableListOf()
    private val layoutBottom by lazy { findViewById<View>(R.id.layoutBottom) }
    private val viewPager by lazy { findViewById<ViewPager>(R.id.viewPager) }
    private val toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }

    override fun getLayoutId(): Int {
        return R.layout.activity_preview
    }

    override fun initView() {
        initData(ImportFileHolder.scannedFiles)
        initViewPageListener()
    }

    /**
     * 显示点击那个
     * [itemList] 预览的文件列表
     * 选中那个数据的index从intent读取
     */
    private fun initData(itemList: MutableList<HideFile>) {
        val fragments = getFragments(itemList)
        val viewPagerIndex = intent.getIntExtra(PREVIEW_INDEX_CODE, 0)
        viewPagerIndexPre = viewPagerIndex
        // The counter is one-based, so index 0 of 4 files reads "1 / 4".
        initToolbar("${(viewPagerIndex + 1)} / ${itemList.size}")
        initViewPage(fragments, viewPagerIndex)
        this.itemList = itemList
        // An index past the end falls back to the last file for the selection and the bottom bar;
        // with 3 files and index 5, viewPagerIndexPre becomes 2.
        if (viewPagerIndex >= 0 && itemList.size > viewPagerIndex) {
            updateSelectItemList(itemList[viewPagerIndex])
        } else if (itemList.isNotEmpty()) {
            viewPagerIndexPre = itemList.size - 1
            updateSelectItemList(itemList[itemList.size - 1])
        }
        initBottomView(itemList, fragments)
    }

    private fun initBottomView(itemList: MutableList<HideFile>, fragments: List<PreviewFragment>) {
        // The rotate button starts hidden for a video; the page listener later shows or hides it
        // for each page.
        if (itemList[viewPagerIndexPre].isVideo()) {
            StatisticsManager.getInstance().sendNormal("hide_album", "preview_video_show", false)
            layoutBottom.findViewById<LinearLayout>(R.id.layoutRotate).setGone()
        } else {
            StatisticsManager.getInstance().sendNormal("hide_album", "preview_img_show", false)
        }
        // Rotates the image view of the page now on screen; when that fragment has no view yet,
        // nothing happens and no refresh is flagged.
        layoutBottom.findViewById<LinearLayout>(R.id.layoutRotate).setOnClickListener {
            val viewPager = findViewById<ViewPager>(R.id.viewPager)
            val mediaView = fragments[viewPager.currentItem].view?.findViewById<View>(R.id.imageView)
            if (mediaView != null) {
                presenter.rotateImage(mediaView, viewPager.currentItem, itemList)
                needRefreshData = true
            }
        }
        // Hands the presenter the bottom bar, the live selection list, the current source from
        // OperationImageUtils and this activity; updateUi runs this binding again after each
        // removal.
        presenter.bindBottomView(layoutBottom, targetHideFileList, OperationImageUtils.currentSource(), this)
    }

    private fun initViewPage(fragments: List<PreviewFragment>, viewPagerIndex: Int) {
        // A new adapter is built on every call, so updateUi can swap in a rebuilt fragment list
        // after a removal.
        viewPager.adapter = BaseFragmentStateAdapter(supportFragmentManager, fragments)
        viewPager.currentItem = viewPagerIndex
    }

    private fun initViewPageListener() {
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : BaseOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                initToolbar("${(position + 1)} / ${itemList.size}")
                if (itemList[position].isImage()) {
                    layoutBottom.findViewById<LinearLayout>(R.id.layoutRotate).setVisible()
                } else {
                    layoutBottom.findViewById<LinearLayout>(R.id.layoutRotate).setGone()
                }
                updateSelectItemList(itemList[position])
                // viewPagerIndexPre follows the page only while its old value is still inside the
                // list.
                if (viewPagerIndexPre != position) {
                    val size = itemList.size
                    if (viewPagerIndexPre >= 0 && size > viewPagerIndexPre) {
                        viewPagerIndexPre = position
                    }
                }
            }
        })
    }

    private fun updateSelectItemList(selectHideFile: HideFile) {
        // Either branch leaves exactly the given file in the list.
        if (targetHideFileList.isEmpty()) {
            targetHideFileList.add(selectHideFile)
        } else {
            targetHideFileList.clear()
            targetHideFileList.add(selectHideFile)
        }
    }

    private fun getFragments(fileList: List<HideFile>): List<PreviewFragment> {
        return fileList.map {
            // Builds one fragment per file, each receiving its HideFile as a Parcelable argument
            // under PREVIEW_FRAGMENT_FILE_CODE.
            val fragment = Fragment.instantiate(this@PreviewActivity, PreviewFragment::class.java.name) as PreviewFragment
            val mBundle = Bundle()
            mBundle.putParcelable(PreviewFragment.PREVIEW_FRAGMENT_FILE_CODE, it)
            fragment.arguments = mBundle
            fragment
        }
    }

    companion object {
        const val PREVIEW_CODE = "PreviewCode"
        const val PREVIEW_INDEX_CODE = "PreviewIndexCode"
        /**
         * Returns without doing anything for an empty list or a negative index. The files travel
         * through the shared ImportFileHolder rather than the intent, and the launch happens only
         * from an Activity, with request code OperationImageHideActivity.PREVIEW_CODE (110).
         */
        fun start(context: Context, itemInfo: java.util.ArrayList<HideFile>, index: Int) {
            if (itemInfo.isEmpty() || index < 0) return
            val intent = Intent(context, PreviewActivity::class.java)
            ImportFileHolder.scannedFiles.clear()
            ImportFileHolder.scannedFiles.addAll(itemInfo)
            intent.putExtra(PREVIEW_INDEX_CODE, index)
            if (context is Activity) {
                context.startActivityForResult(intent, OperationImageHideActivity.PREVIEW_CODE)
            }
        }
    }

    override fun createPresenter(): PreviewPresenter {
        return PreviewPresenter()
    }

    override fun confirmClick() {
        // Acts only once every file is gone; while files are left, the click does nothing here.
        if (itemList.isEmpty()) {
            if (needRefreshData) {
                setResult(Activity.RESULT_OK)
            }
            finish()
        }
    }

    override fun onBackPressed() {
        // The result is set before super, so it is in place when the activity finishes.
        if (needRefreshData) {
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks AdManager to show its PREVIEW-placement ad on entry, if one is ready.
        AdManager.getInstance().showInsertIfReady(this, AdConfig2.AdPlacement.PREVIEW)
    }

    override fun onResume() {
        super.onResume()
        AdManager.getInstance().loadFeatureInsert(this)
    }

    fun updateTitleBottomUI(isForce: Boolean = false) {
        // isForce always hides: the bottom bar slides down by its measured height and the toolbar
        // up by its own, over 300 ms. Otherwise each call toggles, and showing moves both back to
        // 0.
        if (isShowBottomView || isForce) {
            isShowBottomView = false
            layoutBottom.animate().translationY(layoutBottom.measuredHeight.toFloat()).setDuration(300)
            toolbar.animate().translationY(-toolbar.measuredHeight.toFloat()).setDuration(300)
        } else {
            isShowBottomView = true
            layoutBottom.animate().translationY(0f).setDuration(300)
            toolbar.animate().translationY(0f).setDuration(300)
        }
    }

    override fun updateUi(tag: String?) {
        needRefreshData = true
        var viewPagerIndex = viewPager.currentItem
        // Removes the file now on screen from itemList.
        itemList.removeAt(viewPagerIndex)
        if (itemList.isEmpty()) {
            if (needRefreshData) {
                setResult(Activity.RESULT_OK)
            }
            // With the UN_HIDE_FILE_TAG tag the activity stays open even when the list is empty,
            // and the caller decides what happens next.
            if (tag != BottomUIPresenter.UN_HIDE_FILE_TAG) {
                finish()
            }
            return
        }
        val fragments = getFragments(itemList)
        // Clamps to the last file when the removed one was last: removing index 2 of 3 leaves 2
        // files, so the index becomes 1 and the toolbar reads "2 / 2".
        if (viewPagerIndex < 0 || itemList.size <= viewPagerIndex) {
            viewPagerIndex = itemList.size - 1
        }
        // Set before initBottomView, which reads itemList at this index.
        viewPagerIndexPre = viewPagerIndex
        initBottomView(itemList, fragments)
        updateSelectItemList(itemList[viewPagerIndex])
        initToolbar("${(viewPagerIndex + 1)} / ${fragments.size}")
        initViewPage(fragments, viewPagerIndex)
    }
}

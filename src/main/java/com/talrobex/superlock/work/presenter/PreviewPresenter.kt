package com.talrobex.superlock.work.presenter

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.talrobex.framework.utils.ThreadUtils
import com.talrobex.hide.file.HideFile
import com.talrobex.superlock.R
import com.talrobex.superlock.base.BasePresenter
import com.talrobex.superlock.ui.activity.operation.BottomUIPresenter
import com.talrobex.superlock.ui.activity.operation.PreviewUiCallbacks
import com.talrobex.superlock.ui.widget.photoview.PhotoView
import com.talrobex.superlock.util.album.OperationImageUtils
import com.talrobex.superlock.work.callback.PreviewContract

class PreviewPresenter : BasePresenter<PreviewContract.IView>(), PreviewContract.IPresenter {

    /**
     * Turns the image shown on the page a quarter turn clockwise, in its file, then shows it again.
     */
    fun rotateImage(mediaView: View, index: Int, itemList: MutableList<HideFile>) {
        val file = itemList.getOrNull(index) ?: return
        ThreadUtils.runInBackground(Runnable {
            if (OperationImageUtils.rotateImage(file.realFilePath, 90)) {
                ThreadUtils.runOnMainThread(Runnable {
                    Glide.with(mediaView.context).load(file.realFilePath).skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(mediaView.findViewById<PhotoView>(R.id.imageViewImage))
                })
            }
        })
    }

    /**
     * The bottom bar (share, unhide, move, delete) acts on the file in [selected], the page shown;
     * [source] is the statistics tab of the screen the preview was opened from, the same tab the
     * bar reports its clicks under.
     */
    fun bindBottomView(layoutBottom: View, selected: ArrayList<HideFile>, source: String, uiCallbacks: PreviewUiCallbacks) {
        BottomUIPresenter.initBottomView(context, uiCallbacks, layoutBottom, selected)
    }
}

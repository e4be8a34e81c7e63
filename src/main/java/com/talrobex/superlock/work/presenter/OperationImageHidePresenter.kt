/*
 * Presenter for the hidden-image screen. On a background thread it loads either trash entries or
 * hidden files of the supported content types. It then hands a copied list to the view on the main
 * thread. Setup of the bottom bar is delegated to BottomUIPresenter. The class is open, so
 * subclasses can override either step.
 */
package com.talrobex.superlock.work.presenter

import android.view.View

import com.talrobex.framework.utils.ThreadUtils
import com.talrobex.hide.AppContextHolder
import com.talrobex.hide.file.HideFile
import com.talrobex.superlock.base.BasePresenter
import com.talrobex.superlock.gen.FileHideInfoDao
import com.talrobex.superlock.ui.activity.operation.BottomUIPresenter
import com.talrobex.superlock.ui.activity.operation.PreviewUiCallbacks
import com.talrobex.superlock.util.album2.AlbumConst
import com.talrobex.superlock.work.callback.BaseOperationImageContract

open class OperationImageHidePresenter : BasePresenter<BaseOperationImageContract.IView>(),
    BaseOperationImageContract.IPresenter {
    override fun operateFiles(
        layoutBottom: View,
        uiView: PreviewUiCallbacks,
        selectItemInoList: MutableList<HideFile>,
        fileHideInfoDao: FileHideInfoDao
    ) {
        // The caller's selection list is passed by reference, so BottomUIPresenter sees later
        // changes made to it.
        BottomUIPresenter.initBottomView(context, uiView, layoutBottom, selectItemInoList)
    }

    override fun loadFiles(dirName: String) {
        // dirName is compared exactly, so only "Trash" selects the trash query, and "trash" falls
        // through to the hidden-file query.
        ThreadUtils.runInBackground(Runnable {
            //获取将要显示的列表
            val ret = if (dirName == "Trash") {
                AppContextHolder.queryTrashFiles(true)
            } else {
                // The query gets its own mutable copy of the supported types rather than the
                // shared constant.
                val suffix = mutableListOf<HideFile.FileType>().apply {
                    addAll(AlbumConst.SUPPORTED_CONTENT_TYPES)
                }
                AppContextHolder.queryHideFiles(suffix, dirName, true)
            }

            ThreadUtils.runOnMainThread(Runnable {
                // toList() gives the view a snapshot that is separate from ret.
                view?.loadLocalFileSuccess(ret.toList())
            })

        })
    }
}

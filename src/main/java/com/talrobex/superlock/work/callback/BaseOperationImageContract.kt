/*
 * Pairs a presenter interface, which operates on a mutable HideFile list with a root view, UI
 * callbacks and a DAO, or loads files for a directory name, with a view interface that receives a
 * message or a file list.
 */
package com.talrobex.superlock.work.callback

import android.view.View
import com.talrobex.hide.file.HideFile
import com.talrobex.superlock.base.BaseView
import com.talrobex.superlock.gen.FileHideInfoDao
import com.talrobex.superlock.ui.activity.operation.PreviewUiCallbacks

class BaseOperationImageContract {
    interface IPresenter {
        fun operateFiles(
            rootView: View,
            uiCallbacks: PreviewUiCallbacks,
            datas: MutableList<HideFile>,
            dao: FileHideInfoDao
        )

        fun loadFiles(dirName: String)
    }

    interface IView : BaseView {
        //刷新界面
        fun updateUi(msg: String?)

        //刷新界面文件状态
        fun loadLocalFileSuccess(datas: List<HideFile>)
    }
}

/*
 * An empty presenter marker plus a view refreshed with an optional message.
 */
package com.talrobex.superlock.work.callback

import com.talrobex.superlock.base.BaseView

class PreviewContract {
    interface IPresenter

    interface IView : BaseView {

        //刷新界面
        fun updateUi(msg: String?)
    }
}

/*
 * An empty presenter marker plus a view that is given a position once a file move succeeds.
 */
package com.talrobex.superlock.work.callback

import com.talrobex.superlock.base.BaseView

class OperationImageContract {
    interface IPresenter

    interface IView : BaseView {

        //移动文件成功后回调刷新
        fun moveFileSucceed(position: Int)
    }
}

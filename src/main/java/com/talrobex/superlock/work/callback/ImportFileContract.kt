/*
 * Contract in which the presenter loads album data and the view hears of success.
 */
package com.talrobex.superlock.work.callback

import com.talrobex.superlock.base.BaseView

class ImportFileContract {
    interface IView : BaseView {
        fun loadAlbumDataSucceed()
    }

    interface IPresenter {
        fun loadAlbum()
    }
}

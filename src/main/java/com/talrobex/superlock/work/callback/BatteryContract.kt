/*
 * Scan contract for a battery screen: the view hears when a scan starts and finishes, and the
 * presenter starts scans and exposes two AppInfo lists.
 */
package com.talrobex.superlock.work.callback

import com.talrobex.superlock.base.BaseView
import com.talrobex.superlock.work.model.AppInfo

class BatteryContract {
    interface IView : BaseView {

        fun startScan()
        fun scanFinish()
    }

    interface IPresenter {
        fun startScan()

        fun getKillItems(): MutableList<AppInfo>
        fun getItems(): MutableList<AppInfo>
    }
}

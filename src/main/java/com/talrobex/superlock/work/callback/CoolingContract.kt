/*
 * Cooling screen contract: the presenter starts, stops or cancels scanning and clearing, and the
 * view hears each start and each stop, with a success flag on stop.
 */
package com.talrobex.superlock.work.callback

import com.talrobex.superlock.base.BaseView

class CoolingContract {
    interface IView : BaseView {

        fun onStartClear()
        fun onStopClear(success: Boolean)
        fun onStartScan(openAppsSize: Float)
        fun onStopScan(success: Boolean)
    }

    interface IPresenter {
        fun startScan()
        fun startClear()
        fun stopClear()
        fun cancelScan()
    }
}

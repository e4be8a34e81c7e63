/*
 * Runnable passing UN_HIDE_FILE_TAG and the unhidden count to
 * ListenerManger.disPatchUnHideFileListener.
 */
package com.talrobex.superlock.ui.activity.operation.service

class UnHideFileTagReporter(private val count: Int) : Runnable {

    override fun run() {
        ListenerManger.disPatchUnHideFileListener(OperationIntentService.UN_HIDE_FILE_TAG, count)
    }
}

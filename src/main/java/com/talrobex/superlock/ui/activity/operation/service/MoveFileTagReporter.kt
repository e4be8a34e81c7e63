/*
 * Stateless Runnable that calls ListenerManger.disPatchListener with MOVE_FILE_DIR_TAG.
 */
package com.talrobex.superlock.ui.activity.operation.service

object MoveFileTagReporter : Runnable {

    override fun run() {
        ListenerManger.disPatchListener(OperationIntentService.MOVE_FILE_DIR_TAG)
    }
}

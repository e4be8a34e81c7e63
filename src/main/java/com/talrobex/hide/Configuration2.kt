/*
 * Holds the storage paths and the v1 database and file operator for the hiding code. Builder
 * stores the application context in place of the one it is given, then passes each value straight
 * to the constructor.
 */
package com.talrobex.hide

import android.content.Context
import com.talrobex.hide.core.db.FileOperations
import com.talrobex.hide.operator.FileOperator

class Configuration2(
    val context: Context,
    val internalSd: String,
    val externalSd: String,
    val hideDirectory: String,
    val v1Database: FileOperations,
    val v1FileOperator: FileOperator
) {
    class Builder(
        context: Context,
        // 隐藏的顶级目录
        private val hideDirectory: String,
        // 内部sd卡目录
        private val internalSd: String,
        // 外部sd卡目录，可为空
        private val externalSd: String = "",
        private val v1Database: FileOperations,
        private val v1FileOperator: FileOperator
    ) {
        /**
         * Keeps the application context, so this long-lived configuration does not hold on to an
         * Activity or another short-lived context.
         */
        private val context = context.applicationContext
        fun build() = Configuration2(
            context, internalSd, externalSd, hideDirectory,
            v1Database, v1FileOperator
        )
    }
}

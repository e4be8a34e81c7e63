/*
 * Keeps one FileOperator per id and creates each lazily under a lock on this object, so concurrent
 * callers share one instance.
 */
package com.talrobex.hide.naming

import com.talrobex.hide.AppContextHolder
import com.talrobex.hide.operator.FileOperator
import com.talrobex.hide.operator.FileOperatorProxy
import com.talrobex.hide.operator.V2FileOperator

/**
 * 隐藏文件名称规则管理类。
 */
internal object OperatorPool {
    // version -> operator
    private val operatorMap = HashMap<Int, FileOperator>()

    val operators: List<FileOperator>
        get() {
            // Reading both properties puts both operators in the map before its values are copied.
            defaultOperator
            fallbackOperator
            return operatorMap.values.toList()
        }

    val defaultOperator: FileOperator
        get() = synchronized(this) {
            operatorMap.getOrPut(FileOperator.Id.FIRST_OPERATOR) {
                // Throws NullPointerException when there is no configuration or no v1FileOperator;
                // nothing is stored, so the next access tries again.
                FileOperatorProxy(AppContextHolder.configuration?.v1FileOperator!!)
            }
        }

    val fallbackOperator: FileOperator
        get() = synchronized(this) { operatorMap.getOrPut(FileOperator.Id.SECOND_OPERATOR) { V2FileOperator(PrefixedFileNameCreator()) } }

    fun findOperator(file: String): FileOperator? {
        return null
    }
}

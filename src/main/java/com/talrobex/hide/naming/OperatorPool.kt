package com.talrobex.hide.naming

import com.talrobex.hide.AppContextHolder
import com.talrobex.hide.operator.FileOperator
import com.talrobex.hide.operator.FileOperatorProxy
import com.talrobex.hide.operator.HideFileOperator

/**
 * 隐藏文件名称规则管理类。
 */
internal object OperatorPool {
    // version -> operator
    private val operatorMap = HashMap<Int, FileOperator>()

    /**
     * Both lookups run first, so the list always holds the operators for keys 1 and 2.
     */
    fun getOperators(): List<FileOperator> {
        getDefaultOperator()
        getFallbackOperator()
        return operatorMap.values.toList()
    }

    fun getDefaultOperator(): FileOperator {
        return synchronized(this) {
            // Key 1 is built lazily from the app config while holding the pool lock.
            operatorMap.getOrPut(1) {
                FileOperatorProxy(AppContextHolder.getConfig()?.getV1FileOperator()!!)
            }
        }
    }

    /**
     * Key 2 uses PrefixedFileNameCreator, so its names always get a fresh hashed prefix.
     */
    fun getFallbackOperator() = operatorMap.getOrPut(2) { HideFileOperator(PrefixedFileNameCreator()) }

    fun findOperator(file: String): FileOperator? {
        return null
    }
}

/*
 * Gathers non-null elements and hands them to the rollback callback given at creation when roll is
 * called.
 */
package com.talrobex.hide.naming

/**
 * 事务
 */
class Transition<T> private constructor(private var rollback: (params: List<T>) -> Unit) {
    companion object {
        fun <T> create(rollback: (params: List<T>) -> Unit): Transition<T> {
            return Transition(rollback)
        }
    }

    private val params = ArrayList<T>()
    fun add(element: T?) {
        element?.let {
            params.add(element)
        }
    }

    fun clear() {
        params.clear()
    }

    fun addAll(list: List<T>?) {
        list?.let { params.addAll(it) }
    }

    @Suppress("UNCHECKED_CAST")
    fun snapshot(): List<T> {
        // Returns a shallow copy, so later add or clear calls leave the returned list unchanged.
        return params.clone() as List<T>
    }

    fun roll(isEnd: Boolean = true) {
        // The callback gets the live list, and when isEnd is true that list is emptied afterwards.
        rollback.invoke(params)
        if (isEnd) {
            clear()
        }
    }
}

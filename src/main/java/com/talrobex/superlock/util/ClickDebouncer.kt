package com.talrobex.superlock.util

object ClickDebouncer {

    private const val DEBOUNCE_INTERVAL_MS = 500
    private var lastClickTime: Long = 0L

    /**
     * 检查是否连续触发
     * @return true 表示是连点，需要拦截；false 表示这是一次正常的点击
     */
    fun isRapidClick(): Boolean {
        val now = System.currentTimeMillis()
        val diff = now - lastClickTime
        
        // The time is updated only for accepted clicks, so blocked taps do not extend
        // the interval.
        val isRapid = diff <= DEBOUNCE_INTERVAL_MS
        if (!isRapid) lastClickTime = now
        return isRapid
    }
}

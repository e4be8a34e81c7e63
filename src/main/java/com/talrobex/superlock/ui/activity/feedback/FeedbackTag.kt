package com.talrobex.superlock.ui.activity.feedback

/**
 * The problem-type tags of the feedback page.
 */
class FeedbackTag {
    /**
     * clickCallback may be null; isSelected is changed in place.
     */
    data class TagItem(
        val content: String, // 文本内容
        val clickCallback: ((TagItem) -> Boolean)?, // 点击回调
        var isSelected: Boolean,// 是否选中
        val isContent: Boolean
    )
}

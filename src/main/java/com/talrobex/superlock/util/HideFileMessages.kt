/*
 * Builds localized result messages for hiding and unhiding files, each as a SpannableString in
 * which one substring is drawn in the color color_7fb7fe. Each builder formats a string resource,
 * finds the substring to highlight by a case-sensitive search, and colors that range. The hide and
 * space-failure builders ask isInvalidSpan first and return the text uncolored when the substring
 * is missing.
 */
package com.talrobex.superlock.util

import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.talrobex.superlock.R

fun buildHideSucceedText(
    data: Intent,
    context: Context,
    cameraName: String,
): SpannableString? {
    // A missing selectHideCount extra falls back to 0, so the message reads with a count of "0".
    val totalStr = data.getIntExtra("selectHideCount", 0).toString()
    val str = context.getString(R.string.hide_file_succeed)
    // The count is passed as the first format argument and the camera name as the second, matching
    // their order in the resource.
    val format = String.format(str, *arrayOf(totalStr, cameraName))
    val spannable = SpannableString(format)
    // Only the first occurrence of cameraName is colored. Example: a 6-character name found at
    // index 20 gives the range 20 to 26.
    val highlightStart = format.indexOf(cameraName, 0, false)
    val highlightEnd = cameraName.length + highlightStart
    if (!isInvalidSpan(highlightStart, format, highlightEnd)) {
        // SPAN_INCLUSIVE_EXCLUSIVE makes text later inserted at the range start take the color,
        // while text inserted at its end does not.
        spannable.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.color_7fb7fe
                ),
            ), highlightStart, highlightEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    return spannable
}

fun buildUnhideSucceedText(
    context: Context,
    fileCount: Int,
    cameraName: String,
): SpannableString? {
    val totalStr = "" + fileCount
    val str = context.getString(R.string.un_hide_file_succeed)
    val format = String.format(str, *arrayOf(totalStr, cameraName))
    val indexOf = format.indexOf(cameraName, 0, false)
    val spannable = SpannableString(format)
    spannable.setSpan(
        ForegroundColorSpan(
            ContextCompat.getColor(
                context,
                R.color.color_7fb7fe
            )
        ), indexOf, indexOf + cameraName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    return spannable
}

fun buildHideFailSpaceText(
    context: Context,
    spaceSize: String,
): SpannableString? {
    val str = String.format(
        context.getString(R.string.hide_file_fail_space_cache),
        *arrayOf(spaceSize)
    )
    // The highlighted phrase comes from a separate resource, so it is colored only when the
    // formatted message contains it exactly.
    val highlight = context.resources.getString(R.string.sd_guide_des_key)
    val highlightStart = str.indexOf(highlight, 0, false)
    val spannable = SpannableString(str)
    val highlightEnd = highlight.length + highlightStart
    if (!isInvalidSpan(highlightStart, str, highlightEnd)) {
        spannable.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.color_7fb7fe
                ),
            ), highlightStart, highlightEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    return spannable
}

/**
 * Returns true when the substring was not found (indexOf gave -1) or the range would run past the
 * end of the text; callers then skip setSpan.
 */
private fun isInvalidSpan(
    highlightStart: Int,
    format: String,
    highlightEnd: Int,
) = highlightStart == -1 ||
    highlightStart > format.length ||
    highlightEnd > format.length

/*
 * Caps this FrameLayout's height at 280dp by replacing the parent's height spec with an AT_MOST
 * spec, so children may be shorter but never taller; when useUnlockSize is true, the parent's
 * specs pass through unchanged.
 */
package com.talrobex.superlock.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import kotlin.math.roundToInt

class MaxHeightFrameLayout @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {
    private val maxHeight = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 280F, context.resources.displayMetrics
    )

    /**
     * 是否向外界暴露标准的宽高测量值
     */
    private var useUnlockSize = false

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (useUnlockSize) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            // The parent's own height limit is dropped here, and the width spec is kept as given;
            // at a density of 2.0 the cap is 280 × 2 = 560px.
            super.onMeasure(
                widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight.roundToInt(), MeasureSpec.AT_MOST)
            )
        }
    }
}

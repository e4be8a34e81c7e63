/*
 * Holds the two colors of a gradient plus stroke width, border width and corner radius. The
 * constructor fills the last three with fixed defaults (3, 3 and 15), and callers may overwrite
 * them through the public fields.
 */
package com.talrobex.superlock.model;

import androidx.annotation.ColorInt;

public class GradientStyle {
    @ColorInt
    public int startColor;
    @ColorInt
    public int endColor;
    public float strokeWidth;
    public float borderWidth;
    private static final float defaultStrokeWidth = 3;
    private static final float defaultCornerRadius = 15;
    public float cornerRadius;

    public GradientStyle(@ColorInt int startColor, @ColorInt int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.strokeWidth = defaultStrokeWidth;
        // borderWidth starts from the stroke default too, so both widths begin at 3.
        this.borderWidth = defaultStrokeWidth;
        this.cornerRadius = defaultCornerRadius;
    }
}

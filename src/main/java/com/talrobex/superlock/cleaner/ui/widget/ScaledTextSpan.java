/*
 * Replaces a span of text with the same characters drawn in a copy of the paint whose text size is
 * multiplied by the given scale. getSize reports the width of the scaled text, and draw places the
 * scaled text with its own baseline formula.
 */
package com.talrobex.superlock.cleaner.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

public class ScaledTextSpan extends ReplacementSpan {
    /**
     * 缩放因子。
     */
    private float sc;

    public ScaledTextSpan(float scale) {
        sc = scale;
    }

    /**
     * 复制一个Paint，并按缩放因子改变其文字大小
     * @param p 被复制的Paint
     * @return 新的Paint，内容与p相同，但文字大小缩放了
     */
    private TextPaint createScaledPaint(Paint p) {
        TextPaint newPaint = new TextPaint(p);
        newPaint.setTextSize(p.getTextSize() * sc);
        return newPaint;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        text = text.subSequence(start, end);
        Paint p = createScaledPaint(paint);
        Paint.FontMetricsInt pfm = p.getFontMetricsInt();
        // The baseline simplifies to top + bottom - y - ascent - descent + 10. For example, top 0,
        // bottom 60, y 45, ascent -40 and descent 10 give 0 + 60 - 45 + 40 - 10 + 10 = 55.
        canvas.drawText(text.toString(), x,
                y - ((y + pfm.descent) + (y + pfm.ascent) - (bottom + top)) + 10, p);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        text = text.subSequence(start, end);
        Paint p = createScaledPaint(paint);
        // The width is truncated to an int. fm is left unchanged, so line height still comes from
        // the surrounding unscaled text.
        int textSize = (int) p.measureText(text.toString());
        return textSize;
    }
}

/*
 * Draws a badge for a host view. The badge is a rounded pill for multi-character content, a circle
 * for one character, or a small dot when the content is empty. setContent normalizes the text
 * through updateBadge, which works out the badge size and radius, sets the host's padding and
 * invalidates the view. draw then reads those values, together with the anchor and offset from the
 * position setters, to paint the shape and centered white text onto the canvas the host passes in.
 * Visibility and position changes take effect on the next draw.
 */
package com.talrobex.superlock.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talrobex.superlock.util2.UiUtils;
import com.talrobex.superlock.util2.SystemUtils2;

public class BadgeDrawer {

    /**
     * 徽章宽度
     **/
    private int badgeWidth;
    /**
     * 徽章高度
     **/
    private int badgeHeight;
    private Paint bgPaint;
    private Paint textPaint;
    private String content;
    private View view;
    private Context context;
    private int anchorX;
    private int anchorY;
    private int offsetX = 0;
    private int offsetY = 0;
    private float gap;
    /** 徽章文字的纵向偏移量 **/
    private int textOffset = 6;
    /** 徽章内容的内边距 **/
    private int textPadding;
    /**
     * Horizontal center of the badge, recomputed on every draw from anchorX and offsetX.
     */
    private float centerX;
    /** 上下内边距 **/
    private int paddingVertical = 0;
    /** 左右内边距 **/
    private int paddingHorizontal = 0;
    /**
     * Half of badgeWidth, set in updateBadge; used as the empty-content dot radius, and plus gap
     * as the single-character circle radius.
     */
    private int radius;
    private RectF rect;
    /** 徽章颜色 **/
    public int badgeColor = 0xFFEB452E;
    /** 是否显示徽章 **/
    boolean shown = false;
    /** 是否为大一些的红点 **/
    private boolean large = false;

    public BadgeDrawer(View view, Context context) {
        this(view, context, null);
    }

    /**
     * initPaints must run here, because updateBadge at its end measures text with textPaint.
     */
    public BadgeDrawer(View view, Context context, AttributeSet attrs) {
        this.view = view;
        this.context = context;
        initPaints();
    }

    /**
     * 设置徽章颜色
     */
    public void setColor2(int col) {
        bgPaint.setColor(col);
        view.invalidate();
    }

    /**
     * 画笔初始化
     */
    private void initPaints() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(badgeColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xffffffff);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(UiUtils.spToPx(context, 9));

        // 设置左右内边距为12dp
        paddingHorizontal = UiUtils.dpToPx(context, 12);
        gap = SystemUtils2.dpToPx(context, 2);

        // content is still null at this point, so it becomes the empty string and the badge starts
        // at the default dot size.
        updateBadge();
    }

    public void draw(Canvas canvas) {
        if (shown) {
            // With an offset, the center is the midpoint between offsetX and anchorX using integer
            // division, e.g. offsetX 40 and anchorX 100 give 40 + 30 = 70.
            centerX = offsetX == 0 ? anchorX : offsetX + (anchorX - offsetX) / 2;
            if (SystemUtils2.getDisplayLength(content) >= 2) {
                float textWidth = textPaint.measureText(content);
                // Caps the width at centerX minus paddingHorizontal, e.g. centerX 70 and padding
                // 36 allow at most 34px, while narrower text keeps its measured width.
                if (textWidth > centerX - paddingHorizontal) {
                    textWidth = centerX - paddingHorizontal;
                } else {
                    textWidth = textPaint.measureText(content);
                }
                // The pill spans the text width plus textPadding and gap on each side of centerX,
                // from the top edge down to text size plus textOffset plus 3.5dp.
                rect = new RectF(centerX - (textPadding + textWidth / 2 + gap), 0, centerX + (textWidth / 2 + textPadding) + gap, textPaint.getTextSize() + textOffset + UiUtils.dpToPx(context, 3.5f));
                // Corner radius is 60% of the smaller of rect.bottom and rect.right, e.g. bottom
                // 30 and right 200 give 18.
                float radius = (float) (0.6 * (rect.bottom < rect.right ? rect.bottom : rect.right));
                canvas.drawRoundRect(rect, radius, radius, bgPaint);
            } else if (SystemUtils2.getDisplayLength(content) >= 1) {
                // The single-character circle is centered at the same x that the single
                // character's text uses below, so the glyph sits inside it.
                canvas.drawCircle(centerX - badgeWidth + paddingHorizontal, badgeHeight * 2 / 3, radius + gap, bgPaint);
            } else {
                // Empty content draws only a dot, placed a quarter of badgeWidth right of centerX.
                canvas.drawCircle(centerX + badgeWidth / 4, badgeHeight / 2, radius, bgPaint);
            }

            if (!TextUtils.isEmpty(content)) {
                Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
                int expectHeight = badgeHeight;
                // FontMetrics top is negative, so this baseline vertically centers the text within
                // badgeHeight before textOffset shifts it down.
                int baseline = (expectHeight - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
                if (SystemUtils2.getDisplayLength(content) <= 1) {
                    canvas.drawText("" + content, centerX - badgeWidth + paddingHorizontal, baseline + textOffset, textPaint);
                } else {
                    canvas.drawText("" + content, centerX, baseline + textOffset / 2, textPaint);
                }
            }
        }
    }

    private void updateBadge() {

        // Normalization rules, traced: null or empty becomes "", numeric "0" becomes "", "150"
        // becomes "99+", and a non-numeric 12-character string keeps its first 9 characters.
        if (TextUtils.isEmpty(content)) {
            content = "";
        } else if (SystemUtils2.isNumeric(content)) {
            if (Integer.valueOf(content) == 0) {
                content = "";
            } else if (Integer.valueOf(content) > 99) {
                content = "99+";
            }
        } else if (content.length() > 10) {
            content = content.substring(0, 9);
        }

        float textHeight = textPaint.getTextSize();
        // padding
        textPadding = (int) (Math.abs(textHeight - textHeight / 4) / 2);

        if (SystemUtils2.getDisplayLength(content) >= 2) {
            float textWidth = textPaint.measureText(content);
            // For 24px text this gives a width of the measured width plus 9 and a height of 33.
            badgeWidth = (int) (textWidth + textPadding);
            badgeHeight = (int) (textHeight + textPadding);
        } else if (SystemUtils2.getDisplayLength(content) >= 1) {
            badgeWidth = badgeHeight = getMediumSize(context);
        } else {
            if (large) {
                badgeWidth = badgeHeight = getLargeSize(context);
            } else {
                badgeWidth = badgeHeight = getDefaultSize(context);
            }
        }

        // The host's padding is rewritten on every update, which replaces any value passed to
        // setPaddingVertical with badgeHeight / 3.
        paddingVertical = badgeHeight / 3;
        radius = badgeWidth / 2;
        view.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        view.invalidate();
    }


    /**
     * Only redraws; the host's padding picks up this value on the next updateBadge.
     */
    public void setPaddingHorizontal(int paddingHorizontal) {
        this.paddingHorizontal = paddingHorizontal;
        view.invalidate();
    }

    public void setPaddingVertical(int paddingVertical) {
        this.paddingVertical = paddingVertical;
        view.invalidate();
    }

    public int getDefaultSize(Context context) {
        return UiUtils.dpToPx(context, 6);
    }

    public int getLargeSize(Context context) {
        return UiUtils.dpToPx(context, 8);
    }

    public int getMediumSize(Context context) {
        return UiUtils.dpToPx(context, 13);
    }


    public void setPosition(int x, int y) {
        setPositionWithOffset(x, y, 0, 0);
    }

    /**
     * Neither position setter invalidates, so the new position appears on the next draw.
     */
    public void setPositionWithOffset(int x, int y, int offsetX, int offsetY) {
        this.anchorX = x;
        this.anchorY = y;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Sizes and host padding are recomputed immediately, even while the badge is hidden.
     */
    public void setContent(String content) {
        this.content = content;
        updateBadge();
    }

    public void setShown(boolean show) {
        this.shown = show;
        view.invalidate();
    }

    /**
     * large only matters inside updateBadge, so the larger dot size applies after the next
     * setContent.
     */
    public void setShownLarge(boolean show, boolean large) {
        this.shown = show;
        this.large = large;
        view.invalidate();
    }

    public boolean isShown() {
        return shown;
    }
}

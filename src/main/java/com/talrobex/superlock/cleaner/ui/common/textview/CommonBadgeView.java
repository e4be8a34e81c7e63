/*
 * Draws a small red badge behind a text view, and picks the background shape from the length of
 * the text it shows. setBadgeContent first normalizes the text: numbers above 99 become "99+" and
 * a lone "0" becomes empty. When the size changes, onSizeChanged calls resetBadgeDrawable. It
 * builds a rounded shadow pill for two or more display characters, a circle for one, and a fixed
 * 6dp dot for none. badgeColor is read only when a background is built, so a colour set with
 * setBadgeColor shows from the next rebuild.
 */
package com.talrobex.superlock.cleaner.ui.common.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import com.talrobex.superlock.badge.Badge;
import com.talrobex.superlock.widget.shadow.ShadowDrawable;
import com.talrobex.superlock.util2.SystemUtils2;
import com.talrobex.superlock.util2.UiUtils;

/**
 * 通用的小红点。
 */

public class CommonBadgeView extends AppCompatTextView implements Badge {


    /**
     * Shadow radius in dp; init and the pill background both multiply it by the screen density.
     */
    private static final float SHADOW_RADIUS = 3.5f;

    /**
     * Twice the shadow radius, in pixels; used as the vertical padding and as the base of the
     * horizontal padding.
     */
    private int mPadding;
    private Paint mPaint;
    private float density;
    private int mShadowRadius;
    /**
     * Default fill colour as ARGB with full alpha; setBadgeColor replaces it.
     */
    private int badgeColor = 0xffeb452e;
    private int badgeTextColor = Color.WHITE;

    public CommonBadgeView(Context context) {
        this(context, null);
    }

    public CommonBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        setGravity(Gravity.CENTER);
        // 初始化
        density = getContext().getResources().getDisplayMetrics().density;
        // Example: at density 2.0, 3.5 * 2 = 7 px of shadow radius, so mPadding is 14 px.
        mShadowRadius = (int) (SHADOW_RADIUS * density);
        mPadding = mShadowRadius * 2;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        float size = getTextSize();
        // Three quarters of the text size. With 9sp at 18 px that is 13.5; half of it, truncated
        // to 6, goes on each horizontal side, giving 20 px there.
        float interval = Math.abs(size - (size / 4));
        // 水平方向额外加上文字相关的间距，垂直方向保持阴影间距
        int horizontalPadding = mPadding + (int) (interval / 2F);
        setPadding(horizontalPadding, mPadding, horizontalPadding, mPadding);
        // 设置默认的颜色
        setTextColor(badgeTextColor);
    }

    private void resetBadgeDrawable(int w, int h) {
        // A zero width or height, as before the first layout, leaves the current background
        // untouched.
        if (w > 0 && h > 0) {
            final CharSequence text = getText();
            final CharSequence newText = TextUtils.isEmpty(text) ? "" : text;
            // Measured on the text already shown, so the shape follows whatever setBadgeContent
            // last set.
            final int length = SystemUtils2.getDisplayLength(newText.toString());

            if (length > 1) {
                float size = getTextSize();
                // Same three-quarters value as the padding in init, halved, so the pill's rounding
                // keeps pace with the extra horizontal padding.
                int horizontalRoundSize = (int) (Math.abs(size - (size / 4)) / 2F);
                final ShadowDrawable shadowDrawable = new ShadowDrawable(horizontalRoundSize, (int) (SHADOW_RADIUS * density));
                shadowDrawable.getPaint().setStyle(Paint.Style.FILL);
                shadowDrawable.getPaint().setTextAlign(Paint.Align.CENTER);
                shadowDrawable.getPaint().setTextSize(UiUtils.spToPx(getContext(), 9f));
                shadowDrawable.getPaint().setFakeBoldText(true);
                shadowDrawable.getPaint().setColor(badgeColor);
                setBackgroundDrawable(shadowDrawable);
            } else if (length == 1) {
                int d = UiUtils.dpToPx(getContext(), 13f);
                BadgeDrawable bg = new BadgeDrawable(d / 2 + SystemUtils2.dpToPx(getContext(), 2f), badgeColor);
                bg.getPaint().setTextSize(UiUtils.spToPx(getContext(), 9f));
                bg.getPaint().setStyle(Paint.Style.FILL);
                bg.getPaint().setTextAlign(Paint.Align.CENTER);
                bg.getPaint().setFakeBoldText(true);
                setBackgroundDrawable(bg);
            } else {
                // Empty text shrinks the view to a plain dot.
                setPureCircle();
            }
        }
    }

    /**
     * Fills a circle of fixed radius at the centre of the enclosing badge view. It reads that
     * view's width and height at draw time, not its own bounds, so the circle stays centred as the
     * view resizes.
     */
    private class BadgeDrawable extends Drawable {

        private final Paint paint = new Paint();

        private int radius;

        public BadgeDrawable(int r, int badgeColor) {
            paint.setColor(badgeColor);
            paint.setAntiAlias(true);
            radius = r;
        }

        public Paint getPaint() {
            return paint;
        }

        @Override
        public void draw(Canvas canvas) {
            int w = CommonBadgeView.this.getWidth();
            int h = CommonBadgeView.this.getHeight();
            canvas.drawCircle(w / 2, h / 2, radius, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            // Translucent because the area outside the circle is left unpainted.
            return PixelFormat.TRANSLUCENT;
        }
    }

    @Override
    public boolean isBadgeShown() {
        // isShown is true only when this view and every ancestor are visible and attached, so a
        // visible badge inside a hidden row reports false.
        return isShown();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilding on each size change ties the background shape to the final measured size.
        resetBadgeDrawable(w, h);
    }

    @Override
    public void setBadgeColor(@ColorInt int colorResId) {
        badgeColor = colorResId;
    }

    @Override
    public void setBadgeContent(String text) {
        // Null and empty are treated alike, so the length checks below never see null.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        if (SystemUtils2.getDisplayLength(text) >= 2) {
            // Example: "150" is numeric and above 99, so it shows as "99+"; "42" and "ab" pass
            // through unchanged.
            if (SystemUtils2.isNumeric(text) && Integer.valueOf(text) > 99) {
                text = "99+";
            } else {
                text = text;
            }
        } else if (SystemUtils2.getDisplayLength(text) >= 1 && SystemUtils2.isNumeric(text) && Integer.valueOf(text) == 0) {
            text = "";
        } else {
            text = text;
        }
        // A count replaces the fixed dot size that setPureCircle set, so the badge can grow to fit it.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && !TextUtils.isEmpty(text)) {
            params.width = params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        }
        setText(text);
    }

    @Override
    public void setBadgeShown(boolean shown) {
        // GONE rather than INVISIBLE, so a hidden badge takes no space in its parent row.
        this.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void setPureCircle() {
        // Needs layout params from a parent to already be present.
        ViewGroup.LayoutParams params = getLayoutParams();
        int d = SystemUtils2.dpToPx(getContext(), 6f);
        params.height = params.width = d;
        setLayoutParams(params);

        // Radius is half of the 6dp side, so the circle just fills the square.
        BadgeDrawable bg = new BadgeDrawable(SystemUtils2.dpToPx(getContext(), 6f) / 2, badgeColor);
        setBackgroundDrawable(bg);
        // Also makes the badge visible, even after an earlier setBadgeShown(false).
        setVisibility(VISIBLE);
    }
}

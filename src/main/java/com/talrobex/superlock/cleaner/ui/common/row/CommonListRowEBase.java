/*
 * Row base whose left slot is a small icon and whose center is a two-line text view, with a main
 * line and an optional summary; subclasses supply the right view. Both constructors let the
 * CommonRowBase layout run first. They then repaint the background grey, replacing the light
 * background that layout sets. The setters reach into leftView and centerView directly, so they
 * work only after construction has finished.
 */
package com.talrobex.superlock.cleaner.ui.common.row;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.ui.common.other.ClassMarker;
import com.talrobex.superlock.cleaner.ui.common.textview.CommonRowCenterDoubleLineE;
import com.talrobex.superlock.util2.SystemUtils2;

@ClassMarker
abstract class CommonListRowEBase<RIGHT extends View> extends CommonListRowSmallIconBase<CommonRowCenterDoubleLineE, RIGHT> {
    public CommonListRowEBase(Context context) {
        super(context);
        initBackground();
    }

    private void initBackground() {
        setBackgroundResource(R.color.common_color_bg_grey);
    }

    /**
     * Replaces the 66dp default, so the onMeasure in CommonRowBase fixes every such row at exactly
     * 54dp tall.
     */
    @Override
    protected int getRestrictHeight() {
        return SystemUtils2.dpToPx(getContext(), 54);
    }

    public void setImageBackgroud(Drawable drawable) {
        leftView.setBackgroundDrawable(drawable);
    }

    public void setImageBitmap(Bitmap bitmap) {
        leftView.setImageBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable) {
        leftView.setImageDrawable(drawable);
    }

    public void setImageResource(int resourceId) {
        leftView.setImageResource(resourceId);
    }

    /**
     * margin is in dp, not pixels, and overwrites the icon's current left margin in place. The
     * cast holds because createLeftView built RelativeLayout.LayoutParams and generateLayoutParams
     * kept that same object.
     */
    public void setLeftMargin(int margin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftView.getLayoutParams();
        params.leftMargin = SystemUtils2.dpToPx(getContext(), margin);
        leftView.setLayoutParams(params);
    }

    /**
     * A null or empty summary hides the second line but leaves its old text set; any later
     * non-empty call shows it again with the new text.
     */
    public void setSummaryText(CharSequence summary) {
        if (!TextUtils.isEmpty(summary)) {
            centerView.getSummaryText().setVisibility(View.VISIBLE);
            centerView.getSummaryText().setText(summary);
            centerView.getSummaryText().setContentDescription(summary);
        } else {
            centerView.getSummaryText().setVisibility(View.GONE);
        }
    }

    public void setText(CharSequence text) {
        centerView.getMainText().setText(text);
        centerView.getMainText().setContentDescription(text);
    }

    @Override
    protected CommonRowCenterDoubleLineE createCenterView() {
        return new CommonRowCenterDoubleLineE(getContext());
    }

    public CommonListRowEBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }
}

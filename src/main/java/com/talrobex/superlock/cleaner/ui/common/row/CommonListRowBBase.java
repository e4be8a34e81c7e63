/*
 * Base for the B rows: a CommonListRowIconBase whose centre is a CommonRowCenterDoubleLine, with
 * the right view type RIGHT and its factory left to subclasses. Its setters pass image content and
 * background to the left view as an ImageView. They pass main text, summary text, color, ems and
 * ellipsizing to the centre view.
 */
package com.talrobex.superlock.cleaner.ui.common.row;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.talrobex.superlock.cleaner.ui.common.other.ClassMarker;
import com.talrobex.superlock.cleaner.ui.common.textview.CommonRowCenterDoubleLine;

@ClassMarker
abstract class CommonListRowBBase<RIGHT extends View> extends CommonListRowIconBase<CommonRowCenterDoubleLine, RIGHT> {

    public CommonListRowBBase(Context context) {
        super(context);
    }

    public void setImageBackgroud(Drawable background) {
        ((ImageView) leftView).setBackgroundDrawable(background);
    }

    public void setImageBitmap(Bitmap bitmap) {
        ((ImageView) leftView).setImageBitmap(bitmap);
    }

    /**
     * Overrides the inherited image setter by casting the left view to ImageView.
     */
    @Override
    public void setImageResource(int iconRes) {
        ((ImageView) leftView).setImageResource(iconRes);
    }

    public void setSummaryEllipsize(TextUtils.TruncateAt ellipsize) {
        ((CommonRowCenterDoubleLine) centerView).setSummaryEllipsize(ellipsize);
    }

    public void setSummaryEms(int ems) {
        ((CommonRowCenterDoubleLine) centerView).setSummaryEms(ems);
    }

    public void setSummaryText(CharSequence summary) {
        ((CommonRowCenterDoubleLine) centerView).setSummaryText(summary);
    }

    public void setSummaryTextColor(int color) {
        ((CommonRowCenterDoubleLine) centerView).setSummaryTextColor(color);
    }

    /**
     * Sets the main line; the summary line has its own setter.
     */
    public void setText(CharSequence text) {
        ((CommonRowCenterDoubleLine) centerView).setMainText(text);
    }

    public CommonListRowBBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CommonRowCenterDoubleLine createCenterView() {
        return new CommonRowCenterDoubleLine(getContext());
    }


}

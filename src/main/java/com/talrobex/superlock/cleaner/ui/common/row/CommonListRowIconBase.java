/*
 * Row base with a 36dp icon on the left; subclasses supply the center and right views. The icon
 * can be set from the CommonListRow styled attributes. The one-argument constructor passes null
 * attributes through the same path.
 */
package com.talrobex.superlock.cleaner.ui.common.row;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrobex.superlock.R;
import com.talrobex.superlock.base.AppConstants;
import com.talrobex.superlock.cleaner.ui.common.other.ClassMarker;
import com.talrobex.superlock.util2.SystemUtils2;

@ClassMarker
abstract class CommonListRowIconBase<CENTER extends View, RIGHT extends View> extends CommonRowBase<ImageView, CENTER, RIGHT> {

    public CommonListRowIconBase(Context context) {
        this(context, null);
    }

    protected int getIconHeight() {
        return SystemUtils2.dpToPx(getContext(), 36);
    }

    protected int getIconWidth() {
        return SystemUtils2.dpToPx(getContext(), 36);
    }

    public void setImageDrawable(Drawable drawable) {
        leftView.setImageDrawable(drawable);
    }

    public void setImageResource(int resourceId) {
        leftView.setImageResource(resourceId);
    }

    /**
     * initLayout has already created leftView by this point, so setImageDrawable works. A missing
     * drawable at index 3 yields null and leaves the icon empty.
     */
    public CommonListRowIconBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonListRow);
        setImageDrawable(a.getDrawable(3));
        a.recycle();
    }

    /**
     * The 16dp margin goes on one side, and initLayout then writes getLeftMargin() onto the other
     * side of this same object. With isNetworkConnected() true, the icon ends with 16dp on the
     * left and 18dp on the right by default; otherwise it gets 18dp left and 16dp right.
     */
    @Override
    protected ImageView createLeftView() {
        ImageView imageView = new ImageView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.height = getIconHeight();
        params.width = getIconWidth();
        if (AppConstants.isNetworkConnected()) {
            params.leftMargin = SystemUtils2.dpToPx(getContext(), 16);
        } else {
            params.rightMargin = SystemUtils2.dpToPx(getContext(), 16);
        }
        imageView.setLayoutParams(params);
        return imageView;
    }
}

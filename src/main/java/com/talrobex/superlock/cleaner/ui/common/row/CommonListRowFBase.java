/*
 * Row base with a 25dp square icon on the left and a single main text view in the center;
 * subclasses supply the right view. The one-argument constructor goes through the two-argument
 * one. So in every case CommonRowBase builds and places the views before the icon and text are
 * read from the CommonListRow styled attributes.
 */
package com.talrobex.superlock.cleaner.ui.common.row;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.ui.common.other.ClassMarker;
import com.talrobex.superlock.cleaner.ui.common.textview.CommonMainTextView;
import com.talrobex.superlock.util2.SystemUtils2;

@ClassMarker
abstract class CommonListRowFBase<RIGHT extends View> extends CommonRowBase<ImageView, CommonMainTextView, RIGHT> {
    public CommonListRowFBase(Context context) {
        this(context, null);
    }

    /**
     * createLeftView reads this while the superclass constructor is still running, so an override
     * must not rely on subclass fields, which are not yet initialized then.
     */
    public int getIconRightMargin() {
        return SystemUtils2.dpToPx(getContext(), 12);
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

    public void setText(CharSequence text) {
        centerView.setText(text);
        centerView.setContentDescription(text);
    }

    /**
     * super(...) has already created and added leftView and centerView, which is why
     * setImageDrawable and setText can be called here. An unset drawable at index 3 comes back
     * null and leaves the icon empty. An empty string leaves the text untouched.
     */
    public CommonListRowFBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonListRow);
        setImageDrawable(a.getDrawable(3));
        String text = a.getString(1);
        if (!TextUtils.isEmpty(text)) {
            setText(text);
        }
        a.recycle();
    }

    public void setImageBackgroundColor(int color) {
        leftView.setBackgroundColor(color);
    }

    /**
     * initLayout later writes getLeftMargin() into this same params object. When
     * AppConstants.isNetworkConnected() is true, that replaces the 12dp right margin set here.
     */
    @Override
    protected ImageView createLeftView() {
        int iconWidth = SystemUtils2.dpToPx(getContext(), 25);
        int iconHeight = iconWidth;
        ImageView imageView = new ImageView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.width = iconWidth;
        params.height = iconHeight;
        params.rightMargin = getIconRightMargin();
        imageView.setLayoutParams(params);
        return imageView;
    }

    @Override
    protected CommonMainTextView createCenterView() {
        return new CommonMainTextView(getContext());
    }
}

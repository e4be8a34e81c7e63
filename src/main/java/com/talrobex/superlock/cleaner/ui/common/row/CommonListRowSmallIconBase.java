/*
 * Row base whose left slot is a 21dp square icon; subclasses supply the center and right views and
 * any icon setters.
 */
package com.talrobex.superlock.cleaner.ui.common.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrobex.superlock.cleaner.ui.common.other.ClassMarker;
import com.talrobex.superlock.util2.SystemUtils2;

@ClassMarker
abstract class CommonListRowSmallIconBase<CENTER extends View, RIGHT extends View> extends CommonRowBase<ImageView, CENTER, RIGHT> {
    public CommonListRowSmallIconBase(Context context) {
        super(context);
    }

    protected int getIconHeight() {
        return SystemUtils2.dpToPx(getContext(), 21);
    }

    protected int getIconWidth() {
        return SystemUtils2.dpToPx(getContext(), 21);
    }

    public CommonListRowSmallIconBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both margins are set here, but initLayout overwrites one of them with getLeftMargin() on
     * this same object. With isNetworkConnected() true, the icon keeps 36dp left and gets 18dp
     * right by default. Otherwise it gets 18dp left and keeps the 12dp right margin.
     */
    @Override
    protected ImageView createLeftView() {
        ImageView imageView = new ImageView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.height = getIconHeight();
        params.width = getIconWidth();
        params.rightMargin = SystemUtils2.dpToPx(getContext(), 12);
        params.leftMargin = SystemUtils2.dpToPx(getContext(), 36);
        imageView.setLayoutParams(params);
        return imageView;
    }
}

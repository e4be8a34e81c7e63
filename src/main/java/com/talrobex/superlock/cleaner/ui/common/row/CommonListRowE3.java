/*
 * A list row built on CommonListRowEBase with a CommonCheckBox5 on the right. Its methods expose
 * the left image and set ellipsizing of the centre main text. They also pass on check box
 * clickability, enabled state, listener, visibility, checked state and text. The check box starts
 * non-clickable so taps reach the row.
 */
package com.talrobex.superlock.cleaner.ui.common.row;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrobex.superlock.cleaner.ui.common.checkbox.CommonCheckBox5;
import com.talrobex.superlock.cleaner.ui.common.other.ClassMarker;
import com.talrobex.superlock.util2.SystemUtils2;

@ClassMarker
public class CommonListRowE3 extends CommonListRowEBase<CommonCheckBox5> {

    public CommonListRowE3(Context context) {
        super(context);
    }

    public ImageView getImageView() {
        return leftView;
    }

    public void setCenterMainTextEllipsize(TextUtils.TruncateAt ellipsize) {
        centerView.setMainTextEllipsize(ellipsize);
    }

    public void setCheckBoxClickable(boolean clickable) {
        rightView.setClickable(clickable);
    }

    public void setCheckBoxEnable(boolean enable) {
        rightView.setEnabled(enable);
    }

    /**
     * Setting a listener, even null, makes the check box clickable again.
     */
    public void setCheckBoxOnClickListener(View.OnClickListener l) {
        rightView.setOnClickListener(l);
    }

    public void setCheckBoxVisibility(int v) {
        rightView.setCheckBoxVisibility(v);
    }

    public void setChecked(boolean c) {
        rightView.setChecked(c);
    }
    
    public void setRightText(CharSequence text) {
    	rightView.setText(text);
    }

    public CommonListRowE3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CommonCheckBox5 createRightView() {
        CommonCheckBox5 checkBox = new CommonCheckBox5(getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        checkBox.setLayoutParams(lp);
        // The 18 dp padding always goes on the right, with no network-dependent side as in
        // CommonListRowB5.
        checkBox.setPadding(0, 0, SystemUtils2.dpToPx(getContext(), 18.0F), 0);

        // The listener is cleared before setClickable(false), since setOnClickListener itself sets
        // the view clickable.
        checkBox.setOnClickListener(null);
        checkBox.setClickable(false);
        return checkBox;
    }
}

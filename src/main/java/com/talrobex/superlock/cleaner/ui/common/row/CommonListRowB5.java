/*
 * A double-line list row with a CommonCheckBox5 on the right that starts non-clickable, so taps
 * reach the row unless a caller makes it clickable again or sets a listener. Its methods expose
 * the left image and the check box. They also pass on checked state, enabled state, visibility,
 * tag and text to the check box.
 */
package com.talrobex.superlock.cleaner.ui.common.row;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrobex.superlock.base.AppConstants;
import com.talrobex.superlock.cleaner.ui.common.checkbox.CommonCheckBox5;
import com.talrobex.superlock.cleaner.ui.common.other.ClassMarker;
import com.talrobex.superlock.util2.SystemUtils2;

@ClassMarker
public class CommonListRowB5 extends CommonListRowBBase<CommonCheckBox5> {
    /**
     * Delegates to the two-argument constructor with null attributes instead of calling
     * super(context).
     */
    public CommonListRowB5(Context context) {
        this(context, null);
    }

    public boolean isChecked() {
        return rightView.isChecked();
    }

    public CommonCheckBox5 getCheckBox() {
        return rightView;
    }

    public ImageView getLeftImageView() {
        return leftView;
    }

    public void setCenterMainTextEllipsize(TextUtils.TruncateAt ellipsize) {
        centerView.setMainTextEllipsize(ellipsize);
    }

    public void setCheckBoxClickable(boolean clickable) {
        rightView.setClickable(clickable);
    }
    /**
     * Makes the same call as setCheckBoxEnabled.
     */
    public void setCheckBoxEnable(boolean enable) {
        rightView.setEnabled(enable);
    }
    public void setCheckBoxEnabled(boolean enabled) {
        rightView.setEnabled(enabled);
    }

    /**
     * Setting a listener on a View also makes it clickable, which undoes the setup in
     * createRightView.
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

    public void setCheckedTag(Object tag) {
        rightView.setTag(tag);
    }

    public void setRightText(CharSequence text) {
        rightView.setText(text);
    }

    public CommonListRowB5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CommonCheckBox5 createRightView() {
        CommonCheckBox5 checkBox = new CommonCheckBox5(getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        checkBox.setLayoutParams(lp);
        // The 18 dp padding goes on the left when AppConstants.isNetworkConnected() is true and on
        // the right otherwise.
        if (AppConstants.isNetworkConnected()){
            checkBox.setPadding(SystemUtils2.dpToPx(getContext(), 18.0F), 0, 0, 0);
        }else {
            checkBox.setPadding(0, 0, SystemUtils2.dpToPx(getContext(), 18.0F), 0);
        }

        // Order matters: setOnClickListener marks a view clickable even when given null, so
        // setClickable(false) must come after it.
        checkBox.setOnClickListener(null);
        checkBox.setClickable(false);
        return checkBox;
    }
}

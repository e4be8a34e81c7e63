/*
 * A double-line list row with a CommonCheckBox1 on the right; its methods read and set that check
 * box's checked state, enabled state and click listener.
 */
package com.talrobex.superlock.cleaner.ui.common.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talrobex.superlock.cleaner.ui.common.checkbox.CommonCheckBox1;
import com.talrobex.superlock.cleaner.ui.common.other.ClassMarker;

@ClassMarker
public class CommonListRowB4 extends CommonListRowBBase<CommonCheckBox1> {
    public CommonListRowB4(Context context) {
        super(context);
    }

    public boolean isChecked() {
        return rightView.isChecked();
    }

    public void setCheckBoxEnabled(boolean enabled) {
        rightView.setEnabled(enabled);
    }

    public void setCheckBoxOnClickListener(View.OnClickListener l) {
        rightView.setOnClickListener(l);
    }

    public void setChecked(boolean c) {
        rightView.setChecked(c);
    }

    public CommonListRowB4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CommonCheckBox1 createRightView() {
        // Unlike the CommonCheckBox5 rows, this factory leaves the check box's clickability as its
        // own constructor sets it.
        return new CommonCheckBox1(getContext());
    }
}

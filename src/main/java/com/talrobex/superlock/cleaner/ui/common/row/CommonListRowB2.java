/*
 * A double-line list row with a CommonRowRightArrowText on the right, whose loading state and text
 * it passes on.
 */
package com.talrobex.superlock.cleaner.ui.common.row;

import android.content.Context;
import android.util.AttributeSet;

import com.talrobex.superlock.cleaner.ui.common.other.ClassMarker;
import com.talrobex.superlock.cleaner.ui.common.textview.CommonRowRightArrowText;

@ClassMarker
public class CommonListRowB2 extends CommonListRowBBase<CommonRowRightArrowText> {

    public CommonListRowB2(Context context) {
        super(context);
    }

    public void setLoading(boolean l) {
        rightView.setLoading(l);
    }

    public void setRightText(CharSequence text) {
        rightView.setText(text);
    }

    public CommonListRowB2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CommonRowRightArrowText createRightView() {
        // Builds a new right-hand view with the row's context on each call.
        return new CommonRowRightArrowText(getContext());
    }

}

/*
 * A double-line list row with a CommonBtnB3 button on the right. Its methods pass on the click
 * listener, the button text, and the small text's content, color and size to that button.
 */
package com.talrobex.superlock.cleaner.ui.common.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talrobex.superlock.cleaner.ui.common.btn.CommonBtnB3;
import com.talrobex.superlock.cleaner.ui.common.other.ClassMarker;

@ClassMarker
public class CommonListRowB3 extends CommonListRowBBase<CommonBtnB3> {

    public CommonListRowB3(Context context) {
        super(context);
    }

    /**
     * Replaces any listener the button already had.
     */
    public void setButtonOnClickListener(View.OnClickListener l) {
        rightView.setOnClickListener(l);
    }

    public void setButtonText(CharSequence msg) {
        rightView.setText(msg);
    }

    public void setSamllText(CharSequence msg) {
        rightView.setSamllText(msg);
    }

    public void setSamllTextColor(int color) {
        rightView.setSamllTextColor(color);
    }

    /**
     * The value goes to setSamllTextSize unchanged.
     */
    public void setSmallTextSize(int dp) {
        rightView.setSamllTextSize(dp);
    }

    public CommonListRowB3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CommonBtnB3 createRightView() {
        return new CommonBtnB3(getContext());
    }

    /**
     * Resource-id overload of setSamllText, passed on the same way.
     */
    public void setSamllText(int text_resid) {
        rightView.setSamllText(text_resid);
    }
}

/*
 * A list row with up/down arrow centre text and a CommonLoadingCheckBox on the right that starts
 * non-clickable. Its methods pass on checked and loading state, tag, visibility, click handling,
 * right text and color to that check box. It also fixes its restricted height at 56 dp.
 */
package com.talrobex.superlock.cleaner.ui.common.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.talrobex.superlock.base.AppConstants;
import com.talrobex.superlock.cleaner.ui.common.other.CommonLoadingCheckBox;
import com.talrobex.superlock.cleaner.ui.common.other.ClassMarker;
import com.talrobex.superlock.cleaner.ui.common.textview.CommonRowUpDownArrowText;
import com.talrobex.superlock.util2.SystemUtils2;

@ClassMarker
public class CommonListRowC3 extends CommonListRowCBase<CommonLoadingCheckBox>{
	
	public CommonListRowC3(Context context) {
		super(context);
	}

    public boolean isChecked() {
        return rightView.isChecked();
    }

    public Object getCheckBoxTag() {
        return rightView.getTag();
    }

    @Override
    protected int getRestrictHeight() {
        // Returns 56 dp as converted by SystemUtils2.dpToPx for this row's context.
        return SystemUtils2.dpToPx(getContext(), 56.0F);
    }

	public void setCheckBoxClickable(boolean clickable) {
		rightView.setClickable(clickable);
	}

	/**
	 * Any call makes the check box clickable again, since View.setOnClickListener sets it
	 * clickable.
	 */
	public void setCheckBoxOnClickListener(View.OnClickListener l){
		rightView.setOnClickListener(l);
	}

	public void setCheckBoxTag(Object tag){
		rightView.setTag(tag);
	}

	public void setCheckBoxVisibility(int v) {
		rightView.setCheckBoxVisibility(v);
	}

	public void setChecked(boolean c) {
		rightView.setChecked(c);
	}
	
    public void setLoading(boolean l) {
        rightView.setLoading(l);
    }
    
    public void setRightText(CharSequence text) {
        rightView.setText(text);
    }

    public void setRightTextColor(int color) {
        rightView.setTextColor(color);
    }

    public CommonListRowC3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
	protected CommonRowUpDownArrowText createCenterView() {
		// Builds the same centre view type that CommonListRowCBase creates.
		return new CommonRowUpDownArrowText(getContext());
	}

	@Override
	protected CommonLoadingCheckBox createRightView() {
		CommonLoadingCheckBox checkBox = new CommonLoadingCheckBox(getContext());
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		checkBox.setLayoutParams(lp);
		// The 18 dp padding sits on the left when a network connection is reported and on the
		// right otherwise.
		if (AppConstants.isNetworkConnected()){
			checkBox.setPadding(SystemUtils2.dpToPx(getContext(), 18.0F), 0, 0, 0);
		}else {
			checkBox.setPadding(0, 0, SystemUtils2.dpToPx(getContext(), 18.0F), 0);
		}

		// setClickable(false) must come after setOnClickListener, which sets a view clickable even
		// when given null.
		checkBox.setOnClickListener(null);
		checkBox.setClickable(false);
		return checkBox;
	}
}

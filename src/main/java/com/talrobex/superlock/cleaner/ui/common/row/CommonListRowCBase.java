/*
 * Base for the C rows: a CommonListRowIconBase whose centre is a CommonRowUpDownArrowText, with
 * the right view left to subclasses. showDownArrow and showUpArrow load an arrow drawable, size it
 * and place it beside the centre text. The arrow goes on the right when
 * AppConstants.isNetworkConnected() is true and on the left otherwise.
 */
package com.talrobex.superlock.cleaner.ui.common.row;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.base.AppConstants;
import com.talrobex.superlock.cleaner.ui.common.other.ClassMarker;
import com.talrobex.superlock.cleaner.ui.common.textview.CommonRowUpDownArrowText;

@ClassMarker
abstract class CommonListRowCBase<RIGHT extends View> extends CommonListRowIconBase<CommonRowUpDownArrowText, RIGHT> {

	public CommonListRowCBase(Context context) {
		super(context);
	}
	
	public void showDownArrow() {
		// Bounds are set to the intrinsic size because a Drawable's bounds start empty and it
		// draws into them; both branches set the same bounds.
		Drawable downArrow = getResources().getDrawable(R.drawable.common_list_arrow_down_normal);
		if (downArrow != null) {
			if (AppConstants.isNetworkConnected()) {
				downArrow.setBounds(0, 0, downArrow.getIntrinsicWidth(), downArrow.getIntrinsicHeight());
			} else {
				downArrow.setBounds(0, 0, downArrow.getIntrinsicWidth(), downArrow.getIntrinsicHeight());
			}
		}
		if (AppConstants.isNetworkConnected()) {
			// The down arrow goes through applyCompoundDrawables, while showUpArrow uses
			// setCustomCompoundDrawables.
			centerView.applyCompoundDrawables(null, null, downArrow, null);
		} else {
			centerView.applyCompoundDrawables(downArrow, null, null, null);
		}
	}

	public void showUpArrow() {
		Drawable upArrow = getResources().getDrawable(R.drawable.common_list_arrow_up_normal);
		// A null drawable skips the sizing but is still passed on to the centre view.
		if (upArrow != null) {
			if (AppConstants.isNetworkConnected()) {
				upArrow.setBounds(0, 0, upArrow.getIntrinsicWidth(), upArrow.getIntrinsicHeight());
			} else {
				upArrow.setBounds(0, 0, upArrow.getIntrinsicWidth(), upArrow.getIntrinsicHeight());
			}
		}
		if (AppConstants.isNetworkConnected()) {
			centerView.setCustomCompoundDrawables(null, null, upArrow, null);
		} else {
			centerView.setCustomCompoundDrawables(upArrow, null, null, null);
		}
	}
	
	public void setImageBackgroud(Drawable background){
		((ImageView)leftView).setBackgroundDrawable(background);
	}

	public void setImageBitmap(Bitmap bitmap){
		((ImageView)leftView).setImageBitmap(bitmap);
	}

	/**
	 * Sets the centre text directly on the up/down arrow text view.
	 */
	public void setText(CharSequence text){
		centerView.setText(text);
	}

    public CommonListRowCBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
	protected CommonRowUpDownArrowText createCenterView() {
		return new CommonRowUpDownArrowText(getContext());
	}

}

/*
 * Concrete row showing a video view on the left, video info text in the center and a check box
 * with text on the right, fixed at 96dp tall. Every setter forwards to one of the three slot
 * views, so callers fill a row field by field after constructing it. The check box is built with
 * no listener and not clickable; setCheckBoxOnclickListener is the way to attach one.
 */
package com.talrobex.superlock.cleaner.ui.common.row;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrobex.superlock.cleaner.ui.common.checkbox.CommonCheckBox5;
import com.talrobex.superlock.cleaner.ui.common.other.CommonVideoView;
import com.talrobex.superlock.cleaner.ui.common.textview.CommonVideoInfoTextView;
import com.talrobex.superlock.util2.UiUtils;

public class CommonListRowH1 extends CommonRowBase<CommonVideoView, CommonVideoInfoTextView, CommonCheckBox5> {

    public CommonListRowH1(Context context) {
        super(context);
    }

    public boolean isRightChecked() {
        return rightView.isChecked();
    }

    public ImageView getImageView() {
        return leftView.getImageView();
    }

    /**
     * CommonRowBase reads this once during construction as leftMarginPx. That value is the gap
     * beside the video view and the center margin that setLeftVisible applies; here it is 9dp
     * instead of the 18dp default.
     */
    @Override
    public int getLeftMargin() {
        return UiUtils.dpToPx(getContext(), 9);
    }

    /**
     * Insets the bottom divider by 9dp instead of 15dp, on whichever side initLayout picks.
     */
    @Override
    public int getLeftPadding() {
        return UiUtils.dpToPx(getContext(), 9);
    }

    @Override
    protected int getRestrictHeight() {
        return UiUtils.dpToPx(getContext(), 96);
    }

    public void setCheckBoxOnclickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);

    }

    public void setCheckBoxVisible(boolean visible) {
        rightView.setCheckBoxVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setChecked(boolean checked) {
        rightView.setChecked(checked);
    }

    /**
     * The tag goes on the check box, not on centerView, whose tag CommonRowBase uses to save a
     * margin in setLeftVisible.
     */
    public void setCheckedTag(Object tag) {
        rightView.setTag(tag);
    }

    public void setImageDrawable(Drawable iconRes) {
        leftView.setVideoIcon(iconRes);
    }

    public void setImageViewOnclickListener(OnClickListener listener) {
        leftView.setVideoViewOnclickListener(listener);

    }

    public void setMarkVisible(boolean visible) {
        centerView.setMarkVisible(visible);
    }

    public void setRightText(CharSequence text) {
        rightView.setText(text);

    }

    public void setRightTextColor(int color) {
        rightView.setTextColor(color);
    }

    public void setSummary1(CharSequence text) {
        centerView.setSummary1(text);

    }

    public void setSummary2(CharSequence text) {
        centerView.setSummary2(text);

    }

    public void setTitle(CharSequence text) {
        centerView.setTitle(text);
    }

    public void setTrimed(boolean istrimed) {
        leftView.setTrimed(istrimed);
    }

    public CommonListRowH1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CommonVideoInfoTextView createCenterView() {
        return new CommonVideoInfoTextView(getContext());
    }

    @Override
    protected CommonVideoView createLeftView() {
        return new CommonVideoView(getContext());
    }

    /**
     * These are plain ViewGroup.LayoutParams, so generateLayoutParams copies only the width and
     * height and adds no CENTER_VERTICAL. Because they are non-null, initLayout also skips its
     * 18dp side margin, so the 18dp is given as right padding instead.
     */
    @Override
    protected CommonCheckBox5 createRightView() {
        CommonCheckBox5 checkBox = new CommonCheckBox5(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        checkBox.setLayoutParams(params);
        checkBox.setPadding(0, 0, UiUtils.dpToPx(getContext(), 18), 0);
        // setClickable(false) must follow setOnClickListener, because the platform's
        // View.setOnClickListener turns clickability on even for a null listener.
        checkBox.setOnClickListener(null);
        checkBox.setClickable(false);
        return checkBox;
    }
}

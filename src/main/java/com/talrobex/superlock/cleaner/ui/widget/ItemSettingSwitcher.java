/*
 * Setting row whose right icon works as a switch, drawn with a selector drawable and its selected
 * state. A tap on the icon first reports the new value to the listener, then flips the selected
 * state unless automatic switching is off.
 */
package com.talrobex.superlock.cleaner.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talrobex.superlock.R;

public class ItemSettingSwitcher extends ItemSettingView implements View.OnClickListener {

  private OnSwitchListener mOnSwitchListener;

  private boolean isSwitchAuto = true;

  public ItemSettingSwitcher(Context context) {
    super(context);
  }

  public ItemSettingSwitcher(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ItemSettingSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Runs from ItemSettingView's constructor, before this class's field initializers, so it only
   * touches mRightIv.
   */
  @Override protected void init(Context context, AttributeSet attrs) {
    super.init(context, attrs);
    setRightIcon(R.drawable.selector_switch);
    mRightIv.setOnClickListener(this);
  }

  /**
   * The listener receives the value the switch is about to take; with setSwitchAuto(false) the
   * state stays as it was and the caller must apply it with setChecked.
   */
  @Override public void onClick(View v) {
    if (v == mRightIv) {
      if (mOnSwitchListener != null) {
        mOnSwitchListener.onSwitched(this, !mRightIv.isSelected());
      }
      if (isSwitchAuto) {
        mRightIv.setSelected(!mRightIv.isSelected());
      }
    }
  }

  public void setChecked(boolean checked) {
    mRightIv.setSelected(checked);
  }

  public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
    mOnSwitchListener = onSwitchListener;
  }

  public void setSwitchAuto(boolean switchAuto) {
    isSwitchAuto = switchAuto;
  }

  public interface OnSwitchListener {
    void onSwitched(ItemSettingSwitcher view, boolean isChecked);
  }
}

/*
 * Switch that ignores all touch input, so the user cannot toggle it; its checked state changes
 * only through code, and it serves only to display a status.
 */
package com.talrobex.superlock.cleaner.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.SwitchCompat;

/**
 * des: 默认不可选, 仅用作显示状态的 提示按钮.
 */
public class EnableSwitch extends SwitchCompat {
  public EnableSwitch(Context context) {
    super(context);
  }

  public EnableSwitch(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public EnableSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Returning true consumes every touch before SwitchCompat sees it, so neither toggling nor
   * dragging happens.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return true;
  }
}

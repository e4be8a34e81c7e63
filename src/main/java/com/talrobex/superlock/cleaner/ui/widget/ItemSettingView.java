/*
 * Setting row that inflates a title, an optional description and a right-side icon into a
 * ConstraintLayout, and fills them from styled attributes. Disabling the row greys out the title
 * color. Subclasses extend the row by overriding init, which the constructor calls.
 */
package com.talrobex.superlock.cleaner.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.talrobex.superlock.R;

public class ItemSettingView extends ConstraintLayout {

  protected TextView mTitleTv;

  protected TextView mDescTv;

  protected ImageView mRightIv;

  public ItemSettingView(Context context) {
    this(context, null);
  }

  public ItemSettingView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Every constructor passes through here, so init runs once for each instance.
   */
  public ItemSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  /**
   * Called during construction, before subclass fields are initialized; overrides must call super
   * first, because the child views are looked up here.
   */
  protected void init(Context context, AttributeSet attrs) {
    LayoutInflater.from(context).inflate(R.layout.layout_item_setting, this);
    mTitleTv = findViewById(R.id.tv_title);
    mDescTv = findViewById(R.id.tv_desc);
    mRightIv = findViewById(R.id.iv_right);
    // With no attrs, the texts and icon from the inflated layout stay as they are.
    if (attrs != null) {
      TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ItemSettingView);
      // Styleable indices: 1 is the title, 0 the description, 2 the right drawable.
      setTitle(ta.getString(1));
      setDesc(ta.getString(0));
      setRightIcon(ta.getDrawable(2));
      ta.recycle();
    }
  }

  /**
   * An empty or null description removes the view from the layout (GONE) instead of showing blank
   * text.
   */
  public void setDesc(CharSequence desc) {
    if (TextUtils.isEmpty(desc)) {
      mDescTv.setVisibility(GONE);
    } else {
      mDescTv.setVisibility(VISIBLE);
      mDescTv.setText(desc);
    }
  }

  /**
   * Only the title color reflects the enabled state; the description and icon stay as they are.
   */
  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    if (enabled) {
      mTitleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
    } else {
      mTitleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_CCCCCC));
    }
  }

  public void setRightIcon(@DrawableRes int resId) {
    setRightIcon(ContextCompat.getDrawable(getContext(), resId));
  }

  public void setRightIcon(Drawable drawable) {
    mRightIv.setImageDrawable(drawable);
  }

  public void setTitle(@StringRes int resId) {
    this.setTitle(getContext().getResources().getText(resId));
  }

  public void setTitle(CharSequence title) {
    mTitleTv.setText(title);
  }

  public void setDesc(@StringRes int resId) {
    this.setDesc(getContext().getResources().getText(resId));
  }
}

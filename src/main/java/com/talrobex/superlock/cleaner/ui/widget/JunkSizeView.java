/*
 * Shows a junk size and its unit in two TextViews inflated from junk_size_layout. Their colors and
 * text sizes come from styled attributes, read once in the constructor and applied in pixels.
 * setColorState temporarily shows both texts in a gradient's start color, and resetColors restores
 * the attribute colors and removes any shadow.
 */
package com.talrobex.superlock.cleaner.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrobex.superlock.R;
import com.talrobex.superlock.model.GradientStyle;

public class JunkSizeView extends LinearLayout {

  TextView sizeTv;
  TextView unitTv;

  //垃圾的大小 文本的颜色
  private int sizeTextColor;

  //垃圾的大小 文本的大小
  private float sizeTextSize;

  //单位文本的颜色
  private int unitTextColor;

  //单位文本的大小.
  private float unitTextSize;

  private Context context;//上下文

  public JunkSizeView(Context context) {
    this(context, null);
  }

  public JunkSizeView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public JunkSizeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.junk_size_layout, this);
    sizeTv = findViewById(R.id.tv_size);
    unitTv = findViewById(R.id.tv_size_unit);

    // Attributes must be read before applyTextStyles, which uses the fields they set.
    readAttributes(attrs);
    applyTextStyles();
  }

  /**
   * 读取 xml 或 java 代码中给定的参数属性.
   *
   * @param attrs 属性集合.
   */
  private void readAttributes(@Nullable AttributeSet attrs) {
    // Indices: 0 is the size color, 1 the size text size, 2 the unit color, 3 the unit text size;
    // the colors default to color_DDDDDD.
    TypedArray a = null;
    try {
      a = context.obtainStyledAttributes(attrs,
          R.styleable.JunkSizeView);
      sizeTextColor = a.getColor(0,
          getResources().getColor(R.color.color_DDDDDD));
      // getDimension returns pixels, and the default is a raw pixel value, so an unset size shows
      // at 21 px, not 21 sp.
      sizeTextSize = a.getDimension(1, 21f);
      unitTextColor = a.getColor(2,
          getResources().getColor(R.color.color_DDDDDD));
      unitTextSize = a.getDimension(3, 16f);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (a != null) {
        a.recycle();
      }
    }
  }

  /**
   * 控制 文本风格, 如大小, 颜色
   */
  private void applyTextStyles() {
    // COMPLEX_UNIT_PX keeps the pixel value from getDimension; the default unit would apply the sp
    // scaling a second time.
    sizeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTextSize);
    sizeTv.setTextColor(sizeTextColor);
    unitTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitTextSize);
    unitTv.setTextColor(unitTextColor);
  }

  public void setJunkSize(String junkSize) {
    sizeTv.setText(junkSize);
  }

  public void setJunkUnit(String junkUnit) {
    unitTv.setText(junkUnit);
  }

  /**
   * Both texts use the gradient's start color; the stored attribute colors are left untouched.
   */
  public void setColorState(GradientStyle gradientStyle) {
    sizeTv.setTextColor(gradientStyle.startColor);
    unitTv.setTextColor(gradientStyle.startColor);
  }

  public void resetColors() {
    sizeTv.setTextColor(sizeTextColor);
    unitTv.setTextColor(unitTextColor);

    // A radius of 0 removes any shadow layer set on the text.
    sizeTv.setShadowLayer(0, 0, 0, getResources().getColor(R.color.color_transparent));
    unitTv.setShadowLayer(0, 0, 0, getResources().getColor(R.color.color_transparent));
  }
}

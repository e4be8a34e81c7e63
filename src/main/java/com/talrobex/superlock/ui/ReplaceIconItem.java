/*
 * A checkable icon option configured from XML: its label, icon and initial checked state come from
 * ReplaceIconItemAttrs. The icon is drawn above the label, and callers reach the checkbox and row
 * clicks through the accessors.
 */
package com.talrobex.superlock.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrobex.superlock.R;

/**
 * 自定义的图标伪装的图标Item
 *
 */
public class ReplaceIconItem extends RelativeLayout {
    private Context context;
    TextView textView;
    CheckBox checkBox;

    String text;
    int iconResId;
    boolean checked;

    public ReplaceIconItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        applyAttributes(attrs);
    }

    /**
     * Attributes are read by position: index 0 is the checked state (default false), 1 the text,
     * and 2 the icon resource, which falls back to icon_calculator. The typed array is recycled
     * before inflating.
     */
    private void applyAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReplaceIconItemAttrs);
        text = typedArray.getString(1);
        iconResId = typedArray.getResourceId(2, R.mipmap.icon_calculator);
        checked = typedArray.getBoolean(0, false);
        typedArray.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.replace_icon_item, this);
        textView = view.findViewById(R.id.tv_text);
        checkBox = view.findViewById(R.id.checkbox);

        checkBox.setChecked(checked);

        textView.setText(text);
        Drawable drawable = getResources().getDrawable(iconResId);
        // setCompoundDrawables draws only drawables with bounds, so the bounds are set here from
        // the drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public void setViewListener(OnClickListener listener) {
        this.setOnClickListener(listener);
    }
}

/*
 * Settings row with a title, an optional description and a right icon. Every constructor leads to
 * the three-argument one, which calls the overridable initView. initView inflates the layout and
 * binds the three child views that the setters write to.
 */
package com.talrobex.superlock.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.talrobex.superlock.R;

/**
 * describe : 设置项item
 */
public class ItemSettingView extends RelativeLayout {
    protected TextView titleView;
    protected TextView descView;
    protected ImageView rightIcon;

    public ItemSettingView(Context context) {
        this(context, null);
    }

    public ItemSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Subclasses that override this must call super first, because the child fields are null until
     * it runs.
     */
    protected void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_item_setting, this);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);
        rightIcon = findViewById(R.id.iv_right);
    }

    public void setDesc(@StringRes int desc) {
        // The string resource is read with getText and then handled by the CharSequence overload.
        setDesc(getContext().getResources().getText(desc));
    }

    public void setDesc(CharSequence desc) {
        // Null or empty text hides the description with GONE, so it takes no space; any other text
        // shows it.
        if (TextUtils.isEmpty(desc)) {
            descView.setVisibility(GONE);
        } else {
            descView.setVisibility(VISIBLE);
            descView.setText(desc);
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        // Only enabling sets the title colour; passing false changes the enabled flag and leaves
        // the title colour as it was.
        if (enable) {
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
        }
    }

    public void setRightIcon(Drawable icon) {
        rightIcon.setImageDrawable(icon);
    }

    public void setRightIcon(@DrawableRes int icon) {
        setRightIcon(ContextCompat.getDrawable(getContext(), icon));
    }

    public void setTitle(@StringRes int title) {
        setTitle(getContext().getResources().getText(title));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}

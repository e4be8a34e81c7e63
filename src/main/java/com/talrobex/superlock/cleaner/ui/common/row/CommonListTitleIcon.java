/*
 * Section header built as a RelativeLayout: an icon at the top start, a title next to it, an
 * underlined action text at the end that starts hidden, and a one-pixel divider under the title.
 * Every constructor ends in the three-argument one, which builds all children in initView; the
 * setters then change those children in place. Layout direction is read once from
 * DeviceUtils.isRtl(). Margins, rules and gravity are therefore fixed at construction and do not
 * follow a later direction change.
 */
package com.talrobex.superlock.cleaner.ui.common.row;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrobex.framework.utils.DeviceUtils;
import com.talrobex.superlock.R;
import com.talrobex.superlock.util2.SystemUtils2;
import com.talrobex.superlock.util2.UiUtils;

public class CommonListTitleIcon extends RelativeLayout {
    private ImageView iconView;
    private TextView rightText;
    private TextView titleText;

    public CommonListTitleIcon(Context context) {
        this(context, null);
    }

    /**
     * attrs is null when the one-argument constructor is used. The title is read at the end
     * through UiUtils.getTextAttribute and applied only when it is non-empty.
     */
    private void initView(AttributeSet attrs) {
        setBackgroundColor(getResources().getColor(R.color.common_color_bg_grey));
        iconView = new ImageView(getContext());
        iconView.setId(R.id.common_list_title_icon);
        int textPadding = SystemUtils2.dpToPx(getContext(), 4);
        int iconMargin = SystemUtils2.dpToPx(getContext(), 6);
        int padding = SystemUtils2.dpToPx(getContext(), 12);
        // One pixel less than the 12dp padding; it is used as the title's bottom padding, against
        // the full 12dp on top.
        int smallPadding = padding - 1;
        int padding18 = SystemUtils2.dpToPx(getContext(), 15);
        int padding2 = SystemUtils2.dpToPx(getContext(), 18);
        LayoutParams leftIconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Same 12dp as the title's top padding, so the icon's top lines up with the top of the
        // title text.
        leftIconParams.topMargin = padding;
        boolean isRightDirection = DeviceUtils.isRtl();
        // In right-to-left layouts the 15dp outer margin held in padding18 moves to the icon's
        // right side, and the 6dp gap moves to its left.
        if (isRightDirection) {
            leftIconParams.leftMargin = iconMargin;
            leftIconParams.rightMargin = padding18;
        } else {
            leftIconParams.leftMargin = padding18;
            leftIconParams.rightMargin = iconMargin;
        }
        addView(this.iconView, leftIconParams);
        this.titleText = new TextView(getContext());
        this.titleText.setId(R.id.common_list_title_text);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.RIGHT_OF, R.id.common_list_title_icon);
        if (isRightDirection) {
            titleParams.addRule(RelativeLayout.START_OF, R.id.common_list_title_icon);
        }
        titleParams.rightMargin = padding18;
        this.titleText.setPadding(0, padding, 0, smallPadding);
        this.titleText.setGravity(Gravity.LEFT | Gravity.TOP);
        if (isRightDirection) {
            this.titleText.setGravity(Gravity.START | Gravity.TOP);
        }
        this.titleText.setTextColor(getResources().getColor(R.color.common_font_color_dark));
        this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_font_size_f));
        this.titleText.setLineSpacing(textPadding, 1);
        addView(this.titleText, titleParams);
        this.rightText = new TextView(getContext());
        this.rightText.setId(R.id.common_list_right_text);
        LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params3.addRule(ALIGN_PARENT_RIGHT);
        if (isRightDirection) {
            params3.addRule(ALIGN_PARENT_END);
        }
        params3.addRule(CENTER_VERTICAL);
        // The 18dp held in padding2 is applied as a right margin in both directions.
        params3.rightMargin = padding2;
        this.rightText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        if (isRightDirection) {
            rightText.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        }
        this.rightText.setTextColor(getResources().getColor(R.color.common_color_primary_dark));
        this.rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_font_size_f));
        // setFlags replaces every paint flag with the underline alone, so anti-aliasing has to be
        // switched back on after it.
        this.rightText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.rightText.getPaint().setAntiAlias(true);
        this.rightText.setLineSpacing(textPadding, 1);
        addView(this.rightText, params3);
        // Stays hidden until setRightTextVisible(true); setting its text or listener does not show
        // it.
        this.rightText.setVisibility(GONE);
        View divider = new View(getContext());
        divider.setBackgroundResource(R.color.common_color_bg_grey);
        // One pixel high, not one dp, and anchored below the title rather than the icon, so its
        // position follows the title's height.
        LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        params1.addRule(BELOW, R.id.common_list_title_text);
        addView(divider, params1);
        String title = UiUtils.getTextAttribute(getContext(), attrs);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    /**
     * Adds nothing to RelativeLayout's measuring, so the header's height comes from its children.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setIcon(int iconRes) {
        iconView.setImageResource(iconRes);
    }

    public void setRightClickListener(OnClickListener onClickListener) {
        rightText.setOnClickListener(onClickListener);
    }

    public void setRightText(CharSequence text) {
        rightText.setText(text);
        rightText.setContentDescription(text);
    }

    /**
     * color is a color resource id, resolved through getResources().getColor, not a color value.
     */
    public void setRightTextColor(int color) {
        rightText.setTextColor(getResources().getColor(color));
    }

    public void setRightTextVisible(boolean visible) {
        rightText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitle(CharSequence text) {
        titleText.setText(text);
        titleText.setContentDescription(text);
    }

    /**
     * As with the right text, color is a resource id, not a color value.
     */
    public void setTitleColor(int color) {
        titleText.setTextColor(getResources().getColor(color));
    }

    public CommonListTitleIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonListTitleIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }
}

/*
 * Vertical block for a media item: a top line with a small mark label beside a title, then two
 * summary lines below. All four are plain TextViews built in code with fixed sizes and colours.
 * The title and both summaries are single-line with an end ellipsis, while the mark sits in a
 * fixed-size box. The mark starts hidden, and setMarkVisible shows or hides it.
 */
package com.talrobex.superlock.cleaner.ui.common.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.util2.UiUtils;

/**
 * 一个Video样式的TextView：标记、标题和两行摘要。
 */

public class CommonVideoInfoTextView extends LinearLayout {
    public enum VideoInfoStyle {
        //样式，修剪，标准，视网膜，快速
        STYLE_TRIMED, STYLE_STANDARD, STYLE_RETINA, STYLE_FAST
    }


    private TextView titleView;
    private TextView summaryView1;
    private TextView summaryView2;
    private TextView markView;

    public CommonVideoInfoTextView(Context context) {
        this(context, null);
    }

    public CommonVideoInfoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        // Horizontal row, so the mark and the title share the first line.
        LinearLayout topContainer = new LinearLayout(getContext());//这是一个布局
        topContainer.setOrientation(HORIZONTAL);

        markView = new TextView(getContext());//这是一个显示文本控件
        // Size is 9dp turned into pixels, so unlike an sp size it ignores the user's font scale.
        markView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(getContext(), 9f));
        markView.setTextColor(getContext().getResources().getColor(R.color.common_font_color_light));
        markView.setGravity(Gravity.CENTER);
        // Fixed 24 by 14 dp box with the label centred in it, plus a 3dp gap before the title.
        LayoutParams markViewLp = new LayoutParams(UiUtils.dpToPx(getContext(), 24f), UiUtils.dpToPx(getContext(), 14f));
        markViewLp.rightMargin = UiUtils.dpToPx(getContext(), 3f);
        // Centres the mark vertically against the title beside it.
        markViewLp.gravity = Gravity.CENTER_VERTICAL;
        topContainer.addView(markView, markViewLp);

        titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelSize(R.dimen.common_font_size_d));
        titleView.setTextColor(getContext().getResources().getColor(R.color.common_font_color_dark));
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);//文字超出时在尾部显示省略号
        LayoutParams titleViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleViewLp.gravity = Gravity.CENTER_VERTICAL;
        topContainer.addView(titleView, titleViewLp);

        // Wrap-content width; the title's ellipsis only appears when the parent limits that width.
        addView(topContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        summaryView1 = new TextView(getContext());
        summaryView1.setSingleLine();
        summaryView1.setEllipsize(TextUtils.TruncateAt.END);//文字超出时在尾部显示省略号
        summaryView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelSize(R.dimen.common_font_size_f));
        summaryView1.setTextColor(getContext().getResources().getColor(R.color.common_font_color_grey));
        LayoutParams summaryView1Lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 6dp between the top line and the first summary; the second summary sits only 1dp below
        // the first.
        summaryView1Lp.topMargin = UiUtils.dpToPx(getContext(), 6f);
        addView(summaryView1, summaryView1Lp);


        summaryView2 = new TextView(getContext());
        summaryView2.setSingleLine();
        summaryView2.setEllipsize(TextUtils.TruncateAt.END);
        summaryView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_font_size_f));
        summaryView2.setTextColor(getContext().getResources().getColor(R.color.common_font_color_grey));
        LayoutParams summaryView2Lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        summaryView2Lp.topMargin = UiUtils.dpToPx(getContext(), 1f);
        addView(summaryView2, summaryView2Lp);

        // Hides the mark with GONE, so the title starts at the left edge until
        // setMarkVisible(true).
        setMarkVisible(false);
    }

    public void setTitle(CharSequence title) {
        // Only the text changes; the single-line ellipsis from initViews still applies.
        titleView.setText(title);
    }

    public void setSummary1(CharSequence summary1) {
        summaryView1.setText(summary1);
    }

    public void setSummary2(CharSequence summary2) {
        summaryView2.setText(summary2);
    }

    public void setMarkVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the title moves left into the mark's space and its 3dp
        // margin disappears too.
        markView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}

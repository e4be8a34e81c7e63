/*
 * Stacks the E-styled title and summary vertically, each one line with an end ellipsis and both
 * always shown. Callers reach the children through the getters to set text or anything else.
 */
package com.talrobex.superlock.cleaner.ui.common.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrobex.superlock.util2.SystemUtils2;

/**
 * 通用的标题 （两行字 ） 字号
 */
public class CommonRowCenterDoubleLineE extends LinearLayout {

    private CommonMainTextViewE mainText;
    private CommonSummaryTextViewE summaryText;

    public CommonRowCenterDoubleLineE(Context context) {
        this(context, null);
    }

    public CommonRowCenterDoubleLineE(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);

        LayoutParams mainTextLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 2dp space between title and summary.
        mainTextLp.bottomMargin = SystemUtils2.dpToPx(getContext(), 2f);

        mainText = new CommonMainTextViewE(getContext());
        summaryText = new CommonSummaryTextViewE(getContext());
        mainText.setEllipsize(TextUtils.TruncateAt.END);
        summaryText.setEllipsize(TextUtils.TruncateAt.END);
        mainText.setSingleLine();
        summaryText.setSingleLine();

        addView(mainText, mainTextLp);
        addView(summaryText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns the live child view, so changes made on it show directly in the row.
     */
    public CommonMainTextViewE getMainText() {
        return mainText;
    }

    public CommonSummaryTextViewE getSummaryText() {
        return summaryText;
    }

    public void setMainTextEllipsize(TextUtils.TruncateAt where) {
        // Replaces the end ellipsis set in initViews.
        mainText.setEllipsize(where);
    }

}
